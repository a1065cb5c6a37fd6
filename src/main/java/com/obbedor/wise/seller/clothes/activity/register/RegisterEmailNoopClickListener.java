/*
 * Click listener whose handler does nothing; it only keeps a reference to the e-mail registration
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class RegisterEmailNoopClickListener implements View.OnClickListener {
    final RegisterEmailActivity activity;

    RegisterEmailNoopClickListener(RegisterEmailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { }
}
