/*
 * Click handler that toggles the settlement screen's nowOutState between 1 and 0 and shows the
 * matching able or unable image.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class ToggleImageClickListener implements View.OnClickListener {
    final SaleSettlementActivity activity;

    ToggleImageClickListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the value 1 switches to 0; any other value, including one never set to 0 or 1,
        // switches to 1.
        if (1 == activity.nowOutState) {
            activity.nowOutState = 0;
            activity.nowOutStateImg.setImageResource(R.drawable.unable);
        } else {
            activity.nowOutState = 1;
            activity.nowOutStateImg.setImageResource(R.drawable.able);
        }
    }
}
