/*
 * Dialog button handler that opens YouZanMyStoreActivity from the settlement activity with an
 * explicit intent; the settlement activity is not finished, so it stays underneath.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.youzan.YouZanMyStoreActivity;

class SettlementMyStoreListener implements DialogInterface.OnClickListener{

	SettlementMyStoreListener(final PhotoSaleSettlementActivity act){
		activity = act;
	}

	final PhotoSaleSettlementActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//跳转到我的小店
		activity.startActivity(new Intent(activity,YouZanMyStoreActivity.class));
	}
}
