/*
 * Dialog button handler with an empty body, so pressing the button does nothing beyond the
 * dialog's own dismissal.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	EmptyClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
