/*
 * Click handler on the merchandise transfer selection screen that opens the product class list,
 * passing the activity's current class id and the merchandise list name as the class type.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class MerchandiseSelectClassClickListener implements View.OnClickListener {
  final MerchandiseTransferSelectListActivity activity;

  MerchandiseSelectClassClickListener(MerchandiseTransferSelectListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.putExtra("ClassId", activity.classId);
    intent.putExtra("ClassType", ActivityNames.merchandiseList);
    intent.setAction(ActivityNames.productClassList);
    // Request code 2 marks this reply when it comes back to the selection activity.
    activity.startActivityForResult(intent, 2);
  }
}
