/*
 * Click handler that does nothing but call the invite activity's hidePop method.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePop();
    }
}
