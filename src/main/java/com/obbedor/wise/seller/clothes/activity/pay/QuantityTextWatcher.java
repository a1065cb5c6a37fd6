/*
 * Keeps the user-count field of the product selection screen within its lower limit and in step
 * with the price. After each edit it parses the text and resets values below minUserCount to the
 * minimum. It then sets the minus and plus button images to show which steps remain, and
 * recomputes the price for the current yearType and count.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class QuantityTextWatcher implements TextWatcher {
    final ProductSelectActivity activity;

    QuantityTextWatcher(ProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        activity.userCount = StringUtil.parseIntSafe(activity.userNumInput.getText().toString());
        // Example with minUserCount 5: typing 3 sets the text to 5, and the re-read below then
        // yields 5, so updatePrice receives the corrected count.
        if(activity.userCount<activity.minUserCount){
            activity.userNumInput.setText(""+activity.minUserCount);
        }else if(activity.userCount==activity.minUserCount){
            activity.minusUserImg.setBackgroundResource(R.drawable.short_btn_false);
            activity.plusUserImg.setBackgroundResource(R.drawable.plus_btn_true);
        }else if(activity.userCount>activity.minUserCount&&activity.userCount<activity.maxUserCount){
            activity.minusUserImg.setBackgroundResource(R.drawable.short_btn_true);
            activity.plusUserImg.setBackgroundResource(R.drawable.plus_btn_true);
        }else if(activity.userCount==activity.maxUserCount){
            activity.minusUserImg.setBackgroundResource(R.drawable.short_btn_true);
            activity.plusUserImg.setBackgroundResource(R.drawable.plus_btn_false);
        }else if(activity.userCount>activity.minUserCount){
            activity.userNumInput.setText("" + activity.minUserCount);
        }
        // Re-read because setText above may have changed the field; userCount must match the text
        // before pricing.
        activity.userCount = StringUtil.parseIntSafe(activity.userNumInput.getText().toString());
        activity.updatePrice(activity.yearType,activity.userCount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
