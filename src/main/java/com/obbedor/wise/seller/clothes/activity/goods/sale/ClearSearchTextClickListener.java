/*
 * Click handler that empties the returned-sale search box; SearchTextWatcher treats empty text as
 * a cleared search and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class ClearSearchTextClickListener implements View.OnClickListener {

	final ReturnedSaleListActivity activity;

	ClearSearchTextClickListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchKey.setText("");
	}
	

}
