/*
 * Lists one client's sale bills for a range passed in by the statistics screen. onCreate builds
 * the title bar, which creates the ReportRequest and asks for the first page, then fills the
 * header rows from the same intent extras. Each request sends the intent's dates, client, branch,
 * SOBId and warehouse ids with the keyword and pageIndex. handle() unwraps BillList for the base
 * list handling, which fills dataList. Tapping a row opens the bill after a permission check, and
 * Back closes the search box first.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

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
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleDetailListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleProductDetailAdapter;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanOrderListDetailActivity;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SaleClientDetailListActivity extends BaseListActivity implements
		View.OnClickListener {

	/**
	 * Created in initTitleBar, and requestData dereferences it, so it must exist before the first
	 * request.
	 */
	ReportRequest reportService = null;
	
	/**
	 * Sent trimmed as the first query argument, so leading or trailing spaces never reach the
	 * request.
	 */
	String searchKeyword = "";
	
	TitleBarView titleBar = null;
	
	/**
	 * Only fills the header from intent extras and sends no request. Product type 42 with a
	 * system-branch session shows the branch row. Type 43 hides both the branch and warehouse
	 * rows. Any other type hides the branch row and keeps the warehouse row. Blank names fall back
	 * to the all-stores and all-warehouses labels.
	 */
	private void loadNextPage()
	{
    	String clientName = CommonUtil2.getIntentString(getIntent(), "ClientName");
    	String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
    	
    	Object clientNameObj = (TextView)findViewById(R.id.client_name);
    	Object durationObj = (TextView)findViewById(R.id.duration);
    	((TextView)clientNameObj).setText(clientName);
    	((TextView)durationObj).setText(duration);
    	
    	String branch = CommonUtil2.getIntentString(getIntent(), "BranchName");
    	String warehouseName = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
    	LinearLayout branchLL = (LinearLayout)findViewById(R.id.branchLL);
    	Object branchObj = (TextView)findViewById(R.id.branch);
    	Object warehouseNameObj = (TextView)findViewById(R.id.warehousename);
    	
    	if(CommonUtil2.getProductType() == 42 && UserSession.getInstance().isSysBranch()) {
            branchLL.setVisibility(View.VISIBLE);
            if(StringUtil.isNotBlank(branch)){
                ((TextView)branchObj).setText(branch);
            }else{
                ((TextView)branchObj).setText("全部门店");
            }

            if(StringUtil.isNotBlank(warehouseName)){
                ((TextView)warehouseNameObj).setText(warehouseName);
            }else{
                ((TextView)warehouseNameObj).setText("全部仓库");
            }
        }
    	else if(CommonUtil2.getProductType() == 43){
			branchLL.setVisibility(View.GONE);
			View v= findViewById(R.id.warehousenameLL);
			v.setVisibility(View.GONE);

    	}
    	else{
			branchLL.setVisibility(View.GONE);
    		if(StringUtil.isNotBlank(warehouseName)){
                ((TextView)warehouseNameObj).setText(warehouseName);
            }else{
                ((TextView)warehouseNameObj).setText("全部仓库");
            }
    	}
	}
	
	/**
	 * Besides setting the title and search button, this creates reportService and then fetches the
	 * first page, so it must run before anything else calls requestData.
	 */
	private void initTitleBar()
	{
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("客户销售流水");
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new SaleClientSearchClickListener(this), "搜索");
		
		reportService = new ReportRequest(this);
		
		requestData();
	}
	
	@Override
	public void setNoDataVisible(boolean isNoData)
	{
		if(isNoData)
		{
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reloadData()
	{
		super.reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.sale_client_detail_list_running;
	}

	@Override
	public void requestData() {
		// Every filter value is read from the intent on each call, so paging and searching keep
		// the statistics screen's range. Only searchKeyword and pageIndex change between calls.
		String startDate = CommonUtil2.getIntentString(getIntent(), "StartDate");
		String endDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
		String clientId = CommonUtil2.getIntentString(getIntent(), "ClientId");
		String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
		String sobId = CommonUtil2.getIntentString(getIntent(), "SOBId");
		String warehouseId = CommonUtil2.getIntentString(getIntent(), "WarehouseId");

		// A JSONException while building the request is only printed, and super.requestData()
		// still runs afterwards.
		try {
			reportService.queryProductSaleDetailReport(searchKeyword.trim(),branchId,warehouseId,"",
					clientId,pageIndex,AppConfig.pageSizeMedium,startDate,endDate,
					sobId,"1","","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		return new SaleDetailListAdapter(this,(java.util.List) dataList);
	}
	
	@Override
	public void beforeInitView()
	{
		// Keys kept for each row of dataList. onItemClick reads the sale type, id, write-back,
		// number and the bill's two users through these keys; the rows show the product names.
		fieldNames.add(SaleDetailListAdapter.writeBackKey);
		fieldNames.add(SaleDetailListAdapter.businessTypeKey);
		fieldNames.add(SaleDetailListAdapter.businessDateStringKey);
		fieldNames.add(SaleDetailListAdapter.clientNameKey);
		fieldNames.add(SaleDetailListAdapter.businessDateStringKey);
		fieldNames.add(SaleDetailListAdapter.businessIdKey);
		fieldNames.add(SaleDetailListAdapter.businessNoKey);
		fieldNames.add(SaleDetailListAdapter.saleAmtKey);
		fieldNames.add(SaleDetailListAdapter.saleCountKey);
		fieldNames.add(SaleDetailListAdapter.productNamesKey);
		fieldNames.add(SaleDetailListAdapter.businessUserIdKey);
		fieldNames.add(SaleDetailListAdapter.createUserIdKey);
	}

	@Override
	public void handle(Object resultObj, ResultCode resultCode) {
		try{
			if(resultObj instanceof ResponseHolder)
			{
				ResponseHolder response = (ResponseHolder) resultObj;
				if (response.getJson().getBoolean(
						ResponseHolder.keyIsSuccess)) {
					// Only the product-sale-detail action is handled. Its Data object holds the
					// rows under BillList, so Data is replaced by that array before
					// handleListResponse reads it. Successful responses with other text are
					// ignored.
					if("ACT_ProductSaleDetailReport".equals(response.getText()))
					{
						JSONArray data = response.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("BillList");
						response.getJson().put(ResponseHolder.keyData, data);
						this.handleListResponse(response,SaleDetailListAdapter.businessDateStringKey);
					}
				} else {
					// A failed response shows the server's message as a dialog. Results that are
					// not ResponseHolder objects are dropped.
					this.sendMessageToActivity(response.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleBar();
		
		loadNextPage();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps during a refresh or pull are ignored, and positions at or past dataList.size() open
        // nothing.
        if(this.isRefreshingOrPulled()){
            return;
        }
        if(position<dataList.size()){
            // The row's business-user and creator ids are read with SaleProductDetailAdapter's
            // keys and passed to checkPermission. A refusal shows a toast and stops before any
            // screen opens.
            boolean canOperate  = CommonUtil2.checkPermission(((Map<String,Object>)dataList.get(position)).get(SaleProductDetailAdapter.businessUserIdKey).toString(),
                    ((Map<String,Object>)dataList.get(position)).get(SaleProductDetailAdapter.createUserIdKey).toString(),"");
            if(!canOperate){
                CommonUtil.showToast(this, "对不起，您当前无权限查看他人单据", 1);
                return;
            }

            String type = CommonUtil2.getMapValueIgnoreCase((Map<String,Object>)dataList.get(position),SaleDetailListAdapter.businessTypeKey);
            String saleId = CommonUtil2.getMapValueIgnoreCase((Map<String,Object>)dataList.get(position),SaleDetailListAdapter.businessIdKey);
            String writeBack = CommonUtil2.getMapValueIgnoreCase((Map<String,Object>)dataList.get(position),SaleDetailListAdapter.writeBackKey);
            String saleNo = CommonUtil2.getMapValueIgnoreCase((Map<String,Object>)dataList.get(position),SaleDetailListAdapter.businessNoKey);
            Intent intent = new Intent();
            // Type "10" rows open the order detail keyed by OrderId. Every other type opens the
            // sale detail with SaleId, WriteBack and SaleNo. Both pass CanOperate as false.
            if("10".equals(type)){ //微店销售单据点击详情后为微店详情单据
                intent.setClass(baseContext, YouZanOrderListDetailActivity.class);
                intent.putExtra("OrderId",saleId);
                intent.putExtra("CanOperate",false);
            }else{
                intent.setAction(ActivityNames.saleDetailActivity);
                intent.putExtra("SaleId", saleId);
                intent.putExtra("WriteBack", writeBack);
                intent.putExtra("SaleNo", saleNo);
                intent.putExtra("CanOperate",false);
            }
            startActivity(intent);
        }
    }


    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true consumes the long press, both during a refresh and on any data row. Only
		// positions past the data let it pass on.
		return this.isRefreshingOrPulled() || position < dataList.size();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back first closes an open search box and consumes the key. The default Back handling
		// runs only when search is hidden.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(titleBar.getSearchIsShow())
			{
				titleBar.hideSearch();
				returnValue = true;
			}
			else
				returnValue = super.onKeyDown(keyCode, event);
		}
		else
			returnValue = super.onKeyDown(keyCode, event); 
		
		return returnValue;
	}
	
    
}
