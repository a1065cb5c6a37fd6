/*
 * Click handler that opens ContinuePayActivity and hands it the current sale detail as a string.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class ContinuePayListener implements View.OnClickListener {
    final SaleDetailActivity activity;

    ContinuePayListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.baseContext, ContinuePayActivity.class);
        intent.putExtra("SaleDetail", activity.saleDetail.toString());
        // Request code 5 lets the activity's onActivityResult tell this screen's reply apart from
        // replies to other requests.
        activity.startActivityForResult(intent, 5);
    }
}
