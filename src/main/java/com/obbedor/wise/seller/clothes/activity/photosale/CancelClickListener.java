package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

/** Marks the photo sale page as closed and closes {@link PhotoSaleAddActivity}. */
class CancelClickListener implements DialogInterface.OnClickListener {
    final PhotoSaleAddActivity activity;

    CancelClickListener(PhotoSaleAddActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // The flag is cleared before finishing, so it no longer reports the add page as open.
        BaseActivity.isOpenPhotoSaleAddPage = false;
        activity.finish();
    }
}
