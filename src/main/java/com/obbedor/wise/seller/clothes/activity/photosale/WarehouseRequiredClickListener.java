/*
 * Click handler that only warns: when warehouseId is blank and the product type is not 43, it
 * shows a toast asking for an outbound warehouse first; otherwise the click does nothing.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;

class WarehouseRequiredClickListener implements View.OnClickListener{
	final PhotoSaleAddActivity activity;
	WarehouseRequiredClickListener(final PhotoSaleAddActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(StringUtil.isBlank(activity.warehouseId) 
				&& CommonUtil2.getProductType() != 43)
			Toast.makeText(activity,"请先选择出库仓库",Toast.LENGTH_LONG).show();
	}
}
