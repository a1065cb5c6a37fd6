/*
 * Routes a click on its view to the income and pay screen's saveBill method, with no checks of its
 * own.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class IncomeSaveClickListener implements View.OnClickListener {
    final IncomeAndPaySaveActivity activity;

    IncomeSaveClickListener(IncomeAndPaySaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.saveBill();
    }
}
