/*
 * Finishes the income and pay save screen when the dialog button this listener is attached to is
 * pressed; the button index is ignored.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

class FinishActivityListener implements android.content.DialogInterface.OnClickListener {
    final IncomeAndPaySaveActivity activity;

    FinishActivityListener(IncomeAndPaySaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
