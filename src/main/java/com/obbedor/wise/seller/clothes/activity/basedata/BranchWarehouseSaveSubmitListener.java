/*
 * Click handler that forwards each press to the branch warehouse save activity's saveWarehouse,
 * doing no work itself.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchWarehouseSaveSubmitListener implements android.view.View.OnClickListener {
    final BranchWarehouseSaveActivity activity;
    BranchWarehouseSaveSubmitListener(BranchWarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.saveWarehouse();
    }
}
