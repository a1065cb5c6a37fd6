/*
 * Dialog button listener that closes the ShareActivity owned by the given ShareResultHandler, so
 * confirming the share result alert also leaves the share screen.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.DialogInterface;

/**
 * 对话框的消息，点击确定后，退出当前界面
 * 
 */
class AlertFinishListener implements DialogInterface.OnClickListener {

	final ShareActivity.ShareResultHandler handler;

	AlertFinishListener(ShareActivity.ShareResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 将ShareActivity finish
		handler.shareActivity.finish();
	}

}
