/*
 * After confirmation, removes the edited product from the shared outbound product list and then
 * closes an activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class DeleteProductConfirmListener implements DialogInterface.OnClickListener {
	final DeleteProductClickListener parent;

	DeleteProductConfirmListener(DeleteProductClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index is the edit screen's position, read from its Position extra.
		IOOutAddActivity.productList.remove(parent.activity.position);
		// Finishes whatever activity BaseActivity.baseAct holds, which is not necessarily
		// parent.activity.
		BaseActivity.baseAct.finish();
	}
}
