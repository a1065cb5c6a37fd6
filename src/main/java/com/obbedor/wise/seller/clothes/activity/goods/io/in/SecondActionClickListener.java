/*
 * Forwards a click to the activity's submitIo and adds no checks of its own before that call.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    SecondActionClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitIo();
    }
}
