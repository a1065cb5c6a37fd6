/*
 * Quick-action edit handler that hides the buttons on the row chosen by the last long press and
 * opens the edit dialog. currentSelectClassView must already be set.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class ProductClassQuickHideClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;

    ProductClassQuickHideClickListener(ProductClassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
        activity.editDialog();
    }
}
