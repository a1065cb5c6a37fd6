/*
 * Dialog click handler for the authorization prompt that branches on the connect activity's
 * isSuccess flag. When it is set, the handler opens YouZanGuideActivity and finishes the connect
 * screen. Otherwise it clears isConnecting and reloads the activity's url in its WebView,
 * returning to the starting page.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

class AuthDoneListener implements DialogInterface.OnClickListener {
	
	final AuthDialogRunnable outer;

	AuthDoneListener(AuthDialogRunnable authdialogrunnable) {
		outer = authdialogrunnable;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		if (outer.activity.isSuccess) {
			Intent intent = new Intent();
			intent.setClass(BaseActivity.baseContext,
					YouZanGuideActivity.class);
			outer.activity.startActivity(intent);
			// Finishing removes the connect screen, so going back from the guide does not return
			// to it.
			outer.activity.finish();
		}else{
			outer.activity.isConnecting = false;
			outer.activity.webView.loadUrl(outer.activity.url);
		}
	}
}
