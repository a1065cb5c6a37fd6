/*
 * Item click handler for the employee list in the operator picker. It takes the clicked row's JSON
 * object, stores its text as selectedName and its value as the static selectedId, then calls
 * returnSelection. The keys come from ValueTextSelectAdapter and are matched ignoring case.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.ValueTextSelectAdapter;

import org.json.JSONException;

/**
 * Handles employee selection in the operator picker.
 */
class SelectOperaterItemClickListener implements AdapterView.OnItemClickListener {

    final SaleListSelectOperaterActivity activity;

    SelectOperaterItemClickListener(SaleListSelectOperaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.selectedName = CommonUtil2.getJsonStringIgnoreCase(
                    activity.employeeList.getJSONObject(position), ValueTextSelectAdapter.textKey);
            // selectedId is static, so it keeps its value after the picker closes, while
            // selectedName is per instance.
            SaleListSelectOperaterActivity.selectedId = CommonUtil2.getJsonStringIgnoreCase(
                    activity.employeeList.getJSONObject(position), ValueTextSelectAdapter.valueKey);
            activity.returnSelection();
        } catch (JSONException e) {
            // A missing or non-object row makes getJSONObject throw; the error is printed and
            // returnSelection is skipped.
            e.printStackTrace();
        }
    }
}
