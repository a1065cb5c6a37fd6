/*
 * Dialog button handler that asks the owning BaseActivity to change the SOB state, whichever
 * button was pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class ChangeSobListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	ChangeSobListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.changeSOBState();
	}
}
