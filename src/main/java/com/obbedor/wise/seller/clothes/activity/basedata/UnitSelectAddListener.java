/*
 * Add button handler on the unit selector: when hasMore is true it sets awaitingResult and starts
 * the add-unit screen for a result; otherwise it shows a toast that the unit limit is reached.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectAddListener implements android.view.View.OnClickListener {
    final UnitSelectActivity activity;
    UnitSelectAddListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (this.activity.hasMore) {
            this.activity.awaitingResult = true;
            android.content.Intent intent = new android.content.Intent();
            intent.setAction(com.obbedor.app.core.common.ActivityNames.addUnit);
            // Request code 1 identifies the add-unit reply.
            this.activity.startActivityForResult(intent, 1);
        } else {
            com.obbedor.app.core.common.CommonUtil.showToast(com.obbedor.app.core.activity.BaseActivity.baseContext, "单位数量已达上限,新增单位失败", 1);
        }
    }
}
