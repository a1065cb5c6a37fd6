/*
 * Checks each edit of an outbound quantity field against limit. When the typed number leaves the
 * allowed range it restores lastValue and shows a toast; otherwise it refreshes the plus and minus
 * buttons through updateButtonStates. Only onTextChanged does any work; the other two callbacks
 * are empty.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class NotOutQtyWatcher implements TextWatcher {
    final IONotOutDetailActivity activity;
    final double limit;
    final EditText quantityText;
    final Button primaryButton;
    final Button secondaryButton;
    String lastValue;

    NotOutQtyWatcher(IONotOutDetailActivity activity, double limit, EditText editText,
                      Button primaryButton, Button secondaryButton) {
        this.activity = activity;
        this.limit = limit;
        this.quantityText = editText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.lastValue = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone minus sign is refused when only positive quantities are allowed.
        if (this.limit > 0.0 && s.toString().equals("-")) {
            this.quantityText.setText(this.lastValue);
        } else if (s.toString().equals("-") || StringUtil.isBlank(s.toString())) {
        } else {
            // Reached only with text that is neither blank nor a lone "-"; those two fall into the
            // empty branch above and are left alone, so the user can keep typing.
            double qty = StringUtil.parseDoubleSafe(s.toString());
            // A negative limit allows values from limit up to but not including 0: with limit -5,
            // "-6" and "0" revert while "-0.5" passes.
            if (this.limit < 0.0 && (qty < this.limit || qty >= 0.0)) {
                this.quantityText.setText(this.lastValue);
                CommonUtil.showToast(this.activity, "出库数量必须在" + ((int) this.limit) + "到-1之间", 0);
            } else if (this.limit > 0.0 && (qty > this.limit || qty <= 0.0)) {
                this.quantityText.setText(this.lastValue);
                CommonUtil.showToast(this.activity, "出库数量必须在1到" + ((int) this.limit) + "之间", 0);
            } else {
                this.activity.updateButtonStates(this.primaryButton, this.secondaryButton, qty, this.limit);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
