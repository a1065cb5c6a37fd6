/*
 * Search button on the transfer list that works in two steps. The first click opens the title
 * bar's search box with its hint text; a click while the box is shown copies the typed text into
 * keyword and calls reloadData.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.view.View;

class AccountTransferListSearchListener implements View.OnClickListener {
    final AccountTransferListActivity listActivity;

    AccountTransferListSearchListener(AccountTransferListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.listActivity.titleBar.getSearchIsShow()) {
            this.listActivity.keyword = this.listActivity.titleBar.getSearchValue();
            this.listActivity.reloadData();
        }else{
            this.listActivity.titleBar.setSearchMode(true, "账户名称、备注");
        }
    }
}
