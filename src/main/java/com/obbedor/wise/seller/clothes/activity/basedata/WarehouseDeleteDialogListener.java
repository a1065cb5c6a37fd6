/*
 * Dialog handler that removes the warehouse in the list activity's selectedWarehouseId, so that
 * field must hold the target before confirming; JSON errors are printed and ignored.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final WarehouseListActivity activity;
    WarehouseDeleteDialogListener(WarehouseListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            this.activity.warehouseService.removeWareHouse(this.activity.selectedWarehouseId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
