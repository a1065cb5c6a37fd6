/*
 * Leaves detail mode on the add-logistics screen: it clears the flag, reloads the add layout and
 * rebinds the views, which must follow setContentView because the old views are replaced.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class CancelEditListener implements View.OnClickListener {
    final LogisticsAddActivity activity;

    CancelEditListener(LogisticsAddActivity logisticsAddActivity){
        this.activity = logisticsAddActivity;
    }

    @Override
    public void onClick(View v) {
        activity.isDetailMode = false;
        activity.setContentView(R.layout.logistics_add);
        activity.initViews();
    }
}
