/*
 * Click handler that empties the text of the title bar's searchEdit, whatever view was clicked.
 */
package com.obbedor.app.core.views;

import android.view.View;

class TitleBarClearClickListener implements View.OnClickListener {
	final TitleBarView titleBar;

	TitleBarClearClickListener(TitleBarView view) {
		this.titleBar = view;
	}

	@Override
	public void onClick(View v) {
		titleBar.searchEdit.setText("");
	}

}
