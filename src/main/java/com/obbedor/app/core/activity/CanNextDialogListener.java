/*
 * Dialog button handler built with a canNext choice. When that choice is true, a click sets the
 * static BaseActivity.canNext flag and logs, without dismissing the dialog itself; otherwise the
 * click only dismisses the dialog.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

import com.obbedor.app.core.common.LogUtil;

class CanNextDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final boolean canNext;

	CanNextDialogListener(BaseActivity activity, boolean canNext) {
		this.activity = activity;
		this.canNext = canNext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.canNext) {
			BaseActivity.canNext = true;
			LogUtil.logError("1111", "abcd");
		} else {
			dialog.dismiss();
		}
	}
}
