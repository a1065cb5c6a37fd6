/*
 * Dialog button handler that calls unLockSOBState on the owning BaseActivity, whichever button was
 * pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class UnlockSobListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	UnlockSobListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.unLockSOBState();
	}
}
