/*
 * Add button handler for the unit list with three outcomes: when hasMore is false it shows a toast
 * that the unit limit is reached; otherwise it shows the pay dialog if isServiceAvailable is true,
 * or opens the add-unit screen.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitListAddListener implements android.view.View.OnClickListener {
    final UnitListActivity activity;
    UnitListAddListener(UnitListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (this.activity.hasMore) {
            if (com.obbedor.app.core.common.CommonUtil2.isServiceAvailable()) {
                this.activity.showPayDialog(false);
            } else {
                android.content.Intent intent = new android.content.Intent();
                intent.setAction(com.obbedor.app.core.common.ActivityNames.addUnit);
                // ClassType carries the unit list's activity name to the add screen.
                intent.putExtra("ClassType", com.obbedor.app.core.common.ActivityNames.unitList);
                this.activity.startActivity(intent);
            }
        } else {
            com.obbedor.app.core.common.CommonUtil.showToast(com.obbedor.app.core.activity.BaseActivity.baseContext, "单位数量已达上限,新增单位失败", 1);
        }
    }
}
