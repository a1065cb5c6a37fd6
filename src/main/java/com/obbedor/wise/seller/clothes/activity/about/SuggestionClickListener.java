/*
 * Starts the feedback screen through its ActivityNames action when AboutActivity's suggestion row
 * is tapped; no extras are passed.
 */
package com.obbedor.wise.seller.clothes.activity.about;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class SuggestionClickListener implements View.OnClickListener {
    final AboutActivity activity;

    SuggestionClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setAction(ActivityNames.feedBackActivity);
        activity.startActivity(i);
    }
}
