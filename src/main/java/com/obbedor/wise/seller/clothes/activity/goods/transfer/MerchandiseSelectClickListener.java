/*
 * Click handler that starts the merchandise transfer selection screen by its action name.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class MerchandiseSelectClickListener implements View.OnClickListener {
  final MerchandiseTransferSelectListActivity activity;

  MerchandiseSelectClickListener(MerchandiseTransferSelectListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent it = new Intent(ActivityNames.merchandiseTransferSelectListActivity);
    // The screen is started for a result, so its reply reaches the launching activity's
    // onActivityResult under request code 0.
    activity.startActivityForResult(it, 0);
  }
}
