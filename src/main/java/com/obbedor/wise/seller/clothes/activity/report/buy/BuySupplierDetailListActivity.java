/*
 * Shows a paged list of one supplier's purchase bills for the period, branch and warehouse passed
 * in the launching intent, and opens a bill's detail when a row is tapped. onCreate builds the
 * title bar, which also creates the ReportRequest and fires the first page request, and then fills
 * the header labels from intent extras. Each request rebuilds its filters from the intent plus the
 * current keyword and pageIndex. The reply comes back through handle, which swaps the BillList
 * array into the data slot before handing it to the base list handling. The back key closes an
 * open search box before it leaves the screen.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyDetailAdapter;
import com.obbedor.wise.seller.clothes.adapter.BuySupplierDetailAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BuySupplierDetailListActivity extends BaseListActivity implements View.OnClickListener {

	// Created in initTitleBar just before that method's own requestData call; requestData
	// dereferences it, so it must be assigned before any request goes out.
	ReportRequest supplierService = null;
	// Search keyword sent with every page request after trim(); it starts empty, so the first load
	// is unfiltered.
	String keyword = "";
	// Kept as a field so onKeyDown can check and close the search box.
	TitleBarView titleBar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitleBar runs first, so the first page request is already issued before loadNextPage
		// fills the header labels.
		initTitleBar();
		loadNextPage();
	}
	
	private void loadNextPage(){
		// Header values come only from intent extras; nothing here waits on the server response.
		String supplierName = CommonUtil2.getIntentString(getIntent(),"SupplierName");
		String duration = CommonUtil2.getIntentString(getIntent(),"Duration");
		
		TextView tv = (TextView)findViewById(R.id.supplier_name);
		TextView tv2 = (TextView)findViewById(R.id.duration);
		
		tv.setText(supplierName);
		tv2.setText(duration);
		
		String branchName = CommonUtil2.getIntentString(getIntent(),"BranchName");
		String warehouseName = CommonUtil2.getIntentString(getIntent(),"WarehouseName");
		LinearLayout branchLL = (LinearLayout)findViewById(R.id.branchLL);
		TextView tv3 = (TextView)findViewById(R.id.branch);
		TextView tv4 = (TextView)findViewById(R.id.warehousename);
		
		// There are three layouts. Product type 42 with a system-branch session shows the branch
		// row and falls back to the all-stores and all-warehouses labels when a name is blank.
		// Type 43 hides both the branch row and the warehouse row. Any other type hides only the
		// branch row and still fills the warehouse label.
		if(CommonUtil2.getProductType() == 42 && 
				UserSession.getInstance().isSysBranch()){
			
			branchLL.setVisibility(View.VISIBLE);
			
			if(StringUtil.isNotBlank(branchName)){
				tv3.setText(branchName);
			}else{
				tv3.setText("全部门店");
			}
			
			if(StringUtil.isNotBlank(warehouseName))
				tv4.setText(warehouseName);
			else
				tv4.setText("全部仓库");
		}else if(43 == CommonUtil2.getProductType()){
			
			branchLL.setVisibility(View.GONE);
			findViewById(R.id.warehousenameLL).setVisibility(View.GONE);
			
		}else{
			branchLL.setVisibility(View.GONE);
			if(StringUtil.isNotBlank(warehouseName))
				tv4.setText(warehouseName);
			else 
				tv4.setText("全部仓库");
		}
		
		
	}
	
	private void initTitleBar() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("供应商进货流水");
		
		// The search button is handled by BuySupplierDetailSearchClickListener, which receives
		// this activity.
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new BuySupplierDetailSearchClickListener(this),"搜索");
		
		this.supplierService = new ReportRequest(this);
		
		// Issues the first page request; supplierService, assigned on the line above, must already
		// exist.
		requestData();
	}
	
	@Override
	public void setNoDataVisible(boolean bool) { 
		// Exactly one of the list and the empty placeholder is visible at a time.
		if (bool) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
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
		return R.layout.buy_supplier_detail_list_running;
	}

	@Override
	public void requestData() {
		// Filters are re-read from the intent on every call, so each later page uses the same
		// supplier, dates, set of books, warehouse and branch as the first. pageIndex from the
		// base class picks the page, and AppConfig.pageSizeMedium sets its size.
		String startDate = CommonUtil2.getIntentString(getIntent(),"StartDate");
		String endDate = CommonUtil2.getIntentString(getIntent(),"EndDate");
		String supplierId = CommonUtil2.getIntentString(getIntent(),"SupplierId");
		String sobId = CommonUtil2.getIntentString(getIntent(),"SOBId");
		String warehouseId = CommonUtil2.getIntentString(getIntent(),"WarehouseId");
		String branchId = CommonUtil2.getIntentString(getIntent(),"BranchId");
		
		try {
			supplierService.queryProductBuyDetailReport(branchId,keyword.trim(),warehouseId,"",
					supplierId,pageIndex,AppConfig.pageSizeMedium,startDate,endDate,sobId,"0","","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new BuySupplierDetailAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		// Registers the row keys the base list uses for the bill rows, one per adapter key.
		this.fieldNames.add(BuySupplierDetailAdapter.writebackKey);
		this.fieldNames.add(BuySupplierDetailAdapter.businessTypeKey);
		this.fieldNames.add(BuySupplierDetailAdapter.productNameKey);
		this.fieldNames.add(BuySupplierDetailAdapter.buyAmtKey);
		this.fieldNames.add(BuySupplierDetailAdapter.businessDateKey);
		this.fieldNames.add(BuySupplierDetailAdapter.businessIdKey);
		this.fieldNames.add(BuySupplierDetailAdapter.businessNoKey);
	}

	@Override
	public void handle(Object t,ResultCode resultCode) {
		try{
			if(t instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)t;
				// A false success flag shows the server message in a dialog, and the list is left
				// unchanged.
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					String action = holder.getText();
					// Only the reply whose action text equals this exact literal is turned into
					// list rows; other successful replies are ignored.
					if (" ACT_ProductBuyDetailReport".equals(action)) {
						JSONObject dataObj = holder.getJson().getJSONObject(ResponseHolder.keyData);
						JSONArray arr = dataObj.getJSONArray("BillList");
						// Replaces the data object with its BillList array so the base
						// handleListResponse receives a plain array; the business-date key is
						// passed along with it.
						holder.getJson().put(ResponseHolder.keyData,arr);
						super.handleListResponse(holder,BuySupplierDetailAdapter.businessDateKey);
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		}
	}
	
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		
		
		// Taps are ignored while the list is refreshing or being pulled, and for positions at or
		// past the data. For example, with 10 rows a tap at position 10 returns at once.
		if (this.isRefreshingOrPulled() || position >= dataList.size())
			return;
		
		// Each value is looked up in the row map without regard to key case.
		String businessType = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), 
				BuyDetailAdapter.businessTypeKey);
		String businessId = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), 
				BuyDetailAdapter.businessIdKey);
		String writeback = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), 
				BuyDetailAdapter.writebackKey);
		String businessNo = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), 
				BuyDetailAdapter.businessNoKey);
		
		// Opens the bill detail screen by action name, passing the bill id, writeback flag and
		// bill number.
		Intent intent = new Intent();
		
		intent.putExtra("BuyId", businessId);
		intent.putExtra("WriteBack", writeback);
		intent.putExtra("BuyNo", businessNo);
		intent.putExtra("CanOperate", false);	//不能进行相关操作
		intent.setAction(ActivityNames.buyDetailActivity);
		startActivity(intent);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int position, long id) {
		// Returns true, consuming the long press, while refreshing or for any position inside the
		// data. For example, with 10 rows and no refresh running, position 3 gives true and
		// position 10 gives false.
		return this.isRefreshingOrPulled() || position < dataList.size();
	}
	
	//处理返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// With the search box shown, back only hides it and returns true so the activity stays
		// open; every other key, and back without search, goes to the base handler.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.titleBar.getSearchIsShow()) {
				this.titleBar.hideSearch();
			} else { 
				flag = super.onKeyDown(keyCode, event);
			}
		} else { 
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
