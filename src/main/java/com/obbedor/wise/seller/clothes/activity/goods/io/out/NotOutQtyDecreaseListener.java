/*
 * Minus button for an outbound quantity field whose allowed range depends on the sign of limit: a
 * negative limit allows limit to -1, a positive one 1 to limit. An out-of-range tap only toasts.
 * Otherwise the value drops by one through subtract2, is written back through stripIntegerDecimal,
 * and updateButtonStates refreshes the two buttons with the new value.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class NotOutQtyDecreaseListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;
    final EditText quantityText;
    final double limit;
    final Button primaryButton;
    final Button secondaryButton;

    NotOutQtyDecreaseListener(IONotOutDetailActivity activity, EditText editText,
                                double limit, Button primaryButton, Button secondaryButton) {
        this.activity = activity;
        this.quantityText = editText;
        this.limit = limit;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onClick(View v) {
        double qty = StringUtil.parseDoubleSafe(this.quantityText.getText().toString());
        // Example: with limit -5, text "-5" toasts "-5到-1" and "-3" becomes -4; the toast
        // truncates limit with an int cast.
        if (this.limit < 0.0 && qty <= this.limit) {
            CommonUtil.showToast(this.activity, "出库数量必须在" + ((int) this.limit) + "到-1之间", 0);
        } else if (this.limit > 0.0 && qty <= 1.0) {
            CommonUtil.showToast(this.activity, "出库数量必须在1到" + ((int) this.limit) + "之间", 0);
        } else {
            double newQty = StringUtil.subtract2(qty, 1.0);
            this.quantityText.setText(StringUtil.stripIntegerDecimal("" + newQty));
            this.activity.updateButtonStates(this.primaryButton, this.secondaryButton, newQty, this.limit);
        }
    }
}
