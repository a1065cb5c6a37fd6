/*
 * Opens the enlarged image for one transfer row. The constructor keeps the row Map and a local
 * path. onClick reads the productImgKey entry at click time and passes it, with the local path, to
 * the static base activity.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.Map;

/**
 * Shows the enlarged product image through the base activity. It passes the remote image value and
 * the local path captured when the row was built.
 */
class TransferSelectImageClickListener implements View.OnClickListener {

   final TransferSelectAdapter adapter;
   final Map product;
   final String localImage;

   TransferSelectImageClickListener(TransferSelectAdapter adapter, Map product, String localImage) {
      this.adapter = adapter;
      this.product = product;
      this.localImage = localImage;
   }

   public void onClick(View view) {
      // Because the map is read at click time, a change to its image entry after the row was bound
      // is still used.
      BaseActivity.baseAct.showProductImage(this.product.get(TransferSelectAdapter.productImgKey).toString(), this.localImage);
   }
}
