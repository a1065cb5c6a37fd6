/*
 * Client-mode search button of the receivable list: the first tap opens the title-bar search box,
 * and a later tap stores its text in searchKeyword and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.View;

class ReceiveClientSearchListener implements View.OnClickListener{
	final InitReceiveListActivity activity;
	ReceiveClientSearchListener(InitReceiveListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.titleBar.getSearchIsShow()){
			activity.searchKeyword = activity.titleBar.getSearchValue();
			activity.reloadData();
		}else{
			activity.titleBar.setSearchMode(true, "名称、联系人、联系电话");
		}
	}
}
