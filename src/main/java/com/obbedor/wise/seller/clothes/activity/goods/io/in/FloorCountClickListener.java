/*
 * Handles a plus-style click on the not-in-stock detail screen. It reads the count field and
 * refuses to step past the upper end of the range set by limit. Otherwise it adds one, shows the
 * result and has the activity restyle both buttons.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class FloorCountClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final EditText countEditText;
    final double limit;
    final Button shortButton;
    final Button plusButton;

    FloorCountClickListener(IONotInDetailActivity activity, EditText countEditText, double limit, Button shortButton,
                            Button plusButton) {
        this.activity = activity;
        this.countEditText = countEditText;
        this.limit = limit;
        this.shortButton = shortButton;
        this.plusButton = plusButton;
    }

    @Override
    public void onClick(View v) {
        double counts = StringUtil.parseDoubleSafe(countEditText.getText().toString());
        // The upper end is -1 for a negative limit and the limit itself for a positive one: with
        // limit 5, a count of 5 shows a toast and a count of 4 becomes 5. With a limit of 0
        // neither branch applies, so the count is always raised.
        if(limit < 0 && counts >= -1) {
            CommonUtil.showToast(activity, "入库数量必须在" + (int) limit + "到-1之间", 0);
        } else if(limit > 0 && counts >= limit) {
            CommonUtil.showToast(activity, "入库数量必须在1到" + (int) limit + "之间", 0);
        } else {
            counts = StringUtil.add2(counts, 1.0D);
            countEditText.setText(StringUtil.stripIntegerDecimal(counts + ""));
            activity.updateButtonStates(shortButton, plusButton, counts, limit);
        }
    }
}
