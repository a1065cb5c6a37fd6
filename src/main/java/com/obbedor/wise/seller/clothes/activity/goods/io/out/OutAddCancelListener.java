/*
 * Dialog button handler with an empty onClick, so choosing that button runs no code of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

class OutAddCancelListener implements DialogInterface.OnClickListener {
    final IOOutAddActivity activity;

    OutAddCancelListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
