/*
 * Finishes the select-list activity with result code 20 and an intent carrying IsAll as true, the
 * current barcode filter as SearchKey, and the remark typed in the menu as Remark.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obbedor.wise.seller.clothes.R;

class SelectListConfirmClickListener implements View.OnClickListener {
	final MerchandiseInventorySelectListActivity activity;

	SelectListConfirmClickListener(
			MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent it = new Intent();
		it.putExtra("IsAll", true);// 全部商品
		// barCode holds the last searched text, which may differ from what is still in the search
		// field.
		it.putExtra("SearchKey", activity.barCode);
		it.putExtra("Remark", ((EditText) activity.menuroot
				.findViewById(R.id.remark)).getText().toString());// 盘点单备注

		activity.setResult(20, it);
		activity.finish();
	}
}
