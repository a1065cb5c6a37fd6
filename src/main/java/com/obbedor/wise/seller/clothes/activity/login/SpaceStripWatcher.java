/*
 * Strips every space from the password field as the user types, whatever text the callback itself
 * reports.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

class SpaceStripWatcher implements TextWatcher {
	final LoginActivity activity;

    SpaceStripWatcher(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// setText below fires this watcher again; with no spaces left, this check returns and ends
		// the repeat.
		if (!activity.passwordInput.getText().toString().contains(" ")) {
			return;
		}
		int tmpLen = activity.passwordInput.getText().toString()
				.indexOf(" ");
		activity.passwordInput.setText(activity.passwordInput.getText()
				.toString().replace(" ", ""));
		// The cursor goes where the first space was; for example, typing "ab c" gives "abc" with
		// the cursor at 2.
		activity.passwordInput.setSelection(tmpLen);
	}
}
