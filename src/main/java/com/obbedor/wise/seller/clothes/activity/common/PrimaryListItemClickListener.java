/*
 * Handles taps on the colour list of EditSelectedProductActivity. Row 0 toggles select-all. Any
 * other row flips its ItemState between 0 and 1 in the activity's ysItems map and restyles the
 * row. The activity then updates the selected colours, the colour counts, the all-row state, both
 * adapters and the count controls in that order.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;

import java.util.Map;

/**
 * 主列表（颜色）项点击监听器
 * 点击项时切换选择状态，点击"全部"时切换全选
 */
class PrimaryListItemClickListener implements AdapterView.OnItemClickListener {
    final EditSelectedProductActivity activity;

    PrimaryListItemClickListener(EditSelectedProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
        if (index == 0) // 全部（颜色）
            activity.toggleYsSelectAll();
        else {
            Map<String, Object> item = activity.ysItems.get(index);
            // ItemState must be an Integer; any value other than 0 or 1 is written back unchanged.
            int itemState = (Integer) item.get("ItemState");
            if (itemState == 0) { // 未选中变为选中
                itemState = 1;
            } else if (itemState == 1) { // 选中变为未选中
                itemState = 0;
            }
            item.put("ItemState", itemState);
            activity.applyItemStyle(itemState, arg1);

            activity.updateSelectedYs(item, itemState);

            // 更新颜色件数
            String ysId = CommonUtil2.getMapValueIgnoreCase(item, "YSId");
            // The size list adapter is refreshed only when updateYsItemCount returns true.
            boolean needNotify = activity.updateYsItemCount(ysId, itemState);
            if (needNotify) {
                activity.cmAdapter.notifyDataSetChanged();
            }

            // true marks this as the colour side; the size list listener passes false to the same
            // methods.
            activity.updateAllItemState(true, itemState);
            activity.ysAdapter.notifyDataSetChanged();

            activity.refreshSelectedCount(true);
            activity.refreshCountControls();
        }
    }
}
