/*
 * Reacts to each edit of the phone field by clearing the password field, redrawing the logo from
 * the trimmed phone text and toggling btnClear.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class LoginInputWatcher implements TextWatcher {
	final LoginActivity activity;
	
	LoginInputWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change to the phone wipes the password, so a password typed earlier does not stay
		// paired with a changed number.
		this.activity.passwordInput.setText("");
		this.activity.logoView.setImageBitmap(CommonUtil.getContactLogoBitmap(BaseActivity.baseAct, this.activity.phoneInput.getText().toString().trim()));
		// btnClear is shown only if the text is non-blank and the focus flag set by
		// LoginFocusListener is true; e.g. text "138" while unfocused hides it.
		if(StringUtil.isNotBlank(this.activity.phoneInput.getText().toString()) && this.activity.isLoginPending)
			this.activity.findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
		else
			this.activity.findViewById(R.id.btnClear).setVisibility(View.GONE);
	}
}
