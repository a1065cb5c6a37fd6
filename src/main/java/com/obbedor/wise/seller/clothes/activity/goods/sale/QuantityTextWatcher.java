/*
 * Caps the quantity typed on the return product editor at maxCount and refreshes the count button.
 * It shares the enableEdit re-entry flag with PriceTextWatcher.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

class QuantityTextWatcher implements TextWatcher {
    final SaleReturnProductEditActivity activity;

    QuantityTextWatcher(SaleReturnProductEditActivity activity) {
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
        // enableEdit is false while the text is being processed, so the setText call below
        // re-enters this method and returns at once.
        if (activity.enableEdit) {
            activity.enableEdit = false;
            if (StringUtil.isBlank(activity.count_input.getText().toString())) {
                activity.enableEdit = true;
            } else {
                // Unless maxCount is -10 (no cap): with maxCount 5, typing 12 replaces the text with maxCount and moves
                // the cursor to the end. Blank text skips refreshCountButton.
                if (activity.maxCount != -10 && StringUtil.parseDoubleSafe(activity.count_input.getText().toString()) > activity.maxCount) {
                    activity.count_input.setText(activity.maxCount + "");
                    activity.count_input.setSelection(activity.count_input.getText().toString().length());
                }
                // The count button is refreshed after any capping, so it sees the final field
                // value.
                activity.refreshCountButton();
                activity.enableEdit = true;
            }
        }
    }
}
