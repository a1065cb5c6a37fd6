/*
 * Confirm action of the inventory sync prompt. It runs the page's bind script through a
 * javascript: URL and then marks the connect activity as connecting.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class InventorySyncConfirmListener implements DialogInterface.OnClickListener {

	final InventorySyncConfirmRunnable outer;

	InventorySyncConfirmListener(InventorySyncConfirmRunnable inventorysyncconfirmrunnable) {
		outer = inventorysyncconfirmrunnable;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		outer.impl.activity.webView.loadUrl("javascript:bounderyouzancountformobileNoParam()");
		// AuthDoneListener and ReloadClickListener set this back to false when they reload the
		// start url.
		outer.impl.activity.isConnecting = true;
	}
}
