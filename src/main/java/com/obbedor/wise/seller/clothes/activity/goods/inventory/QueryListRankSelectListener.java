/*
 * When the sort selector changes, copies its four states into the activity's date, code, name and
 * stock sort fields, in that array order, then reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import com.obbedor.app.core.views.SelectRank;

class QueryListRankSelectListener implements SelectRank.RankListener {
	final InventoryQueryListActivity activity;

	QueryListRankSelectListener(InventoryQueryListActivity activity) {
		this.activity = activity;
	}

	public void onRankChanged() {
		String[] rankStates = activity.selectRank.getstate();
		activity.dateSort = rankStates[0];
		activity.codeSort = rankStates[1];
		activity.nameSort = rankStates[2];
		activity.stockSort = rankStates[3];
		activity.resetList();
	}
}
