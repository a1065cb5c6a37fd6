/*
 * Click handler for the edit screen's delete control. It only asks for confirmation; the removal
 * itself happens in DeleteProductConfirmListener.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class DeleteProductClickListener implements View.OnClickListener {
	final IOOutProductEditActivity activity;

	DeleteProductClickListener(IOOutProductEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirm("确认要从单据中删除该商品吗?", new DeleteProductConfirmListener(
				this));
	}
}
