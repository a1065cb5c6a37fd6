/*
 * Runs when a row's price box loses focus. It records the quantity and price through updateItem,
 * then validates the price with validateInput unless the text is exactly "0". A passing price
 * turns text_color_three; a failing one shows the returned message as a toast and turns red. The
 * value is recorded again in both cases.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

class PriceFocusChangeListener implements View.OnFocusChangeListener 
{
	final MerchandiseSelectAdapter adapter;
	final Map product;
	final EditText txtQuantity;
	final EditText txtPrice;
	final int position;
	final View rowView;
	
	PriceFocusChangeListener(MerchandiseSelectAdapter adapter,Map product,EditText txtQuantity,EditText txtPrice,
			int position,View rowView) {
		this.adapter = adapter;
		this.product = product;
		this.txtQuantity = txtQuantity;
		this.txtPrice = txtPrice;
		this.position = position;
		this.rowView = rowView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only losing focus triggers anything; gaining focus is ignored.
		if(!hasFocus) {
			if(product == null)
				return;
			// An empty list skips recording, since no row data remains to update.
			if(adapter.getCount()==0)
				return;
			MerchandisePurchasedSelectListActivity.updateItem(product.get
					(MerchandiseSelectAdapter.productId).toString(),
					txtQuantity.getText().toString(),
					txtPrice.getText().toString(),
					0,false);
			// This is an exact string match, so "0" skips validation but "0.00" or "0.0" is
			// validated.
			if(!txtPrice.getText().toString().equals("0"))
			{
				String tmpCheck = MerchandisePurchasedSelectListActivity.validateInput(product.
						get(MerchandiseSelectAdapter.productId).toString(),
						position,txtPrice.getText().toString(),
						"",0,rowView,product);
		    	
				// validateInput returns the string "true" on success; any other string is the
				// message shown in the toast.
				if(tmpCheck.equals("true")){
					txtPrice.setTextColor(adapter.activity.getResources().getColor(R.color.text_color_three));
					MerchandisePurchasedSelectListActivity.updateItem(product.get
							(MerchandiseSelectAdapter.productId).toString(),
							txtQuantity.getText().toString(),
							txtPrice.getText().toString(),
							0,false);
				}else{
					// 校验未通过
					CommonUtil.showToast(adapter.activity, tmpCheck,
							Toast.LENGTH_LONG);
					txtPrice.setTextColor(adapter.activity.getResources().getColor(R.color.red));
					MerchandisePurchasedSelectListActivity.updateItem(product.get
							(MerchandiseSelectAdapter.productId).toString(),
							txtQuantity.getText().toString(),
							txtPrice.getText().toString(),
							0,false);
				}
			}
			else
			{
				MerchandisePurchasedSelectListActivity.updateItem(product.get
						(MerchandiseSelectAdapter.productId).toString(),
						txtQuantity.getText().toString(),
						txtPrice.getText().toString(),
						0,false);
			}

		}		
	}
	
}
