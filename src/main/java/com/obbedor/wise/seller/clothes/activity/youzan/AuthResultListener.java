/*
 * Second listener of the authorization prompt. On success it moves to YouZanGuideActivity just as
 * AuthDoneListener does. Otherwise it opens a retry dialog, where ReauthClickListener reruns the
 * page's bind script and ReloadClickListener reloads the start url.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

class AuthResultListener implements DialogInterface.OnClickListener {

	final AuthDialogRunnable outer;

	AuthResultListener(AuthDialogRunnable authdialogrunnable) {
		outer = authdialogrunnable;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		if (outer.activity.isSuccess) {
			Intent intent = new Intent();
			intent.setClass(BaseActivity.baseContext,
					YouZanGuideActivity.class);
			outer.activity.startActivity(intent);
			outer.activity.finish();
		} else {
			// Both nested listeners hold this object and reach the activity through outer.outer.
			outer.activity.confirm(
					"您的有赞账号未授权成功，请重新授权", "重新授权", "取消", new ReauthClickListener(this),
					 new ReloadClickListener(this));
		}
	}
}
