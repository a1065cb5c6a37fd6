/*
 * Long-press handler that shows its fixed text as a tip toast near the middle of the screen, just
 * below the title bar's rightFirstLayout. It returns true to consume the press.
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.view.WindowManager;

class TitleBarCustomLongClickListener implements View.OnLongClickListener {
	final WindowManager windowManager;
	final String text;
	final TitleBarView titleBar;

	TitleBarCustomLongClickListener(TitleBarView view,
			WindowManager windowManager, String text) {
		this.titleBar = view;
		this.windowManager = windowManager;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		@SuppressWarnings("deprecation")
		final int width = windowManager.getDefaultDisplay().getWidth();
		// x is 40 pixels left of the screen's centre; for example, a width of 1080 gives 500.
		final int x = width / 2 - 40;
		final int y = titleBar.rightFirstLayout.getBottom();
		titleBar.showTipToast(x, y, text, true);
		return true;
	}

}
