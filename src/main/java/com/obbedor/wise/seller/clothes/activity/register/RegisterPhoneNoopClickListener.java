/*
 * Click listener whose handler does nothing; it only keeps a reference to the phone registration
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class RegisterPhoneNoopClickListener implements View.OnClickListener {
    final RegisterPhoneActivity activity;

    RegisterPhoneNoopClickListener(RegisterPhoneActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { }
}
