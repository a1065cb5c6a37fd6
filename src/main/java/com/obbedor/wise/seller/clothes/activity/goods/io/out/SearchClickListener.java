/*
 * Toggles search on the list title bar. A click while search is hidden opens search mode with a
 * hint; a click while it is shown stores the typed text and resets the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final IOOutListActivity activity;

	SearchClickListener(IOOutListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.titleBar.getSearchIsShow()) {
			activity.searchText = activity.titleBar.getSearchValue();
			activity.resetList();
		} else {
			// Both branches set the same hint, so the selected tab does not change what is shown.
			if (activity.noIoTabSelected) {
				activity.titleBar.setSearchMode(true, "单号、品名、往来单位、备注");
			} else
				activity.titleBar.setSearchMode(true, "单号、品名、往来单位、备注");
		}
	}
}
