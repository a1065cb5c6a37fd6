/*
 * Confirm handler for a sale order row. It reads the sale id and sale number of the row at the
 * stored position from the list's data and passes both to saleOrderBiz.writeBackSaleOrder.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.SaleOrderBillListAdapter;


import org.json.JSONException;

class DeleteItemDialogListener implements DialogInterface.OnClickListener {
	final SaleOrderList saleOrderList;
	final int position;
	DeleteItemDialogListener(SaleOrderList saleOrderList, int pos) {
		this.saleOrderList = saleOrderList;
		this.position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If reading a key throws JSONException, the trace is printed and no call is made.
		try {
			String saleId = 
					String.valueOf(saleOrderList.dataList.get(position).get(
							SaleOrderBillListAdapter.saleIdKey));
			String saleNo = String.valueOf(
					saleOrderList.dataList.get(position).get(
						SaleOrderBillListAdapter.saleNoKey));
			saleOrderList.saleOrderBiz.writeBackSaleOrder(saleId,saleNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
