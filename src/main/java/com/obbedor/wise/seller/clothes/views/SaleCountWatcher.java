/*
 * Checks a quantity typed into a product row's count field and writes the accepted count and its
 * amount back into the row's data map. Each change passes, in order, a return-permission check for
 * negative input, a range check against the row's bottomNum and 999999, a stock cap against what
 * the cart already holds for the same spec, and an optional return cap. Rejected input is replaced
 * by lastText or cleared. Accepted values are stored as Count and Amt, then the row refreshes its
 * buttons and notifies its listener.
 */
package com.obbedor.wise.seller.clothes.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;

class SaleCountWatcher implements TextWatcher {
	/**
	 * Last accepted text of the count field. It starts empty, so a rejected first entry reverts to
	 * blank.
	 */
	String lastText;
	final BusiProductYCItem item;

	SaleCountWatcher(BusiProductYCItem item) {
		this.item = item;
		lastText = "";
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence text, int start, int before, int after) {
		if (StringUtil.isBlank(text.toString()) || text.toString().equals("-"))
			return;

		// negative counts are returns and need the matching permission
		if(text.toString().contains("-"))
		{
				// State 2 checks the buy-return permission and state 0 the sale-return permission;
				// any other state lets a negative count through without a check.
				if(SaleCart.state == 2){
					if (!CommonUtil2.hasMenuField(BaseActivity.buyMenuId, CommonUtil2.permBuyReturn)) {	
						item.countEdit.setText(lastText);
						return;
					}
				}else if(SaleCart.state == 0){
					if (!CommonUtil2.hasMenuField(BaseActivity.saleMenuId, CommonUtil2.permSaleReturn)) {	
						item.countEdit.setText(lastText);
						return;
					}
				}
		}
		
		double parseInt = StringUtil.parseDoubleSafe(text.toString());
		
		// With bottomNum 1, a value below 1 clears the field instead of reverting, so typing 0
		// empties it.
		if(item.bottomNum == 1)
		{
			if(parseInt > 999999)
			{
				item.countEdit.setText(lastText);
				return;
			}
			
			if (parseInt < item.bottomNum) {
				item.countEdit.setText("");
				return;
			}
			//不是小于设置的最小数量则记录这个数量
			lastText = item.countEdit.getText().toString();
		}else
		{
			// For any other bottomNum, out-of-range values revert to lastText. A zero that passes
			// the range, as with bottomNum 0, still clears the field.
			if(parseInt > 999999 || parseInt < item.bottomNum)
			{
				item.countEdit.setText(lastText);
				return;
			}
			
			if (parseInt == 0) {
				item.countEdit.setText("");
				return;
			}
			//不是小于设置的最小数量则记录这个数量
			lastText = item.countEdit.getText().toString();
		}
		
		
		String skuId = CommonUtil2.getMapValueIgnoreCase(item.data, "ProductId");
		String CM = CommonUtil2.getMapValueIgnoreCase(item.data, "YSId");
		String SZ = CommonUtil2.getMapValueIgnoreCase(item.data, "CMId");
		String uuid = CommonUtil2.getMapValueIgnoreCase(item.data, "UUID");
		String stockCount = CommonUtil2.getMapValueIgnoreCase(item.data, "StockCount");
		//增加库存校验
		double count = SaleCart.getSameSpecCount(skuId, CM, SZ, uuid);		
		// Example: stock 10, with 4 of the same spec already in the cart and 8 typed, gives 12. A
		// row with index 1 is then reset to 10 - 4 = 6 and a toast is shown; other rows keep the
		// excess.
		double dSaleCount = StringUtil.add2(count, StringUtil.parseLongSafe(item.countEdit.getText().toString()));
		if(dSaleCount > StringUtil.parseDoubleSafe(stockCount))
		{
			if(item.index == 1){
				String srealStocKCount =  StringUtil.subtract2(StringUtil.parseDoubleSafe(stockCount).doubleValue(), count) + "";
				srealStocKCount = StringUtil.stripIntegerDecimal(srealStocKCount);
				item.countEdit.setText(srealStocKCount);
				item.countEdit.setSelection(item.countEdit.getText().toString().length());
				CommonUtil.showToast(item.context, "库存不足，无法销售", 1);
			}
		}	
		
		
		// -10 means no return limit. Otherwise the count is capped, so 5 typed against
		// needReturnCount 3 becomes 3.
		if(item.needReturnCount != -10){
			String iText = item.countEdit.getText().toString();
			long saleCount = StringUtil.parseLongSafe(iText);
			long needReturn = item.needReturnCount;
			if(saleCount > (needReturn)){//需要退货的数
            	item.countEdit.setText(item.needReturnCount + "");
            	item.countEdit.setSelection(item.countEdit.getText().toString().length());
			}
		}
		
		String countStr = item.countEdit.getText().toString();
		long count1 = StringUtil.parseLongSafe(countStr);
		String priceStr = CommonUtil2.getMapValueIgnoreCase(item.data, "Price");
		// Amt is the count times the Price entry, taken from the field text after all the caps
		// above have been applied.
		double amt = StringUtil.multiply2(count1, StringUtil.parseDoubleSafe(priceStr));
				
		item.data.put("Count", countStr);
		item.data.put("Amt", amt + "");
		
		item.refreshButtons();
		
		if(item.listener != null)
			item.listener.onCountChanged(item.data);
	}

	public void afterTextChanged(Editable editable) {
	}
}
