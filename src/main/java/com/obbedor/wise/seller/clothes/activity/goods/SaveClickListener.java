/*
 * Click handler that calls save on the LogisticsActivity it was built with.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final LogisticsActivity activity;

    SaveClickListener(LogisticsActivity logisticsActivity) {
        this.activity = logisticsActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.save();
    }
}
