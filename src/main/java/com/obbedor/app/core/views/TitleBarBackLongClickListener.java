/*
 * Long-press handler that shows a back tip toast at the pressed view's right edge and bottom, in
 * parent coordinates, and consumes the press.
 */
package com.obbedor.app.core.views;

import android.view.View;

class TitleBarBackLongClickListener implements View.OnLongClickListener {
	final TitleBarView titleBar;

	TitleBarBackLongClickListener(TitleBarView view) {
		this.titleBar = view;
	}

	@Override
	public boolean onLongClick(View v) {
		// getLeft plus getWidth gives the view's right edge; for example, left 0 and width 96 give
		// x 96.
		int x = v.getLeft() + v.getWidth();
		int y = v.getBottom();
		titleBar.showTipToast(x, y, "返回", false);
		return true;
	}

}
