/*
 * Dialog button handler that, when built with canNext true, sets the static BaseActivity.canNext
 * flag and logs without dismissing the dialog itself; with canNext false it just dismisses the
 * dialog.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

import com.obbedor.app.core.common.LogUtil;

class DismissOrNextListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final boolean canNext;

	DismissOrNextListener(BaseActivity activity, boolean canNext) {
		this.activity = activity;
		this.canNext = canNext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.canNext) {
			BaseActivity.canNext = true;
			LogUtil.logError("1111", "abcde");
		} else {
			dialog.dismiss();
		}
	}
}
