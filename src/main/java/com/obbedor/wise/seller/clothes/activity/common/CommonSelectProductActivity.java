/*
 * Lets the user browse a paged product list, filter it by class, search key and sort, and pick
 * items into the static SaleCart, then opens the settlement screen that matches SaleCart.state.
 * onCreate binds the views, creates the SaleStorageRequest and fires the class-list, first
 * product-page and system-config requests. Every response returns through handle(), which
 * dispatches on the action text in the ResponseHolder. Tapping a row opens an edit screen carrying
 * that row's stock and a price chosen by cart state and permissions. Results from that screen, the
 * cart and settlement come back to onActivityResult, which reloads the list or finishes with a
 * result code.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuySettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.BuyOrderSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.AllProductCartActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderSettlementActivity;
import com.obbedor.wise.seller.clothes.adapter.SelectProductAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductClassView;
import com.obbedor.wise.seller.clothes.views.CommonSearchView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSelectProductActivity extends BaseListActivity implements View.OnClickListener,CommonSearchView.RequeryListener{
	/**
	 * Created in initRequests; it must exist before loadInitialData runs, which is why onCreate
	 * calls initRequests first.
	 */
	SaleStorageRequest productApi = null;//请求API
	
	TitleBarView titleBar = null;		//标题栏
	/**
	 * Sort values that requestData uses only when sortOrder is blank, and productNameKey only when
	 * it is also non-blank.
	 */
	String productNameKey,productCodeKey;
 
	/**
	 * Zero-stock flag sent with each product query; initSortMenu sets it to the opposite of the
	 * stored preference, and it stays "1" when the intent carries BuyAdd.
	 */
	public String showZeroStock="1";
	String [] sortColumns;
	
	/**
	 * Opened only when the intent has no BuyAdd extra; otherwise prefs and prefsEditor stay null.
	 */
	private SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	/**
	 * Parallel lists for the title bar's more menu: the title at each index belongs to the action
	 * at the same index.
	 */
	List menuTitles = new LinkedList(),menuActions = new LinkedList();
	
	/**
	 * An empty id means no class filter; it is sent with every product query.
	 */
	String classId = "";
	/**
	 * The all-classes entry is added first, then one entry per class in response order.
	 */
	List<BusiProductClassView> classViews = new ArrayList<>();
	/**
	 * Static, so one value filled from the "pricePerm" extra is shared by all instances and
	 * outlives this one; onItemClick reads it to choose the price.
	 */
	public static String priceLevel=""; 
	private RelativeLayout saveBar=null;
	
	/**
	 * Stops quick repeated taps from opening several edit screens; set in onItemClick and cleared
	 * first thing in onActivityResult.
	 */
	private boolean itemClicking = false;
	
	CommonSearchView searchView = null;
	/**
	 * The "desc" default makes requestData sort by CreateDate descending unless this is blanked.
	 */
	String sortOrder = "desc";
	/**
	 * Holds ConfigValue from the SystemConfig.SysConfig response: 0 blocks settlement on a stock
	 * problem, any other value warns and continues. It stays 0 until that response arrives.
	 */
	private int stockWarnMode = 0;
	/**
	 * Guards against a second stock check while one is pending; goToSettlement sets it, and handle
	 * clears it on both success and failure of the stock query.
	 */
	private boolean queryingStock = false;
	
	/**
	 * Rebuilds the class strip from the class-list response, matching classname and classid
	 * case-insensitively, with a preselected all-classes entry first.
	 */
	private void addClassFilters(JSONArray dataArray){
		LinearLayout classListView = (LinearLayout)findViewById(R.id.product_class_list);
		// Clearing the layout first keeps a repeated response from stacking a second strip.
		classListView.removeAllViews();
		BusiProductClassView allClassView = new BusiProductClassView(this);
		allClassView.setText("全部分类");
		allClassView.setItemIsSelected(true);
		allClassView.setMainOnClickListener(new ClassFilterClickListener(this,allClassView));
		classListView.addView(allClassView);
		classViews.add(allClassView);
		
		int	dataLength = dataArray.length();
		for (int i = 0; i < dataLength; i++) {
			// A malformed element is logged and skipped, so the other classes still show.
			try {
                JSONObject obj2 = dataArray.getJSONObject(i);
                String className = CommonUtil2.getJsonStringIgnoreCase(obj2, "classname");
                String tClassId = CommonUtil2.getJsonStringIgnoreCase(obj2, "classid");
                BusiProductClassView classView = new BusiProductClassView(this);
                classView.setText(className);
        		classView.setMainOnClickListener(new ClassItemClickListener(this,tClassId,classView));
                classListView.addView(classView);
                classViews.add(classView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	    
	}

	private void initRequests(){
		// The page size is set here for the base list; requestData also passes
		// AppConfig.pageSizeSmall directly to the query.
		pageSize = AppConfig.pageSizeSmall;
		productApi = new SaleStorageRequest(this);
	}
	/**
	 * Issues three requests in turn: the class list through loadNextPage, the first product page,
	 * and a system config request with the current contact id. Their responses all arrive in
	 * handle.
	 */
	private void loadInitialData(){
		loadNextPage();
		requestData();
		
		SystemConfigRequest sRequest = new SystemConfigRequest(this);
		try {
			sRequest.containsAction(UserSession.getInstance().getContactId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run before loadInitialData, because requestData reads searchView.
		super.onCreate(savedInstanceState);
		
		initViews();
		initRequests();
		loadInitialData();
	}

	
	private void initViews(){
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		
		titleBar.getBackLinearLayout().setOnClickListener(new FilterClickListener(this));
		
		titleBar.setTitle("选择商品");
		// Read once here; an absent extra leaves priceLevel null, which onItemClick treats as no
		// price level.
		priceLevel=getIntent().getStringExtra("pricePerm");
 
		saveBar=(RelativeLayout)findViewById(R.id.btnSave);
        
		// In copy-add mode the save bar is hidden and btn_all_data shown. Pressing that button
		// finishes with result 2, and the back key finishes with result 1 without asking.
		if (getIntent().hasExtra("IsCopyAdd"))
		{
			saveBar.setVisibility(View.GONE);
			findViewById(R.id.btn_all_data).setVisibility(View.VISIBLE);
			refreshCountText();
		}
		else 
		{
			saveBar.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_all_data).setVisibility(View.GONE);
			refreshAmountBar();
		}
		
		// Runs in both branches, so the totals and the second count view are filled whichever
		// footer is visible.
		refreshAmountBar();
		
		searchView = (CommonSearchView)findViewById(R.id.seack_key_view);
		// Marked expanded and given this activity as its requery listener, so a search calls
		// onQuery here.
		searchView.expanded = true;
		searchView.setRequeryData(this);
		searchView.setActivity(this);
		
		SelectRank selectRank = (SelectRank)findViewById(R.id.select_rank);
		selectRank.setViewGone(3);
		
		selectRank.setNumTxt("货号");
		selectRank.setNameTxt("品名");

		
		selectRank.setrank(new RankStateCallback(this,selectRank));
		
		LinearLayout llSearch = (LinearLayout)findViewById(R.id.ll_search);
		
		findViewById(R.id.iv_rank).setOnClickListener(new ShowRankListener(this,selectRank,llSearch));
		
		findViewById(R.id.ll_search_rank).setOnClickListener(new HideRankListener(this,selectRank,llSearch));

		
		findViewById(R.id.cart).setOnClickListener(this);
		
		findViewById(R.id.btn_all_data).setOnClickListener(this);
		
		findViewById(R.id.go_settle).setOnClickListener(this);
		
		// States 4 and 5 lead to the order settlement screens in goToSettlement, so the button
		// reads as a next step, not settlement.
		if(SaleCart.state == 4 ||
				SaleCart.state == 5){
			((TextView)findViewById(R.id.go_settle)).setText("下一步");
		}
		
		// Must follow the titleBar lookup, because initSortMenu adds its menu to that bar.
		initSortMenu();
	}
	 
	/**
	 * Keeps exactly one of the list and the empty view visible.
	 */
	@Override
	public void setNoDataVisible(boolean isNoData) {	
		if (isNoData) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * A new search key restarts the list, and the totals are refreshed because the cart may have
	 * changed meanwhile.
	 */
	@Override
	public void onQuery(String queryKey) {
		reloadData();
		refreshAmountBar();
	}
	
	/**
	 * Fills the footer from SaleCart's totals; a blank total amount is formatted as an empty
	 * string, and refreshCountText keeps the second count view in step.
	 */
	private void refreshAmountBar(){ 
		String totalCount = SaleCart.getTotalCount();
				
		ImageView cartImage = (ImageView)findViewById(R.id.cart);
				
		LinearLayout allAmtLL = (LinearLayout)findViewById(R.id.all_amt_ll);
				
		TextView goSettle = (TextView)findViewById(R.id.go_settle);
				
		TextView all_count = (TextView)findViewById(R.id.all_amount);
				
		double totalCountDouble = StringUtil.parseDoubleSafe(totalCount);
				
		cartImage.setImageResource(R.drawable.chart_blue);
				
		allAmtLL.setVisibility(View.VISIBLE);
		
		goSettle.setBackgroundResource(R.drawable.green_btn_bg);
		all_count.setVisibility(View.VISIBLE);
		all_count.setText(StringUtil.stripIntegerDecimal(totalCount));
		
		TextView all_amount = ((TextView)findViewById(R.id.all_money));
		all_amount.setText(StringUtil.formatPlain(StringUtil.isNotBlank(SaleCart.getTotalAmount())?SaleCart.getTotalAmount():""));
		refreshCountText();
	}
	
	private void refreshCountText(){
		TextView count2 = (TextView)findViewById(R.id.all_count2);
		count2.setText(SaleCart.getTotalCount());		
	}
	
	/**
	 * A null or empty cart only shows a toast. Request code 4 lets onActivityResult finish with 1
	 * on result 1, pass the data on with 2 on result 3, and otherwise reload.
	 */
	private void goToCart(){
		if(SaleCart.products == null || SaleCart.products.size()<=0){
			CommonUtil.showToast(this, "请先选择商品", Toast.LENGTH_LONG);
			return;
		}
		
		Intent intent = new Intent(this,AllProductCartActivity.class);
		startActivityForResult(intent, 4);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.common_select_product_list;
	}
 	
	/**
	 * Skipped entirely when the intent carries BuyAdd, so no more menu appears and showZeroStock
	 * stays "1".
	 */
	private void initSortMenu(){
		if (!this.getIntent().hasExtra("BuyAdd")) {
			
			menuActions.add(new ToggleZeroStockListener(this));
			menuTitles.add("过滤无库存商品");
			
			prefs = this.getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);
			prefsEditor = prefs.edit();
			// The key is prefixed with the inherited suffix. A stored "0" gives query flag "1" and
			// the plain title; any other stored value gives flag "0" and the already-filtered
			// title.
			showZeroStock = prefs.getString(suffix+"MerchandiseSaleSelectListActivityShowZero", "0");
			
			if("0".equals(showZeroStock)){
				showZeroStock="1";
				// Index 0 holds a placeholder title until here, where it is replaced so the title
				// matches the chosen state.
				menuTitles.remove(0);
				menuTitles.add("过滤无库存商品");
			}else{
				showZeroStock = "0";
				
				menuTitles.remove(0);
				menuTitles.add("已过滤无库存商品");
			}
			
			titleBar.setRightThirdMenu(R.drawable.title_more_btn,menuActions,menuTitles,"更多");
			
		}
	}
	
	/**
	 * Builds and sends the product query for the current page, using the search key, class,
	 * zero-stock flag, cart order id and an optional ClientId for client prices.
	 */
	@Override
	public void requestData() {
		try {
			String contactId =  UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			String searchKeyTxt = searchView.getSearchKeyStr();
			
			//客户ID
			String contactIdForPrice = "";
			if(getIntent().hasExtra("ClientId"))
			{
				contactIdForPrice = getIntent().getStringExtra("ClientId");
			}
			
			String sortFieldName = "";
			String sortFieldValue = ""; 
			
			// Only the first non-blank sort wins: sortOrder, then productNameKey, then
			// productCodeKey. With the default "desc" the field is CreateDate and the value
			// "desc".
			if(StringUtil.isNotBlank(sortOrder)){
				sortFieldName = "CreateDate";
				sortFieldValue = sortOrder;
			}
			else if(StringUtil.isNotBlank(productNameKey)){
				sortFieldName = "ProductName";
				sortFieldValue = productNameKey;
			}
			else if(StringUtil.isNotBlank(productCodeKey)){
				sortFieldName = "ProductCode";
				sortFieldValue = productCodeKey;
			}
			productApi.queryProductListWithFilter(searchKeyTxt, classId, "1", contactId, sobId, pageIndex, AppConfig.pageSizeSmall,
					SaleCart.orderId,showZeroStock,0,"",contactIdForPrice, sortFieldName, sortFieldValue
				);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when building the query failed, because the JSONException is only logged.
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		 
		return new SelectProductAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		// Every key that onItemClick reads from a row map is registered here, along with pfprice1
		// and pfprice2.
		fieldNames.add(SelectProductAdapter.currentStockCountKey);
		fieldNames.add(SelectProductAdapter.canUseStockCountKey);
		fieldNames.add(SelectProductAdapter.buyPriceKey);
		fieldNames.add(SelectProductAdapter.productIdKey);
		fieldNames.add(SelectProductAdapter.productImgKey);
		fieldNames.add(SelectProductAdapter.localImgKey);
		fieldNames.add(SelectProductAdapter.productNameKey);
		fieldNames.add(SelectProductAdapter.salePricesKey);
		fieldNames.add(SelectProductAdapter.selectCountKey);
		fieldNames.add(SelectProductAdapter.unitNameKey);
		fieldNames.add(SelectProductAdapter.pfPriceKey);
		fieldNames.add(SelectProductAdapter.lowerPriceKey);
		fieldNames.add(SelectProductAdapter.productCodeKey);
		fieldNames.add(SelectProductAdapter.childCountKey);
		fieldNames.add(SelectProductAdapter.productUnitKey);
		fieldNames.add(SelectProductAdapter.lowerStockKey);
	    fieldNames.add(SelectProductAdapter.highStockKey);
		fieldNames.add(SelectProductAdapter.clientPriceKey);
		fieldNames.add("pfprice1");
		fieldNames.add("pfprice2");
  
	}
 

	/**
	 * Handles every response by its action text; failed responses share one branch that shows the
	 * server message as a dialog.
	 */
	@Override
	public void handle(Object obj, ResultCode errorCode) {
		try {
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if(SaleStorageRequest.productClassListAction.equals(holder.getText())){
						addClassFilters(holder.getJson().getJSONArray(ResponseHolder.keyData));
					}else if(SaleStorageRequest.productListAction.equals(holder.getText())){
						searchView.setIsSearching(false);
						JSONObject dataJson = holder.getJson();
						JSONObject respObj = dataJson.getJSONObject(ResponseHolder.keyData);
						// The product rows sit under Data.ProductList. Putting that array back as
						// Data lets handleListResponse read Data as a plain array.
						JSONArray resultArray = respObj.getJSONArray("ProductList");
						dataJson.put(ResponseHolder.keyData, resultArray);
						JSONArray jArray = dataJson.getJSONArray("Data");
						 
						for (int i = 0; i < jArray.length(); i++) {
	    					JSONObject obj2 = jArray.getJSONObject(i);
	    					// Stores the size of each row's cpproductycs array as its child count.
	    					// For example, three entries give 3, and onItemClick then opens
	    					// EditSelectedProductActivity.
	    					obj2.put(SelectProductAdapter.childCountKey, obj2.getJSONArray("cpproductycs").length());
	    				}
						handleListResponse(holder,""); 
					}else if("ACT_querySingleProductStockList".equals(holder.getText())){
						//单品库存查询
						SaleCart.products = CommonUtil2.jsonArrayToList(holder.getJson().
								getJSONArray(ResponseHolder.keyData));
						
						//stockWarnMode：0为不允许超量，1为允许超量
						if(SaleCart.state == 0)
						{
							if(SaleCart.hasStockShortage())//如果存在库存不足的情况
							{
								if(stockWarnMode == 0)
								{
									CommonUtil.showToast(this, "库存不足无法销售，请至购物车修改商品数量", Toast.LENGTH_LONG);
								}
								else
								{
									CommonUtil.showToast(this, "库存不足，继续操作将导致负库存", Toast.LENGTH_LONG);
									Intent intent = new Intent(this, SaleSettlementActivity.class);
									// The sale settlement screen receives the positive and
									// negative cart totals separately as sale and return counts.
									intent.putExtra("saleCount", SaleCart.getPositiveTotalCount());
									intent.putExtra("returnCount", SaleCart.getNegativeTotalCount());
									this.startActivityForResult(intent, 1);
								}
							}
							else
							{
								Intent intent = new Intent(this, SaleSettlementActivity.class);
								intent.putExtra("saleCount", SaleCart.getPositiveTotalCount());
								intent.putExtra("returnCount", SaleCart.getNegativeTotalCount());
								this.startActivityForResult(intent, 1);
							}
						}
						else if(SaleCart.state == 2)
						{
							// State 2 checks for return excess instead of sales shortage, with the
							// same rule: mode 0 blocks, any other mode warns and opens
							// BuySettlementActivity.
							if(SaleCart.hasReturnExcess())
							{
								if(stockWarnMode == 0)
								{
									CommonUtil.showToast(this, "库存不足无法进货退货，请至购物车修改商品数量", Toast.LENGTH_LONG);
								}
								else
								{
									CommonUtil.showToast(this, "库存不足，继续操作将导致负库存", Toast.LENGTH_LONG);
									Intent intent = new Intent(this, BuySettlementActivity.class);
									this.startActivityForResult(intent, 1);
								}
							}
							else
							{
								Intent intent = new Intent(this, BuySettlementActivity.class);
								this.startActivityForResult(intent, 1);
							}
						}
						// Cleared after every state branch, so any other state simply ends the
						// pending check.
						queryingStock = false;
					}else if("SystemConfig.SysConfig".equals(holder.getText()))
					{
						//获取库存不足配置
						JSONObject dataObj = holder.getJson().getJSONObject(ResponseHolder.keyData);
						// A response without an integer ConfigValue throws here, which is logged
						// and leaves stockWarnMode unchanged.
						stockWarnMode = dataObj.getInt("ConfigValue");
					}
				} else {
					if ("ACT_querySingleProductStockList".equals(holder.getText())) {
						// Clearing the flag on failure lets the user press settle again to retry.
						queryingStock = false; //失败了，请求状态终止
					}
					
					searchView.setIsSearching(false);

					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	 
	/**
	 * Despite its name it requests the product class list: page 1 with Integer.MAX_VALUE as the
	 * page size, so all classes come at once and reach addClassFilters.
	 */
	public void loadNextPage() {
		try {
			productApi.queryProductClassList("", 1, Integer.MAX_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}					
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bound check ignores taps on rows beyond dataList, and itemClicking drops taps while
		// an edit screen is already opening.
		if(position < dataList.size() && !itemClicking){
			itemClicking = true;
			Map<String, Object> map = dataList.get(position);
			double childCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.childCountKey));
			Intent intent = new Intent();
			// A child count above 1 opens the multi-item editor. A count of 1, 0, or a missing
			// value that parses as 0 opens the single-item editor.
			if(childCount>1){
				intent = new Intent(this, EditSelectedProductActivity.class);
			}else{
				intent = new Intent(this, EditSelectedProductOneCoupleActivity.class);
			}
			String productId = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.productIdKey);
			String productName = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.productNameKey);
			String productCode = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.productCodeKey);
			String stockCount = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.currentStockCountKey);
			String stockCanuse = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.canUseStockCountKey);
			String unitName = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.unitNameKey);
			String productUnit = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.productUnitKey);
			String productImg = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.productImgKey);
			String localImg = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.localImgKey);
			String price = "";
			String lowerPrice = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.lowerPriceKey);
		
			//按单据类型和价格权限决定带入的价格
			if(SaleCart.state == 0||SaleCart.state==1
					||SaleCart.state==4){
				intent.putExtra("ClientId", getIntent().getStringExtra("ClientId"));
				//若有价格级别，则走价格级别的价格
				if(StringUtil.isNotBlank(priceLevel)){
					//如果是批发
					if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2) && 
							(priceLevel.equals("批发价") || priceLevel.equals("批发价1") || priceLevel.equals("批发价2")))
					{
						price = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.clientPriceKey);
					}
					else if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1) && 
							(priceLevel.equals("零售价")))
					{
						price = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.clientPriceKey);
					}
					//否则如果价格都不同则走原价格等级的模式
					else if(!CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.clientPriceKey)
							.equals(CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.pfPriceKey))
							&& !CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.clientPriceKey)
							.equals(CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.salePricesKey))
							)
					{
						price = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.clientPriceKey);
					}
				}			
				else {
					price = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.clientPriceKey);
				}
			}
			else {
				if((SaleCart.state == 2) || (SaleCart.state == 3)
						|| (SaleCart.state == 5)){
					if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3))
						price = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.buyPriceKey);
				}
				else if(SaleCart.state == 6){
					if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))
						price = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.pfPriceKey);
				}
			}
		
			// Only state 4 also passes the pf and sale prices, so the editor has both next to the
			// chosen price.
			if(SaleCart.state == 4){
				String pfPrice = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.pfPriceKey);
				String productSalePrice = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.salePricesKey);
				intent.putExtra("PFPrice", pfPrice);
				intent.putExtra("ProductSalePrice", productSalePrice);
			}
			intent.putExtra("ProductId", productId);
			intent.putExtra("ProductName",productName);
			intent.putExtra("ProductCode", productCode);
			intent.putExtra("StockCount", stockCount);
			intent.putExtra("StockCanuse",stockCanuse);
			intent.putExtra("UnitName",unitName);
			intent.putExtra("ProductUnit", productUnit);
			intent.putExtra("ProductImg",productImg);
			intent.putExtra("LocalImg",localImg);
			intent.putExtra("Price", price);
			intent.putExtra("LowerPrice",lowerPrice);
			// 获取最小库存量和最大库存量 
			String lowerStock = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.lowerStockKey);
			String highStock = CommonUtil2.getMapValueIgnoreCase(map, SelectProductAdapter.highStockKey);
			intent.putExtra("LowerStock", lowerStock);
			intent.putExtra("HighStock", highStock);
			// Request code 2: a result of 1 makes onActivityResult reload the list and totals.
			startActivityForResult(intent,2);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared for every result so rows become tappable again, even when the edit screen was
		// cancelled.
		itemClicking = false;
		if(requestCode == 12){ 
			reloadData();
			refreshAmountBar();
		}else if(requestCode == 2 && resultCode == 1){
			reloadData();
			refreshAmountBar();
			
		}else if(requestCode == 4){
			if(resultCode == 1 ){ 
				setResult(1);
				this.finish();
			}
			else if(resultCode == 3 ){ 
				setResult(2,data);
				this.finish();
			}
			else{
				reloadData();
				refreshAmountBar();
			}
		}else if(requestCode == 1 && resultCode == 1){
			 if(data!=null)//有返回值
			 {
				 // A missing extra counts as paid. An unpaid result opens SaleDetailActivity with
				 // CanPay and the returned SaleId, and this screen finishes with 1 either way.
				 boolean isPaySuccess = data.getBooleanExtra("IsPaySuccess",true);
				 if(!isPaySuccess)
				 {
					 Intent intent2 = new Intent();
					 intent2.setClass(baseContext, SaleDetailActivity.class);
					 intent2.putExtra("CanPay", true);
					 intent2.putExtra("SaleId", data.getStringExtra("SaleId"));
					 this.startActivity(intent2);
				 }
				
			 }
			 
			setResult(1);			
			this.finish();
		}else if(requestCode == 1 && resultCode == 2){
			 
			// Settlement result 2 is handed back to this screen's caller together with its data.
			setResult(2,data);			
			this.finish();
		}else if(requestCode == 4 && resultCode == 1){
			setResult(1);
			this.finish();
		}
 	}
	/**
	 * Copy-add mode leaves with result 1 at once; otherwise a non-empty cart needs confirmation,
	 * and an empty one finishes with no result set.
	 */
	final void handleBackPressed(){
		if(this.getIntent().hasExtra("IsCopyAdd"))
		{
			this.setResult(1);
			this.finish();//销毁界面
		}
		else
		{
			//回退之前先提醒用户
			if(SaleCart.products!=null && SaleCart.products.size()>0){					
				confirm("确认放弃开单么？","确认","取消",new ConfirmExitListener(this),null);						
			}
			else {
				this.finish();
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed, returning true, so the default back handling never runs; all
    	// other keys go to the superclass.
    	boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {	
            	handleBackPressed();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
    
    @Override
    public void onRestart(){
    	super.onRestart();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_all_data:
			// Finishes with result 2 and no data intent.
			this.setResult(2);
			this.finish();
			break;
		case R.id.go_settle:
			goToSettlement();
			break;
		case R.id.cart:
			goToCart();
			break;

		default:
			break;
		}
	}
	
	/**
	 * States 0, outside copy-add, and 2 first check per-item stock, and handle opens settlement
	 * when the answer arrives. States 1, 3, 4 and 5 open their screen directly with request code
	 * 1, and any other state does nothing.
	 */
	private void goToSettlement() {
		if (SaleCart.products == null || SaleCart.products.size() <= 0) {
			CommonUtil.showToast(this, "请先选择商品", Toast.LENGTH_LONG);
			return;
		}
		Intent intent;
		switch (SaleCart.state) {
			case 0:
				// Copy-add skips the stock check and tells the sale settlement screen it is in
				// copy-add mode.
				if(this.getIntent().hasExtra("IsCopyAdd"))
				{
					intent = new Intent(this, SaleSettlementActivity.class);
					intent.putExtra("IsCopyAdd", true);
					intent.putExtra("saleCount", SaleCart.getPositiveTotalCount());
					intent.putExtra("returnCount", SaleCart.getNegativeTotalCount());
					this.startActivityForResult(intent, 1);
				}
				else 
				{
					if(!queryingStock)
					{
						queryingStock = true;
						SaleStorageRequest request = new SaleStorageRequest(this);
						request.querySingleProductStockList(SaleCart.orderId, SaleCart.products);
					}
					else
					{
						// A second press while the stock check is pending only shows a toast, so
						// no duplicate request is sent.
						CommonUtil.showToast(this, "正在查询单品库存,请等待", Toast.LENGTH_LONG);
					}
				}
				break;
			case 1:
				intent = new Intent(this, SaleReturnSettlementActivity.class);			
				this.startActivityForResult(intent, 1);
				break;
			case 2:
				if(!queryingStock)
				{
					queryingStock = true;
					SaleStorageRequest request2 = new SaleStorageRequest(this);
					request2.querySingleProductStockList(SaleCart.orderId, SaleCart.products);
				}
				else
				{
					CommonUtil.showToast(this, "正在查询单品库存,请等待", Toast.LENGTH_LONG);
				}
				break;		
			case 3:
				intent = new Intent(this, BuyReturnSettlementActivity.class);
				this.startActivityForResult(intent, 1);
				break;
			case 4:
				intent = new Intent(this, SaleOrderSettlementActivity.class);
				this.startActivityForResult(intent, 1);
				break;
			case 5:
				intent = new Intent(this, BuyOrderSettlementActivity.class);
				this.startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}
}
