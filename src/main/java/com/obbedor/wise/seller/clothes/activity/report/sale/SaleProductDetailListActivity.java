/*
 * Shows a paged list of the sale bills for one product, filtered by a date range, branch,
 * warehouse and other ids taken from the launching intent. onCreate calls initTitleBar first,
 * which creates the ReportRequest and sends the first requestData. It then calls loadNextPage,
 * which fills the product header from intent extras. Each requestData queries the current
 * pageIndex and keyword. handle replaces the response's data object with its BillList array before
 * passing it to the base list handling. Tapping a row opens that bill's detail screen, which
 * screen being chosen by the row's business type.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleProductDetailAdapter;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanOrderListDetailActivity;
import com.obbedor.wise.seller.clothes.api.ReportRequest;


import org.json.JSONArray;
import org.json.JSONException;

public class SaleProductDetailListActivity extends BaseListActivity implements OnClickListener,ImageLoadListener{
	/**
	 * Created in initTitleBar; requestData dereferences it, so no page may be requested before
	 * initTitleBar has run.
	 */
	ReportRequest reportService = null;
	String keyword = "";
	
	/**
	 * Only binds the header views from intent extras (name, duration, image, code, property,
	 * branch and warehouse labels); it sends no request.
	 */
	private void loadNextPage(){
		TextView product_name = (TextView) findViewById(R.id.product_name);
		String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
		
		// A blank name hides the view; the setText below still runs on the hidden view.
		if(StringUtil.isBlank(productName)){
			product_name.setVisibility(View.GONE);
		}
		
		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		String productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
		String localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");  
		
		TextView product_duration = (TextView) findViewById(R.id.duration);
		ImageView product_image = (ImageView) findViewById(R.id.product_image);
		
		product_name.setText(productName);
		product_duration.setText(duration);
		
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		Drawable drawable = null;
		// Click handling and loading happen only if a remote or local path exists. A non-null
		// return is shown at once; otherwise the image arrives later through imageLoaded, since
		// this activity is passed as the listener.
		if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)){
			product_image.setOnClickListener(new ProductImageClickListener(SaleProductDetailListActivity.this, productImg, localImg));
			drawable = asyncImageLoader.loadDrawable(product_image, productImg, localImg,this, false);
		}
		
		if (drawable != null)
			product_image.setImageDrawable(drawable);
		
		TextView product_property = (TextView) findViewById(R.id.product_property); 
		TextView productCode = (TextView) findViewById(R.id.productCode); 
		
		// 多属性商品编号
		productCode.setText(getIntent().getStringExtra("ProductCode"));
		// Without a PropertyName the whole property row is hidden rather than showing an empty
		// value.
		if(StringUtil.isNotBlank(getIntent().getStringExtra("PropertyName")))
			product_property.setText(getIntent().getStringExtra("PropertyName"));
		else
			findViewById(R.id.ll_property).setVisibility(View.GONE);

		String branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");
		String warehouseName = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
		
		LinearLayout branchLL = (LinearLayout) findViewById(R.id.branchLL);
		TextView branch =(TextView) findViewById(R.id.branch);
		TextView warehousename =(TextView) findViewById(R.id.warehousename);
		
		// Three layouts: product type 42 with a system-branch session shows the branch row,
		// falling back to fixed "all stores"/"all warehouses" labels when names are blank; type 43
		// hides both branch and warehouse rows; any other type hides only the branch row.
		if(CommonUtil2.getProductType() == 42  && UserSession.getInstance().isSysBranch()){
			branchLL.setVisibility(View.VISIBLE);
			if(StringUtil.isNotBlank(branchName)){
				branch.setText(branchName);
			}
			else
				branch.setText("全部门店");
			
			if(StringUtil.isNotBlank(warehouseName)){
				warehousename.setText(warehouseName);
			}
			else
				warehousename.setText("全部仓库");
		}
		else if(CommonUtil2.getProductType() == 43){
			branchLL.setVisibility(View.GONE);
			findViewById(R.id.warehousenameLL).setVisibility(View.GONE);
		}else{
			branchLL.setVisibility(View.GONE);
			if(StringUtil.isNotBlank(warehouseName)){
				warehousename.setText(warehouseName);
			}
			else
				warehousename.setText("全部仓库");
		}
	}
	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	/* 标题栏 */ 
	private void initTitleBar(){

		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		titleBarView.setTitle("商品销售流水");
		
		// The search button gets its own listener; onClick in this class does not react to any
		// view.
		titleBarView.setRightFirstButton(R.drawable.title_search_btn,
				new ProductSearchClickListener(SaleProductDetailListActivity.this,titleBarView), "搜索");
		
		
		reportService = new ReportRequest(this);
		// The first page is requested here, right after reportService exists.
		requestData();
	}
	
	@Override
	public void setNoDataVisible(boolean visible){
		if(visible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reloadData(){
		super.reloadData();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.sale_product_detail_list;
	}
	
	@Override
	public void requestData() {
		// Every filter is re-read from the intent on each call, so all pages share the same
		// criteria and only pageIndex and keyword change between requests.
		String StartDate =CommonUtil2.getIntentString(getIntent(), "StartDate");
		String EndDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
		String productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
		String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
		String SOBId = CommonUtil2.getIntentString(getIntent(), "SOBId");
		String warehouseId = CommonUtil2.getIntentString(getIntent(), "WarehouseId");
		String YSId = CommonUtil2.getIntentString(getIntent(), "YSId");
		String CMId = CommonUtil2.getIntentString(getIntent(), "CMId");
		
		try {
			// Page size is AppConfig.pageSizeMedium. A JSONException while building the request is
			// only logged, and super.requestData still runs.
			reportService.queryProductSaleDetailReport(keyword.trim(),branchId, warehouseId, productId,"",pageIndex,AppConfig.pageSizeMedium,StartDate,EndDate,SOBId,"0",YSId,CMId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// Rows are read-only when the list is filtered to a branch. For example, a blank BranchId
		// gives canOperate true, and any non-blank id gives false.
		boolean canOperate = true;
		String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
		if(!StringUtil.isBlank(branchId))
			canOperate = false;
		return new SaleProductDetailAdapter(this, this.dataList,canOperate);
	}
	@Override
	public void beforeInitView() {
		// Keys the base list keeps from each response row. The user-id keys must stay here because
		// onItemClick reads them for its permission check.
		fieldNames.add(SaleProductDetailAdapter.writeBackKey);
		fieldNames.add(SaleProductDetailAdapter.businessTypeKey);
		fieldNames.add(SaleProductDetailAdapter.businessDateKey);
		fieldNames.add(SaleProductDetailAdapter.businessIdKey);
		fieldNames.add(SaleProductDetailAdapter.businessNoKey);
		fieldNames.add(SaleProductDetailAdapter.clientNameKey);
		fieldNames.add(SaleProductDetailAdapter.saleAmtKey);
		fieldNames.add(SaleProductDetailAdapter.unitNameKey);
		fieldNames.add(SaleProductDetailAdapter.saleCountKey);
		fieldNames.add(SaleProductDetailAdapter.saleGrossProfitKey);
		fieldNames.add(SaleProductDetailAdapter.saleDiscountAmtKey);
		fieldNames.add(SaleProductDetailAdapter.branchNameKey);
		fieldNames.add(SaleProductDetailAdapter.businessUserIdKey);
		fieldNames.add(SaleProductDetailAdapter.createUserIdKey);
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if(data instanceof ResponseHolder){
				ResponseHolder responseHolder = (ResponseHolder)data;
				// A failed response shows the server's message in a dialog instead of changing the
				// list.
				if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					
					// Only the product sale detail action is handled; any other successful
					// response is ignored.
					if("ACT_ProductSaleDetailReport".equals(responseHolder.getText())){
						JSONArray dataJson = responseHolder.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("BillList");
						
						// The data key is overwritten with the BillList array so
						// handleListResponse finds the rows directly under the standard data key.
						responseHolder.getJson().put(ResponseHolder.keyData,dataJson);
						
						handleListResponse(responseHolder, SaleProductDetailAdapter.businessDateKey);
					}

				}else{
					sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		loadNextPage();
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A failed load (null drawable) falls back to the no_photo placeholder.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored while refreshing and on positions past the data rows, such as a footer.
		if(isRefreshingOrPulled() || position >= dataList.size())
			return;
		
		// Viewing requires permission against both the business user and the creator of the bill;
		// without it a toast is shown and nothing opens.
		if(!CommonUtil2.checkPermission(dataList.get(position).get(SaleProductDetailAdapter.businessUserIdKey)
				.toString(), dataList.get(position).get(SaleProductDetailAdapter.createUserIdKey)	
				.toString(), "")){
			CommonUtil.showToast(this, "对不起，您当前无权限查看他人单据", Toast.LENGTH_LONG);
			return;
		}
		String type = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), SaleProductDetailAdapter.businessTypeKey);
		String saleId = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), SaleProductDetailAdapter.businessIdKey);
		String writeBack = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), SaleProductDetailAdapter.writeBackKey);
		String saleNo = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), SaleProductDetailAdapter.businessNoKey);
		Intent intent = new Intent();
		
		// Business type "10" opens the order detail screen keyed by OrderId. Every other type
		// opens the sale detail action with id, write-back flag and number. Both open read-only
		// (CanOperate false).
		if("10".equals(type)){
			intent.setClass(baseContext,YouZanOrderListDetailActivity.class);
			intent.putExtra("OrderId" ,saleId);
			intent.putExtra("CanOperate", false);
		}else{
			intent.setAction(ActivityNames.saleDetailActivity);
			intent.putExtra("SaleId" ,saleId);
			intent.putExtra("WriteBack", writeBack);
			intent.putExtra("SaleNo", saleNo);
			intent.putExtra("CanOperate", false);
		}
		startActivity(intent);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
       // Returns true, consuming the long press, while refreshing or on any data row; false is
       // returned only for positions past the end of the data.
       if(isRefreshingOrPulled() || position < dataList.size())
			return true;
		 
		return false;
	}
}
