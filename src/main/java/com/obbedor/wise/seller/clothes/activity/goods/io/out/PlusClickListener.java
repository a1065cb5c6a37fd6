/*
 * Raises the edit screen's quantity by one while it stays inside the range set by limit, then
 * refreshes the stepper button images.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class PlusClickListener implements View.OnClickListener {
	final IOOutProductEditActivity activity;
	final double limit;

	PlusClickListener(IOOutProductEditActivity activity, double limit) {
		this.activity = activity;
		this.limit = limit;
	}

	@Override
	public void onClick(View view) {
		double count = StringUtil.parseDoubleSafe(activity.countEdit
				.getText().toString());
		// With a negative limit, counts of -1 or more are refused. With a positive limit, counts
		// at or above the limit are refused: for limit 5, count 5 gives the toast and count 4
		// becomes 5.
		if (limit < 0 && count >= -1) {
			CommonUtil.showToast(activity,
					"出库数量必须在" + (int) limit + "到-1之间", 0);
		} else if (limit > 0 && count >= limit) {
			CommonUtil.showToast(activity, "出库数量必须在1到"
					+ (int) limit + "之间", 0);
		} else {
			// With a limit of 0 neither branch refuses, so the count can rise without bound.
			count = StringUtil.add2(count, 1);
			activity.countEdit.setText(StringUtil
					.stripIntegerDecimal(count + ""));
			activity.updateButtonStates(activity.plusButton,
					activity.shortButton, count, limit);
		}
	}
}
