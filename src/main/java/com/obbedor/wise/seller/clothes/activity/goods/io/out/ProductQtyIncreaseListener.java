/*
 * Plus button on the product edit screen, gated by canEdit. Blank text becomes "1", any other
 * value rises by one through add2, an exception resets the field to "1", and bindListeners is
 * called afterwards.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class ProductQtyIncreaseListener implements View.OnClickListener {
    final IOOutProductEditActivity activity;

    ProductQtyIncreaseListener(IOOutProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.canEdit) {
            String countText = this.activity.countEdit.getText().toString();
            try {
                if (StringUtil.isBlank(countText)) {
                    this.activity.countEdit.setText("1");
                } else {
                    // No upper bound is checked here, so "4" simply becomes 5.
                    double val = StringUtil.add2(StringUtil.parseDoubleSafe(countText), 1.0);
                    this.activity.countEdit.setText(StringUtil.stripIntegerDecimal("" + val));
                }
            } catch (Exception e) {
                this.activity.countEdit.setText("1");
            }
            this.activity.bindListeners();
        }
    }
}
