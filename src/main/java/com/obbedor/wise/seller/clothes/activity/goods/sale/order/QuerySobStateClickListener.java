/*
 * Click handler on the sale order list that shows the pay dialog when the service is available.
 * Otherwise it starts querySOBState and only then sets pendingAddOpen on the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class QuerySobStateClickListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;

	QuerySobStateClickListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtil2.isServiceAvailable()) {
			saleOrderList.showPayDialog(false);
		}
		else {
			saleOrderList.querySOBState();
			saleOrderList.pendingAddOpen = true;
		}
	}
}
