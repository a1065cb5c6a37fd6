/*
 * Reruns a search from a tapped history row. It reads HisKey from the entry at the tapped position
 * and puts it in the search box and the shared keyword, then resets the pull-down list and reloads
 * the results.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

/**
 * “搜索历史”列表项点击事件监听器
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final OverallSearchActivity activity;

    HistoryItemClickListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
        try {
            // pos indexes the activity's searchHistory JSON array directly, so the list rows must
            // be built from that array in the same order; a missing entry or key throws and is
            // only printed.
            OverallSearchActivity.searchKeyword = activity.searchHistory.getJSONObject(pos).getString(
                    "HisKey");
            activity.searchKeyEdit.setText(OverallSearchActivity.searchKeyword);
            activity.initPullDownView();
            activity.reloadData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
