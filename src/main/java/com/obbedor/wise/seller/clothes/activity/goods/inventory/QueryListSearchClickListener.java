/*
 * Two-step search button for the query list: the first press opens the title bar's search box; a
 * press while the box is open stores its text as the keyword and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

class QueryListSearchClickListener implements View.OnClickListener {
	final InventoryQueryListActivity activity;
	final TitleBarView titleBar;

	QueryListSearchClickListener(InventoryQueryListActivity activity,
			TitleBarView titleBar) {
		this.activity = activity;
		this.titleBar = titleBar;
	}

	public void onClick(View v) {
		if (titleBar.getSearchIsShow()) {
			String temp = titleBar.getSearchValue();
			activity.keyword = temp;
			activity.resetList();
		} else {
			// Opens the search box with a hint for item number or product name.
			titleBar.setSearchMode(true, "货号、品名");
		}
	}
}
