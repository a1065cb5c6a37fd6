/*
 * Search button handler: the first press opens the title bar's search box with a hint, and a press
 * while it is showing stores the text as searchKey and resets the list.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitListSearchListener implements android.view.View.OnClickListener {
    final UnitListActivity activity;
    UnitListSearchListener(UnitListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (this.activity.titleBar.getSearchIsShow()) {
            this.activity.searchKey = this.activity.titleBar.getSearchValue();
            this.activity.resetList();
        } else {
            this.activity.titleBar.setSearchMode(true, "请输入单位名称");
        }
    }
}
