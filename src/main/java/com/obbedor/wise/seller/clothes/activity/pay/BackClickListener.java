/*
 * Forwards every click on the view it is registered on to the pay activity's goBack, whatever view
 * was clicked.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProductPayActivity activity;

    BackClickListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
