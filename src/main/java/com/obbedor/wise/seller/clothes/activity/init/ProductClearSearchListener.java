/*
 * Clear button for the product search: it empties both the edit box and searchKey, then reloads
 * the list with the empty key.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.View;

class ProductClearSearchListener implements View.OnClickListener{
	final InitProductListActivity activity;
	ProductClearSearchListener(InitProductListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
		activity.searchKey = "";
		activity.reloadData();
	}

}
