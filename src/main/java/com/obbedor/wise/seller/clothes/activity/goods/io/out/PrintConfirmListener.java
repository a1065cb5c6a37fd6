/*
 * After confirmation, opens print preview for the bill in activity.ioId, passing
 * IOOutDetailActivity's class name, an IO flag and type "6".
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintConfirmListener implements DialogInterface.OnClickListener {
	final IOOutAddActivity activity;

	PrintConfirmListener(IOOutAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent detailIntent = new Intent(activity,
				PrintPreviewActivity.class);
		detailIntent
				.putExtra("classType", IOOutDetailActivity.class.getName());
		detailIntent.putExtra("IsIO", true);
		detailIntent.putExtra("BusiId", activity.ioId);
		detailIntent.putExtra("Type", "6");
		activity.startActivity(detailIntent);
		// Finishing after startActivity leaves the preview showing, and the add screen is not
		// returned to.
		activity.finish();
	}
}
