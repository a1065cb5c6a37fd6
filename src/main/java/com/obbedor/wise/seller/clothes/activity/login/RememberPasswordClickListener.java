/*
 * Toggles the activity's isRemembered flag and swaps the checkbox icon to match. Only switching it
 * on shows a long confirmation toast; switching it off is silent.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;

class RememberPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RememberPasswordClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View view) {
		if (activity.isRemembered) {
            activity.isRemembered = false;
            activity.rememberButton.setImageResource(R.drawable.checked_n);
        } else {
            activity.isRemembered = true;
            activity.rememberButton.setImageResource(R.drawable.already_add_menu_icon);
            CommonUtil.showToast(activity, "已记住密码", Toast.LENGTH_LONG);
        }
	}
}
