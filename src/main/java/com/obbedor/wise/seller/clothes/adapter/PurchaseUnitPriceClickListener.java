/*
 * Opens the price-select screen for a row in purchase mode. It builds an intent with the
 * priceSelectActivity action, Type "3", the contact name, the product unit and the product id. If
 * the product is already selected, it also passes that entry's PriceType as "SeletcedId". The row
 * view and position are stored in static fields of the list activity, and the screen starts with
 * request code 101.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

class PurchaseUnitPriceClickListener implements View.OnClickListener {
	final MerchandiseSelectAdapter adapter;
	final Map product;
	final View rowView;
	final int position;
	
	PurchaseUnitPriceClickListener(MerchandiseSelectAdapter adapter,Map product,View rowView,int position) {
		this.adapter = adapter;
		this.product = product;
		this.rowView = rowView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		intent.setAction(ActivityNames.priceSelectActivity);
		intent.putExtra("Type","3");
		intent.putExtra("ContactName", adapter.contactName);
		// Unit and id are read with case-insensitive key lookup.
		intent.putExtra("ProductUnit", CommonUtil2.getMapValueIgnoreCase(product,MerchandiseSelectAdapter.productUnit));
		intent.putExtra("ProductId", CommonUtil2.getMapValueIgnoreCase(product,MerchandiseSelectAdapter.productId));

		//已选的
		for(int i=0;i<MerchandisePurchasedSelectListActivity.selectedItems.size();i++) {
			Map item = (Map)MerchandisePurchasedSelectListActivity.
					selectedItems.get(i);
			if(item.get("ProductId").toString().equals(product.get(MerchandiseSelectAdapter.productId).toString())) {
				intent.putExtra("SeletcedId",item.get("PriceType").toString());
				break;
			}
		}
		// Stored before launching, so they are already set when the request-101 result comes back.
		MerchandisePurchasedSelectListActivity.editingRowView = rowView;
		MerchandisePurchasedSelectListActivity.selectedPosition2 = position;
		adapter.activity.startActivityForResult(intent, 101);
	}
}
