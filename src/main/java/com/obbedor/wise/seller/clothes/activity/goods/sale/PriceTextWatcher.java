/*
 * Checks the unit price typed on the return product editor. Blank text is skipped. Text that
 * StringUtil.isValidSignedAmount rejects raises a toast and is left in the field unchanged. The
 * enableEdit flag is shared with QuantityTextWatcher, so while either watcher is working, the
 * other skips its checks.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class PriceTextWatcher implements TextWatcher {
    final SaleReturnProductEditActivity activity;

    PriceTextWatcher(SaleReturnProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // enableEdit is turned off before checking and turned back on by both branches, so no
        // branch leaves the flag false.
        if (activity.enableEdit) {
            activity.enableEdit = false;
            if (StringUtil.isBlank(activity.price_input.getText())) {
                activity.enableEdit = true;
            } else {
                boolean validAmt = StringUtil.isValidSignedAmount(activity.price_input.getText().toString());
                if (!validAmt) {
                    // Only a warning is shown; the invalid text stays in place for the user to
                    // correct.
                    CommonUtil.showToast(activity, "请输入正确的单价，不得大于10亿或小于0", Toast.LENGTH_LONG);
                }
                activity.enableEdit = true;
            }
        }
    }
}
