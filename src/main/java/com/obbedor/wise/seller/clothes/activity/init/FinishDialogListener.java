/*
 * Dialog button handler that finishes whatever activity BaseActivity.baseAct holds, whichever
 * button it is attached to; the dialog and button index are not read.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class FinishDialogListener implements DialogInterface.OnClickListener{

	final InitMenuActivity activity;
	
	FinishDialogListener(InitMenuActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.baseAct.finish();
	}
	
}
