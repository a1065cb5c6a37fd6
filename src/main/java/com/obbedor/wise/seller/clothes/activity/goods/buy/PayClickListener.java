/*
 * On each click, checks CommonUtil2.isServiceAvailable(): when true it opens showPayDialog(false),
 * otherwise it calls querySOBState() and then sets the activity's pendingStateRequest flag.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayClickListener implements View.OnClickListener {
    final ReturnedPurchaseListActivity activity;

    PayClickListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil2.isServiceAvailable()){
            activity.showPayDialog(false);
        }else{
            activity.querySOBState();
            activity.pendingStateRequest = true;
        }
    }
}
