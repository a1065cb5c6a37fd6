/*
 * Click handler that asks the user to confirm removing the product being edited, passing itself to
 * the confirm listener so that listener can reach the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class ProductDeleteClickListener implements View.OnClickListener {
	final InventoryProductEditActivity activity;

	ProductDeleteClickListener(InventoryProductEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.confirm("确定删除该盘点商品吗?",
				new ProductDeleteConfirmListener(this));
	}
}
