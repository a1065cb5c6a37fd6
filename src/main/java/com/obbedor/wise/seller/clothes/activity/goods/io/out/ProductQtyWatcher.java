/*
 * Checks each edit of the product edit screen's countEdit against limit. When the number leaves
 * the allowed range it restores lastValue and shows a toast; otherwise it refreshes plusButton and
 * shortButton through updateButtonStates.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ProductQtyWatcher implements TextWatcher {
    final IOOutProductEditActivity activity;
    final double limit;
    String lastValue;

    ProductQtyWatcher(IOOutProductEditActivity activity, double limit) {
        this.activity = activity;
        this.limit = limit;
        this.lastValue = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone "-" is rejected only when limit is positive; with any other limit it returns
        // early, as blank text does, so typing can continue.
        if (this.limit > 0.0 && s.toString().equals("-")) {
            this.activity.countEdit.setText(this.lastValue);
        } else if (s.toString().equals("-") || StringUtil.isBlank(s.toString())) {
            return;
        } else {
            double v = StringUtil.parseDoubleSafe(s.toString());
            // A negative limit allows values from limit up to but not including 0: limit -3
            // rejects "-4" and "0". The toast truncates limit to an int.
            if (this.limit < 0.0 && (v < this.limit || v >= 0.0)) {
                this.activity.countEdit.setText(this.lastValue);
                CommonUtil.showToast(this.activity, "出库数量必须在" + ((int) this.limit) + "到-1之间", 0);
            } else if (this.limit > 0.0 && (v > this.limit || v <= 0.0)) {
                this.activity.countEdit.setText(this.lastValue);
                CommonUtil.showToast(this.activity, "出库数量必须在1到" + ((int) this.limit) + "之间", 0);
            } else {
                this.activity.updateButtonStates(this.activity.plusButton, this.activity.shortButton, v, this.limit);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
