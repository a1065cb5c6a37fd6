/*
 * Click handler that raises the count field of an InventoryProductEditActivity by one, writing "1"
 * when the field is blank or when an exception is thrown.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class PlusCountClickListener implements View.OnClickListener {
	final InventoryProductEditActivity activity;

	PlusCountClickListener(InventoryProductEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String num = activity.countEditText.getText().toString();
		try {
			if (StringUtil.isBlank(num))
				activity.countEditText.setText("1");
			else {
				// The value is held as an int, so "5" becomes "6" and no fractional part is
				// written back.
				int intNum = StringUtil.parseIntSafe(num);
				activity.countEditText.setText(StringUtil.formatInt(++intNum));
			}
		} catch (Exception e) {
			activity.countEditText.setText("1");
		}
	}
}
