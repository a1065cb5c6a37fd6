/*
 * Dialog button handler that calls the static BaseActivity.exitSystem, whichever button is
 * pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class ExitSystemListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ExitSystemListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.exitSystem();
	}
}
