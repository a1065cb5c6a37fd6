/*
 * Closes the task dialog, opens the product payment screen through the shared base activity, and
 * raises the static needReward flag on MainActivity.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

class ProductPayClickListener implements View.OnClickListener {
    final MainActivity activity;

    ProductPayClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.taskDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(BaseActivity.baseContext, ProductPayActivity.class);
        BaseActivity.baseAct.startActivity(intent);
        // The flag is static on MainActivity, so it outlives this listener.
        MainActivity.needReward = true;
    }
}
