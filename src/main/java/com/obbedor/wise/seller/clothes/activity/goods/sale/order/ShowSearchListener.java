/*
 * Opens the search bar of the sale order list: hides the rank bar, shows the search layout, makes
 * the search field focusable and gives it focus before refreshing the soft keyboard.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

class ShowSearchListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;
	final SelectRank rank;
	final LinearLayout layout;

	ShowSearchListener(SaleOrderList saleOrderList, SelectRank rank, LinearLayout layout) {
		this.saleOrderList = saleOrderList;
		this.rank = rank;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		rank.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		// Focusability is set first because requestFocus does nothing on a view that cannot take
		// focus.
		saleOrderList.searchKeyView.setFocusable(true);
		saleOrderList.searchKeyView.setFocusableInTouchMode(true);
		saleOrderList.searchKeyView.requestFocus();
		CommonUtil.refreshSoftInput(saleOrderList);
	}
}
