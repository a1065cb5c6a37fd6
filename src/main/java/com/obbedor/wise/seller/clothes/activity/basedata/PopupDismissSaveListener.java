/*
 * Title-bar popup action that closes the popup, sets saveMode to 1 and then saves. The save is
 * skipped with a toast when ioNumberMessage is non-blank and stopProductView shows "0". isCopyMode
 * is not changed here.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class PopupDismissSaveListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    PopupDismissSaveListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.titleBar.popupWindow.dismiss();
        activity.saveMode = 1;
        if (StringUtil.isNotBlank(activity.ioNumberMessage)
                && activity.stopProductView.getText().equals("0")) {
            CommonUtil.showToast(activity, activity.ioNumberMessage,
                    0);
        } else {
            activity.saveProduct();
        }
    }
}
