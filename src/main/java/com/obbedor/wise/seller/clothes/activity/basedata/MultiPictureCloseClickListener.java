/*
 * Click handler that closes the multi-picture screen by calling finish on its activity.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class MultiPictureCloseClickListener implements View.OnClickListener {

    private final MultiPictureActivity activity;

    MultiPictureCloseClickListener(MultiPictureActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
