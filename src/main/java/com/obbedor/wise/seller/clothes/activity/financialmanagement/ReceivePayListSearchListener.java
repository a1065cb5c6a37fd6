/*
 * Two-step search. The first click opens search mode with a hint for name, number, contact and
 * phone. A later click while the box is shown stores its text as keyword, sets statusFlag to "1"
 * and resets the list.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayListSearchListener implements View.OnClickListener {
    final ReceivePayListActivity activity;

    ReceivePayListSearchListener(ReceivePayListActivity activity) {
        this.activity = activity;
    }

    @Override
                public void onClick(View v) {
					if(activity.titleBar.getSearchIsShow()){
						activity.keyword = activity.titleBar.getSearchValue();
                        activity.statusFlag = "1";
						activity.resetList();
					}else{
						activity.titleBar.setSearchMode(true, "名称、编号、联系人、电话");
					}
				}
    }
