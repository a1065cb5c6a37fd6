/*
 * Dialog button handler that finishes the shared static BaseActivity.baseAct rather than the
 * activity passed to its constructor.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class FinishBaseActivityListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	FinishBaseActivityListener(BaseActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BaseActivity.baseAct.finish();
    }
}
