/*
 * Plus-button handler on the product edit screen that raises the count field by one, within the
 * limit set by the signed quantity fixed at construction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class QuantityCheckClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;
    final double quantity;
    QuantityCheckClickListener(IOInProductEditActivity a, double q) { this.activity = a; this.quantity = q; }

    @Override
    public void onClick(View v) {
        double count = com.obbedor.app.core.common.StringUtil.parseDoubleSafe(activity.countEditText.getText().toString());
        // A negative quantity allows counts from quantity up to -1: with quantity -3, count -2
        // becomes -1, and count -1 shows the range toast. With a positive quantity of 5, count 4
        // becomes 5 and count 5 is refused. A quantity of 0 passes both checks and always
        // increments.
        if (quantity < 0 && count >= -1) {
            com.obbedor.app.core.common.CommonUtil.showToast(activity, "入库数量必须在" + (int) quantity + "到-1之间", 0);
        } else if (quantity > 0 && count >= quantity) {
            com.obbedor.app.core.common.CommonUtil.showToast(activity, "入库数量必须在1到" + (int) quantity + "之间", 0);
        } else {
            count = com.obbedor.app.core.common.StringUtil.add2(count, 1);
            activity.countEditText.setText(com.obbedor.app.core.common.StringUtil.stripIntegerDecimal(count + ""));
            activity.updateCountButtons(activity.plusButton, activity.shortButton, count, quantity);
        }
    }
}
