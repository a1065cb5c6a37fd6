/*
 * Retry action after a failed authorization. It reaches the connect activity through
 * AuthResultListener and AuthDialogRunnable and reruns the page's bind script.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class ReauthClickListener implements DialogInterface.OnClickListener {

	final AuthResultListener outer;

	ReauthClickListener(AuthResultListener authresultlistener) {
		outer = authresultlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		outer.outer.activity.webView.loadUrl("javascript:bounderyouzancountformobileNoParam()");
	}
}
