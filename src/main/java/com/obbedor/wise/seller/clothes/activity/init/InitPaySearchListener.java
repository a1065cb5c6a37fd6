/*
 * Pay list search button that works in two steps: the first tap opens the title-bar search box,
 * and the next tap copies its text to searchKey and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.View;

class InitPaySearchListener implements View.OnClickListener{
	final InitPayListActivity activity;
	InitPaySearchListener(InitPayListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.titleBar.getSearchIsShow()){
			activity.searchKey = activity.titleBar.getSearchValue();
			activity.reloadData();
		}else{
			activity.titleBar.setSearchMode(true, "名称、联系人、联系电话");
		}
	}

}
