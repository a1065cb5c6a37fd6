/*
 * Confirms removal of one cart item: drops it from cartItems and the product list layout, saves
 * the cart, then closes with result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

class PurCartItemRemoveClickListener implements DialogInterface.OnClickListener {

	final PurProductCartActivity activity;
	final BusiProductYCItem item;

	PurCartItemRemoveClickListener(PurProductCartActivity activity, BusiProductYCItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cartItems.remove(item);
		activity.productListView.removeView(item);
		// Saved only after both removals so the stored cart no longer holds the item.
		activity.saveCart();
		activity.setResult(1);
		activity.finish();
	}
	

}
