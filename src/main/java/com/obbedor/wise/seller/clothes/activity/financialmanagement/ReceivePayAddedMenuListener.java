/*
 * Click handler that opens the sliding menu on the added receive and pay list screen. It holds
 * only the activity reference.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayAddedMenuListener implements View.OnClickListener {
    final ReceivePayAddedListActivity activity;

    ReceivePayAddedMenuListener(ReceivePayAddedListActivity activity) {
        this.activity = activity;
    }

    @Override
	            public void onClick(View v) {
					activity.slidingMenu.showMenu();
				}
    }
