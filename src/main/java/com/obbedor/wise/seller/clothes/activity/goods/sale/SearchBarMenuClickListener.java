/*
 * Opens the sliding menu from the search bar after taking focus off the search box and hiding the
 * soft keyboard.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBarMenuClickListener implements View.OnClickListener {

	final ReturnedSaleListActivity activity;

	SearchBarMenuClickListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchKey.clearFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The search box's window token tells the input method which window's keyboard to hide.
		imm.hideSoftInputFromWindow(activity.searchKey.getWindowToken(), 0);
		activity.slidingMenu.showMenu();
	}
	

}
