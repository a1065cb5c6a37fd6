/*
 * Dialog button handler that only finishes its PhotoSaleAddActivity; unlike CancelClickListener it
 * leaves BaseActivity.isOpenPhotoSaleAddPage unchanged.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

/** Closes {@link PhotoSaleAddActivity}. */
class FinishClickListener implements DialogInterface.OnClickListener {
    final PhotoSaleAddActivity activity;

    FinishClickListener(PhotoSaleAddActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
