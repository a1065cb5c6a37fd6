/*
 * Forwards each click to the registration activity's handleNextClick, so the button's behavior
 * lives in the activity.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class RegisterNextClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterNextClickListener(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.handleNextClick();
    }
}
