/*
 * Starts the SN list screen for the detail activity's current count through an implicit intent,
 * sending Type 2 with the takId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;

class CountsDetailType2ClickListener implements View.OnClickListener {
	final InventoryCountsDetailProductActivity activity;

	CountsDetailType2ClickListener(InventoryCountsDetailProductActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("Type", 2);
		// takId is read from the activity at click time, so a value set after this listener was
		// built is still the one sent.
		intent.putExtra("TakId", activity.takId);
		intent.setAction(ActivityNames.inventoryCountsDetailSNListActivity);
		BaseActivity.baseAct.startActivity(intent);
	}
}
