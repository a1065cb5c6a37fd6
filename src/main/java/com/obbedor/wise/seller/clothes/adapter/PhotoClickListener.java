/*
 * Opens MultiPictureActivity for one product's images when its picture is tapped. Before
 * launching, each image object gets "Local" and "Online" fields copied from its localimg and
 * productimg values, matched case-insensitively. The whole array is then passed as a JSON string
 * extra named "Photos". A null or empty array does nothing.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.basedata.MultiPictureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoClickListener implements View.OnClickListener {
    /**
     * Held only for its activity, which is used as the Intent context and to start the activity.
     */
    final InventoryListAdapter adapter;
    final JSONArray imgSBs;
    PhotoClickListener(InventoryListAdapter adapter, JSONArray imgSBs){
        this.adapter = adapter;
        this.imgSBs=imgSBs;
    }

    @Override
    public void onClick(View v) {
        if(imgSBs != null && imgSBs.length()!=0) {
            for (int i = 0; i<imgSBs.length(); i++){
                try {
                    JSONObject j=imgSBs.getJSONObject(i);
                    // put modifies the row's own array, so repeated taps overwrite the same two
                    // fields. A failure on one object is printed and the loop continues.
                    j.put("Local",CommonUtil2.getJsonStringIgnoreCase(j,"localimg"));
                    j.put("Online",CommonUtil2.getJsonStringIgnoreCase(j,"productimg"));
                } catch (JSONException e ) {
                    e.printStackTrace();
                }
            }
            Intent i = new Intent(adapter.activity,MultiPictureActivity.class);
            i.putExtra("Photos",imgSBs.toString());
            adapter.activity.startActivity(i);
        }
    }
}
