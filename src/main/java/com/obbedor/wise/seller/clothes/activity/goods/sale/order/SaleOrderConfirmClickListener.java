/*
 * Dialog button handler that asks the server for prices of every product now in the shared sale
 * cart, for the client selected in the activity's spinner.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

import org.json.JSONException;

	class SaleOrderConfirmClickListener implements DialogInterface.OnClickListener {
		final SaleOrderEditOrCopyAddActivity activity;

		SaleOrderConfirmClickListener(SaleOrderEditOrCopyAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			try {
				activity.dataRequest.querySaleProductPrice(SaleCart.getProductIds(),
						activity.clientSpinner.getSelectedId());
			} catch (JSONException e) {
				// If building the JSON request fails, only a stack trace is printed and no request
				// is sent.
				e.printStackTrace();
			}
		}
	}
