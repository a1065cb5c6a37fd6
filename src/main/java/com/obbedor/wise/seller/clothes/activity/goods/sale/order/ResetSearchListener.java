/*
 * Drops the search keyword, sets searchMode to "2" and reloads the sale order list;
 * SearchTextWatcher uses mode "1" instead when the field empties.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class ResetSearchListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;

	ResetSearchListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}
	
	@Override
	public void onClick(View v) {
		saleOrderList.keyword = "";
		saleOrderList.searchMode = "2";
		saleOrderList.reloadData();
	}
}
