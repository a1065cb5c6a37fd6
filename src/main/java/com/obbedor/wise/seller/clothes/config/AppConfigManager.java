/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler that was installed before. init must run before a crash for any of this to apply.
 */
package com.obbedor.wise.seller.clothes.config;

import android.content.Context;
import android.util.Log;

/**
 * Crash handler of the app: shows a notice through CrashToastThread, then hands the exception to
 * the handler that was installed before it.
 */
public class AppConfigManager implements Thread.UncaughtExceptionHandler {

	private static AppConfigManager instance = new AppConfigManager();

	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static AppConfigManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Read before replacing, so the earlier handler can still be called; it holds whatever was
		// the default when init ran.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppConfigManager", "uncaught exception", ex);
		new CrashToastThread(this).start();
		// Leaves the notice time to show before the process ends.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler the process ends here; exit status 1 follows if killProcess
			// returns.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
