/*
 * Click handler that only dismisses the dialog it was built with. It does not touch the stored
 * activity, so any cleanup belongs elsewhere.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.app.Dialog;
import android.view.View;

class ProductClassDialogDismissListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;
    private final Dialog dialog;

    ProductClassDialogDismissListener(ProductClassActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
