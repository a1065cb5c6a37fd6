/*
 * Focus handler that copies the phone field's focus state into the activity's isLoginPending flag,
 * which LoginInputWatcher also reads, and shows btnClear only while the field is focused and holds
 * non-blank text.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class LoginFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	LoginFocusListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.activity.isLoginPending = hasFocus;
		if (hasFocus && StringUtil.isNotBlank(this.activity.phoneInput.getText().toString()))
			this.activity.findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
		else
			this.activity.findViewById(R.id.btnClear).setVisibility(View.GONE);
	}
}
