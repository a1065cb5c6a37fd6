/*
 * Search button on the warehouse list: if the search box is already open its text becomes
 * searchKeyword and the list reloads; otherwise the box opens with a hint.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseSearchListener implements android.view.View.OnClickListener {
    final WarehouseListActivity activity;
    WarehouseSearchListener(WarehouseListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (this.activity.titleBar.getSearchIsShow()) {
            this.activity.searchKeyword = this.activity.titleBar.getSearchValue();
            this.activity.reloadData();
        } else {
            this.activity.titleBar.setSearchMode(true, "名称、联系人、电话");
        }
    }
}
