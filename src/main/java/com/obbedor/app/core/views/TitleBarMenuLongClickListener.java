/*
 * Long-press handler that shows its fixed text as a tip toast centred horizontally. The toast sits
 * just below the bottom of the LinearLayout given at construction, and the press is consumed.
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

class TitleBarMenuLongClickListener implements View.OnLongClickListener {
	final WindowManager windowManager;
	final LinearLayout layout;
	final String text;
	final TitleBarView titleBar;

	TitleBarMenuLongClickListener(TitleBarView view,
			WindowManager windowManager, LinearLayout layout, String text) {
		this.titleBar = view;
		this.windowManager = windowManager;
		this.layout = layout;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		@SuppressWarnings("deprecation")
		int x = windowManager.getDefaultDisplay().getWidth() / 2 - 40;
		int y = layout.getBottom();
		titleBar.showTipToast(x, y, text, true);
		return true;
	}

}
