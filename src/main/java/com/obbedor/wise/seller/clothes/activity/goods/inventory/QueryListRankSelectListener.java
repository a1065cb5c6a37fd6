package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import com.obbedor.app.core.views.SelectRank;

class QueryListRankSelectListener implements SelectRank.RankListener {
	final InventoryQueryListActivity activity;

	QueryListRankSelectListener(InventoryQueryListActivity activity) {
		this.activity = activity;
	}

	/**
	 * State order is date, count, name, price, so getstate must return at least four entries. The
	 * reload runs only after all four are copied.
	 */
	public void onRankChanged() {
		activity.rankStates = activity.selectRank.getstate();
		activity.dataState = activity.rankStates[0];
		activity.numState = activity.rankStates[1];
		activity.nameState = activity.rankStates[2];
		activity.priceState = activity.rankStates[3];
		activity.reloadData();
	}
}
