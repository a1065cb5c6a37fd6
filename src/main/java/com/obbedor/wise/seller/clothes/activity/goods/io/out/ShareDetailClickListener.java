/*
 * Opens the send-goods info screen from the detail screen. It passes the shipment id, company,
 * date and phone under receDate, receAddress, clientTel and clientLink, in that order. These are
 * the same four IoInListAdapter keys the add screen uses.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

class ShareDetailClickListener implements View.OnClickListener {
	final IOOutDetailActivity activity;

	ShareDetailClickListener(IOOutDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityNames.sendGoodsInfoActivity);
		intent.putExtra(IoInListAdapter.receDate,
				activity.sendGoodsId);
		intent.putExtra(IoInListAdapter.receAddress,
				activity.sendCompany);
		intent.putExtra(IoInListAdapter.clientTel,
				activity.sendDate);
		intent.putExtra(IoInListAdapter.clientLink,
				activity.sendPhone);
		// Launched through BaseActivity.baseAct, and no result is expected.
		BaseActivity.baseAct.startActivity(intent);
	}
}
