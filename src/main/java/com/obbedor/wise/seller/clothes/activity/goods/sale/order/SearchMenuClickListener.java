/*
 * Opens the sliding menu of the sale order list after taking focus from the search field and
 * hiding the soft keyboard from its window, so the keyboard does not stay over the menu.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchMenuClickListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;
	SearchMenuClickListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}

	@Override
	public void onClick(View v) {
		saleOrderList.searchKeyView.clearFocus();
		InputMethodManager imm = (InputMethodManager)saleOrderList.getSystemService(
				SaleOrderList.INPUT_METHOD_SERVICE);
		
		 imm.hideSoftInputFromWindow(saleOrderList.searchKeyView.getWindowToken(), 0);
		 saleOrderList.slidingMenu.showMenu();
	}
}
