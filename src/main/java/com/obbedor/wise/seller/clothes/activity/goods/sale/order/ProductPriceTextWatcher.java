/*
 * Checks the unit price field of the product edit screen on every change and shows a toast when
 * the text is not a valid signed amount; the text itself is never altered. The enabled flag on the
 * edit screen is restored on both exit paths.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ProductPriceTextWatcher implements TextWatcher {
    final SaleOrderProductEdit productEdit;

    ProductPriceTextWatcher(SaleOrderProductEdit edit) {
        productEdit = edit;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // the flag keeps the check from running again while it is in progress
        if (productEdit.enabled) {
            productEdit.enabled = false;
            // An empty field is allowed while typing, so the check is skipped and the flag is
            // restored before returning.
            if (StringUtil.isBlank(productEdit.priceField.getText())) {
                productEdit.enabled = true;
                return;
            }

            if (!StringUtil.isValidSignedAmount(productEdit.priceField.getText().toString())) {
                CommonUtil.showToast(productEdit, "请输入正确的单价，不得大于10亿或小于0", 1);
            }

            productEdit.enabled = true;
        }
    }
}
