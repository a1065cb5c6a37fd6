/*
 * Requires a handler to be chosen before submitting. With operatorId blank it only alerts;
 * otherwise it closes the title-bar popup, sets takingStatus to "1" and calls submitInventory.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

class HandlerSelectListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;

	HandlerSelectListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (com.obbedor.app.core.common.StringUtil.isBlank(activity.operatorId)) {
			activity.alert("请选择经办人");
		} else {
			activity.titleBar.popupWindow.dismiss();
			activity.takingStatus = "1";
			activity.submitInventory();
		}
	}
}
