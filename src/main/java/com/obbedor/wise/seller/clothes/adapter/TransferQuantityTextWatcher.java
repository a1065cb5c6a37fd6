/*
 * Guards a transfer row's quantity field on every keystroke. onTextChanged strips decimal points,
 * checks the rest with isValidAmountTwoDecimals, and saves the field text through
 * updateProductCount under the row map's product id. The other two TextWatcher callbacks do
 * nothing. Each setText inside onTextChanged fires this watcher again before the outer call
 * finishes, so one edit may save the count more than once, always with the field's latest text.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.MerchandiseTransferSelectListActivity;

import java.util.Map;

/**
 * Watches the count field while typing. It removes any decimal point, validates the rest, and
 * stores the count on every change.
 */
class TransferQuantityTextWatcher implements TextWatcher {
	EditText productCount;
	Map p;
	TransferSelectAdapter m_adapter;
	TransferQuantityTextWatcher(TransferSelectAdapter ma, EditText edittext, Map map)
    {
		m_adapter = ma;
        productCount = edittext;
        p = map;
    }
	public void afterTextChanged(Editable editable)
    {
    }
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
		// Every '.' is stripped, so "2.5" becomes "25" and a lone "." becomes empty. setText here
		// fires this watcher again, but that pass finds no dot.
		if(productCount.getText().toString().indexOf(".") > -1)
		{
			CommonUtil.showToast(BaseActivity.baseAct, "商品数量不能为小数", Toast.LENGTH_SHORT);
			String sCount = productCount.getText().toString();
        	// A length above 1 leaves other characters to keep; for example, "12." becomes "12".
        	// Text of length 1 that holds a dot can only be ".", so it is cleared.
        	if(sCount.length() > 1)
        	{
	        	sCount = sCount.replace(".", "");
	        	productCount.setText(sCount);
	        	int vPosition = productCount.getText().length();
	        	if (vPosition > 0) {
	        		// setText moves the cursor, so it is put back at the end.
	        		Selection.setSelection(productCount.getText(), vPosition);
	        	}
        	}
        	else
        	{
        		productCount.setText("");
        	}
		}
		
		// The text is read again because the dot handling above may have replaced it.
		String s = productCount.getText().toString();
    	
        // Blank text passes without an error. Text in the wrong format resets to "0" and turns
        // red.
        if(StringUtil.isNotBlank(s)
        		&& !StringUtil.isValidAmountTwoDecimals(s))
        {
        	// Setting "0" fires the watcher again, and that pass checks "0" itself.
        	productCount.setText("0");
        	productCount.setTextColor(m_adapter.activity.getResources().getColor(R.color.red));
        	CommonUtil.showToast(m_adapter.activity, "请输入正确的数量，如2.00或2，必须小于10亿（不含）", Toast.LENGTH_LONG);
        	Selection.setSelection(productCount.getText(), productCount.getText().toString().length());
        	MerchandiseTransferSelectListActivity.updateProductCount(p.get(m_adapter.productIdKey).toString(), productCount.getText().toString());
        }
		else
        {
			productCount.setTextColor(m_adapter.activity.getResources().getColor(R.color.text_color_three));
        	// Both branches store the current text, including blank, so the stored count follows
        	// every edit.
        	MerchandiseTransferSelectListActivity.updateProductCount(p.get(m_adapter.productIdKey).toString(), productCount.getText().toString());
        }
    }
}
