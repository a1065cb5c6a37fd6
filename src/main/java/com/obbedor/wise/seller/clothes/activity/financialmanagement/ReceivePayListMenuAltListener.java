/*
 * Click handler that opens the sliding menu of the receive and pay list screen. It keeps only the
 * activity reference.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayListMenuAltListener implements View.OnClickListener {
    final ReceivePayListActivity activity;

    ReceivePayListMenuAltListener(ReceivePayListActivity activity) {
        this.activity = activity;
    }

    @Override
	            public void onClick(View v) {
					activity.slidingMenu.showMenu();
				}
    }
