/*
 * Copies the rank bar's sort state into the sale order list and reloads the list with it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import com.obbedor.app.core.views.SelectRank;

class RankSelectedListener implements SelectRank.RankListener {
	final SaleOrderList saleOrderList;
	final SelectRank rank;

	RankSelectedListener(SaleOrderList saleOrderList, SelectRank rank) {
		this.saleOrderList = saleOrderList;
		this.rank = rank;
	}
	
	@Override
	public void onRankChanged() {
		// getstate must return at least four entries, mapped in order to saleDateSort, saleNo,
		// clientName and faReceAmt; a shorter array throws ArrayIndexOutOfBoundsException.
		saleOrderList.sortOptions = rank.getstate();
		saleOrderList.saleDateSort = saleOrderList.sortOptions[0];
		saleOrderList.saleNo = saleOrderList.sortOptions[1];
		saleOrderList.clientName = saleOrderList.sortOptions[2];
		saleOrderList.faReceAmt = saleOrderList.sortOptions[3];
		saleOrderList.reloadData();
	}
}
