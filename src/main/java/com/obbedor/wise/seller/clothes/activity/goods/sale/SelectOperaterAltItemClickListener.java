/*
 * Item click handler for the shopguide list in the operator picker. It reads the clicked row's
 * JSON object, stores its text as selectedName and its value as the static selectedId, then calls
 * returnSelection. The keys come from ValueTextSelectAdapter and are matched ignoring case.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.ValueTextSelectAdapter;

import org.json.JSONException;

/**
 * Handles shopguide selection in the operator picker.
 */
class SelectOperaterAltItemClickListener implements AdapterView.OnItemClickListener {

    final SaleListSelectOperaterActivity activity;

    SelectOperaterAltItemClickListener(SaleListSelectOperaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.selectedName = CommonUtil2.getJsonStringIgnoreCase(
                    activity.shopguideList.getJSONObject(position), ValueTextSelectAdapter.textKey);
            // selectedId is static on SaleListSelectOperaterActivity, so it outlives the picker
            // instance, while selectedName belongs to the activity object.
            SaleListSelectOperaterActivity.selectedId = CommonUtil2.getJsonStringIgnoreCase(
                    activity.shopguideList.getJSONObject(position), ValueTextSelectAdapter.valueKey);
            activity.returnSelection();
        } catch (JSONException e) {
            // getJSONObject throws when position holds no JSON object; the error is printed and
            // returnSelection is not called.
            e.printStackTrace();
        }
    }
}
