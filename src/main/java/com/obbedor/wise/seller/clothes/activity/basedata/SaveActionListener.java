/*
 * Save button handler in saveMode 0 with the same ioNumberMessage gate as the other save buttons.
 * After saveProduct() returns, it also replaces the static selectedImages and cutPhotoList with
 * new empty lists. When the toast blocks the save, those selections are left as they are.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.CutPhotoActivity;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.ImageSelectionHolder;

import java.util.LinkedList;

class SaveActionListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    SaveActionListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.saveMode = 0;
        if (StringUtil.isNotBlank(activity.ioNumberMessage)
                && activity.stopProductView.getText().equals("0")) {
            CommonUtil.showToast(activity, activity.ioNumberMessage,
                    0);
        } else {
            activity.saveProduct();
            ImageSelectionHolder.selectedImages = new LinkedList<String>();
            CutPhotoActivity.cutPhotoList = new LinkedList<String>();
        }
    }
}
