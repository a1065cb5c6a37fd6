/*
 * Click handler that empties the sale order list's search field; setting text fires any
 * TextWatcher registered on that field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;

	ClearSearchListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}

	@Override
	public void onClick(View v) {
		saleOrderList.searchKeyView.setText("");
	}
}
