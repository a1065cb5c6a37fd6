/*
 * Handles clicks on the dialog's left button: it reports BUTTON_NEGATIVE to the wrapped
 * DialogInterface listener when one is given, then always dismisses the dialog.
 */
package com.obbedor.app.core.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener
{
	final OnClickListener listener;
	
	final Dialog dialog;

	NegativeClickListener(OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		dialog.dismiss();
		
	}
}
