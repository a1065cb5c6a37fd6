/*
 * Starts an ACTION_VIEW intent for the URI in the apkdownload_url string resource when the dialog
 * button is pressed, so the system picks the app that opens it; the dialog and button index are
 * ignored.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obbedor.wise.seller.clothes.R;

/**
 * "下载安装" in the client-error dialog: opens the download address of the current installer.
 */
class DownloadInstallClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	DownloadInstallClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.apkdownload_url))));
	}
}
