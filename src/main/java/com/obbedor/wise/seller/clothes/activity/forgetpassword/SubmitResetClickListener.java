/*
 * Forwards a click on the enabled next button to submitNewPassword, which checks every field again
 * before sending the reset.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.view.View;

class SubmitResetClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    SubmitResetClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.submitNewPassword();
    }
}
