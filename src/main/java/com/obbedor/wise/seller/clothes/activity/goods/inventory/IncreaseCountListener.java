/*
 * Raises the dialog's real count by one and writes the result back through formatInt. A blank
 * entry is read as 0, so the first tap on an empty field shows 1; non-blank text goes through
 * parseIntSafe.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class IncreaseCountListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;

	IncreaseCountListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String valStr = activity.productDialog.getRealCount();
		int valInt = 0;
		if(com.obbedor.app.core.common.StringUtil.isNotBlank(valStr)){
			valInt = com.obbedor.app.core.common.StringUtil.parseIntSafe(valStr);
		}
		
		valInt++;
		activity.productDialog.setRealCount(com.obbedor.app.core.common.StringUtil.formatInt(valInt));
	}
}
