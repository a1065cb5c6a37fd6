/*
 * Button handler that asks the payment screen to submit its payment; a JSONException from
 * submitPayment is caught and printed here, so the click never throws it further.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import org.json.JSONException;

/**
 * Submits the payment when clicked.
 */
class ContinuePayClickListener implements View.OnClickListener {

    final ContinuePayActivity activity;

    ContinuePayClickListener(ContinuePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.submitPayment();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
