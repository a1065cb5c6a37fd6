/*
 * Dialog button handler that branches on the session's admin flag: admins start a
 * CommonBusinessQuery for opening the SOB, everyone else gets a long toast and the activity is
 * finished.
 */
package com.obbedor.app.core.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.response.UserSession;

class PermissionCheckListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;
    PermissionCheckListener(BaseActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// isAdmin returns false when the key is absent, so an empty session takes the else branch.
		if(UserSession.getInstance().isAdmin())
		{
			CommonBusinessQuery commonbusiness = new CommonBusinessQuery(
					activity);
			commonbusiness.queryOpenSob();
		}
		else
		{
			CommonUtil.showToast(activity, "您无开账权限，请联系管理员", Toast.LENGTH_LONG);
			activity.finish();
		}
	}
}
