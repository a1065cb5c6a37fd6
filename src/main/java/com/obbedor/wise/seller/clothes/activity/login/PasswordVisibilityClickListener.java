/*
 * Toggles the password field between masked and plain text, keeping isAutoFillEnabled, the eye
 * icon and the input type in step.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.text.InputType;
import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class PasswordVisibilityClickListener implements View.OnClickListener {
	final LoginActivity activity;

    PasswordVisibilityClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View view) {
		// isAutoFillEnabled being true means the field is currently masked. A tap while it is true
		// shows the text and sets it false; the next tap masks the text again and sets it true.
		if (activity.isAutoFillEnabled) {
            activity.isAutoFillEnabled = false;
            activity.showPasswordView.setImageResource(R.drawable.show_password);
            activity.passwordInput
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.isAutoFillEnabled = true;
            activity.showPasswordView.setImageResource(R.drawable.hide_password);
            activity.passwordInput
                    .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
	}
}
