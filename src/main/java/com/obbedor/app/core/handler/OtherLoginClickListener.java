/*
 * Button listener for the signed-in-elsewhere alert: any button calls logout(false) on the
 * handler's activity, exactly as LogoutClickListener does.
 */
package com.obbedor.app.core.handler;

import android.content.DialogInterface;

class OtherLoginClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivityHandler handler;

	OtherLoginClickListener(BaseActivityHandler basehandler) {
		handler = basehandler;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.logout(false);
	}

}
