/*
 * Dialog button handler that finishes the activity it was built with, whichever button is pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	FinishClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
