/*
 * Ignores clicks; it is the next button's listener from initViews until an updateNextButton call
 * replaces it.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    NextStepClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
