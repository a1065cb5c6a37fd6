/*
 * Opens the scan screen with a hint telling the user to frame the bill number.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ScanBarcodeClickListener implements View.OnClickListener {

	final ReturnedSaleListActivity activity;

	ScanBarcodeClickListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(ActivityNames.scan);
		i.putExtra("ScanHint", "将单据编号放入框内，即可自动扫描");
		// Request code 0 marks this result when it returns to ReturnedSaleListActivity.
		activity.startActivityForResult(i, 0);
	}
	

}
