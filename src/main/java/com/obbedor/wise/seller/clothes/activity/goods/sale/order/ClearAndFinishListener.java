/*
 * Dialog button handler that empties the static SaleCart and then finishes the edit activity, so
 * the cart is cleared before the screen goes away.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class ClearAndFinishListener implements DialogInterface.OnClickListener {
	final SaleOrderEditOrCopyAddActivity activity;
	ClearAndFinishListener(SaleOrderEditOrCopyAddActivity saleOrderEditOrCopyAddActivity) {
		this.activity = saleOrderEditOrCopyAddActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SaleCart.reset();
		activity.finish();
	}
	
}
