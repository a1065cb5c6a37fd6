/*
 * Toggles search on the list screen: a tap while the search field is hidden opens it with a hint
 * for name, contact person or phone, and a tap while it is showing runs the search.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    SearchClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.titleBar.getSearchIsShow()) {
            // The keyword and queryMode 1 are stored before resetList, so the reloaded list is
            // built from them.
            this.activity.keyword = this.activity.titleBar.getSearchValue();
            this.activity.titleBar.setTitle("往来单位");
            this.activity.queryMode = "1";
            this.activity.resetList();
            return;
        }
        this.activity.titleBar.setSearchMode(true, "名称、联系人、联系电话");
    }
}
