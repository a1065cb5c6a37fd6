/*
 * Handles a tap on one product class: it clears the current highlight, records this view's classId
 * as the activity's filter, highlights this view and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

import com.obbedor.wise.seller.clothes.views.BusiProductClassView;

class ProductClassClickListener implements View.OnClickListener{
	final String classId;
	final BusiProductClassView classView;
	final SelectHasProductActivity activity;
	ProductClassClickListener(final SelectHasProductActivity act, final String classid,final BusiProductClassView view){
		activity = act;
		classId = classid;
		classView = view;
	}
	
	@Override
	public void onClick(View v) {
		int len = activity.classViews.size();
		for(int i=0;i<len;i++){
			BusiProductClassView v1 = (BusiProductClassView)activity.classViews.get(i);
			if(v1.selected){
				v1.setItemIsSelected(false);
				break;
			}
		}
		// Set before the reload, since requestData reads selectedClassId when building the product
		// query.
		activity.selectedClassId = classId;
		classView.setItemIsSelected(true);
		activity.reloadData();
	}
}
