/*
 * Keeps one entry of the activity's fieldValidity list in step with whether its input holds
 * non-blank text, and refreshes the next button on every change. Each instance is tied to one slot
 * index and one input at construction, so the three form fields share this logic.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.CustomEditText;

/**
 * Marks the phone field valid at index 0 when it is not blank, then refreshes the button.
 * The password watchers reuse it with their own index and field.
 */
class PhoneTextWatcher implements TextWatcher {

    final ForgetPasswordActivity activity;
    final int index;
    final CustomEditText input;

    PhoneTextWatcher(ForgetPasswordActivity activity) {
        // The phone field uses slot 0; subclasses pass slots 1 and 2 with their own fields.
        this(activity, 0, activity.phoneInput);
    }

    PhoneTextWatcher(ForgetPasswordActivity activity, int index, CustomEditText input) {
        this.activity = activity;
        this.index = index;
        this.input = input;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads the input widget instead of s, so text of only spaces, such as "  ", stores false.
        activity.fieldValidity.set(index, StringUtil.isNotBlank(input.getText().toString()));
        // Called after the set, so updateNextButton sees this field's new state.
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
