/*
 * Resets the search on the added receive and pay list. It clears the keyword, sets queryFlag to
 * "2", and then reloads.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayAddedResetListener implements View.OnClickListener {
    final ReceivePayAddedListActivity activity;

    ReceivePayAddedResetListener(ReceivePayAddedListActivity activity) {
        this.activity = activity;
    }

    @Override
	   public void onClick(View v) {
		   // Both fields are set before reloadData, so the reload runs with flag "2" and an empty
		   // keyword, not the previous search.
		   activity.queryFlag = "2";
           activity.keyword = "";
           activity.reloadData();
		}
    }
