package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

/**
 * Flips toggleState; any value other than 1 becomes 1, and the icon follows the state.
 */
class SettlementToggleListener implements View.OnClickListener{
	SettlementToggleListener(final PhotoSaleSettlementActivity act){
		activity = act;
	}
	
	final PhotoSaleSettlementActivity activity;
	@Override
	public void onClick(View v) {
		if(1 == activity.toggleState){
			activity.toggleState = 0;
			activity.toggleImage.setImageResource(R.drawable.unable);
		}else{
			activity.toggleState = 1;
			activity.toggleImage.setImageResource(R.drawable.able);
		}
	}
}
