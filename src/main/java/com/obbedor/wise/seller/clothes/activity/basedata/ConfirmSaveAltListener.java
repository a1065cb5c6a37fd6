/*
 * Save handler that uses plain save mode 0. When ioNumberMessage is non-blank and stopProductView
 * reads "0", that message is shown as a toast and nothing is saved; otherwise saveProduct() runs.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ConfirmSaveAltListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    ConfirmSaveAltListener(MerchandiseSaveActivity a) {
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
