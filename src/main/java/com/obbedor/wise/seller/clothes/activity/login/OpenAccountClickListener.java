/*
 * Dialog button handler that starts the open-account query for admins and shows any other user a
 * long toast saying they lack the permission.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.response.UserSession;

class OpenAccountClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	OpenAccountClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Admin status is read from the session singleton at click time, not when the dialog is
		// built.
		if (UserSession.getInstance().isAdmin()) {
			CommonBusinessQuery query = new CommonBusinessQuery(
					activity);
			query.queryOpenSob();
		} else {
			CommonUtil
					.showToast(activity, "您无开账权限，请联系管理员", Toast.LENGTH_LONG);
		}
	}
}
