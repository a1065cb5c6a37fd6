/*
 * Decrements a row's transfer quantity by one when its minus button is tapped, once
 * MerchandiseTransferSelectListActivity approves the new quantity. The totalPrice TextView serves
 * as an enable flag: the tap does nothing unless its text is "1". Each handled tap rewrites that
 * flag from the adapter's updateShortButton result. The field's final text is then pushed to the
 * activity with updateProductCount.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.MerchandiseTransferSelectListActivity;

import java.util.Map;

class QuantityMinusListener implements View.OnClickListener {
	EditText productCount;
	Map p;
	int position;
	View rowView;
	Button shortButton;
	TextView totalPrice;
	TransferSelectAdapter m_adapter;
	QuantityMinusListener(TransferSelectAdapter ma, TextView textview, EditText edittext, Map map, int i, View rv, Button button)
    {
		m_adapter = ma;
        totalPrice = textview;
        productCount = edittext;
        p = map;
        position = i;
        rowView = rv;
        shortButton = button;
    }

	@Override
	public void onClick(View v) {
		if ("1".equals(totalPrice
				.getText().toString())) {
		String count = productCount
				.getText().toString();
		try {
			// A blank field becomes 0 without asking the activity. Only values above 1 are
			// decremented, so a quantity of 1 stays as it is.
			if (StringUtil.isBlank(count))
				productCount.setText("0");
			else if (StringUtil.parseDoubleSafe(count) > 1
					&& p != null) {
				String post = MerchandiseTransferSelectListActivity
				.checkTransferCount(p.get(m_adapter.productIdKey)
						.toString(), position, ""
						+ (StringUtil.parseIntSafe(productCount.getText()
								.toString()) - 1),rowView,p);
				// Any result other than "true" is shown as a toast and the quantity is kept.
				if(post.equals("true"))	
				{
					productCount.setTextColor(m_adapter.activity.getResources()
		            			.getColor(R.color.text_color_three));
					// Decimal text is decremented as a double and shown with two decimals, so
					// "3.5" becomes the formatted 2.5. Whole text goes through Integer.parseInt,
					// so "3" becomes "2".
					if (count.indexOf(".") > -1) {
						productCount.setText(StringUtil
								.formatTwoDecimals(new Double(Double.parseDouble(count) - 1)));
					} else
						productCount.setText((Integer.parseInt(count) - 1)
							+ "");
				}
				else
				{
					CommonUtil.showToast(m_adapter.activity, post, Toast.LENGTH_LONG);
				}
			}
			MerchandiseTransferSelectListActivity.updateProductCount(
					p.get(m_adapter.productIdKey).toString(), productCount
							.getText().toString());
		} catch (Exception e) {
			// A parse or lookup failure resets the field to 0 and records that value in the
			// activity.
			productCount.setText("0");
			MerchandiseTransferSelectListActivity.updateProductCount(
					p.get(m_adapter.productIdKey).toString(), productCount
							.getText().toString());
		}
		// Stores the button state back into the flag that gates the next tap.
		totalPrice.setText(m_adapter.updateShortButton(productCount,
		shortButton) ? "1" : "0");
	  }
	}

}
