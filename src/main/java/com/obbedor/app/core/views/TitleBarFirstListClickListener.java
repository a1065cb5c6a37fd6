/*
 * Click handler that opens the title bar's menu popup. The first list passed to the constructor
 * becomes the first argument, and the second list the second.
 */
package com.obbedor.app.core.views;

import android.view.View;

import java.util.List;

class TitleBarFirstListClickListener implements View.OnClickListener {
	final TitleBarView titleBar;
	final List secondaryItems;
	final List items;

	TitleBarFirstListClickListener(TitleBarView view, List aItemList,
			List aItemList2) {
		this.titleBar = view;
		this.items = aItemList;
		this.secondaryItems = aItemList2;
	}

	@Override
	public void onClick(View v) {
		titleBar.showMenuPopup(items, secondaryItems);
	}

}
