/*
 * Click handler that opens the sliding menu of the running list screen. It holds only the activity
 * reference.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class RunningListMenuListener implements View.OnClickListener {
    final RunningListActivity activity;

    RunningListMenuListener(RunningListActivity activity) {
        this.activity = activity;
    }

    @Override
				public void onClick(View view) {
					activity.slidingMenu.showMenu();
				}
    }
