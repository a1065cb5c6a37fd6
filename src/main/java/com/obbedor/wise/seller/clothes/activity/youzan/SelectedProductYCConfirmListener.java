/*
 * Confirms a picked item by storing the item's data as relateJson. It returns that data as a
 * string under "RelateObj" with result code 1, then closes the screen with its animation.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.views.YcSelectItemView;

class SelectedProductYCConfirmListener implements View.OnClickListener {
    final SelectedProductYCActivity activity;
   final YcSelectItemView productItem;

   SelectedProductYCConfirmListener(SelectedProductYCActivity activity, YcSelectItemView productItem) {
      this.activity = activity;
      this.productItem = productItem;
   }

   public void onClick(View v) {
      activity.relateJson = productItem.data;
      Intent intent = new Intent();
      intent.putExtra("RelateObj", activity.relateJson.toString());
      // setResult must come before the close so the caller receives result code 1 and the extra.
      activity.setResult(1, intent);
      activity.closeWithAnimation();
   }
}
