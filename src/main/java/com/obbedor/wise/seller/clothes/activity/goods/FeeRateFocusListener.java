/*
 * When the fee-rate field loses focus outside detail mode, a value that parses to zero is
 * rejected: a toast says the rate cannot be 0 and the field is cleared. Blank text is skipped, so
 * the field may be left empty without a message.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class FeeRateFocusListener implements View.OnFocusChangeListener {
    final LogisticsAddActivity activity;

    FeeRateFocusListener(LogisticsAddActivity logisticsAddActivity){
        this.activity = logisticsAddActivity;
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (!activity.isDetailMode) {
                if (StringUtil.parseDoubleSafe(activity.rateEdit.getText()) == 0) {
                    if (!activity.rateEdit.getText().toString().equals("")) {
                        CommonUtil.showToast(activity, "提扣费率不能为0", 0);
                        activity.rateEdit.setText("");
                    }
                }
            }
        }
    }
}
