/*
 * Popup action for one unit: it dismisses the action popup first, then asks the activity to
 * confirm toggling the stopped state of the unit map it holds.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectItemListener implements android.widget.AdapterView.OnItemClickListener {
    final UnitSelectActivity activity;
    UnitSelectItemListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        // Only the exact text "1" blocks selection; "0", an empty value or any other text lets the
        // row be chosen.
        if ("1".equals(com.obbedor.app.core.common.CommonUtil2.getMapValueIgnoreCase((java.util.Map)this.activity.unitList.get(position), "IsStop"))) {
            com.obbedor.app.core.common.CommonUtil.showToast(this.activity, "该单位已停用", 1);
        } else {
            this.activity.unitId = com.obbedor.app.core.common.CommonUtil2.getMapValueIgnoreCase((java.util.Map)this.activity.unitList.get(position), com.obbedor.wise.seller.clothes.adapter.UnitListAdapter.unitId);
            this.activity.unitName = com.obbedor.app.core.common.CommonUtil2.getMapValueIgnoreCase((java.util.Map)this.activity.unitList.get(position), com.obbedor.wise.seller.clothes.adapter.UnitListAdapter.unitName);
            this.activity.returnSelectedUnit();
        }
    }
}
