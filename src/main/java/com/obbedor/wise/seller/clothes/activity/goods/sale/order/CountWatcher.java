/*
 * Watches the count field of the product edit screen. It reverts any entry outside the accepted
 * range and refreshes the plus and minus buttons after every change.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

class CountWatcher implements TextWatcher {
	
	final SaleOrderProductEdit edit;
	/**
	 * Last accepted text of the count field, restored when a new value is rejected.
	 */
	String lastText;
	
	CountWatcher(SaleOrderProductEdit saleOrderProductEdit) {
		this.edit = saleOrderProductEdit;
		lastText = "";
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text and a lone minus sign are kept as they are, so the user can clear the field
		// or start typing.
		if(!s.toString().equals("") && !s.toString().equals("-"))
		{
			double dCount = StringUtil.parseDoubleSafe(s.toString()).doubleValue();
			
			// Only values above zero up to 999999 pass: typing 0 or 1000000 restores lastText and
			// moves the cursor to its end.
			if(dCount > 999999 || dCount < 0 || dCount == 0)
			{
				//超出范围时恢复上一次的输入
				edit.countField.setText(lastText);
				Selection.setSelection(edit.countField.getText(), lastText.length());
			}
			else
				lastText = edit.countField.getText().toString();
		}
		else
			lastText = s.toString();
		
		edit.updateCountButtons();
	}

}
