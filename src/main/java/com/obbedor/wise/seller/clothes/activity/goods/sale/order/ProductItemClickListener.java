/*
 * Item click handler for the client suggestion list on the order add screen. It copies the chosen
 * client's name into clientEdit, and its contact, phone and receiving address into the add
 * screen's fields.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final SaleOrderAdd addActivity;

    ProductItemClickListener(SaleOrderAdd activity) {
        addActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);

        try {
            // The item must be a JSONObject. getString throws when the name key is missing, and
            // the catch then leaves the other three fields as they were. The three later lookups
            // use the case-insensitive helper instead.
            String name = ((JSONObject)item).getString(SaleListAdapter.clientName);
            addActivity.clientEdit.setText(name);
            addActivity.clientLink = CommonUtil2.getJsonStringIgnoreCase((JSONObject)item, SaleListAdapter.clientLink);
            addActivity.clientTel = CommonUtil2.getJsonStringIgnoreCase((JSONObject)item, SaleListAdapter.clientTel);
            addActivity.clientAddress = CommonUtil2.getJsonStringIgnoreCase((JSONObject)item, SaleListAdapter.receAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
