/*
 * Minus-button handler for the product edit screen. It parses the activity's count field and stops
 * at the bottom of the range set by limit. Otherwise it subtracts one and redraws the button
 * backgrounds through updateCountButtons, passing plus first and short second.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class CountRoundClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;
    final double limit;

    CountRoundClickListener(IOInProductEditActivity activity, double limit) {
        this.activity = activity;
        this.limit = limit;
    }

    @Override
    public void onClick(View v) {
        double counts = StringUtil.parseDoubleSafe(activity.countEditText.getText().toString());
        if(limit < 0 && counts <= limit) {
            CommonUtil.showToast(activity, "入库数量必须在" + (int) limit + "到-1之间", 0);
        } else if(limit > 0 && counts <= 1) {
            CommonUtil.showToast(activity, "入库数量必须在1到" + (int) limit + "之间", 0);
        } else {
            // For example, with limit 5 and text "3" the count becomes 2.0, which counts + ""
            // renders as "2.0" before stripIntegerDecimal formats it for the field.
            counts = StringUtil.subtract2(counts, 1);
            activity.countEditText.setText(StringUtil.stripIntegerDecimal(counts + ""));
            activity.updateCountButtons(activity.plusButton, activity.shortButton, counts, limit);
        }
    }
}
