/*
 * Account list search button: the first tap opens the title-bar search box with its hint, and a
 * tap while the box is open stores its text in searchKey and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.View;

class InitAccountSearchListener implements View.OnClickListener{
	
	final InitAccountListActivity activity;
	InitAccountSearchListener(InitAccountListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.titleBar.getSearchIsShow()){
			activity.searchKey = activity.titleBar.getSearchValue();
			activity.reloadData();
		}else{
			activity.titleBar.setSearchMode(true, "账户名称、银行名称");
		}
	}

}
