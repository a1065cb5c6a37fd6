/*
 * Cancel action after a failed authorization. It clears isConnecting on the connect activity and
 * reloads its starting url in the WebView.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

	final AuthResultListener outer;

	ReloadClickListener(AuthResultListener authresultlistener) {
		outer = authresultlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		outer.outer.activity.isConnecting = false;
		outer.outer.activity.webView.loadUrl(outer.outer.activity.url);
	}
}
