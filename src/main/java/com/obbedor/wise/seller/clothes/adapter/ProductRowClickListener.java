/*
 * Toggles a product's selection when its row is clicked, using the visibility of the more_info
 * panel as the selection state. Deselecting collapses the panel, unchecks the icon and calls
 * removeItem. Selecting expands the panel, checks the icon and calls addSelectedItem with the
 * current quantity and price. Both paths refresh the shared save button with the selected count.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

class ProductRowClickListener implements View.OnClickListener {
	
	final ImageView imgClassCheck;
	final LinearLayout moreInfo;
	final Map product;
	final EditText txtQuantity;
	final EditText txtPrice;
	final int position;
	final MerchandiseSelectAdapter adapter;
	ProductRowClickListener(MerchandiseSelectAdapter adapter,LinearLayout moreInfo,ImageView imgClassCheck,
			Map product,int position,EditText txtQuantity,EditText txtPrice) {
		this.adapter = adapter;
		this.moreInfo = moreInfo;
		this.imgClassCheck = imgClassCheck;
		this.product = product;
		this.position = position;
		this.txtQuantity = txtQuantity;
		this.txtPrice = txtPrice;
	}
	
	@Override
	public void onClick(View v) {
	 	// Panel visibility is treated as the row's selection state; getView sets it to visible
	 	// only when findItem finds the product.
	 	if(moreInfo.getVisibility() == View.VISIBLE)
        {
	 		moreInfo.setVisibility(View.GONE);
	 		imgClassCheck.setImageResource(R.drawable.class_uncheck);
        	if(product != null){
        		MerchandisePurchasedSelectListActivity.removeItem(product.get(MerchandiseSelectAdapter.productId).toString());
    			// A null selectedItems counts as zero. Example: three entries give "确认选择(3种)".
    			int count = MerchandisePurchasedSelectListActivity.selectedItems==null?
    					0:MerchandisePurchasedSelectListActivity.selectedItems.size();
    			MerchandisePurchasedSelectListActivity.saveButton.setText("确认选择("+ count + "种)");
    		}
        }
	 	else
        {
        	moreInfo.setVisibility(View.VISIBLE);
        	imgClassCheck.setImageResource(R.drawable.class_check);
        	if(product != null){
        		// pendingName is set to the product id before the item is added.
        		MerchandisePurchasedSelectListActivity.pendingName = product.get(MerchandiseSelectAdapter.productId).toString();
        		MerchandisePurchasedSelectListActivity.addSelectedItem(position, 
        					txtQuantity.getText().toString(),
								txtPrice.getText().toString(),
								product);
        			
        		int count = MerchandisePurchasedSelectListActivity.selectedItems==null?
        					0:MerchandisePurchasedSelectListActivity.selectedItems.size();
       			MerchandisePurchasedSelectListActivity.saveButton.setText("确认选择("+ count + "种)");
        	}
        }	 	
	}

}
