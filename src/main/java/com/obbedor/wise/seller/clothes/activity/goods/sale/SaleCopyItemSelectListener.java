/*
 * Copies the tapped customer row's full name into the copy-sale screen's client box and its
 * contact, phone and address into the activity's fields.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class SaleCopyItemSelectListener implements AdapterView.OnItemClickListener {

	final SaleCopyAddActivity activity;

	SaleCopyItemSelectListener(SaleCopyAddActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Object obj = arg0.getItemAtPosition(arg2);
		JSONObject o;
		try {
			o = (JSONObject) obj;
			// Only the name uses getString, which throws if the key is missing; then none of the
			// fields below are updated.
			String fullName = o.getString(SaleListAdapter.FULL_NAME);
			activity.clientInput.setText(fullName);
			activity.clientLink = CommonUtil2.getJsonStringIgnoreCase(o, SaleListAdapter.clientLink);//客户联系人
			activity.clientTel = CommonUtil2.getJsonStringIgnoreCase(o, SaleListAdapter.clientTel);//客户联系电话
			// Stored in clientAddress here, while SaleAddItemSelectListener keeps the same value
			// in receAddress.
			activity.clientAddress = CommonUtil2.getJsonStringIgnoreCase(o, SaleListAdapter.clientAddress);//客户联系地址
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
