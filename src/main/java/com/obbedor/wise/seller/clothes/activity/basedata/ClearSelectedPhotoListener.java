/*
 * Opens the photo picker in add mode. editingIndex is set to -1 before showPhotoPicker() runs, so
 * the picker is not tied to any existing picture position.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class ClearSelectedPhotoListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    ClearSelectedPhotoListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.editingIndex = -1;
        activity.showPhotoPicker();
    }
}
