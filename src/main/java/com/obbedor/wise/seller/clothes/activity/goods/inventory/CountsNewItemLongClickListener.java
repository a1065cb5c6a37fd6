/*
 * Long-pressing a new-count row asks for confirmation and hands this listener, with its stored
 * position, to the delete listener that removes that index.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class CountsNewItemLongClickListener implements View.OnLongClickListener {
	final InventoryCountsNewActivity activity;
	final int position;

	CountsNewItemLongClickListener(InventoryCountsNewActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public boolean onLongClick(View arg0) {
		activity.confirm("确定要删除该商品么？", new CountsNewDeleteConfirmListener(this));
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}
}
