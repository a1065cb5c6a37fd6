/*
 * Click handler that shows the edit screen's product image, passing both the full image URL and
 * the thumbnail URL; either may be an empty string.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
	final IOOutProductEditActivity activity;

	ProductImageClickListener(IOOutProductEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showProductImage(activity.imageUrl,activity.thumbUrl);
	}
}
