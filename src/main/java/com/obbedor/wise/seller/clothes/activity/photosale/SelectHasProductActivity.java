/*
 * Lets the user pick an existing product to link with the product passed in as NoFinishProductId
 * and NoFinishProductCode. onCreate builds the title bar and filter menu, reads the intent, then
 * requests the class list and the first product page; each reply returns through handle, which
 * fills the class strip or the paged list. Tapping a product asks for confirmation, and
 * RelateConfirmListener sends the relate call; on success the screen flags its caller for reload
 * and closes. Class taps, search and the stock filter each change a query input and reload.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SelectHasProductListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductClassView;
import com.obbedor.wise.seller.clothes.views.CommonSearchView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择已有商品
 */
public class SelectHasProductActivity extends BaseListActivity implements CommonSearchView.RequeryListener{

	SaleStorageRequest productManager = null;
	TitleBarView titleBar = null;
	public String showZeroFlag = "1"; //1-不排除  0-排除 库存为0的商品
	private SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	/**
	 * Parallel lists handed to the title bar menu, one click handler and its title; after
	 * initFilterMenu each holds one entry.
	 */
	List filterMenuTitles = new LinkedList();
	List filterMenuItems = new LinkedList();
	
	/**
	 * Class filter sent with each product query; the class click handlers set it before reloading.
	 */
	String selectedClassId = "";
	/**
	 * Every BusiProductClassView in the class strip, all-classes entry first; the click handlers
	 * scan it to clear the old highlight.
	 */
	List classViews = new ArrayList();
	
	/**
	 * Id of the product being linked, taken from the intent and sent by RelateConfirmListener with
	 * the chosen product.
	 */
	String noFinishProductId = "";
	/**
	 * 选择已有商品的商品code
	 */
	private String noFinishProductCode = "";
	CommonSearchView searchView = null;
	
	/**
	 * Rebuilds the class strip from a class list reply: the all-classes entry comes first and
	 * starts highlighted, then one view per element from its classname and classid, read
	 * case-insensitively. An element that throws JSONException is skipped.
	 */
	private void addClassViews(JSONArray arr){
		LinearLayout classContainer = (LinearLayout)findViewById(R.id.product_class_list);
		classContainer.removeAllViews();
		
		BusiProductClassView classView = new BusiProductClassView(SelectHasProductActivity.this);
		classView.setText("全部分类");
		classView.setItemIsSelected(true);
		classView.setMainOnClickListener(new AllClassClickListener(this, classView));
		classContainer.addView(classView);
		classViews.add(classView);
		
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject obj = arr.getJSONObject(i);
				String className = CommonUtil2.getJsonStringIgnoreCase(obj, "classname");
				String classId = CommonUtil2.getJsonStringIgnoreCase(obj, "classid");
				
				classView = new BusiProductClassView(SelectHasProductActivity.this);
				classView.setText(className);
				classView.setMainOnClickListener(new ProductClassClickListener(this, classId,classView));
				classContainer.addView(classView);
				classViews.add(classView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Must run before loadInitialData, since both requests go through the productManager created
	 * here.
	 */
	private void initParams(){
		noFinishProductId = getIntent().getStringExtra("NoFinishProductId");
		noFinishProductCode = getIntent().getStringExtra("NoFinishProductCode");
		productManager = new SaleStorageRequest(this);
	}
	
	/**
	 * Requests the class list first, then the first product page; both replies are processed in
	 * handle.
	 */
	private void loadInitialData(){
		loadNextPage();
		requestData();
	}
	
	private void initViews(){
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("选择已有商品");
		
		searchView = (CommonSearchView)findViewById(R.id.seack_key_view);
		searchView.setRequeryData(this);
		searchView.setActivity(this);
		
		initFilterMenu();
	}
	
	/**
	 * 初始化筛选菜单，
	 */
	private void initFilterMenu(){
		filterMenuItems.add(new FilterToggleListener(this));
		
		filterMenuTitles.add("过滤无库存商品");
		
		prefs = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		showZeroFlag = prefs.getString(suffix + "MerchandiseSaleSelectListActivityShowZero", "0");

		// The stored value is the inverse flag: the default 0 yields flag 1 with the
		// offer-to-filter title, a stored 1 yields flag 0 with the already-filtered title.
		// Removing index 0 replaces the placeholder title added above.
		if("0".equals(showZeroFlag)){
			showZeroFlag = "1";
			filterMenuTitles.remove(0);
			filterMenuTitles.add("过滤无库存商品");
		}else{
			showZeroFlag = "0";
			filterMenuTitles.remove(0);
			filterMenuTitles.add("已过滤无库存商品");
		}
		
		titleBar.setRightThirdMenu(R.drawable.title_more_btn,
				filterMenuItems, filterMenuTitles, "更多");
	}

	@Override
	public void setNoDataVisible(boolean isVisible) {
		// Shows the empty view in place of the pull-down list when there is no data, and the
		// reverse otherwise.
		if(isVisible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onQuery(String keyword) {
		// requestData reads the search text from searchView itself, so a reload is all a new query
		// needs.
		reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.select_has_product_list;
	}
	
	@Override
	public void requestData() {
		try {
			String sellerId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			
			String filterText = searchView.getSearchKeyStr();
			// Paged by pageIndex with the small page size and filtered by search text,
			// selectedClassId and showZeroFlag; the reply comes back under productListAction.
			productManager.queryProductListWithFilter(filterText, selectedClassId, "1", sellerId, sobId, pageIndex, AppConfig.pageSizeSmall, SaleCart.orderId, this.showZeroFlag, 1,"","","","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new SelectHasProductListAdapter(this,dataList);
	}

	@Override
	public void beforeInitView() {
		fieldNames.add(SelectHasProductListAdapter.curStoreCount);
		fieldNames.add(SelectHasProductListAdapter.curStoreCount);
		
		fieldNames.add(SelectHasProductListAdapter.productCostPrice);
		fieldNames.add(SelectHasProductListAdapter.productId);
		fieldNames.add(SelectHasProductListAdapter.productImg);
		fieldNames.add(SelectHasProductListAdapter.localImg);
		fieldNames.add(SelectHasProductListAdapter.productName);
		fieldNames.add(SelectHasProductListAdapter.productSalePrice);
		fieldNames.add(SelectHasProductListAdapter.selectCount);
		fieldNames.add(SelectHasProductListAdapter.productUnitName);
		fieldNames.add(SelectHasProductListAdapter.pfPrice);
		fieldNames.add(SelectHasProductListAdapter.lowSalePrice);
		fieldNames.add(SelectHasProductListAdapter.productCode);
		fieldNames.add(SelectHasProductListAdapter.childCount);
		fieldNames.add(SelectHasProductListAdapter.productUnit);
	}
	
	@Override
	public void handle(Object data,ResultCode resultCode) {
		try {
			// The action text of the reply tells which request answered.
			if(data instanceof ResponseHolder){
				ResponseHolder resp = (ResponseHolder) data;
				String action = resp.getText();
				boolean isSuccess  = resp.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess){
					if(SaleStorageRequest.productClassListAction.equals(action)){
						JSONArray arr = resp.getJson().getJSONArray(ResponseHolder.keyData);
						addClassViews(arr);
					}else if(SaleStorageRequest.productListAction.equals(action)){
						searchView.setIsSearching(false);
						// Product rows come nested under ProductList inside Data; that array
						// replaces Data so handleListResponse receives a plain array.
						JSONObject orgData = resp.getJson().getJSONObject(ResponseHolder.keyData);
						JSONArray newData = orgData.getJSONArray("ProductList");
						resp.getJson().put(ResponseHolder.keyData,newData);
						handleListResponse(resp,"");
					}else if("ACT_Product_RelateProduct".equals(action)){
						//调用关联商品接口成功后，返回待完善界面
						BaseListActivity.needReload = true;
						this.finish();
						
						boolean isNegative = resp.getJson().getBoolean(ResponseHolder.keyData);
						if(isNegative)
							CommonUtil.showToast(baseContext, "关联商品成功。该商品出现负库存，请及时补货。", Toast.LENGTH_LONG);
						else
							CommonUtil.showToast(baseContext, "关联商品成功。", Toast.LENGTH_LONG);
					}
				}else{
					// Any failed reply, whatever its action, clears the search view's searching
					// state and shows the server message as a dialog.
					searchView.setIsSearching(false);
					String message = resp.getJson().getString(ResponseHolder.keyMessage);
					sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadNextPage(){
		//查询商品分类列表
		try {
			// Requests every product class at once, page 1 with Integer.MAX_VALUE as the page
			// size; the reply fills the class strip.
			productManager.queryProductClassList("",1,Integer.MAX_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run first so titleBar and searchView exist, and initParams must create
		// productManager before loadInitialData sends requests.
		super.onCreate(savedInstanceState);
		initViews();
		initParams();
		loadInitialData();
	}
	
	@Override
	public void onDestroy(){
		SaleCart.reset();
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position < dataList.size())
		{
			Map obj = dataList.get(position);
			final String productId = CommonUtil2.getMapValueIgnoreCase(obj, "ProductId");
			String productName = CommonUtil2.getMapValueIgnoreCase(obj, "ProductName");
			
			String title = "确定将商品[" + noFinishProductCode + "]与商品[" + productName + "]进行关联?";
			// The chosen row's ProductId goes to RelateConfirmListener; the relate request is sent
			// only if the user confirms.
			confirm(title, "确定", "取消", new RelateConfirmListener(this, productId), new RelateCancelListener(this));
		}
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
	}
	
}
