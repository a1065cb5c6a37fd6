/*
 * Add-class handler that shows the pay dialog when the service check passes. Otherwise it clears
 * the selected class id and name and opens the edit dialog.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class ProductClassAddClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;

    ProductClassAddClickListener(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil2.isServiceAvailable()){
            activity.showPayDialog(false);
        }else{
            // Both are cleared first, so editDialog does not see a class picked by an earlier long
            // press.
            activity.productClassId = "";
            activity.classNameText = "";
            activity.editDialog();
        }
    }
}
