/*
 * Starts the scan screen for a result with request code 0, so the framework returns the outcome to
 * the product list activity's onActivityResult under that code.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ProductAddClickListener implements View.OnClickListener{

	final InitProductListActivity activity;
	ProductAddClickListener(InitProductListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(ActivityNames.scan);
		activity.startActivityForResult(i,0);
	}
}
