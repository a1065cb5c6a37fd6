package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class CountsNewSaveClickListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;

	CountsNewSaveClickListener(InventoryCountsNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// Saving needs an operator. Without one the user is alerted and nothing is saved.
		if (StringUtil.isBlank(activity.operatorId)) {
			activity.alert("请选择经手人");

			return;
		}
		// takingStatus is set before the dialog, so it stays "2" even if the user cancels.
		activity.takingStatus = "2";

		activity.confirm("保存后将会根据您的盘点结果调整库存,继续保存吗？", "确定", "取消",
				new CountsNewSaveConfirmListener(this),
				new CountsNewSaveCancelListener(this));
	}
}
