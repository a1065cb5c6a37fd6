/*
 * Click guard on the add-sale screen that shows a long toast asking to choose an outbound
 * warehouse first when warehouseId is blank, except when the product type is 43.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;

class WarehouseRequiredClickListener implements View.OnClickListener {

	final SaleAddActivity activity;

	WarehouseRequiredClickListener(SaleAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(StringUtil.isBlank(activity.warehouseId) && CommonUtil2.getProductType() != 43)
			Toast.makeText(activity, "请先选择出库仓库", Toast.LENGTH_LONG).show();
	}

}
