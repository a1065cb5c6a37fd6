/*
 * Keeps flag 3 of fieldValidity in step with whether the verification code input holds non-blank
 * text, then refreshes the next button.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

class VeriCodeTextWatcher implements TextWatcher {

    final ForgetPasswordActivity activity;

    VeriCodeTextWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The check reads the input's current text rather than s, and the other two callbacks do
        // nothing, so every edit is judged by the final text alone.
        if (StringUtil
                .isNotBlank(activity.veriCodeInput.getText().toString())) {
            activity.fieldValidity.set(3, true);
        } else {
            activity.fieldValidity.set(3, false);
        }
        activity.updateNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
