/*
 * Shows one product's stock movement records as a paged list. onCreate first fills the header and
 * builds the service objects, then requestData asks the sale-storage service for a page filtered
 * by the intent's product, warehouse, branch and time range, plus the current search key. Replies
 * arrive in handle, which lifts the nested List array into the holder's data before the base list
 * processes it. Tapping a row checks permission, then opens the matching bill detail screen or
 * tells the user that the bill type cannot be viewed here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.StockRunningAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 库存流水页
 *
 */
public class StockRunningListActivity extends BaseListActivity
implements com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener{
	
	/**
	 * Stays null until loadNextPage runs, and requestData calls it, so that setup has to come
	 * first.
	 */
	SaleStorageRequest runningService = null;
	CommonBusinessQuery progressHelper = null;
	/**
	 * Starts empty and is sent as the keyword argument with every page query.
	 */
	String searchKey = "";
	
	/**
	 * Called once from onCreate before the first request, and it fetches no data. It fixes the
	 * page size to the small config value, creates the service objects, wires the search button
	 * and fills the header from intent extras.
	 */
	private void loadNextPage() {
		pageSize = com.obbedor.app.core.common.AppConfig.pageSizeSmall;
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		progressHelper = new CommonBusinessQuery(this);
		runningService = new SaleStorageRequest(this);
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new StockRunningSearchClickListener(this, titleBar), "查询出入库流水");
		titleBar.setTitle("库存流水");
		
		//不显示编码、属性和门店信息
		((LinearLayout)findViewById(R.id.ll_code)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.ll_property)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.branchLL)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.duration)).setText(getIntent().getStringExtra("Time"));
		TextView tv_warename = ((TextView)findViewById(R.id.warehousename));//仓库名称
		// The extra is read under the key warehosuename exactly as spelled; a blank or missing
		// value shows 全部 instead.
		if(com.obbedor.app.core.common.StringUtil.isBlank(getIntent().getStringExtra("warehosuename"))){
			tv_warename.setText("全部");
		}else{
			tv_warename.setText(getIntent().getStringExtra("warehosuename"));
		}
		((TextView)findViewById(R.id.product_name)).setText(getIntent().getStringExtra("ProductName"));
		
		String productImg = com.obbedor.app.core.common.CommonUtil2.getIntentString(getIntent(), "productimg");
		String localImg = com.obbedor.app.core.common.CommonUtil2.getIntentString(getIntent(), "localimg");
		ImageView head = ((ImageView)findViewById(R.id.product_image));
		com.obbedor.app.core.common.AsyncImageLoader asyncImageLoader = new com.obbedor.app.core.common.AsyncImageLoader(this);
		Drawable d = null;
		// The click listener and async load are set up only when at least one of the remote or
		// local image paths is non-blank. This activity is passed as the load listener, so
		// imageLoaded can set the picture later if loadDrawable gives back nothing now.
		if(com.obbedor.app.core.common.StringUtil.isNotBlank(productImg) || com.obbedor.app.core.common.StringUtil.isNotBlank(localImg)){
			head.setOnClickListener(new StockRunningProductImageListener(this, productImg, localImg));
			d = asyncImageLoader.loadDrawable(head,productImg ,localImg, this, false);
		}
		
		// A drawable returned straight away is shown at once; with no image paths the view keeps
		// its layout default.
		if(d != null){
			head.setImageDrawable(d);
		}
	}
	
	/**
	 * 设置无数据时视图
	 */
	@Override
	public void setNoDataVisible(boolean tag){
		// true hides the pull-down list in favour of the empty view; false restores the list.
		if(tag){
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
	
	/**
	 * 获取页面布局ID
	 */
	@Override
	public int getLayoutId() {
		return R.layout.stock_running;
	}
	
	/**
	 * 请求数据
	 * 
	 * */
	@Override
	public void requestData(){
		// Every filter is read from the intent on each call, so it stays the same for the life of
		// the screen; only pageIndex and searchKey differ between requests.
		String ProductId = getIntent().getStringExtra("ProductId");
		String WarehouseId = getIntent().getStringExtra("WarehouseId"); 
		String BranchId =  getIntent().getStringExtra("BranchId"); 
		String startTime = getIntent().getStringExtra("startTime"); 
		String endTime = getIntent().getStringExtra("endTime"); 
		String YsId = getIntent().getStringExtra("YsId");
		String CmId = getIntent().getStringExtra("CmId");
		
		try {
			// The first argument is the literal "1", and the page size matches the small value set
			// in loadNextPage. A JSONException while building the request is printed, and
			// super.requestData still runs afterwards.
			runningService.queryProductIOList("1", YsId, CmId, startTime, endTime, WarehouseId, BranchId, ProductId, searchKey, pageIndex, com.obbedor.app.core.common.AppConfig.pageSizeSmall);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		return new StockRunningAdapter(this, dataList);
	}
	
	@Override
	public void beforeInitView() {
		// onItemClick later reads several of these keys back from dataList rows
		// case-insensitively, including businessType, businessId, ioId, billType and BusiUserId;
		// the last is added as a plain string.
		fieldNames.add(StockRunningAdapter.businessName);
		fieldNames.add(StockRunningAdapter.businessDate);
		fieldNames.add(StockRunningAdapter.businessCode);
		fieldNames.add(StockRunningAdapter.crName); //客户名称
		fieldNames.add(StockRunningAdapter.businessOutCount);  //出库数量
		fieldNames.add(StockRunningAdapter.businessInCount);    //入库数量
		fieldNames.add(StockRunningAdapter.businessType);   //类型
		fieldNames.add(StockRunningAdapter.writeBack);   //是否回写
		fieldNames.add(StockRunningAdapter.warehouseSimpleName);  //仓库名称
		fieldNames.add(StockRunningAdapter.branchName);//门店名称
		
		fieldNames.add(StockRunningAdapter.ioNo);
		fieldNames.add(StockRunningAdapter.billType);

		fieldNames.add(StockRunningAdapter.mainUnitName); //主单位名称
		fieldNames.add(StockRunningAdapter.businessId); //业务单Id
		fieldNames.add(StockRunningAdapter.branchId); //门店Id
		fieldNames.add(StockRunningAdapter.createUserId); //员工Id
		fieldNames.add(StockRunningAdapter.ioId); //出/入库单Id
		fieldNames.add("BusiUserId");  //经办人ID
	}

	@Override
	public void handle(Object result, ResultCode code) {
		JSONArray ja_list;
		try {
			// Only successful replies for ACT_queryProductIOList are shown, and other actions that
			// succeed are ignored. A failure puts the server message in a dialog, and results that
			// are not a ResponseHolder are dropped.
			if (result instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) result;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					String action = holder.getText();
					if("ACT_queryProductIOList".equals(action)){
						// The rows sit in the List array inside the data object. They are written
						// back over the data key so handleListResponse receives a plain array,
						// with businessDate as its second argument.
						ja_list = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("List");
						holder.getJson().put(ResponseHolder.keyData,ja_list);
						handleListResponse(holder,StockRunningAdapter.businessDate);
					}
				}
				else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable from the loader falls back to the no_photo resource.
		if(imageDrawable != null)
			imageView.setImageDrawable(imageDrawable);
		else
			imageView.setImageResource(R.drawable.no_photo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// loadNextPage has to run before requestData, because runningService is null until it is
		// created there.
		super.onCreate(savedInstanceState);
		loadNextPage();
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Taps are ignored while the list is refreshing or being pulled, and so are positions at
		// or beyond dataList.size().
		if (!isRefreshingOrPulled()) {
			if (position < dataList.size()) {
				//点击查看业务单据
				String businessId = "";
				String businessType = "";
				String writeBack = "";
				String businessCode = "";
				String branchId = "";//门店Id
				String createUserId = "";//员工Id
				String BusiUserId = "";//业务经办人ID
				String IoType = "";//出入库类型

				businessType = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.businessType);

				// For businessType "0" the ids stay empty and the permission check below is
				// skipped. IoType is then empty and no branch matches "0", so such a tap opens
				// nothing.
				if(!"0".equals(businessType)){
					businessId = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.businessId);
					businessCode = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.businessCode);
					writeBack = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.writeBack);
					branchId =  CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.branchId);
					createUserId = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.createUserId);
					IoType = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.billType); //出入库状态，1=入、2=出
					BusiUserId = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), "BusiUserId");
					LogUtil.logError("BusiUserId",BusiUserId);
				}

				//类型为0的单据不校验权限
				if(!"0".equals(businessType) && !CommonUtil2.checkPermission(BusiUserId, createUserId, branchId)){
					CommonUtil.showToast(this, "对不起，您当前无权限查看他人单据", Toast.LENGTH_LONG);
					return;
				}

				String errorModel = "";
				boolean openFrom = false;

				// IO detail screens take priority: when IsOpenIO is 1, an IoType of "1" or "2"
				// opens the in or out detail by ioId, whatever the businessType. For example,
				// IoType "2" with businessType "3" opens the out detail, not the sale detail.
				Intent intent = new Intent();
				if("1".equals(IoType) && BaseActivity.IsOpenIO==1){
					//进入入库详情
					intent.putExtra("IOId", CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.ioId));
					intent.putExtra(IoInListAdapter.busiType, businessType);
					intent.setAction(ActivityNames.ioInDetailActivity);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("2".equals(IoType) && BaseActivity.IsOpenIO==1){
					//进入出库详情
					intent.putExtra("IOId", CommonUtil2.getMapValueIgnoreCase(dataList.get(position), StockRunningAdapter.ioId));
					intent.putExtra(IoInListAdapter.busiType, businessType);
					intent.setAction(ActivityNames.ioOutDetailActivity);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("1".equals(businessType)){
					intent.setAction(ActivityNames.buyDetailActivity);
					intent.putExtra("BuyId", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("2".equals(businessType)){
					intent.setAction(ActivityNames.buyReturnDetailActivity);
					intent.putExtra("CanOperate", false);
					intent.putExtra("ReturnId", businessId);
					startActivity(intent);
				}else if("3".equals(businessType)){
					intent.setAction(ActivityNames.saleDetailActivity);
					intent.putExtra("SaleId", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("SaleNo", businessCode);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("4".equals(businessType)){
                         intent.setAction(ActivityNames.saleReturnDetailActivity);
                         intent.putExtra("ReturnId", businessId);
					intent.putExtra("CanOperate", false);
                         startActivity(intent);
                    }else if("14".equals(businessType)){
					// Types 14 and 15 share the receive screen and differ only in pay_type 1 or 2;
					// types 16 and 17 likewise share one screen, with is_in true or false.
					intent.setAction(ActivityNames.receiveAddActivity);
					intent.putExtra("BusiId", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("pay_type", 1);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("15".equals(businessType)){
					intent.setAction(ActivityNames.receiveAddActivity);
					intent.putExtra("BusiId", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("pay_type", 2);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("16".equals(businessType)){
					intent.setAction(ActivityNames.incomeAndPaySaveActivity);
					intent.putExtra("Id", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("is_in", true);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("17".equals(businessType)){
					intent.setAction(ActivityNames.incomeAndPaySaveActivity);
					intent.putExtra("Id", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("is_in", false);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("20".equals(businessType)){
					// Type 20 opens the out detail by busiId and busiType rather than by IOId.
					intent.putExtra(IoInListAdapter.busiId, businessId);
					intent.putExtra(IoInListAdapter.busiType, businessType);
					intent.setAction(ActivityNames.ioOutDetailActivity);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("12".equals(businessType)){
					// Type 12 sends the same extras as type 3, and type 13 the same as type 1.
					intent.setAction(ActivityNames.saleDetailActivity);
					intent.putExtra("SaleId", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("SaleNo", businessCode);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("13".equals(businessType)){
					intent.setAction(ActivityNames.buyDetailActivity);
					intent.putExtra("BuyId", businessId);
					intent.putExtra("WriteBack", writeBack);
					intent.putExtra("CanOperate", false);
					startActivity(intent);
				}else if("5".equals(businessType)){
					// Types 5 and 7 only show a short toast. Types 6 and 8 to 11 set openFrom and
					// a module name so the alert below names that module, and any unlisted type
					// does nothing.
					CommonUtil.showToast(this, "安卓端暂时不支持查看盘点单据，请登录网页端查看盘点详情", Toast.LENGTH_SHORT);
				}else if("6".equals(businessType)){
					openFrom = true;
					errorModel = "组装拆卸";
				}else if("7".equals(businessType)){
					CommonUtil.showToast(this, "安卓端暂时不支持查看调拨单据，请登录网页端查看调拨详情", Toast.LENGTH_SHORT);
				}else if("8".equals(businessType)){
					openFrom = true;
					errorModel = "借入";
				}else if("9".equals(businessType)){
					openFrom = true;
					errorModel = "借出";
				}else if("10".equals(businessType)){
					openFrom = true;
					errorModel = "借入归还";
				}else if("11".equals(businessType)){
					openFrom = true;
					errorModel = "借出归还";
				}
				//以下类型只能在网页版中查看
				if(openFrom){
					// The message joins the module name with fixed text pointing the user to the
					// web version.
					alert(errorModel + "功能请在软件网页版中查看。\n（网页版登录地址：http://portal.example/）");
				}
			}
		}
	}
}
