/*
 * Save button handler that calls the warehouse save activity's saveWarehouse on each press.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseSaveSubmitListener implements android.view.View.OnClickListener {
    final WarehouseSaveActivity activity;
    WarehouseSaveSubmitListener(WarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.saveWarehouse();
    }
}
