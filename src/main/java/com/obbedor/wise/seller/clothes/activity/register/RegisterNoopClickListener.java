/*
 * Click listener with an empty handler, holding a reference to the registration activity.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.view.View;

class RegisterNoopClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterNoopClickListener(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
    }
}
