/*
 * Flips the settlement activity's nowOutState on each click and swaps its image to match: 1 shows
 * the able drawable, 0 the unable one, and any value other than 1 becomes 1.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class SettlementToggleListener implements View.OnClickListener{
	SettlementToggleListener(final PhotoSaleSettlementActivity act){
		activity = act;
	}
	
	final PhotoSaleSettlementActivity activity;
	@Override
	public void onClick(View v) {
		if(1 == activity.nowOutState){
			activity.nowOutState = 0;
			activity.nowOutStateImage.setImageResource(R.drawable.unable);
		}else{
			activity.nowOutState = 1;
			activity.nowOutStateImage.setImageResource(R.drawable.able);
		}
	}
}
