/*
 * Save button handler that resets saveMode to 0, then checks the activity's ioNumberMessage gate.
 * A non-blank message together with stopProductView showing "0" only raises the toast; any other
 * state calls saveProduct().
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ConfirmSaveListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    ConfirmSaveListener(MerchandiseSaveActivity a) {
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
