/*
 * Increments a row's transfer quantity by one when its plus button is tapped, once
 * MerchandiseTransferSelectListActivity.checkTransferCount returns "true" for the proposed value.
 * Any other returned text is shown as a toast and the quantity is kept. Unlike the minus listener
 * it is not gated on the totalPrice flag. It still refreshes that flag from updateShortButton
 * after every tap.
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

class QuantityPlusListener implements View.OnClickListener {
	EditText productCount;
	Map p;
	int position;
	View rowView;
	TextView totalPrice;
	Button shortButton;
	TransferSelectAdapter m_adapter;
	QuantityPlusListener(TransferSelectAdapter ma, EditText edittext, Map map, int i, View rv, TextView textview, Button button)
    {
		m_adapter = ma;
        productCount = edittext;
        p = map;
        position = i;
        rowView = rv;
        totalPrice = textview;
        shortButton = button;
    }
		
	@Override
	public void onClick(View v) {
		String count = productCount.getText().toString();
		try {
			// A blank field becomes 0 instead of being incremented.
			if (StringUtil.isBlank(count))
				productCount.setText("0");
			else if( p != null)
			{
				// The proposed quantity is built as a string from parseIntSafe of the current text
				// plus one.
				String post = MerchandiseTransferSelectListActivity
						.checkTransferCount(p.get(m_adapter.productIdKey)
								.toString(), position, ""
								+ (StringUtil
										.parseIntSafe(productCount.getText().toString()) + 1),
								rowView,p);
				if(post.equals("true"))
				{
					productCount.setTextColor(m_adapter.activity.getResources().getColor(R.color.text_color_three));
					// Decimal text is incremented as a double and shown with two decimals, so
					// "2.5" becomes the formatted 3.5. Whole text "2" becomes "3".
					if(count.indexOf(".") > -1)
             		{
                		productCount.setText(StringUtil.formatTwoDecimals(new Double(Double.parseDouble(count)+1)));
             		}
					else
						productCount.setText((Integer.parseInt(count)+1)+"");
				}
				else
				{
					CommonUtil.showToast(m_adapter.activity, post, Toast.LENGTH_LONG);
				}
			}
			// The activity receives whatever the field holds after the branch, whether
			// incremented, reset to 0 or unchanged.
			MerchandiseTransferSelectListActivity.updateProductCount(p.get(
					m_adapter.productIdKey).toString(), productCount.getText().toString());
		} catch (Exception e) {
			// A parse or lookup failure resets the field to 0 and records that value.
			productCount.setText("0");
			MerchandiseTransferSelectListActivity.updateProductCount(p.get(
					m_adapter.productIdKey).toString(), productCount.getText().toString());
		}
		totalPrice.setText(m_adapter.updateShortButton(productCount, shortButton) ? "1": "0");
	}

}
