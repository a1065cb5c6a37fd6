/*
 * Click handler that opens the title bar's menu popup. It passes the constructor's first list as
 * the first argument and its second list as the second; the field names do not follow that order.
 */
package com.obbedor.app.core.views;

import android.view.View;

import java.util.List;

class TitleBarSecondListClickListener implements View.OnClickListener {
	final TitleBarView titleBar;
	final List secondaryItems;
	final List items;

	TitleBarSecondListClickListener(TitleBarView view, List aItemList,
			List aItemList2) {
		this.titleBar = view;
		this.secondaryItems = aItemList;
		this.items = aItemList2;
	}

	@Override
	public void onClick(View v) {
		titleBar.showMenuPopup(secondaryItems, items);
	}
}
