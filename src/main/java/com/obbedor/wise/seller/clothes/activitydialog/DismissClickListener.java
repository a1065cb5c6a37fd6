/*
 * A click handler that dismisses the FreeUseDialog it was given, whatever view it is attached to.
 */
package com.obbedor.wise.seller.clothes.activitydialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final FreeUseDialog dialog;

	DismissClickListener(FreeUseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
