/*
 * Hides the photo popup and clears isPopupShowing, keeping that flag in step with what is on
 * screen.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class PhotoMenuDismissListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    PhotoMenuDismissListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.hide();
        activity.isPopupShowing = false;
    }
}
