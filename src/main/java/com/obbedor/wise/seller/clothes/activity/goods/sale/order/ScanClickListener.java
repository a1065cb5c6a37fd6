/*
 * Opens the scanner activity by its action name, with a hint asking the user to place the document
 * number inside the frame. Request code 0 comes back to the list's onActivityResult.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ScanClickListener implements View.OnClickListener {

	final SaleOrderList saleOrderList;

	ScanClickListener(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
	}

	@Override
	public void onClick(View v) {
		Intent openAction = new Intent(ActivityNames.scan);
		openAction.putExtra("ScanHint", "将单据编号放入框内，即可自动扫描");
		saleOrderList.startActivityForResult(openAction, 0);
	}
}
