/*
 * Handles taps on the size list of EditSelectedProductActivity. Row 0 toggles select-all. Any
 * other row flips its ItemState between 0 and 1 in cmItems and restyles the row. The activity then
 * updates the selected sizes, the size counts, the all-row state, both adapters and the count
 * controls, mirroring the colour list listener.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;

import java.util.Map;

/**
 * 次列表（尺码）项点击监听器
 * 点击项时切换选择状态，点击"全部"时切换全选
 */
class SecondaryListItemClickListener implements AdapterView.OnItemClickListener {
    final EditSelectedProductActivity activity;

    SecondaryListItemClickListener(EditSelectedProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
        if (index == 0) // 全部
        {
            activity.toggleCmSelectAll();
        } else {
            Map<String, Object> item = activity.cmItems.get(index);
            // ItemState must be an Integer; any value other than 0 or 1 is stored back as it was.
            int itemState = (Integer) item.get("ItemState");
            if (itemState == 0) { // 未选中变为选中
                itemState = 1;
            } else if (itemState == 1) { // 选中变为未选中
                itemState = 0;
            }
            item.put("ItemState", itemState);
            activity.applyItemStyle(itemState, arg1);

            activity.updateSelectedCm(item, itemState);

            // 更新尺码件数
            String cmId = CommonUtil2.getMapValueIgnoreCase(item, "CMId");
            // The colour list adapter is refreshed only when updateCmItemCount returns true.
            boolean needToNotify = activity.updateCmItemCount(cmId, itemState);
            if (needToNotify) {
                activity.ysAdapter.notifyDataSetChanged();
            }
            // false marks this as the size side; the colour list listener passes true.
            activity.updateAllItemState(false, itemState);
            activity.cmAdapter.notifyDataSetChanged();

            activity.refreshSelectedCount(false);
            activity.refreshCountControls();
        }
    }
}
