/*
 * Click handler that starts RegisterActivity from the main activity and then dismisses the
 * activity's noticeDialog, which must already exist when the click arrives.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.register.RegisterActivity;

class RegisterClickListener implements View.OnClickListener {

    final MainActivity activity;

    RegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity,RegisterActivity.class);
        activity.startActivity(intent);
        activity.noticeDialog.dismiss();
    }
}
