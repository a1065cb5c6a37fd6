/*
 * Click handler that closes the local product selection screen through closeActivity. It ignores
 * the clicked view.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

class SelectLocalProductClickListener implements View.OnClickListener {
    final SelectLocalProductListActivity activity;

   SelectLocalProductClickListener(SelectLocalProductListActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.closeActivity();
   }
}
