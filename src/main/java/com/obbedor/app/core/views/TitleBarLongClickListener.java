/*
 * On a long press, shows a tip toast with fixed text placed under the anchor layout. Returning
 * true consumes the long press, so no click follows it.
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

class TitleBarLongClickListener implements View.OnLongClickListener
{
	final TitleBarView titleBarView;
	final String text;
	final LinearLayout anchorLayout;
	final WindowManager windowManager;

	TitleBarLongClickListener(TitleBarView titleBarView, WindowManager windowManager, LinearLayout anchorLayout, String text )
	{
		this.titleBarView = titleBarView;
		this.windowManager = windowManager;
		this.anchorLayout = anchorLayout;
		this.text = text;
	}

	public boolean onLongClick(View paramView)
	{
		// The x position is half the display width minus 40; e.g. a display 1080 pixels wide gives
		// 500.
		int i = this.windowManager.getDefaultDisplay().getWidth() / 2 - 40;
		this.titleBarView.showTipToast(i, this.anchorLayout.getBottom(), this.text, true);
		return true;
	}
}
