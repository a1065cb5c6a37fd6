/*
 * Click handler that shows the pay dialog when CommonUtil2 reports the service available.
 * Otherwise it opens settings and clears the static rowView of the select list activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class MerchandisePurchasedSelectPayListener implements View.OnClickListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedSelectPayListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // showPayDialog is always called with false here, and rowView is cleared only on the
        // settings path.
        if(CommonUtil2.isServiceAvailable())
            activity.showPayDialog(false);
        else {
            activity.openSetting();
            MerchandisePurchasedSelectListActivity.rowView = null;
        }
    }
}
