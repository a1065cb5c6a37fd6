package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

/** Removes the edited product from the photo sale list and closes {@link PhotoSaleProductReEditActivity}. */
class DeleteClickListener implements DialogInterface.OnClickListener {
    final PhotoSaleProductReEditActivity activity;

    DeleteClickListener(PhotoSaleProductReEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // 删除
        BaseActivity.photoProductList.remove(activity.position);
        // The product is removed from the static list before this page closes, so the list no
        // longer holds it when the previous page resumes.
        activity.finish();

    }
}
