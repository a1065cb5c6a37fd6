/*
 * Click handler on the selection screen that shows the pay dialog, passing false, when
 * CommonUtil2.isServiceAvailable() is true, and otherwise calls the activity's launchIntent().
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class MerchandiseSelectListPayClickListener implements View.OnClickListener {
  final MerchandiseTransferSelectListActivity activity;

  MerchandiseSelectListPayClickListener(MerchandiseTransferSelectListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (CommonUtil2.isServiceAvailable())
      activity.showPayDialog(false);
    else
      activity.launchIntent();
  }
}
