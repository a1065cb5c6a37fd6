/*
 * Click handler on the product image that shows the full image from the addresses loadProduct
 * stored; before the product loads, both are empty strings.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferProductImageClickListener implements View.OnClickListener {
  final TransferProductEditActivity activity;

  TransferProductImageClickListener(TransferProductEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showProductImage(activity.imageUrl, activity.imageThumbUrl);
  }
}
