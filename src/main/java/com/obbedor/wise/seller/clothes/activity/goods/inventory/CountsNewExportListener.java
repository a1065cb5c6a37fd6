/*
 * On dialog confirmation, builds a CommonBusinessQuery bound to the new-count activity and runs
 * queryOpenSob; nothing is done with any result here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonBusinessQuery;

class CountsNewExportListener implements DialogInterface.OnClickListener {
	final InventoryCountsNewActivity activity;

	CountsNewExportListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		CommonBusinessQuery businessQuery = new CommonBusinessQuery(activity);
		businessQuery.queryOpenSob();
	}
}
