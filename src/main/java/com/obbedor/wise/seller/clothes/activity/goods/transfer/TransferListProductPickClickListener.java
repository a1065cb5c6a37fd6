/*
 * Click handler on the transfer list that opens the merchandise transfer selection screen; request
 * code 10 marks its reply in the list activity's onActivityResult.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class TransferListProductPickClickListener implements View.OnClickListener {
  final TransferListActivity activity;

  TransferListProductPickClickListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent it = new Intent(ActivityNames.merchandiseTransferSelectListActivity);
    activity.startActivityForResult(it, 10);
  }
}
