/*
 * Click handler that shows the sliding menu of the not-yet-outbound detail screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutMenuClickListener implements View.OnClickListener {
	final IONotOutDetailActivity activity;

	NotOutMenuClickListener(IONotOutDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.slidingMenu.showMenu();
	}
}
