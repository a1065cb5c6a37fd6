/*
 * Handles taps on the all-classes entry of the class strip: it clears the activity's class filter,
 * moves the highlight to its own view and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

import com.obbedor.wise.seller.clothes.views.BusiProductClassView;

class AllClassClickListener implements View.OnClickListener{
	
	final BusiProductClassView classView;
	final SelectHasProductActivity activity;
	AllClassClickListener(final SelectHasProductActivity act, final BusiProductClassView view){
		activity = act;
		classView=view;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectedClassId = "";
		
		int len = activity.classViews.size();
		for(int i=0;i<len;i++){
			BusiProductClassView v1 = (BusiProductClassView)activity.classViews.get(i);
			if(v1.selected){
				v1.setItemIsSelected(false);
				// Only one view is highlighted at a time, so the scan stops at the first selected
				// one.
				break;
			}
		}
		classView.setItemIsSelected(true);
		activity.reloadData();
	}
}
