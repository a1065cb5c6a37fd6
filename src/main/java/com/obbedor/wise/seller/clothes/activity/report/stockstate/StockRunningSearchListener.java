/*
 * Search button handler for the running-stock screen: a first click opens the title bar's search
 * box, and a click while the box shows copies its text into the activity's keyword and reloads the
 * list.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

class StockRunningSearchListener implements View.OnClickListener {
	final StockRunningActivity activity;
	final TitleBarView titleBar;

	StockRunningSearchListener(final StockRunningActivity a, final TitleBarView t) {
		this.activity = a;
		this.titleBar = t;
	}

	@Override
	public void onClick(final View v) {
		if (this.titleBar.getSearchIsShow()) {
			activity.keyword = this.titleBar.getSearchValue();
			activity.reloadData();
		} else {
			this.titleBar.setSearchMode(true, "单号");
		}
	}
}
