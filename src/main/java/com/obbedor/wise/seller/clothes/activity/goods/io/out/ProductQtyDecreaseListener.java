/*
 * Minus button on the product edit screen. When canSave is true it lowers the count field by one,
 * sets blank text or any failure to "0", then calls bindListeners.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class ProductQtyDecreaseListener implements View.OnClickListener {
    final IOOutProductEditActivity activity;

    ProductQtyDecreaseListener(IOOutProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.canSave) {
            String countText = this.activity.countEdit.getText().toString();
            try {
                if (StringUtil.isBlank(countText)) {
                    this.activity.countEdit.setText("0");
                } else if (StringUtil.parseDoubleSafe(countText) > 1.0) {
                    double val = StringUtil.subtract2(StringUtil.parseDoubleSafe(countText), 1.0);
                    this.activity.countEdit.setText(StringUtil.stripIntegerDecimal("" + val));
                }
            } catch (Exception e) {
                // Any exception while parsing or rewriting resets the field to "0".
                this.activity.countEdit.setText("0");
            }
            // bindListeners runs after every tap that passes the canSave check, whether or not the
            // text changed.
            this.activity.bindListeners();
        }
    }
}
