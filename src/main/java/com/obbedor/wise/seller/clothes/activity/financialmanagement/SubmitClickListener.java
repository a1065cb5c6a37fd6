/*
 * Checks the receive form before saving. It first requires the contact or logistics field that the
 * pay type needs, then at least one nonzero amount, shows a toast for the first failure, and calls
 * saveBill only when every check passes.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;

class SubmitClickListener implements View.OnClickListener {
    final ReceiveAddActivity activity;

    SubmitClickListener(ReceiveAddActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        // The two amount fields are looked up again on each click and stored on the activity
        // before they are read.
        activity.cashMoney = (FormEditText) activity.findViewById(R.id.cash_money);
        activity.cardMoney = (FormEditText) activity.findViewById(R.id.card_money);
        // An amount counts as missing when its text is empty or parses to zero, so cash "0" with
        // card "" is rejected, while cash "0" with card "50" passes.
        double CashMoney = StringUtil.parseDoubleSafe(activity.cashMoney.getText());
        double CardMoney = StringUtil.parseDoubleSafe(activity.cardMoney.getText());
        if (activity.payType == 1
                && activity.contactSpinner.getText().equals("")) {
            CommonUtil.showToast(activity, "请选择客户", 1);
        } else if (activity.payType == 2 && activity.contactSpinner.getText().equals("")) {
            CommonUtil.showToast(activity, "请选择供应商", 1);
        } else if (activity.payType == 3 && activity.logisticsCompany.getText().equals("")) {
            CommonUtil.showToast(activity, "请选择物流机构", 1);
        } else if ((activity.cashMoney.getText().equals("") || CashMoney == 0)
                && (activity.cardMoney.getText().equals("") || CardMoney == 0)) {
            // Pay type 2 asks for a payment amount; every other pay type asks for a received
            // amount.
            if (activity.payType == 2)
                CommonUtil.showToast(activity, "请输入付款金额", 1);
            else
                CommonUtil.showToast(activity, "请输入收款金额", 1);
        } else {
            activity.saveBill();
        }
    }
}
