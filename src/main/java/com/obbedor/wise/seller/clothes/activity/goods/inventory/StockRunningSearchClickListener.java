/*
 * Two-step search for the stock running list: the first click opens the title bar's search field
 * with a hint, and a later click copies its text to searchKey and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

class StockRunningSearchClickListener implements View.OnClickListener {
	/**
	 * Holds the title bar it was given directly instead of reading one from the activity.
	 */
	final TitleBarView titleBar;
	final StockRunningListActivity stockActivity;

	StockRunningSearchClickListener(StockRunningListActivity activity, TitleBarView titleBarView) {
		this.stockActivity = activity;
		this.titleBar = titleBarView;
	}

	public void onClick(View v) {
		if(titleBar.getSearchIsShow())
		{
			stockActivity.searchKey = titleBar.getSearchValue();
			stockActivity.reloadData();
		}
		else
		{
			titleBar.setSearchMode(true, "单号");
		}
	}
}
