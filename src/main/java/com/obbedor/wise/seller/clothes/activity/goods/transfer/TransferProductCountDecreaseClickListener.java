/*
 * Click handler for the minus button that lowers the count field by one. It then refreshes the
 * button states.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class TransferProductCountDecreaseClickListener implements View.OnClickListener {
  final TransferProductEditActivity activity;

  TransferProductCountDecreaseClickListener(TransferProductEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String countStr = activity.countEdit.getText().toString();
    try {
      // Blank text becomes "0", and counts of 1 or less are left as they are; for example "3"
      // becomes "2.0", because the double result is turned into text with its decimal part.
      if (StringUtil.isBlank(countStr))
        activity.countEdit.setText("0");
      else if (StringUtil.parseDoubleSafe(countStr).doubleValue() > 1.0D)
        activity.countEdit.setText(StringUtil.parseDoubleSafe(countStr).doubleValue() - 1.0D + "");
    }
    catch (Exception e) {
      // Any exception while parsing resets the count to 0.
      activity.countEdit.setText("0");
    }
    activity.updateButtons();
  }
}
