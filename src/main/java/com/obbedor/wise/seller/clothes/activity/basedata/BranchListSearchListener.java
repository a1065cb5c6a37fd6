/*
 * Search button handler with two states: if the search bar is already showing, it stores the typed
 * value as the search key and reloads; otherwise it opens search mode with a hint.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchListSearchListener implements android.view.View.OnClickListener {
    final BranchListActivity activity;
    BranchListSearchListener(BranchListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (this.activity.searchBar.getSearchIsShow()) {
            this.activity.searchKey = this.activity.searchBar.getSearchValue();
            this.activity.reloadData();
        } else {
            this.activity.searchBar.setSearchMode(true, "名称、编号、联系人、电话");
        }
    }
}
