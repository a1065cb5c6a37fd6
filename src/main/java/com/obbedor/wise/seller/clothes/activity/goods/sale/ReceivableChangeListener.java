/*
 * Handles changes to the receivable amount on the settlement screen. It recomputes unpaidAmount,
 * can refill realAmtEdit, copies the text into logisticDepositEdit and refreshes the bonus last.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;

class ReceivableChangeListener implements FormEditText.TextChangeListener {
    final SaleSettlementActivity activity;

    ReceivableChangeListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        // Same floor at zero as PaidChangeListener: payable 100 and "130" gives 0.
        activity.unpaidAmount = Math.max(activity.payableAmount - StringUtil.parseDoubleSafe(text).doubleValue(), 0.0);
        if (activity.autoCompleteReceAmt) {
            activity.realAmtEdit.setText(StringUtil.formatPlain(activity.unpaidAmount + ""));
        }
        // Unlike PaidChangeListener, which mirrors into depositEdit before refilling, this mirrors
        // into logisticDepositEdit after refilling realAmtEdit.
        activity.logisticDepositEdit.setText(text);
        activity.updateBonus();
    }
}
