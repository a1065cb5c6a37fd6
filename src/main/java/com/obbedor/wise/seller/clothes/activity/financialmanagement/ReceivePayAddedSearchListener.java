/*
 * Two-step search button. The first click puts the title bar into search mode. A click while the
 * search box is shown stores its text as the keyword, sets queryFlag to "1" and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

import com.obbedor.app.core.views.TitleBarView;

class ReceivePayAddedSearchListener implements View.OnClickListener {
    final ReceivePayAddedListActivity activity;
    final TitleBarView titleBar;

    ReceivePayAddedSearchListener(ReceivePayAddedListActivity activity, TitleBarView titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
    }

    @Override
                public void onClick(View v) {
					if(titleBar.getSearchIsShow()){
						activity.keyword = titleBar.getSearchValue();
                        activity.queryFlag = "1";
						activity.reloadData();
					}else{
						// The search hint asks for a number (编号).
						titleBar.setSearchMode(true, "编号");
					}
				}
    }
