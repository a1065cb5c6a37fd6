/*
 * View click handler that calls saveStoreSettings on YouZanMyStoreActivity.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

class MyStoreClickListener implements View.OnClickListener {
	
	final YouZanMyStoreActivity activity;

	MyStoreClickListener(YouZanMyStoreActivity youzanmystoreactivity) {
		activity = youzanmystoreactivity;
	}

	@Override
	public void onClick(View view) {
		activity.saveStoreSettings();
	}
}
