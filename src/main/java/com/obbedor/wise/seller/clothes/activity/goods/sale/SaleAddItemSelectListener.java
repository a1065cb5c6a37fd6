/*
 * Fills the add-sale form from the tapped customer row: its JSONObject supplies the relate id and
 * full name, which is shown in clientInput, plus contact, phone and address kept on the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增销售订单页面-自定义选择客户
 */
class SaleAddItemSelectListener implements AdapterView.OnItemClickListener {

	final SaleAddActivity activity;

	SaleAddItemSelectListener(SaleAddActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Object obj = arg0.getItemAtPosition(arg2);
		JSONObject o;
		try {
			// The cast assumes the adapter's items are JSONObjects.
			o = (JSONObject) obj;
			// relateId is written before the name lookup, so if FULL_NAME is absent the id is
			// already updated while the text box and contact fields keep their old values.
			activity.relateId = o.getString(SaleListAdapter.RELATE_ID);
			String fullName = o.getString(SaleListAdapter.FULL_NAME);
			activity.clientInput.setText(fullName);
			activity.clientLink = CommonUtil2.getJsonStringIgnoreCase(o, SaleListAdapter.clientLink);//客户联系人
			activity.clientTel = CommonUtil2.getJsonStringIgnoreCase(o, SaleListAdapter.clientTel);//客户联系电话
			activity.receAddress = CommonUtil2.getJsonStringIgnoreCase(o, SaleListAdapter.clientAddress);//客户联系地址
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
