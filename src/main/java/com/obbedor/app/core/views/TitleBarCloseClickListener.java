/*
 * Click handler that opens the title bar's share popup through showSharePopup, ignoring the
 * clicked view.
 */
package com.obbedor.app.core.views;

import android.view.View;

class TitleBarCloseClickListener implements View.OnClickListener {

	final TitleBarView titleBar;

	TitleBarCloseClickListener(TitleBarView view) {
		this.titleBar = view;
	}

	@Override
	public void onClick(View v) {
		titleBar.showSharePopup();
	}

}
