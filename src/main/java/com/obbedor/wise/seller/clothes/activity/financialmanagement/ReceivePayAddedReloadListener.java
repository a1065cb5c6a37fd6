/*
 * Click handler that only calls clearSearchFields on the added receive and pay list screen. It
 * sets no query flag or keyword itself.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ReceivePayAddedReloadListener implements View.OnClickListener {
    final ReceivePayAddedListActivity activity;

    ReceivePayAddedReloadListener(ReceivePayAddedListActivity activity) {
        this.activity = activity;
    }

    @Override
	            public void onClick(View v) {
					activity.clearSearchFields();
				}
    }
