/*
 * Dialog button handler with an empty onClick: the button it is attached to triggers no action on
 * the stored edit screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderEditOrCopyAddActivity editActivity;

    EmptyDialogListener(SaleOrderEditOrCopyAddActivity activity) {
        editActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
