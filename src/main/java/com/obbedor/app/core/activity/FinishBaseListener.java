/*
 * Dialog button handler that finishes the activity held in the static BaseActivity.baseAct, which
 * need not be the activity passed to the constructor.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class FinishBaseListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	FinishBaseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.baseAct.finish();
	}
}
