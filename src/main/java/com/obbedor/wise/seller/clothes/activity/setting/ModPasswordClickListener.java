/*
 * Click handler on the password change screen that calls submitPasswordChange and leaves all the
 * work to the activity.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

class ModPasswordClickListener implements View.OnClickListener {
    final ModPasswordActivity activity;
    ModPasswordClickListener(ModPasswordActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.submitPasswordChange();
    }
}
