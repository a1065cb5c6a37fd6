/*
 * Guards a numeric edit field for EditSelectedProductOneCoupleActivity. beforeTextChanged saves
 * the text as it was before each edit. onTextChanged then either writes that saved text back into
 * the activity's countEdit or accepts the new text and asks the activity to refresh its count
 * buttons.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;

class PriceInputWatcher implements TextWatcher {

	final EditSelectedProductOneCoupleActivity activity;
	String lastText;

	PriceInputWatcher(EditSelectedProductOneCoupleActivity activity) {
		this.activity = activity;
		this.lastText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (StringUtil.isBlank(s.toString())) {
			return;
		}
		// A lone minus sign is let through so that a negative number can be typed. Text containing
		// a minus is reverted when the cart state is 2 and the buy-return menu field is missing,
		// or when the state is 0 and the sale-return field is missing.
		if (s.toString().equals("-")) {
			return;
		}
		else if(s.toString().contains("-") && 
				(SaleCart.state == 2 && !CommonUtil2.hasMenuField(BaseActivity.buyMenuId, CommonUtil2.permBuyReturn) || 
				SaleCart.state == 0 && !CommonUtil2.hasMenuField(BaseActivity.saleMenuId, CommonUtil2.permSaleReturn)))
		{
			activity.countEdit.setText(lastText);
			return;
		}

		double price = StringUtil.parseDoubleSafe(s.toString());
		// Example: with minCount 1, the text "0" parses to 0 and is reverted, and "5" is accepted;
		// any value above 999999 is reverted.
		if (price > 999999 || price < activity.minCount || price == 0) {
			activity.countEdit.setText(lastText);
		} else {
			lastText = activity.countEdit.getText().toString();
			activity.updateCountButtons();
		}
	}
}
