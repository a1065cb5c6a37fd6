/*
 * Handles a row's minus button. It acts only when the can_short flag text is "1", lowers the
 * quantity by one, records the quantity and current price through updateItem, then recomputes the
 * flag and button background via the adapter.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

class MinusClickListener implements View.OnClickListener {
		
	final TextView canShort;
	final EditText txtQuantity;
	final Map product;
	final EditText txtPrice;
	final Button minusClickListener;
	final MerchandiseSelectAdapter adapter;
	MinusClickListener(MerchandiseSelectAdapter adapter,TextView canShort,EditText txtQuantity,
			Map product,EditText txtPrice,Button minusClickListener) {
		this.adapter = adapter;
		this.canShort = canShort;
		this.txtQuantity = txtQuantity;
		this.product = product;
		this.txtPrice = txtPrice;
		this.minusClickListener = minusClickListener;
	}
	
	@Override
	public void onClick(View v) {
		// The flag is "1" only when the last updateShortButton call found a quantity above 1.
		if(!"1".equals(canShort.getText().toString())) 
			return;
		
		String number = txtQuantity.getText().toString();
		try {
			// A blank quantity becomes "0" and is still recorded.
			if(StringUtil.isBlank(number)){
				txtQuantity.setText("0");
			}else if(Double.parseDouble(number) > 1) {
				// Example: "3" becomes "2" through Integer.parseInt, and "2.5" becomes
				// formatTwoDecimals(1.5); quantities of 1 or less are left unchanged but still
				// recorded.
				if(number.indexOf(".") > -1)
					txtQuantity.setText(StringUtil.formatTwoDecimals(Double.parseDouble(number)-1));
				else
					txtQuantity.setText(""+(Integer.parseInt(number)-1));
				
			}
			MerchandisePurchasedSelectListActivity.updateItem(product.get
					(MerchandiseSelectAdapter.productId).toString(),
					txtQuantity.getText().toString(),
					txtPrice.getText().toString(),
					1,false);
		}
		catch(Exception e) {
			// Any parse failure resets the quantity to "0" and records that value, so the
			// selection never keeps the unparsable text.
			txtQuantity.setText("0");
			MerchandisePurchasedSelectListActivity.updateItem(product.get
					(MerchandiseSelectAdapter.productId).toString(),
					txtQuantity.getText().toString(),
					txtPrice.getText().toString(),
					1,false);
		}
		
		// Recomputed after the change, so going from 2 to 1 disables further decrements.
		canShort.setText(adapter.updateShortButton(txtQuantity,this.minusClickListener) ? "1" : "0");
	
	}

}
