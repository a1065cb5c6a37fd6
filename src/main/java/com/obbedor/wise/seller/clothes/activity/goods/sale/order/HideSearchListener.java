/*
 * Closes the search bar of the sale order list: the sort rank bar is shown again, the search
 * layout is hidden and the soft keyboard is toggled through CommonUtil. ShowSearchListener does
 * the reverse.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.SelectRank;

class HideSearchListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;
	final SelectRank rank;
	final LinearLayout layout;

	HideSearchListener(SaleOrderList saleOrderList, SelectRank rank, LinearLayout layout) {
		this.saleOrderList = saleOrderList;
		this.rank = rank;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		rank.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
		CommonUtil.toggleSoftInput(saleOrderList);
	}
}
