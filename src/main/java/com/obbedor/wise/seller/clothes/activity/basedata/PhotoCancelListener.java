/*
 * Cancels photo editing by discarding shared selection state. The static selectedImages and
 * cutPhotoList are replaced with new empty lists before the save activity finishes, so the next
 * code that reads them sees nothing from this screen.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.CutPhotoActivity;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.ImageSelectionHolder;

import java.util.LinkedList;

class PhotoCancelListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    PhotoCancelListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        ImageSelectionHolder.selectedImages = new LinkedList<String>();
        CutPhotoActivity.cutPhotoList = new LinkedList<String>();
        activity.finish();
    }
}
