/*
 * Handles the cancel button of the download dialog: dismisses the shared dialog, stops running
 * download threads, deletes any cached download file, then calls BaseActivity.cancleUpdate.
 */
package com.obbedor.app.core.activity;

import android.view.View;

import java.io.File;

class CancelUpdateListener implements android.view.View.OnClickListener
{
	final BaseActivity activity;
	CancelUpdateListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		BaseActivity.dialog_download.dismiss();
		BaseActivity.stopAllThreed();
		File cacheFile = new File(activity.getCachePath()+BaseActivity.fileName);
		if(cacheFile.exists())
			cacheFile.delete();
		BaseActivity.cancleUpdate(BaseActivity.baseAct);
	}
}
