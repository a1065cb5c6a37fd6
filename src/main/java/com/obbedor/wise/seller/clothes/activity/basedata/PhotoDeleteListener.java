/*
 * Deletes one picture from the save screen. Its index is looked up by view, and the entry at that
 * same index is removed from both pictureViews and productImageUrls so the lists stay aligned;
 * refreshPictures() then redraws.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.views.ProductImageView;

class PhotoDeleteListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;
    final ProductImageView photoView;
    PhotoDeleteListener(MerchandiseSaveActivity a,ProductImageView p){
        this.activity=a;this.photoView=p;
    }
    @Override
    public void onClick(View view) {
        int index = activity.indexOfPictureView(photoView);
        activity.pictureViews.remove(index);
        activity.productImageUrls.remove(index);
        activity.refreshPictures();
    }
}
