/*
 * Click handler that only calls the activity's confirmExit.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class OutAddRecalcListener implements View.OnClickListener {
    final IOOutAddActivity activity;

    OutAddRecalcListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmExit();
    }
}
