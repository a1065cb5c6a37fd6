/*
 * Search button handler for the stock report. While the search box shows, a click stores its text
 * as the activity's keyword and reloads the list. Otherwise it opens the box with a hint that also
 * names attributes, except for product type 43.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.views.TitleBarView;

class StockStateSearchListener implements View.OnClickListener {
	final StockStateActivity activity;

	final TitleBarView titleBar;

	StockStateSearchListener(StockStateActivity a1, TitleBarView titleBarView) {
		this.activity = a1;
		this.titleBar = titleBarView;
	}

	@Override
	public void onClick(View v) {
		if (this.titleBar.getSearchIsShow()) {
			activity.searchKeyword = this.titleBar.getSearchValue();
			activity.reloadData();
		} else if(43 != CommonUtil2.getProductType()) {
			this.titleBar.setSearchMode(true, "商品编号、名称、规格、属性");
		}else{
			this.titleBar.setSearchMode(true, "商品编号、名称、规格");
		}
	}
}
