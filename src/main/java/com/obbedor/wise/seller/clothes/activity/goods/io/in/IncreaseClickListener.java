/*
 * Increment handler that refreshView sets on the product edit screen's plus button. While
 * canIncrease is true it raises the count by one, then rebinds the range-checking listeners
 * through bindCountListeners.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class IncreaseClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;

    IncreaseClickListener(IOInProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.canIncrease) {
            String count = activity.countEditText.getText().toString();

            try {
                String newCount;
                // A blank field becomes "1". Text with a decimal point goes through
                // formatTwoDecimals, so "2.5" becomes 3.5, and whole numbers use int arithmetic,
                // so "4" becomes "5". Text that cannot be parsed falls back to "1".
                if(StringUtil.isBlank(count)) {
                    activity.countEditText.setText("1");
                } else if(count.indexOf(".") > -1) {
                    newCount = StringUtil.formatTwoDecimals(Double.valueOf(Double.parseDouble(count) + 1));
                    activity.countEditText.setText(newCount);
                } else {
                    newCount = "" + (Integer.parseInt(count) + 1);
                    activity.countEditText.setText(newCount);
                }
            } catch (Exception ex) {
                activity.countEditText.setText("1");
            }

            activity.bindCountListeners();
        }

    }
}
