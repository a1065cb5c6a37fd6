/*
 * Two-step search button: the first click opens the title bar's search field with a hint, and a
 * later click with the field shown copies its text to keyword and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class CountsListSearchClickListener implements View.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListSearchClickListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.titleBar.getSearchIsShow())
		{
			activity.keyword = activity.titleBar.getSearchValue();
			activity.reloadData();
		}
		else
		{
			activity.titleBar.setSearchMode(true, "搜索单号、商品名称、备注");
		}
	}
}
