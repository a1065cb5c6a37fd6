/*
 * When the initial-stock dialog is confirmed, returns result code 1 to the caller and closes
 * InitStockActivity. The result carries the total stock amount, the stock list as a string, and
 * blank price and amount.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;
import android.content.Intent;

class InitStockConfirmListener implements DialogInterface.OnClickListener {
	final InitStockActivity activity;

	InitStockConfirmListener(InitStockActivity m) {
		activity = m;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
		Intent intent = new Intent();
		intent.putExtra("InitPrice", "");
		intent.putExtra("InitAmt", "");
		intent.putExtra("AllInitStock", activity.allInitStockAmount);
		intent.putExtra("InitStock", activity.stockList.toString());
		activity.setResult(1,intent);
		activity.finish();
	}
}
