/*
 * Click handler that keeps a sale report row map and looks up its image keys when clicked.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;

import java.util.Map;

/**
 * Shows the image of the row captured at bind time, through the static BaseActivity.baseAct,
 * passing the remote path first and the local path second.
 */
class SaleReportImageClickListener implements View.OnClickListener
{
	Map saleItem = null;
	
	SaleReportAdapter owner = null;
	
	SaleReportImageClickListener(SaleReportAdapter owner,Map saleItem)
	{
		this.owner = owner;
		this.saleItem = saleItem;
	}
	
	@Override
	public void onClick(View view)
	{
		// The keys are SaleReportAdapter constants matched ignoring case, so the map may use any
		// capitalisation, and the values are read at click time.
		BaseActivity.baseAct.showProductImage(CommonUtil2.getMapValueIgnoreCase(saleItem, SaleReportAdapter.productImgKey),CommonUtil2.getMapValueIgnoreCase(saleItem, SaleReportAdapter.localImgKey));
	}
}
