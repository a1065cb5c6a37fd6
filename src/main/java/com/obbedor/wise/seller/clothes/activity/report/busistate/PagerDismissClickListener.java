/*
 * On any click, dismisses the popup held by the owning activity. It reads that field at click
 * time, so the popup must exist first.
 */
package com.obbedor.wise.seller.clothes.activity.report.busistate;

import android.view.View;
import android.view.View.OnClickListener;

class PagerDismissClickListener implements OnClickListener {
	final BusiStatePagerReportActivity activity;

	PagerDismissClickListener(BusiStatePagerReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popup.dismiss();
	}
}
