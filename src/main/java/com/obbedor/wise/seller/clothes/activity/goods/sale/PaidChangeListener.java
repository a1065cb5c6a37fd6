/*
 * Handles changes to the paid amount on the settlement screen. It recomputes unpaidAmount,
 * refreshes the bonus, copies the text into depositEdit and can refill realAmtEdit.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;

class PaidChangeListener implements FormEditText.TextChangeListener {
    final SaleSettlementActivity activity;

    PaidChangeListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        // Unpaid amount is payable minus typed, with a floor of zero. With payable 100, "30" gives
        // 70, and "120" gives 0 rather than -20.
        activity.unpaidAmount = Math.max(activity.payableAmount - StringUtil.parseDoubleSafe(text).doubleValue(), 0.0);
        activity.updateBonus();
        activity.depositEdit.setText(text);
        // realAmtEdit is overwritten with the unpaid amount only when autoCompleteReceAmt is set.
        if (activity.autoCompleteReceAmt) {
            activity.realAmtEdit.setText(StringUtil.formatPlain(activity.unpaidAmount + ""));
        }
    }
}
