/*
 * Runs a keyword search when the keyboard's search, go or unspecified action fires, unless a
 * search is already flagged as running. The unspecified action is what an Enter key usually sends.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SaleOrderList saleOrderList;

	SearchEditorActionListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}

	@Override
	public boolean onEditorAction(TextView v, int i, KeyEvent event) {
		if ((i == EditorInfo.IME_ACTION_SEARCH
				|| i == EditorInfo.IME_ACTION_UNSPECIFIED
				|| i == EditorInfo.IME_ACTION_GO)
				&& saleOrderList.isSearching == false) {
			saleOrderList.keyword = saleOrderList.searchKeyView.getText().toString();
			saleOrderList.searchMode = "1";
			saleOrderList.isSearching = true;
			saleOrderList.reloadData();
		}
		// Returning false leaves the event unconsumed, so the framework's default handling still
		// runs.
		return false;
	}
}
