/*
 * Opens the shared header-style selection screen to choose a partner. It passes the current
 * account id as the selection, the branch id and fixed action and select type codes. The choice
 * returns to the add screen with request code 2.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class SelectPartnerClickListener implements View.OnClickListener {
	final IOOutAddActivity activity;

	SelectPartnerClickListener(IOOutAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("SelectedId", activity.accountId);
		intent.putExtra("ActionType", "2");
		intent.putExtra("SelectType", "1");
		intent.putExtra("BranchId", activity.branchId);
		intent.putExtra("ClassType", ActivityNames.logisticsActivity);
		intent.setAction(ActivityNames.commonHasHeadSelect);
		activity.startActivityForResult(intent, 2);
	}
}
