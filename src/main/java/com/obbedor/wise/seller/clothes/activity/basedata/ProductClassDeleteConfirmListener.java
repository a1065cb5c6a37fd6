package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

import org.json.JSONException;

class ProductClassDeleteConfirmListener implements DialogInterface.OnClickListener {

    private final ProductClassActivity activity;

    ProductClassDeleteConfirmListener(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Deletes productClassId as set by the last long press; JSON errors are only printed.
            activity.productClassBiz.removeProductClass(activity.productClassId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
