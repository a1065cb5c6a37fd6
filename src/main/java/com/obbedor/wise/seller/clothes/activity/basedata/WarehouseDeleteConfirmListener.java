/*
 * Confirm handler that removes the warehouse named by the save activity's warehouseId through its
 * warehouse service, for any button; a JSON failure is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final WarehouseSaveActivity activity;
    WarehouseDeleteConfirmListener(WarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            this.activity.warehouseService.removeWareHouse(this.activity.warehouseId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
