/*
 * Click handler for the plus button that raises the count field by one and then refreshes the
 * button states; blank text or an exception sets "1".
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class TransferProductCountIncreaseClickListener implements View.OnClickListener {
  final TransferProductEditActivity activity;

  TransferProductCountIncreaseClickListener(TransferProductEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String countStr = activity.countEdit.getText().toString();
    try {
      // Example: "2" becomes "3.0", because the double sum is appended to an empty string.
      if (StringUtil.isBlank(countStr))
        activity.countEdit.setText("1");
      else
        activity.countEdit.setText(StringUtil.parseDoubleSafe(countStr).doubleValue() + 1.0D + "");
    }
    catch (Exception e) {
      activity.countEdit.setText("1");
    }
    activity.updateButtons();
  }
}
