package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

class QuantityWatcher implements TextWatcher {
    final PurchasedReturnProductEditActivity activity;

    QuantityWatcher(PurchasedReturnProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // the flag keeps this handler from running again while it edits the text
        if(activity.enabled) {
            activity.enabled = false;

            // Blank text is left alone and the count buttons are not refreshed. The flag is
            // restored before returning.
            if (StringUtil.isBlank(activity.countEdit.getText().toString())) {
                activity.enabled = true;
                return;
            }
            // Unless maxCount is -10 (no cap), text that parses above maxCount is replaced with maxCount. For example, typing 15
            // with maxCount 10 puts maxCount back into the field.
            if (activity.maxCount != -10 && StringUtil.parseDoubleSafe(activity.countEdit.getText().toString()) > activity.maxCount) {
                activity.countEdit.setText(activity.maxCount + "");
                // Replacing the text moves the cursor, so it is put back at the end.
                activity.countEdit.setSelection(activity.countEdit.getText().toString().length());
            }
            activity.updateCountButtons();
            activity.enabled = true;
        }
    }
}
