/*
 * View click handler that dismisses the static download dialog and installs the APK found at the
 * activity's cache path followed by BaseActivity.fileName.
 */
package com.obbedor.app.core.activity;

import android.view.View;

class InstallApkClickListener implements android.view.View.OnClickListener {
	final BaseActivity activity;

	InstallApkClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseActivity.dialog_download.dismiss();
		BaseActivity.installApk(activity.getCachePath() + BaseActivity.fileName, false);
	}
}
