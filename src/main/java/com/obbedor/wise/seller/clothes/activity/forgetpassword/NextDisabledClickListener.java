/*
 * Ignores clicks; updateNextButton installs it on the next button while any field flag is false,
 * so tapping the button then has no effect.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.view.View;

class NextDisabledClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    NextDisabledClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
