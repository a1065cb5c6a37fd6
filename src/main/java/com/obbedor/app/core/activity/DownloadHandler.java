/*
 * Updates a download dialog from handler messages. Message 1 closes the dialog, if present, and
 * tells the user the file link failed. Any other message copies the static progress into the bar;
 * at 100 it also enables and restyles the confirm button and calls stopAllThreed. Exceptions are
 * swallowed.
 */
package com.obbedor.app.core.activity;

import android.os.Handler;
import android.os.Message;

import com.obbedor.wise.seller.clothes.R;

class DownloadHandler extends Handler {
	final BaseActivity activity;

	DownloadHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (1 == msg.what) {
				if (BaseActivity.dialog_download != null)
					BaseActivity.dialog_download.dismiss();
				activity.alert("文件下载链接有问题,请联系客服!");
			} else {
				BaseActivity.downloadProgressBar.setProgress(BaseActivity.progress);
				if (100 == BaseActivity.progress) {
					BaseActivity.btn_yes.setEnabled(true);
					BaseActivity.stopAllThreed();
					BaseActivity.btn_yes.setBackgroundResource(R.drawable.alert_btn_bg);
					BaseActivity.btn_yes.setTextColor(activity.getResources()
							.getColor(R.color.alert_btn_text_n));
				}
			}
		} catch (Exception ex) {
		}
	}
}
