/*
 * Forwards a click on the get-code button to requestVeriCode, which validates the phone or email
 * before sending.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.view.View;

class GetVeriCodeClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    GetVeriCodeClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestVeriCode();
    }
}
