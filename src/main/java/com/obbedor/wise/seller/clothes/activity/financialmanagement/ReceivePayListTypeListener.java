/*
 * Sets statusFlag to "2" and resets the receive and pay list. Unlike the search handler, it leaves
 * keyword unchanged.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayListTypeListener implements View.OnClickListener {
    final ReceivePayListActivity activity;

    ReceivePayListTypeListener(ReceivePayListActivity activity) {
        this.activity = activity;
    }

    @Override
	               public void onClick(View v) {
						activity.statusFlag = "2";
						activity.resetList();
					}
    }
