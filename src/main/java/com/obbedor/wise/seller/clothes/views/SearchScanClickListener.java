/*
 * Starts a scanner whose result returns to searchView.activity. In expanded mode it launches the
 * sale-add capture activity with busi-scan and product-selection flags under request code 12;
 * otherwise it launches the scan action under request code 0. Nothing happens when the activity is
 * null.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class SearchScanClickListener implements View.OnClickListener {

	final CommonSearchView searchView;
	SearchScanClickListener(CommonSearchView sv){
		searchView = sv;
	}
	@Override
	public void onClick(View v) {
		if(searchView.activity != null){
			if(searchView.expanded){
				Intent intent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
				intent.putExtra("IsBusiScan", true);
				intent.putExtra("IsSelectProduct", true);
				searchView.activity.startActivityForResult(intent, 12);
			}else{
				Intent intent = new Intent(ActivityNames.scan);
				searchView.activity.startActivityForResult(intent, 0);
			}
		}
	}

}
