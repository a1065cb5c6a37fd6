/*
 * Dialog button handler whose onClick body is empty, so choosing that button runs no action; the
 * stored activity is not read.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;

    EmptyClickListener(IOInAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Does nothing
    }
}
