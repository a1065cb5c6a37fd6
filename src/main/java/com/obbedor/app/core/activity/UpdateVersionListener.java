/*
 * Dialog button handler that keeps the version string given at construction and passes it to
 * BaseActivity.updateVersion when pressed.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;

class UpdateVersionListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;
	final String version;
	UpdateVersionListener(BaseActivity activity, String version)
	{
		this.activity = activity;
		this.version = version;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.updateVersion(version);
	}
}
