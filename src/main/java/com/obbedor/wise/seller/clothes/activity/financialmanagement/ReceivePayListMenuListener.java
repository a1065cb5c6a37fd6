/*
 * Click handler that shows the sliding menu of the receive and pay list screen, with no state
 * beyond the activity.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayListMenuListener implements View.OnClickListener {
    final ReceivePayListActivity activity;

    ReceivePayListMenuListener(ReceivePayListActivity activity) {
        this.activity = activity;
    }

    @Override
	            public void onClick(View v) {
					activity.slidingMenu.showMenu();
				}
    }
