/*
 * Dialog click handler that starts YouZanConnectActivity for a result with request code 99 and
 * then dismisses the dialog. The result comes back to YouZanMyStoreActivity's onActivityResult
 * under that same code.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

class ConnectStoreClickListener implements DialogInterface.OnClickListener {

	final YouZanMyStoreActivity activity;

	ConnectStoreClickListener(YouZanMyStoreActivity youzanmystoreactivity) {
		activity = youzanmystoreactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.startActivityForResult(new Intent(BaseActivity.baseContext, YouZanConnectActivity.class), 99);
		dialoginterface.dismiss();
	}
}
