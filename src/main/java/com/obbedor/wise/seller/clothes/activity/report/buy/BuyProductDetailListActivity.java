/*
 * Shows a paged list of purchase records for one product, filtered by the dates, branch,
 * warehouse, book set and ids passed in the launch intent. onCreate builds the title bar, creates
 * the ReportRequest and sends the first query, then fills the product header from intent extras.
 * requestData sends each page with the current search keyword and page index before deferring to
 * the base class. handle moves the response's BillList array into the data slot so the base list
 * code can take the rows. Tapping a row opens that purchase bill with CanOperate set to false.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyDetailAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyProductDetailListActivity extends BaseListActivity implements OnClickListener, AsyncImageLoader.ImageLoadListener {
	
	/**
	 * Created in initTitleBar just before the first requestData; requestData needs it to be
	 * non-null.
	 */
	ReportRequest buyDetailRequest = null;
	/**
	 * Starts empty and is trimmed before being sent with each page request.
	 */
	String searchKeyword = "";
	com.obbedor.app.core.views.TitleBarView titleBar = null;
	
	/**
	 * Fills only the product header from intent extras; no list data is loaded here.
	 */
	private void loadNextPage(){
		TextView productName = ((TextView)findViewById(R.id.product_name));
    	String pName = CommonUtil2.getIntentString(this.getIntent(), "ProductName");
    	
    	// A blank name hides the view; setText below still runs on it.
    	if(StringUtil.isBlank(pName))
    	{
    		productName.setVisibility(View.GONE); 
    	}
    	String duration = CommonUtil2.getIntentString(this.getIntent(), "Duration");
    	String productImg = CommonUtil2.getIntentString(this.getIntent(), "ProductImg");
    	String localImg = CommonUtil2.getIntentString(this.getIntent(), "LocalImg");
    	 
    	TextView durationV = ((TextView)findViewById(R.id.duration));
		
    	ImageView img_photo = (ImageView)findViewById(R.id.product_image);
    	
		productName.setText(pName);
		durationV.setText(duration);
		
		
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		Drawable imgdraw = null;
		// The tap handler and async load are set up only when a remote or a local image is given.
		// With neither, the image view keeps its layout default.
		if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)){ 
			img_photo.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		        	intent.setAction(ActivityNames.commonShowImage);	
			    	Bundle b = new Bundle();
			    	b.putString("ProductImg", productImg);
			    	b.putString("LocalImg", localImg);
		    		intent.putExtras(b);
		    		
		    		startActivity(intent);
				}
	    	});
			
			// A non-null return is shown at once below. This activity is also passed as the
			// listener, and its imageLoaded sets the delivered drawable or a placeholder.
			imgdraw = asyncImageLoader.loadDrawable(img_photo, productImg, localImg, this, false);
		} 
		if(imgdraw != null){
			img_photo.setImageDrawable(imgdraw);
		}  
		
		TextView propertyName = ((TextView)findViewById(R.id.product_property)); 
		TextView productCodeTv = (TextView)findViewById(R.id.productCode);
		productCodeTv.setText(this.getIntent().getStringExtra("ProductCode"));
		if(StringUtil.isNotBlank(this.getIntent().getStringExtra("PropertyName"))) 
			propertyName.setText(this.getIntent().getStringExtra("PropertyName"));
		else
			findViewById(R.id.ll_property).setVisibility(View.GONE);
		
		
		// The extras cross over: BranchName fills the branch text view and WarehouseName fills the
		// warehouse text view.
		String warehouseName = CommonUtil2.getIntentString(getIntent(), "BranchName");
		String floor = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
		
		LinearLayout branch_ll = (LinearLayout)findViewById(R.id.branchLL);
		TextView branchName = (TextView)findViewById(R.id.branch);
		TextView warehouse = (TextView)findViewById(R.id.warehousename);
   	 
		// There are three layouts. Type 42 with the system branch shows the branch and warehouse
		// rows with their default labels. Type 43 hides both. Any other type shows only the
		// warehouse row.
		if(42 == CommonUtil2.getProductType()
				&& UserSession.getInstance().isSysBranch()){ 
			branch_ll.setVisibility(View.VISIBLE);
			if(StringUtil.isNotBlank(warehouseName))
				branchName.setText(warehouseName);
			else 
				branchName.setText("全部门店"); 
			
			if(StringUtil.isNotBlank(floor))
				warehouse.setText(floor);
			else 
				warehouse.setText("全部仓库"); 
		}else{
			if(43 == CommonUtil2.getProductType()){ 
				findViewById(R.id.ll_warehouse).setVisibility(View.GONE);
				branch_ll.setVisibility(View.GONE);
			}else{
				branch_ll.setVisibility(View.GONE);
				if(StringUtil.isNotBlank(floor)) 
					warehouse.setText(floor);
				else 
					warehouse.setText("全部仓库"); 
			}
		}
	}
	
	private void initTitleBar(){
		titleBar = (com.obbedor.app.core.views.TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("商品进货流水"); 

    	titleBar.setRightFirstButton(R.drawable.title_search_btn,new ProductDetailSearchListener(this),"搜索");
    	
		buyDetailRequest = new ReportRequest(this);
		requestData();
	}

	@Override
	public void setNoDataVisible(boolean isVisible) {
		if(isVisible)
		{
			// Swaps the pull-down list and the empty view so that exactly one of them is visible.
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reloadData(){
		super.reloadData();
	}
	
	@Override
	public int getLayoutId(){
		return R.layout.stock_running;
	}
	
	@Override
	public void requestData(){
		
		// Every page reads all filters again from the launch intent; only searchKeyword and
		// pageIndex change between calls.
		String startDate = CommonUtil2.getIntentString(this.getIntent(), "StartDate");
		String endDate = CommonUtil2.getIntentString(this.getIntent(), "EndDate");
		String productId = CommonUtil2.getIntentString(this.getIntent(), "ProductId");
		String branchId = CommonUtil2.getIntentString(this.getIntent(), "BranchId");
		String sobId = CommonUtil2.getIntentString(this.getIntent(), "SOBId");
		
		String warehouseId = CommonUtil2.getIntentString(this.getIntent(), "WarehouseId");
		String ysId = CommonUtil2.getIntentString(this.getIntent(), "YSId");
		String cmId = CommonUtil2.getIntentString(this.getIntent(), "CMId");
		
		try {
			// Page size is fixed at AppConfig.pageSizeMedium. A JSONException here is only
			// printed, and super.requestData still runs afterwards.
			buyDetailRequest.queryProductBuyDetailReport(branchId, searchKeyword.trim(), 
					warehouseId, productId,"", pageIndex, AppConfig.pageSizeMedium, 
					startDate, endDate, sobId,"1",ysId,cmId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// A blank BranchId extra is handed to the adapter as isFromDetail = true.
		boolean isFromDetail = StringUtil.isBlank(CommonUtil2.getIntentString(getIntent(),"BranchId"));
		return new BuyDetailAdapter(this, dataList,isFromDetail);
	}

	@Override
	public void beforeInitView() {
		// Column keys read from each row of the response list.
		fieldNames.add(BuyDetailAdapter.writebackKey);
		fieldNames.add(BuyDetailAdapter.businessTypeKey);
		fieldNames.add(BuyDetailAdapter.buyAmtKey);
		fieldNames.add(BuyDetailAdapter.buyCountKey);
		fieldNames.add(BuyDetailAdapter.businessDateKey);
		fieldNames.add(BuyDetailAdapter.businessIdKey);
		fieldNames.add(BuyDetailAdapter.businessNoKey);
		fieldNames.add(BuyDetailAdapter.productUnitNameKey);
		fieldNames.add(BuyDetailAdapter.supplierNameKey);
		fieldNames.add(BuyDetailAdapter.productUnitNameKey);
		fieldNames.add(BuyDetailAdapter.branchNameKey);
	}

	@Override
	public void handle(Object obj, ResultCode code) {
		try{
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				// A failed response shows its server message in a dialog. A successful one is
				// processed only when its text equals this exact action string; any other text is
				// ignored.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (" ACT_ProductBuyDetailReport".equals(holder
							.getText())) {
						JSONObject respData = holder.getJson().getJSONObject(
								ResponseHolder.keyData);
						// Replaces the data object with its BillList array so that
						// handleListResponse receives a plain array, keyed by business date.
						JSONArray itemsJson = respData.getJSONArray("BillList");
						holder.getJson().put(ResponseHolder.keyData, itemsJson);
						handleListResponse(holder, BuyDetailAdapter.businessDateKey);
					}
				} else { // 请求失败
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			} 
		}catch(JSONException e){
			e.printStackTrace();
		}  
	}
	
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,String imageUrl) {
		// A null drawable, such as from a failed load, shows the no_photo placeholder instead.
		if(imageDrawable != null){
			imageView.setImageDrawable(imageDrawable);
		}else{    
			imageView.setImageResource( R.drawable.no_photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		default:
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		loadNextPage();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View v,int position, long id) {
		// 要过滤掉点击的下拉刷新条目
		if (!isRefreshingOrPulled() && position < dataList.size()) {
			String businessType = CommonUtil2.getMapValueIgnoreCase(dataList.get(position),
					BuyDetailAdapter.businessTypeKey);
			
			String buyId = CommonUtil2.getMapValueIgnoreCase(dataList.get(position),
					BuyDetailAdapter.businessIdKey);
			
			String writeBack = CommonUtil2.getMapValueIgnoreCase(dataList.get(position),
					BuyDetailAdapter.writebackKey);
			
			String buyNo = CommonUtil2.getMapValueIgnoreCase(dataList.get(position),
					BuyDetailAdapter.businessNoKey);
			
			Intent intent = new Intent();	
			intent.putExtra("BuyId", buyId);
			intent.putExtra("WriteBack", writeBack);
			intent.putExtra("BuyNo", buyNo);
			// The bill opens with CanOperate set to false, along with its id, number and
			// write-back flag taken from the row.
			intent.putExtra("CanOperate", false);
			intent.setAction(ActivityNames.buyDetailActivity);	
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,long id) {
		// Consumes the long press while refreshing or for any data row; only positions past the
		// data fall through with false.
		if (isRefreshingOrPulled() || position < dataList.size()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultValue = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		// Back first closes an open search bar in the title and consumes the key. Only
    		// otherwise does it reach the default handling.
    		if(titleBar.getSearchIsShow()){
    			titleBar.hideSearch();
    			resultValue = true;
    		}else{
    			resultValue = super.onKeyDown(keyCode, event);
    		}
    	}else{
    		resultValue = super.onKeyDown(keyCode, event);
    	}
    	
    	return resultValue;
	}	
}
