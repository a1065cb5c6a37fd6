/*
 * Sets up shared app state when the process starts and holds static flags that other code can
 * read. onCreate loads core resources, copies three URLs from string resources into public static
 * fields, initialises the config manager and then starts JPush. The foreground and pending-notice
 * flags are only written and read through the static accessors; nothing in this class sets them.
 */
package com.obbedor.wise.seller.clothes;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.obbedor.app.core.common.AppConfig;

public class JoyinWiseApplication extends
		Application {

	/**
	 * These stay null until onCreate has run, so code that reads them must run after the
	 * Application is created.
	 */
	public static String orderUrl;
	public static String salePayUrl;
	public static String submitFeedBackUrl;

	private static boolean foreground = false;
	private static boolean pendingNotice;

	public static void setForeground(boolean foreground) {
		JoyinWiseApplication.foreground = foreground;
	}
	public static boolean isForeground() {
		return foreground;
	}

	public static void setPendingNotice(boolean pendingNotice) {
		JoyinWiseApplication.pendingNotice = pendingNotice;
	}
	public static boolean isPendingNotice() {
		return pendingNotice;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.loadResources(getApplicationContext());
		orderUrl = getString(R.string.order_url);
		salePayUrl = getString(R.string.sale_pay_url);
		submitFeedBackUrl = getString(R.string.submit_feed_back_url);
		com.obbedor.wise.seller.clothes.config.AppConfigManager.getInstance().init(getApplicationContext());
		// JPush debug mode is switched on before init, and the flag is not tied to a build type.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

}
