/*
 * Add button on the warehouse list: if isServiceAvailable returns true it shows the pay dialog,
 * otherwise it starts WarehouseSaveActivity by explicit class with no extras.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseAddListener implements android.view.View.OnClickListener {
    final WarehouseListActivity activity;
    WarehouseAddListener(WarehouseListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (com.obbedor.app.core.common.CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
        } else {
            android.content.Intent intent = new android.content.Intent(this.activity, com.obbedor.wise.seller.clothes.activity.basedata.WarehouseSaveActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
