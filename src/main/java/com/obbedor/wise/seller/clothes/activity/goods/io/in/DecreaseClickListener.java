/*
 * Decrement handler that refreshView sets on the product edit screen's minus button. It acts only
 * while canDecrease is true, lowers the count by one and then rebinds the range-checking listeners
 * through bindCountListeners.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class DecreaseClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;

    DecreaseClickListener(IOInProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.canDecrease) {
            String count = activity.countEditText.getText().toString();
            try {
                String newCount;
                if(StringUtil.isBlank(count)) {
                    activity.countEditText.setText("0");
                } else if(StringUtil.parseDoubleSafe(count) > 1) {
                    if(count.indexOf(".") > -1) {
                        newCount = StringUtil.formatTwoDecimals(Double.valueOf(Double.parseDouble(count) - 1));
                        activity.countEditText.setText(newCount);
                    } else {
                        newCount = "" + (Integer.parseInt(count) - 1);
                        activity.countEditText.setText(newCount);
                    }
                }
            } catch (Exception ex) {
                // Any parse failure, such as Integer.parseInt on text it cannot read, resets the
                // field to "0".
                activity.countEditText.setText("0");
            }

            activity.bindCountListeners();
        }

    }
}
