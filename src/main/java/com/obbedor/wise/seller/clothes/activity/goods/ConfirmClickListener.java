/*
 * Sends the confirm button's click to the add screen's validateAndSave, the same call the submit
 * button's listener makes.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final LogisticsAddActivity activity;

    ConfirmClickListener(LogisticsAddActivity logisticsAddActivity){
        this.activity = logisticsAddActivity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSave();
    }
}
