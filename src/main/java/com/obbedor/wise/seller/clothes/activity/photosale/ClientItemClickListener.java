/*
 * Item click handler for a client list. It reads the clientname value from the picked row's
 * JSONObject and writes it into the activity's clientText field.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts the name of the picked client into the client field of {@link PhotoSaleAddActivity}. */
class ClientItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoSaleAddActivity activity;

    ClientItemClickListener(PhotoSaleAddActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapter, View view, int po, long arg3) {
        Object obj = adapter.getItemAtPosition(po);
        try {
            // A row without a clientname key throws JSONException, which is printed, and
            // clientText keeps its old text.
            String name = ((JSONObject) obj).getString("clientname");
            activity.clientText.setText(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
