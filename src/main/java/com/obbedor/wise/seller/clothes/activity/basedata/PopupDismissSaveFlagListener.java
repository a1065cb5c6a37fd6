/*
 * Title-bar popup action: closes the popup, then saves with saveMode 2 and isCopyMode set to true.
 * The flag is set before the ioNumberMessage check, so it is already true even when the toast
 * blocks the save.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class PopupDismissSaveFlagListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    PopupDismissSaveFlagListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.titleBar.popupWindow.dismiss();
        activity.saveMode = 2;
        activity.isCopyMode = true;
        if (StringUtil.isNotBlank(activity.ioNumberMessage)
                && activity.stopProductView.getText().equals("0")) {
            CommonUtil.showToast(activity, activity.ioNumberMessage,
                    0);
        } else {
            activity.saveProduct();
        }
    }
}
