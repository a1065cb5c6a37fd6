/*
 * Logistics-mode search button of the receivable list: it opens the search box first, then copies
 * its text to searchKeyword, which requestData trims, and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.View;

class ReceiveLogisticsSearchListener implements View.OnClickListener{
	final InitReceiveListActivity activity;
	ReceiveLogisticsSearchListener(InitReceiveListActivity activity){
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
