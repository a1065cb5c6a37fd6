/*
 * Watcher that shows a toast when non-blank price text fails StringUtil.isValidSignedAmount; it
 * only warns and leaves the typed text in place. The activity's isEditable flag gates the check:
 * it is cleared while the check runs, and changes that arrive while it is false are skipped.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

/**
 * Validates the price input.
 * Shows an error toast when the price is an invalid signed amount.
 */
class SaleProductPriceValidationWatcher implements TextWatcher {

    final SaleProductEditActivity activity;

    SaleProductPriceValidationWatcher(SaleProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.isEditable) {
            activity.isEditable = false;
            if (StringUtil.isBlank(activity.priceEdit.getText())) {
                // Blank text sets the flag back early and shows no toast; the assignment after the
                // branches sets it again, so both paths end with isEditable true.
                activity.isEditable = true;
            } else if (!StringUtil.isValidSignedAmount(activity.priceEdit.getText().toString())) {
                // The value checked is read from priceEdit rather than from s.
                CommonUtil.showToast(activity,
                        "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5355\u4ef7\uff0c\u4e0d\u5f97\u5927\u4e8e10\u4ebf\u6216\u5c0f\u4e8e0", 1);
            }
            activity.isEditable = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
