/*
 * One button both opens and runs the bank-account search. The first tap switches the title bar
 * into search mode. A tap while the search box shows stores its text as the keyword and reloads
 * the list.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class BankAccountSearchListener implements View.OnClickListener {
	final BankAccountListActivity activity;

	BankAccountSearchListener(BankAccountListActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View v) {
		if (activity.titleBar.getSearchIsShow()) { // 查询
			activity.searchKeyword = activity.titleBar.getSearchValue();
			activity.reloadData();
		} else {
			activity.titleBar.setSearchMode(true, "账户名称、银行名称");
		}
	}
}
