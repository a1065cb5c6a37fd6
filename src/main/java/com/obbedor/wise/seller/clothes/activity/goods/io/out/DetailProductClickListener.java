/*
 * Opens the product detail screen for one line of an outbound bill from the bill detail screen. It
 * passes the bill id, the fixed type "2", the line's record id from the row map and the product
 * id, and launches by action name through BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

import java.util.Map;

class DetailProductClickListener implements View.OnClickListener {
	final IOOutDetailActivity activity;
	final Map detailMap;
	final String productId;

	DetailProductClickListener(IOOutDetailActivity activity,
			Map detailMap, String productId) {
		this.activity = activity;
		this.detailMap = detailMap;
		this.productId = productId;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("BillId", activity.ioId);
		intent.putExtra("Type", "2");
		// detailMap must hold a value under IoInListAdapter.recordId; a missing entry makes
		// toString throw a NullPointerException.
		intent.putExtra("BusiDetailId",
				detailMap.get(IoInListAdapter.recordId).toString());
		intent.putExtra("ProductId", productId);
		intent.setAction(ActivityNames.ioDetailProductActivity);
		BaseActivity.baseAct.startActivity(intent);
	}
}
