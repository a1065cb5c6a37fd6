/*
 * Starts a new photo selection from the popup menu. It hides the popup, replaces the static
 * cutPhotoList and selectedImages with empty lists, and records the current picture count, then
 * launches SelectPhotoActivity for a result with request code 9.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.CutPhotoActivity;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.ImageSelectionHolder;
import com.obbedor.wise.seller.clothes.activity.zhy.imageloader.SelectPhotoActivity;

import java.util.LinkedList;

class SelectPhotoClickListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;


    SelectPhotoClickListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.hide();
        Intent it = new Intent(activity, SelectPhotoActivity.class);
        CutPhotoActivity.cutPhotoList = new LinkedList<String>();
        // The number of pictures already on the save screen is published statically, so the picker
        // can read how many exist before it starts.
        SelectPhotoActivity.alreadySelectedCount = activity.pictureViews.size();
        ImageSelectionHolder.selectedImages = new LinkedList<String>();
        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(it, 9);
    }
}
