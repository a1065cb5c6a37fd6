/*
 * Click handler that forwards each press to the warehouse save activity's saveWarehouse without
 * any work of its own.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseSaveCommitListener implements android.view.View.OnClickListener {
    final WarehouseSaveActivity activity;
    WarehouseSaveCommitListener(WarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.saveWarehouse();
    }
}
