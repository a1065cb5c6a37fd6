/*
 * Click handler that shows the pay dialog when CommonUtil2.isServiceAvailable() returns true.
 * Otherwise it switches the merchandise screen into edit mode, so the two outcomes exclude each
 * other.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class MerchandiseSavePayClickListener implements View.OnClickListener {

    private final MerchandiseSaveActivity activity;

    MerchandiseSavePayClickListener(MerchandiseSaveActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil2.isServiceAvailable())
            activity.showPayDialog(false);
        else
            activity.startEditMode();
    }
}
