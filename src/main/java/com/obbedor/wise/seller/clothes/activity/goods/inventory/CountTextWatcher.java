/*
 * Watches the count field of an InventoryProductEditActivity and, on each text change, copies the
 * text into the activity's takRealCount when it is a signed amount with up to two decimals or a
 * lone minus sign; otherwise it shows a toast.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class CountTextWatcher implements TextWatcher {
	final InventoryProductEditActivity activity;

	CountTextWatcher(InventoryProductEditActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The shared isDirty flag is a guard: while it is true this handler does nothing. It is
		// reset on both exits, so blank text returns early and leaves takRealCount unchanged.
		if (!activity.isDirty) {
			activity.isDirty = true;
			if (StringUtil.isBlank(activity.countEditText.getText().toString())) {
				activity.isDirty = false;
				return;
			}
			// A lone "-" is accepted and stored, so starting to type a negative number raises no
			// toast.
			if (!StringUtil.isValidSignedAmountTwoDecimals(activity.countEditText.getText().toString()) && !"-".equals(activity.countEditText.getText().toString()))
				CommonUtil.showToast(activity, "请输入正确的数量，如2.00或2，必须小于10亿（不含）",
						1);
			else
				activity.takRealCount = activity.countEditText.getText().toString();

			activity.isDirty = false;
		}
	}

}
