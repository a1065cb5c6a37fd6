/*
 * Base for dialog button listeners. onClick ignores which dialog and button fired and always calls
 * the subclass's process().
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

/**
 * Dialog button listener whose action is written as process().
 */
abstract class ConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        process();
    }

    public abstract void process();
}
