/*
 * Filter click that drops any scanned or typed code and reloads the returned-sale list with query
 * type "2" instead of the search's "1".
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class ReturnedSaleFilterClickListener implements View.OnClickListener {

	final ReturnedSaleListActivity activity;

	ReturnedSaleFilterClickListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.scanCode = "";
		activity.queryType  = "2";
		activity.reloadData();
	}
	

}
