/*
 * Same check as the phone watcher, applied to the confirm-password field and stored in slot 2.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

/**
 * Marks the confirm-password field valid at index 2 when it is not blank.
 */
class RePasswordTextWatcher extends PhoneTextWatcher {

    RePasswordTextWatcher(ForgetPasswordActivity activity) {
        super(activity, 2, activity.rePasswordInput);
    }
}
