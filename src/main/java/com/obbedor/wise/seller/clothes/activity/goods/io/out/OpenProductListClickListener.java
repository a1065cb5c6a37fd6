/*
 * Opens the send-goods info screen from the add screen, passing its four sender fields as string
 * extras. The keys pair receDate with sendContact, receAddress with sendMobile, clientTel with
 * sendAddress and clientLink with sendArea, so the target screen must read them under those keys.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

class OpenProductListClickListener implements View.OnClickListener {
	final IOOutAddActivity activity;

	OpenProductListClickListener(IOOutAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(ActivityNames.sendGoodsInfoActivity);
		intent.putExtra(IoInListAdapter.receDate,
				activity.sendContact);
		intent.putExtra(IoInListAdapter.receAddress,
				activity.sendMobile);
		intent.putExtra(IoInListAdapter.clientTel,
				activity.sendAddress);
		intent.putExtra(IoInListAdapter.clientLink,
				activity.sendArea);
		// Started through BaseActivity.baseAct rather than this activity, and no result is
		// expected.
		BaseActivity.baseAct.startActivity(intent);
	}
}
