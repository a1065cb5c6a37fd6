/*
 * Dialog button handler that finishes the target activity only when finishOnClick was true at
 * construction; otherwise a click does nothing. The target is used only in that case, so it must
 * then be non-null.
 */
package com.obbedor.app.core.activity;

import android.app.Activity;
import android.content.DialogInterface;

class FinishIfListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final boolean finishOnClick;
	final Activity target;

	FinishIfListener(BaseActivity activity, boolean finishOnClick, Activity target) {
		this.activity = activity;
		this.finishOnClick = finishOnClick;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.finishOnClick)
			this.target.finish();
	}
}
