/*
 * Sets saveMode to 0 and saves through saveProduct(), unless a non-blank ioNumberMessage is
 * pending while stopProductView shows "0". In that case the message is toasted and the save is
 * skipped.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ConfirmSaveThirdListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    ConfirmSaveThirdListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.saveMode = 0;
        if (StringUtil.isNotBlank(activity.ioNumberMessage)
                && activity.stopProductView.getText().equals("0")) {
            CommonUtil.showToast(activity, activity.ioNumberMessage,
                    0);
        } else {
            activity.saveProduct();
        }
    }
}
