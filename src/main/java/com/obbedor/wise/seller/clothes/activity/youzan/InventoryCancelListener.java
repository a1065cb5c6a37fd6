/*
 * Cancel action of the inventory sync prompt with an empty body. It leaves isConnecting unchanged
 * and runs no script in the page.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class InventoryCancelListener implements DialogInterface.OnClickListener {

	final InventorySyncConfirmRunnable outer;

	InventoryCancelListener(InventorySyncConfirmRunnable inventorysyncconfirmrunnable) {
		outer = inventorysyncconfirmrunnable;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
