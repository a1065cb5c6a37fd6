/*
 * List click handler that copies the tapped client row into the sale-order screen. The client name
 * goes into the client text field, and the contact, phone and receiving address go into activity
 * fields for later use.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

	class SaleOrderItemClickListener implements AdapterView.OnItemClickListener {
		final SaleOrderEditOrCopyAddActivity activity;

		SaleOrderItemClickListener(SaleOrderEditOrCopyAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			Object o = arg0.getItemAtPosition(arg2);
			// The cast holds only while the list's adapter hands out JSONObject rows.
			JSONObject client = (JSONObject)o;
			try {
				// getString throws when the name key is absent, so the text field and the three
				// fields below then keep their previous values.
				String clientName = client.getString(SaleListAdapter.clientName);

				activity.clientInput.setText(clientName);
				activity.clientLink = CommonUtil2.getJsonStringIgnoreCase(client, SaleListAdapter.clientLink);
				activity.clientTel = CommonUtil2.getJsonStringIgnoreCase(client, SaleListAdapter.clientTel);
				activity.receiveAddress = CommonUtil2.getJsonStringIgnoreCase(client, SaleListAdapter.receAddress);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
