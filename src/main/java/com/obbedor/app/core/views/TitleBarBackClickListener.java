/*
 * Back button handler for TitleBarView. It first hides the soft keyboard for searchEdit's window.
 * Then it either leaves search mode, when searchShowing is set, or finishes the hosting activity.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TitleBarBackClickListener implements View.OnClickListener {
	final TitleBarView titleBar;
	final Context context;

	TitleBarBackClickListener(TitleBarView view, Context context) {
		this.titleBar = view;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) titleBar.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleBar.searchEdit.getWindowToken(), 0);

		// 返回
		if (titleBar.searchShowing) {
			titleBar.searchEdit.clearFocus();
			titleBar.setSearchMode(false, "");
		} else
			((Activity) context).finish();
	}

}
