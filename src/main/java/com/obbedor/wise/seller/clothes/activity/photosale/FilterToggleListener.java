/*
 * Menu handler that flips showZeroFlag between 1 and 0, swaps the single filter menu title to
 * match, saves the choice, rebuilds the title bar menu and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.R;

class FilterToggleListener implements View.OnClickListener{
	FilterToggleListener(final SelectHasProductActivity act){
		activity = act;
	}
	
	final SelectHasProductActivity activity;

	@Override
	public void onClick(View v) {
		activity.titleBar.popupWindow.dismiss();

		if("0".equals(activity.showZeroFlag)){
			activity.showZeroFlag = "1";
			activity.filterMenuTitles.remove(0);
			activity.filterMenuTitles.add("过滤无库存商品");
		}else{
			activity.showZeroFlag = "0";
			activity.filterMenuTitles.remove(0);
			activity.filterMenuTitles.add("已过滤无库存商品");
		}
		// The stored value is the inverse of showZeroFlag, and initFilterMenu inverts it back on
		// load, so a stored 0 restores flag 1.
		activity.prefsEditor.putString(BaseActivity.suffix + "MerchandiseSaleSelectListActivityShowZero",
				activity.showZeroFlag.equals("0") ? "1" : "0");
		activity.prefsEditor.commit();
		
		activity.titleBar.setRightThirdMenu(R.drawable.title_more_btn,
				activity.filterMenuItems, activity.filterMenuTitles, "更多");
		activity.reloadData();
	}
}
