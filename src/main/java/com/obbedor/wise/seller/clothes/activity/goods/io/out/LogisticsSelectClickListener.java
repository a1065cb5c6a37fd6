/*
 * Opens the logistics company picker by action name with the last chosen company id as Id. It asks
 * for a result with request code 97, which the add screen must handle.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

class LogisticsSelectClickListener implements View.OnClickListener {
	final IOOutAddActivity activity;

	LogisticsSelectClickListener(IOOutAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("Id", activity.lastCompanyId);
		intent.setAction("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity");
		activity.startActivityForResult(intent,
				97);
	}
}
