/*
 * Click handler bound to one product's JSONObject when it is built. Each click reads that object's
 * LocalImg path and hands it to BaseActivity.baseAct.showProductImage for display.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the local image of a product in {@link PhotoSaleAddActivity}. */
class LocalImageClickListener implements View.OnClickListener {
    final PhotoSaleAddActivity activity;

    final JSONObject obj;

    LocalImageClickListener(PhotoSaleAddActivity activity, JSONObject obj) {
        this.activity = activity;
        this.obj = obj;
    }

    public void onClick(View v) {
        try {
            // The first argument is an empty string and the local path goes second; a missing
            // LocalImg key throws JSONException, which is printed, and nothing is shown.
            BaseActivity.baseAct.showProductImage("", obj.getString("LocalImg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
