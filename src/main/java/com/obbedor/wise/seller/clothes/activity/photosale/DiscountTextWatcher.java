/*
 * Checks the settlement discount field on each text change, then asks the activity to recalculate.
 * With discountType 0 the value is a rate that must lie within 0 to 100 with at most two decimals;
 * otherwise it is an amount capped at totalAmount and cut to MoneyDecimalDigits decimals.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class DiscountTextWatcher implements TextWatcher {
	final PhotoSaleSettlementActivity activity;
	
	DiscountTextWatcher(final PhotoSaleSettlementActivity act){
		activity = act;
	}

	@Override
	public void afterTextChanged(Editable text) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Reads the edit field instead of the callback's text; a blank field skips all checks and
		// goes straight to recalculate.
		String discountStr = activity.discountEdit.getText().toString();
		if(StringUtil.isNotBlank(discountStr)){
			double curDis = StringUtil.parseDoubleSafe(discountStr);
			if(activity.discountType == 0){
				if(curDis > 100 || curDis < 0 || !StringUtil.isValidAmountTwoDecimals(discountStr)){
					CommonUtil.showToast(BaseActivity.baseContext, 
							"请输入正确的折扣率，如2.00或2，合法范围为0~100", Toast.LENGTH_LONG);
					// An invalid rate returns before recalculate, so the total keeps its last
					// value.
					return;
				}
			}else{
				if(curDis > activity.totalAmount){
					CommonUtil.showToast(BaseActivity.baseContext, 
							"折扣额不能大于合计金额,请重新输入.", Toast.LENGTH_LONG);
					// Resets the field to the total with two decimals; that setText fires this
					// watcher again, which then passes the cap and recalculates.
					activity.discountEdit.setText(StringUtil.formatTwoDecimals(activity.totalAmount));
					return;
				}
				
				//小数位数不能大于MoneyDecimalDigits设置的小数位
				if(discountStr.indexOf(".") > -1){
					int decimalPos = discountStr.indexOf(".");
					int decimalLen = discountStr.length() - decimalPos;
					if(decimalLen - 1 > BaseActivity.MoneyDecimalDigits){
						// Example: MoneyDecimalDigits 2 and input 12.345 give decimalPos 2 and
						// decimalLen 4; three decimals exceed two, so cutting at index 5 leaves
						// 12.34.
						int newDecimalPos = decimalPos + BaseActivity.MoneyDecimalDigits + 1;
						discountStr = discountStr.substring(0,newDecimalPos);
						activity.discountEdit.setText(discountStr);
					}
				}
			}
		}
		activity.recalculate();
	}
}
