/*
 * Sends the submit button's click to the add screen's validateAndSave, shared with the confirm
 * button's listener.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final LogisticsAddActivity activity;

    SubmitClickListener(LogisticsAddActivity logisticsAddActivity){
        this.activity = logisticsAddActivity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSave();
    }
}
