/*
 * Dialog button handler that finishes the BaseActivity it was built with, regardless of which
 * button was pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class FinishListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	FinishListener(BaseActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
