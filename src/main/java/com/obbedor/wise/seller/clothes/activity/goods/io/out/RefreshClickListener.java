/*
 * Click handler that reloads the outbound list by calling resetList on the list screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final IOOutListActivity activity;

	RefreshClickListener(IOOutListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.resetList();
	}
}
