/*
 * Confirm handler for the open-account dialog: it builds a CommonBusinessQuery on
 * BaseActivity.baseAct and calls queryOpenSob, whichever button index is passed.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;

class OpenAccountConfirmListener implements DialogInterface.OnClickListener{
	final OpenAccountClickListener parentListener;
	OpenAccountConfirmListener(OpenAccountClickListener parent){
		parentListener = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new CommonBusinessQuery(BaseActivity.baseAct).queryOpenSob();
	}

}
