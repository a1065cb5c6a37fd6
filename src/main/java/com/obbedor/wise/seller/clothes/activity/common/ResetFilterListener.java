/*
 * Click handler that clears the filter. It empties the static selectedId of
 * CommonSearchSelectActivity, which all instances share, sets the name to "全部" and returns the
 * result.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 重置筛选监听器，清空ID并将名称设为"全部"
 */
class ResetFilterListener implements View.OnClickListener {
    final CommonSearchSelectActivity activity;

    ResetFilterListener(CommonSearchSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonSearchSelectActivity.selectedId = "";
        activity.selectedName = "全部";
        activity.returnResult();
    }
}
