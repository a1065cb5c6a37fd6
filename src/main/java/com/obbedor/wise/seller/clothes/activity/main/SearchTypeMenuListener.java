/*
 * Handles a choice in the search type popup. The tapped row sets the type label and the shared
 * searchType code; going by the labels, 1 is product, 2 bill, 3 client and 4 supplier. Only the
 * bill type shows the business type filter. After the popup closes, a non-blank keyword reruns the
 * search and is saved to history under the new type, while a blank one hides the results and shows
 * history for that type.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;

class SearchTypeMenuListener implements View.OnClickListener {

    final OverallSearchActivity activity;

    SearchTypeMenuListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyword is read before the type changes, so the rerun below uses the box's current
        // text.
        OverallSearchActivity.searchKeyword = activity.searchKeyEdit.getText().toString();
        // An id matching none of the four rows leaves the type and label unchanged, but the popup
        // still closes and the search or history step still runs.
        if (v.getId() == R.id.product) {
            activity.findViewById(R.id.filter_busi_type_ll).setVisibility(View.GONE);
            activity.typeText.setText("商品");
            OverallSearchActivity.searchType = "1";

        } else if (v.getId() == R.id.business) {
            activity.typeText.setText("单据");
            OverallSearchActivity.searchType = "2";
            activity.findViewById(R.id.filter_busi_type_ll).setVisibility(View.VISIBLE);
            // A new BusinessTypeClickListener is attached on each bill choice. It reads the filter
            // id through this listener's activity at tap time.
            activity.findViewById(R.id.filter_busi_type).setOnClickListener(new BusinessTypeClickListener(this));
        } else if (v.getId() == R.id.client) {
            activity.typeText.setText("客户");
            OverallSearchActivity.searchType = "3";
            activity.findViewById(R.id.filter_busi_type_ll).setVisibility(View.GONE);
        } else if (v.getId() == R.id.supplier) {
            activity.findViewById(R.id.filter_busi_type_ll).setVisibility(View.GONE);
            activity.typeText.setText("供应商");
            OverallSearchActivity.searchType = "4";
        }
        // The popup is dismissed before the search or history step, whichever branch runs.
        activity.searchTypePopup.dismiss();
        if (StringUtil.isNotBlank(OverallSearchActivity.searchKeyword)) {
            activity.initPullDownView();
            activity.reloadData();
            try {
                activity.searchDataManager.saveSearchHistory(OverallSearchActivity.searchKeyword.trim(), OverallSearchActivity.searchType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no keyword, the result list is hidden and the history list is shown in its
            // place.
            activity.findViewById(R.id.search_result_list_view).setVisibility(View.GONE);
            activity.findViewById(R.id.search_history).setVisibility(View.VISIBLE);
            try {
                activity.searchDataManager.querySearchHistory(OverallSearchActivity.searchKeyword.trim(), OverallSearchActivity.searchType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
