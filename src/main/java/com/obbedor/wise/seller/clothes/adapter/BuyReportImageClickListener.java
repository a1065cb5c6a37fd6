/*
 * Handles a tap on a report row's picture. It reads the remote image URL and the local path from
 * the row's map through BuyReportAdapter's keys, ignoring case, and hands both to the current
 * BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;

import java.util.Map;

/**
 * Opens the product picture, passing the remote URL and local path from the row's Map as they are
 * when clicked.
 */
class BuyReportImageClickListener implements android.view.View.OnClickListener
{
    public void onClick(View v) {   
    	BaseActivity.baseAct.showProductImage(CommonUtil2.getMapValueIgnoreCase(item, BuyReportAdapter.productImgKey), CommonUtil2.getMapValueIgnoreCase(item, BuyReportAdapter.localImgKey));
    }
	
	BuyReportImageClickListener(BuyReportAdapter paramAdapter, Map map)
	{
		super();
		outerAdapter = paramAdapter;
		item = map;
		
	}

	Map item;
	final BuyReportAdapter outerAdapter;
}
