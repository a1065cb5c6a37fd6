/*
 * Opens MultiPictureActivity from the adapter's activity to show one product image. The image is
 * passed in the "Photos" extra as a JSON array string holding one object with "Local" and "Online"
 * paths. "Location" is set to 0, the index of that single entry.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.basedata.MultiPictureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoGalleryClickListener implements View.OnClickListener {
    final MerchandiseListAdapter adapter;
    final String localImage;
    final String onlineImage;

    PhotoGalleryClickListener(MerchandiseListAdapter adapter, String localImage, String onlineImage) {
        this.adapter = adapter;
        this.localImage = localImage;
        this.onlineImage = onlineImage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        JSONArray jsonArray = new JSONArray();
        JSONObject jobj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null path is left out rather
            // than sent as null.
            jobj.put("Local",localImage);
            jobj.put("Online",onlineImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jobj);
        intent.putExtra("Location",0);
        intent.putExtra("Photos",jsonArray.toString());
        intent.setClass(adapter.activity,
                MultiPictureActivity.class);
        adapter.activity.startActivity(intent);
    }
}
