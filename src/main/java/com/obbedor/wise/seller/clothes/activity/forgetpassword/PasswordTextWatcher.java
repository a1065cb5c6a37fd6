/*
 * Only the slot and field differ from the phone watcher; the blank check and button refresh are
 * inherited.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

/**
 * Marks the new-password field valid at index 1 when it is not blank.
 */
class PasswordTextWatcher extends PhoneTextWatcher {

    PasswordTextWatcher(ForgetPasswordActivity activity) {
        super(activity, 1, activity.passwordInput);
    }
}
