/*
 * Button listener for the reset alert. Any button first passes the session's login name to
 * LoginBusiness.containsAction and discards its result, then calls logout(false) on the handler's
 * activity.
 */
package com.obbedor.app.core.handler;

import android.content.DialogInterface;

import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.api.LoginBusiness;

class SyncResetClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseActivityHandler handler;

	SyncResetClickListener(BaseActivityHandler basehandler) {
		handler = basehandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginBusiness.getInstance().containsAction(
				UserSession.getInstance().getUserLoginName());
		handler.activity.logout(false);

	}
}
