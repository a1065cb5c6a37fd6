/*
 * Two-step search. The first click opens search mode with a hint for bill number or partner name.
 * A click while the box is shown saves its text as searchKeyword, sets writeBackFlag to "1" and
 * resets the list.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class RunningListSearchListener implements View.OnClickListener {
    final RunningListActivity activity;

    RunningListSearchListener(RunningListActivity activity) {
        this.activity = activity;
    }

    @Override
				public void onClick(View v) {
					if(activity.titleBar.getSearchIsShow()){
						activity.searchKeyword = activity.titleBar.getSearchValue();
						activity.writeBackFlag = "1";
						activity.resetList();
					}else{
						activity.titleBar.setSearchMode(true, "单据编号/往来单位名称");
					}
				}
    }
