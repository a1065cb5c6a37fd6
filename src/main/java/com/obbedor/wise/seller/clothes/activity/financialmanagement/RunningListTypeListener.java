/*
 * Sets writeBackFlag to "2" and resets the running list. It leaves searchKeyword as it was.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class RunningListTypeListener implements View.OnClickListener {
    final RunningListActivity activity;

    RunningListTypeListener(RunningListActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onClick(View v) {
	        activity.writeBackFlag = "2";
			activity.resetList();
		}
    }
