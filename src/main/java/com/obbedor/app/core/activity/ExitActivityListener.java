/*
 * Dialog button handler that finishes the BaseActivity given at construction, whichever button
 * index triggered it.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	ExitActivityListener(BaseActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
