/*
 * Photo menu action: it closes the popup, then asks a camera app to save its picture to one fixed
 * file, so the result handler knows where to read it.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * "拍照" in the photo menu: the camera writes temp.jpg on external storage, which
 * onActivityResult (request 8) then crops.
 */
class TakePhotoClickListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;

    TakePhotoClickListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.hide();
        // Cleared together with hiding the popup, so the activity's flag matches what is on
        // screen.
        activity.isPopupShowing = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same fixed path is overwritten on every shot. With EXTRA_OUTPUT set, the returned
        // intent may carry no image, so the result handler has to read this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
        activity.startActivityForResult(intent, 8);
    }
}
