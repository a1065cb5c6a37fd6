/*
 * Opens the logistics selection screen through an implicit action, passing the current logisticsId
 * as Id, and starts it for a result under request code 97.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;
import android.view.View;

class LogisticsClickListener implements View.OnClickListener {
	
	LogisticsClickListener(final PhotoSaleSettlementActivity act){
		activity = act;
	}
	
	final PhotoSaleSettlementActivity activity;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("Id", activity.logisticsId);
		intent.setAction("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity");
		activity.startActivityForResult(intent, 97);
	}
}
