package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

/** Changes the set-of-books state and marks the photo sale page as closed. */
class SaveClickListener implements DialogInterface.OnClickListener {
    final PhotoSaleAddActivity activity;

    SaveClickListener(PhotoSaleAddActivity activity) {
        this.activity = activity;
    }

    /**
     * This does not finish the activity; the static page flag is cleared only after changeSOBState
     * returns.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.changeSOBState();
        BaseActivity.isOpenPhotoSaleAddPage = false;
    }
}
