/*
 * Shows a paged list of the current contact's payment records on top of BaseListActivity, which
 * holds the shared fieldNames, dataList, pageIndex, hasMore and list views. beforeInitView
 * registers the record keys to keep. onCreate creates the service and title, then requestData asks
 * for page pageIndex of size AppConfig.pageSizeMedium. handle passes DATA.orderList to addOrders,
 * which turns each record into a map, appends it to dataList and refreshes the adapter. Tapping a
 * row opens OrderDetailActivity with that row's order number, formatted time and status text.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.PayRecordAdapter;
import com.obbedor.wise.seller.clothes.api.ClientOrderService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款记录
 *
 */
public class OrderListActivity extends BaseListActivity {
	private String activityName = "ReceivePayablesListActivity";
	private TitleBarView titleBar = null;

	private ClientOrderService orderApi;
	
	private void loadNextPage(){
		// orderApi is assigned here, so this must run before requestData in onCreate.
		orderApi = new ClientOrderService(this);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("缴费记录");
	}
	
	public void addOrders(JSONArray array) throws JSONException{
		for(int i = 0 ; i < array.length() ; i ++){
			Map<String, Object> map = new HashMap<String, Object>();
			// Only keys listed in fieldNames are copied, and keys absent from a record are left
			// out of its map. A JSON null, or the text "null", becomes "", so a record whose
			// order-number value is null yields an empty string.
			for(String fieldName : (List<String>) fieldNames){
				if(array.getJSONObject(i).has(fieldName)){
					Object obj = array.getJSONObject(i).get(fieldName);
					if(obj == null || "null".equals(obj.toString()))
						map.put(fieldName, "");
					else
						map.put(fieldName, obj);
				}
			}
			dataList.add(map);
		}
		
		// A page with exactly pageSizeMedium rows suggests another may follow. With a page size of
		// 20, 20 rows sets hasMore and 19 clears it.
		if(array.length() == AppConfig.pageSizeMedium)
			hasMore = true;
		else
			hasMore = false;

		listView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);

		if (pageIndex > 1){
			// After page one, the selection moves to selectedPosition - headerSize + 2. For
			// example, 10 - 1 + 2 selects row 11.
			listView.setSelection(selectedPosition - headerSize + 2);
		}
		if(listView.getCount() == 1){ //说明數据是空的
			setNoDataVisible(true);
		}else{
			setNoDataVisible(false);
		}
		// Only page one calls loadData. Later pages scroll back to lastPosition, which still holds
		// the previous page's last index until it is overwritten on the next line.
		if(pageIndex == 1){
			loadData();
		}else
			listView.setSelectionFromTop(lastPosition, 0);
		
		lastPosition = adapter.getCount() - 1;

		// With refresh disabled, paging is forced off and the footer hidden whatever the page size
		// was.
		if(!refreshEnabled){
			hasMore = false;
			pullDownView.hideFooter();
		}
	}
	
	@Override
	public void setNoDataVisible(boolean visible){
		// Swaps the pull-down list and the no-data view so exactly one of them is visible.
		if(visible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reloadData() {
		super.reloadData();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.buy_record_list;
	}

	@Override
	public void requestData() {
		try {
			// The contact id comes from UserSession, and pageIndex with pageSizeMedium pick the
			// slice. The reply is parsed in handle.
			orderApi.queryClientOrderList(UserSession.getInstance().getContactId(),
					getString(R.string.order_url),
					pageIndex,
					AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayAdapter<?> createAdapter() {
		return new PayRecordAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		// These keys decide what addOrders keeps from each record, so they must be added before
		// any reply arrives. onItemClick reads the order number, datetime and status-description
		// keys.
		fieldNames.add(PayRecordAdapter.payMoneyDescKey);
		fieldNames.add(PayRecordAdapter.payDatetimeKey);
		fieldNames.add(PayRecordAdapter.payOrderNoKey);
		fieldNames.add(PayRecordAdapter.payContentUserKey);
		fieldNames.add(PayRecordAdapter.payStatusKey);
		fieldNames.add(PayRecordAdapter.payTypeKey);
		fieldNames.add(PayRecordAdapter.payStatusDesKey);
	}

	@Override
	public void handle(Object data, ResultCode result) {
		try {
			if (data instanceof ResponseHolder) {
				JSONObject json = ((ResponseHolder) data).getJson();
	
				if (json.has("STATUS")) { // 服务器返回结果
					if ("1".equals(json.getString("STATUS"))) {
						
						JSONObject dataJson = json.getJSONObject("DATA");
						JSONArray orderList = dataJson.getJSONArray("orderList");
						
						addOrders(orderList);
	
					} else if (json.has("MSG")) {
						alert(json.getString("MSG"));
					} else if (json.has("Message")) {
						alert(json.getString("Message"));
					}
				} else { // 捕获错误消息
					alert(json.getString("Message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNextPage();
		requestData();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Positions at or past dataList.size() do nothing.
		if(position < dataList.size()){
			String orderNo = dataList.get(position).get(PayRecordAdapter.payOrderNoKey).toString();
			// The datetime and status are looked up ignoring key case. A non-blank time is parsed
			// as a long and passed to DateUtils.formatDateTime, and a blank one is sent as it is.
			String time = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), PayRecordAdapter.payDatetimeKey);
			if(StringUtil.isNotBlank(time)){
				time = DateUtils.formatDateTime(Long.valueOf(time));
			}
			
			String payStatusDes = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), PayRecordAdapter.payStatusDesKey);
			
			// The extra keys must match what OrderDetailActivity.initViews reads: "orderNo",
			// "Time" and "PayStatusDes".
			Intent it = new Intent();
			it.setClass(this, OrderDetailActivity.class);
			it.putExtra("orderNo", orderNo);
			it.putExtra("Time", time);
			it.putExtra("PayStatusDes", payStatusDes);
			this.startActivity(it);
		}
	}
}
