/*
 * Handles a minus-style click on the not-in-stock detail screen. It reads the count field and
 * refuses to step past the lower end of the range set by limit. Otherwise it subtracts one, shows
 * the result and has the activity restyle both buttons through updateButtonStates.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class CeilCountClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final EditText countEditText;
    final double limit;
    final Button shortButton;
    final Button plusButton;

    CeilCountClickListener(IONotInDetailActivity activity, EditText countEditText, double limit, Button shortButton,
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
        // With a negative limit the range is limit to -1, so a count at or below the limit shows a
        // toast and is left unchanged; for example, limit -5 and count -5 is refused. With a
        // positive limit the floor is 1, so limit 5 and count 3 becomes 2.
        if(this.limit < 0 && counts <= this.limit) {
            CommonUtil.showToast(activity, "入库数量必须在" + (int) this.limit + "到-1之间", 0);
        } else if(this.limit > 0 && counts <= 1) {
            CommonUtil.showToast(activity, "入库数量必须在1到" + (int) this.limit + "之间", 0);
        } else {
            counts = StringUtil.subtract2(counts, 1.0D);
            countEditText.setText(StringUtil.stripIntegerDecimal(counts + ""));
            activity.updateButtonStates(shortButton, plusButton, counts, this.limit);
        }

    }
}
