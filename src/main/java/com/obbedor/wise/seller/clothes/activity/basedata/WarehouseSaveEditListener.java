/*
 * Turns the read-only warehouse screen editable: isReadOnly is cleared before the layout is
 * reloaded and initView runs, so initView sees the new flag.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseSaveEditListener implements android.view.View.OnClickListener {
    final WarehouseSaveActivity activity;
    WarehouseSaveEditListener(WarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.isReadOnly = false;
        this.activity.setContentView(com.obbedor.wise.seller.clothes.R.layout.warehouse_save);
        this.activity.initView();
    }
}
