/*
 * Shows a long toast from its own thread, preparing a Looper first so the toast can be queued,
 * then looping to display it.
 */
package com.obbedor.wise.seller.clothes.config;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final AppConfigManager handler;
	CrashToastThread(AppConfigManager param) {
		handler = param;
	}
	@Override
	public void run() {
    	Looper.prepare();
    	Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
    	Looper.loop();
    }
}
