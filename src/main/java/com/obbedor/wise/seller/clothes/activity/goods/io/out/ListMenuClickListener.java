/*
 * Click handler that opens the list screen's sliding menu through its slidingMenu field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class ListMenuClickListener implements View.OnClickListener {
	final IOOutListActivity activity;

	ListMenuClickListener(IOOutListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.slidingMenu.showMenu();
	}
}
