/*
 * Opens print preview from the detail screen, passing the loaded bill JSON as text under PrintData
 * instead of a bill id.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintDetailClickListener implements View.OnClickListener {
	final IOOutDetailActivity activity;

	PrintDetailClickListener(IOOutDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks while ioDetail is null do nothing.
		if (activity.ioDetail != null) {
			Intent detailIntent = new Intent(activity,
					PrintPreviewActivity.class);
			detailIntent
					.putExtra("classType", IOOutDetailActivity.class.getName());
			detailIntent
					.putExtra("PrintData", activity.ioDetail.toString());
			detailIntent.putExtra("IsIO", true);
			detailIntent.putExtra("Type", "6");
			activity.startActivity(detailIntent);
		}
	}
}
