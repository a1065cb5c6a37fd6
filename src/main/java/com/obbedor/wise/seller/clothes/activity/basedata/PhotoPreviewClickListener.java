/*
 * A click on a product picture does one of two things. While its close button shows, it records
 * the picture's index in editingIndex and opens the photo picker to replace it. Otherwise it opens
 * MultiPictureActivity to browse every picture, starting at the clicked one.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.views.ProductImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoPreviewClickListener implements View.OnClickListener {
    final MerchandiseSaveActivity activity;
    final ProductImageView photoView;

    PhotoPreviewClickListener(MerchandiseSaveActivity a, ProductImageView p) {
        this.activity = a;
        this.photoView = p;
    }

    @Override
    public void onClick(View view) {
        if (photoView.isCloseVisible()) {
            activity.editingIndex = activity.indexOfPictureView(photoView);
            activity.showPhotoPicker();
        } else {
            Intent intent = new Intent();
            // Each picture becomes an object with its local and online URL, built in pictureViews
            // order, so the Location extra indexes into this same array.
            JSONArray photos = new JSONArray();
            for (int i = 0; i < activity.pictureViews.size(); ++i) {
                JSONObject o = new JSONObject();
                try {
                    o.put("Local", activity.pictureViews.get(i).getLocalPictureUrl());
                    o.put("Online", activity.pictureViews.get(i).getOnlinePictureUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                photos.put(o);
            }
            intent.putExtra("Location", activity.indexOfPictureView(photoView));
            intent.putExtra("Photos", photos.toString());
            intent.setClass(activity, MultiPictureActivity.class);
            activity.startActivity(intent);
        }
    }
}
