/*
 * Dialog button handler that closes the owning sale-order edit or copy screen by calling finish on
 * it, whichever button was pressed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

	class SaleOrderCancelClickListener implements DialogInterface.OnClickListener {
		final SaleOrderEditOrCopyAddActivity activity;

		SaleOrderCancelClickListener(SaleOrderEditOrCopyAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			activity.finish();
		}
	}
