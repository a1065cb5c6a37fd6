/*
 * Lowers the edit screen's quantity by one while it stays inside the range set by limit, then
 * refreshes the stepper button images.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class ShortClickListener implements View.OnClickListener {
	final IOOutProductEditActivity activity;
	final double limit;

	ShortClickListener(IOOutProductEditActivity activity, double limit) {
		this.activity = activity;
		this.limit = limit;
	}

	@Override
	public void onClick(View v) {
		double count = StringUtil.parseDoubleSafe(activity.countEdit
				.getText().toString());
		// With a negative limit, counts at or below the limit are refused, for example -5 with
		// limit -5. With a positive limit, counts of 1 or less are refused, so 1 never drops to 0.
		// With a limit of 0 the count can fall without bound.
		if (limit < 0 && count <= limit) {
			CommonUtil.showToast(activity,
					"出库数量必须在" + (int) limit + "到-1之间", 0);
		} else if (limit > 0 && count <= 1) {
			CommonUtil.showToast(activity, "出库数量必须在1到"
					+ (int) limit + "之间", 0);
		} else {
			// Uses the same text formatting and button update as PlusClickListener, so both
			// directions keep the display consistent.
			count = StringUtil.subtract2(count, 1);

			activity.countEdit.setText(StringUtil
					.stripIntegerDecimal(count + ""));

			activity.updateButtonStates(activity.plusButton,
					activity.shortButton, count, limit);
		}
	}
}
