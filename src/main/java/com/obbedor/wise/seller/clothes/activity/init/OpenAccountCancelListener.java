/*
 * Cancel handler for the open-account confirmation; its onClick body is empty, so choosing cancel
 * sends no query.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.DialogInterface;

class OpenAccountCancelListener implements DialogInterface.OnClickListener{
	final OpenAccountClickListener parentListener;
	OpenAccountCancelListener(OpenAccountClickListener parent){
		parentListener = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
