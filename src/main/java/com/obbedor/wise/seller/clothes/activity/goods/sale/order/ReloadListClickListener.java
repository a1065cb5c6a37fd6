/*
 * Click handler that only calls clearSearchFields on the sale order list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class ReloadListClickListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;

	ReloadListClickListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}

	@Override
	public void onClick(View v) {
		saleOrderList.clearSearchFields();
	}
}
