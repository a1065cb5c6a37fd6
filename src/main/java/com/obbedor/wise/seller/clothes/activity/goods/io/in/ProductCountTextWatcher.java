/*
 * Checks the product edit screen's count field as the user types, with the not-in-stock count as
 * limit. Accepted values redraw the buttons through the activity's updateCountButtons. Rejected
 * values are replaced by lastValue and a toast is shown. bindCountListeners adds one of these
 * watchers on each call.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ProductCountTextWatcher implements TextWatcher {
    final IOInProductEditActivity activity;
    final double limit;
    String lastValue;

    ProductCountTextWatcher(IOInProductEditActivity activity, double limit) {
        this.activity = activity;
        this.limit = limit;
        this.lastValue = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone "-" passes only with a negative limit, leaving room to type the digits after it.
        if(limit > 0 && s.toString().equals("-")) {
            activity.countEditText.setText(lastValue);
        } else {
            if(!s.toString().equals("-")) {
                if(!StringUtil.isBlank(s.toString())) {
                    double counts = StringUtil.parseDoubleSafe(s.toString());
                    // With limit -5, "-6" and "0" are reverted and "-2" is accepted. With a limit
                    // of 0 nothing is rejected, and updateCountButtons leaves the buttons as they
                    // are.
                    if(limit < 0 && (counts < limit || counts >= 0)) {
                        activity.countEditText.setText(lastValue);
                        CommonUtil.showToast(activity, "入库数量必须在" + (int) limit + "到-1之间", 0);
                    } else if(limit > 0 && (counts > limit || counts <= 0)) {
                        activity.countEditText.setText(lastValue);
                        CommonUtil.showToast(activity, "入库数量必须在1到" + (int) limit + "之间", 0);
                    } else {
                        activity.updateCountButtons(activity.plusButton, activity.shortButton, counts, limit);
                    }
                }
            }
        }
    }
}
