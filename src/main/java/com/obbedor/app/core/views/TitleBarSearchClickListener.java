/*
 * Click handler that calls the title bar's showSharePopup, without looking at the clicked view.
 */
package com.obbedor.app.core.views;

import android.view.View;

class TitleBarSearchClickListener implements View.OnClickListener {
	final TitleBarView titleBar;

	TitleBarSearchClickListener(TitleBarView view) {
		this.titleBar = view;
	}

	@Override
	public void onClick(View v) {
		titleBar.showSharePopup();
	}

}
