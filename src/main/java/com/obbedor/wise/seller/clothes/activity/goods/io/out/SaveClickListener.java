/*
 * Click handler for the title bar save button; validation and write-back happen in saveProduct.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final IOOutProductEditActivity activity;

	SaveClickListener(IOOutProductEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveProduct();
	}
}
