/*
 * Shows one stock-take bill: its header fields, and its product rows split across three swipeable
 * tabs for all rows, gains and losses. onCreate runs the setup, which sends a header query and a
 * row query for the first tab. Replies come back through handle, which routes them by action name
 * to showBillInfo or to the base class's list handling. The field currentTab3 (1 to 3) chooses
 * which tab's page counter, data list, adapter, pull-down view, empty view and reset flag each
 * per-tab method touches, so it must stay in step with the base class's zero-based currentTab and
 * the pager position. Swiping loads a tab only the first time it is shown, while tapping a tab
 * button always reloads it from page one.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.InventoryCountDetailAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountsDetailActivity extends BaseTabListActivity implements View.OnClickListener{
	private String tag = InventoryCountsDetailActivity.class.getSimpleName();
	private ImageView allSelectIcon,gainsSelectIcon,lossesSelectIcon;
	SaleStorageRequest inventoryCountService = null;
	CommonBusinessQuery activityHelper = null;
	/**
	 * One-based index of the visible tab, set together with currentTab one lower: 1 is all rows on
	 * pager page 0, 2 is gains on page 1, and 3 is losses on page 2. Every per-tab branch below
	 * tests for 1 and 2 and lets else take 3.
	 */
	private int currentTab3 = 1;//全部，盘盈，盘亏
	private ViewPager viewPager;
	/**
	 * Bill id from the launching intent's TakBillId extra; both query methods read it again before
	 * sending.
	 */
	private String takBillId = "";
	private View menuView = null;
	
	/**
	 * Called from onCreate after super.onCreate, so the layout's views can be found here. The
	 * request object is created before advancePage and onDataChanged send their queries.
	 * currentTab3 is still 1 at this point, so the first row query is for the all-rows tab.
	 */
	private void initActivity(){
		pageSize = AppConfig.pageSizeSmall;//得到并设置pageSize
		
	    //权限控制
		if(!CommonUtil2.hasMenuField(inv_menu_id, CommonUtil2.permView)){
			CommonUtil.showToast(this, InventoryCountsDetailActivity.this.getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
			finish();
		}
		
	    // The sliding menu's view is kept so that rows inside it can be hidden below for product
	    // type 43.
	    this.slidingMenu = this.initSlidingMenu(R.layout.inventorycount_detail_menu);
		
	    menuView = this.slidingMenu.getMenu();
	    
		inventoryCountService = new SaleStorageRequest(this);
		activityHelper = new CommonBusinessQuery(this);
		
		//titleBar设置
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
	    titleBar.setTitle("盘点单详情");
	    titleBar.setRightFirstButton(R.drawable.title_info_btn, new MenuClickListener(InventoryCountsDetailActivity.this),
				"盘点单详情");
	    
	    allSelectIcon = (ImageView)findViewById(R.id.all_select);
	    gainsSelectIcon = (ImageView)findViewById(R.id.gains_select);
	    lossesSelectIcon = (ImageView)findViewById(R.id.losses_select);
	    
	    Button all_btn = (Button)findViewById(R.id.all_btn);
	    Button gains_btn = (Button)findViewById(R.id.gains_btn);
	    Button losses_btn = (Button)findViewById(R.id.losses_btn);
	    all_btn.setOnClickListener(this);
	    gains_btn.setOnClickListener(this);
	    losses_btn.setOnClickListener(this);
	    
	    if(43 == CommonUtil2.getProductType()){
	    	menuView.findViewById(R.id.warehouseLL).setVisibility(View.GONE);//隐藏仓库一栏
			menuView.findViewById(R.id.operatorNameTopLine).setVisibility(View.GONE);//隐藏经办人顶部分割线一栏
	    }
	    
	    // The bill header, then the rows of the first tab (the others load when their tab is chosen).
	    advancePage();
	    onDataChanged();
	}
	
	/**
	 * Reloads whichever tab currentTab3 names, so callers set currentTab3 before calling.
	 */
	private void reloadCurrentTab(){
		resetList();
	}
	/**
	 * Gives the selected tab's button the highlight colour and the other two black, choosing by
	 * currentTab3 with else covering 3.
	 */
	private void updateTabColors(){
		if(1 == currentTab3){
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.gains_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.losses_btn)).setTextColor(getResources().getColor(R.color.black));
		}else if(2 == currentTab3){
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.gains_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.losses_btn)).setTextColor(getResources().getColor(R.color.black));
		}else{
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.gains_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.losses_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
		}
	}
	/**
	 * 记录当前tab页
	 * @param page
	 */
	public void setCurrentPage(int page){
		// Only the base class's zero-based index is stored here; the caller must set currentTab3
		// separately.
		currentTab = page;
	}
	
	/**
	 * Fills the bill header views from the reply's data object. Any getString with an absent key
	 * throws JSONException, which stops the filling at that view and is caught in handle. Only the
	 * remark goes through emptyIfNull.
	 */
	public void showBillInfo(ResponseHolder response) throws JSONException {
		JSONObject json = response.getJson();
		JSONObject dataObj = json.getJSONObject(ResponseHolder.keyData);
		
		TextView tak_no = (TextView) findViewById(R.id.takNo);
		tak_no.setText(dataObj.getString("TakBillNo"));
		
		TextView warehouse = (TextView) findViewById(R.id.warehouse);
		// Branch and warehouse names are joined into one line by formatWithSeparator.
		warehouse.setText(CommonUtil2.formatWithSeparator(dataObj.getString("BranchName"), dataObj.getString("WarehouseName")));
		
		TextView operator_name = (TextView) findViewById(R.id.operatorName);
		operator_name.setText(dataObj.getString("OperatorName"));
		
		TextView busiDate = (TextView) findViewById(R.id.busiDate);
		busiDate.setText(dataObj.getString("TakingDate"));
		
		TextView createUser = (TextView) findViewById(R.id.createUser);
		createUser.setText(dataObj.getString("CreateUserName"));
		
		TextView createTime = (TextView) findViewById(R.id.createTime);
		createTime.setText(dataObj.getString("CreateDate"));
		
		EditText adj_remark = (EditText) findViewById(R.id.adjRemark);
		adj_remark.setText(StringUtil.emptyIfNull(dataObj.getString("BillRemark")));
	}
	
	@Override
	public void showEmptyState(boolean isOnDataChanged) {
		// true means the current tab has no rows, so its pull-down list is hidden and its empty
		// view shown; false does the reverse. Only the current tab's pair of views changes.
		if(isOnDataChanged)
		{
			if(1 == currentTab3){
				pullDownView0.setVisibility(View.GONE);
				noDataView0.setVisibility(View.VISIBLE);
			}else if(2 == currentTab3){
				pullDownView1.setVisibility(View.GONE);
				noDataView1.setVisibility(View.VISIBLE);
			}else{
				pullDownView2.setVisibility(View.GONE);
				noDataView2.setVisibility(View.VISIBLE);
			}
		}else{
			if(1 == currentTab3){
				pullDownView0.setVisibility(View.VISIBLE);
				noDataView0.setVisibility(View.GONE);
			}else if(2 == currentTab3){
				pullDownView1.setVisibility(View.VISIBLE);
				noDataView1.setVisibility(View.GONE);
			}else{
				pullDownView2.setVisibility(View.VISIBLE);
				noDataView2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initData() {
		// Builds three pager pages from one inner layout in the order all, gains, losses, so each
		// page index plus one equals the matching currentTab3.
		viewPager= (ViewPager)findViewById(R.id.vPager);

		LayoutInflater mInflater=getLayoutInflater();

		/* 页面赋值 */
		pageViews.add(mInflater.inflate(R.layout.inventorycount_detail_inner, null));
		pageViews.add(mInflater.inflate(R.layout.inventorycount_detail_inner, null));
		pageViews.add(mInflater.inflate(R.layout.inventorycount_detail_inner, null));

		/* 设置Adapter */
		viewPager.setAdapter(new TabPagerAdapter(pageViews));
		/* 设置监听器 */
		viewPager.setCurrentItem(currentTab);
		// The listener is attached after the initial setCurrentItem, so that first position does
		// not pass through onPageSelected.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int currentViewIndex) {
			// Maps the new page to currentTab3 (page + 1) and shows that tab's marker icon. The
			// tab is reloaded only while its reset flag is still false, that is, when its rows
			// were never requested. onDataChanged sets the flag, so swiping back and forth does
			// not fetch again.
			switch (currentViewIndex) {
			case 0:
				currentTab3 = 1;
				setCurrentPage(0);
				allSelectIcon.setVisibility(View.VISIBLE);
			    gainsSelectIcon.setVisibility(View.GONE);
			    lossesSelectIcon.setVisibility(View.GONE);
			    
			    if(!resetFlag0){
			    	reloadCurrentTab();  //多次切换标签重载问题
			    }
			    
			    updateTabColors();
				break;
			case 1:
				currentTab3 = 2;
				setCurrentPage(1);
				allSelectIcon.setVisibility(View.GONE);
			    gainsSelectIcon.setVisibility(View.VISIBLE);
			    lossesSelectIcon.setVisibility(View.GONE);
			    
			    if(!resetFlag1){
			    	reloadCurrentTab();  //多次切换标签重载问题
			    }
			    
			    updateTabColors();
				break;
			case 2:
				currentTab3 = 3;
				setCurrentPage(2);
				allSelectIcon.setVisibility(View.GONE);
			    gainsSelectIcon.setVisibility(View.GONE);
			    lossesSelectIcon.setVisibility(View.VISIBLE);
			    
			    if(!resetFlag2){
			    	reloadCurrentTab();  //多次切换标签重载问题
			    }
			    
			    updateTabColors();
				break;
			}
		}
	}
	/**
	 * 得到数据列表,始终刷新重新加载数据
	 */
	@Override
	public void resetList() {
		// Restarts the current tab at page 1 with an empty list and notifies its adapter, if one
		// exists yet, so stale rows disappear. It then re-initialises the pull-down views and
		// requests page 1 again through onDataChanged.
		if(1 == currentTab3){
			tabPage0 = 1;
			tabData0.clear();
			if(tabAdapter0!=null){
				tabAdapter0.notifyDataSetChanged();
			}
		}else if(2 == currentTab3){
			tabPage1 = 1;
			tabData1.clear();
			if(tabAdapter1!=null){
				tabAdapter1.notifyDataSetChanged();
			}
		}else{
			tabPage2 = 1;
			tabData2.clear();
			if(tabAdapter2!=null){
				tabAdapter2.notifyDataSetChanged();
			}
		}
		initPullDownViews();
		onDataChanged();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.inventorycount_detail;
	}
	
	 @Override
	public void onDataChanged() {
		takBillId = getIntent().getStringExtra("TakBillId");
		try {
			// Requests one page of AppConfig.pageSizeSmall rows for the current tab at that tab's
			// own page counter, and marks the tab as loaded for onPageSelected. Example: after
			// resetList on the losses tab, tabPage2 is 1, so type 2 is sent for page 1.
			if(1 == currentTab3){
				resetFlag0 = true;
				inventoryCountService.queryTakDetailList(takBillId, 1, tabPage0, AppConfig.pageSizeSmall);
			}else if(2 == currentTab3){
				resetFlag1 = true;
				// The gains tab (currentTab3 2) sends type 3.
				inventoryCountService.queryTakDetailList(takBillId, 3, tabPage1, AppConfig.pageSizeSmall);
			}else{
				resetFlag2 = true;
				inventoryCountService.queryTakDetailList(takBillId, 2, tabPage2, AppConfig.pageSizeSmall);
			}
		} catch (JSONException e) {
			// A failure while building the request is only printed.
			e.printStackTrace();  
		}
	}

	@Override
	public ArrayAdapter createAdapter() {
		ArrayAdapter mAdapter;
		// The adapter is bound to the current tab's list and display mode (1 counts, 2 gains, 3
		// losses for tabs 1, 2, 3); the query's type codes run 1, 3, 2.
		if(1 == currentTab3){
			mAdapter = new InventoryCountDetailAdapter(InventoryCountsDetailActivity.this,
		    		tabData0, 1);
		}else if(2 == currentTab3){
			mAdapter = new InventoryCountDetailAdapter(InventoryCountsDetailActivity.this,
		    		tabData1, 2);
		}else{
			mAdapter = new InventoryCountDetailAdapter(InventoryCountsDetailActivity.this,
		    		tabData2, 3);
		}
		return mAdapter;
	}

	@Override
	public void initViews() {
		// Registers the row keys of whichever tab is current when called. All three branches add
		// the same fourteen keys in the same order, ending with the overage, shortage and
		// property-list keys.
		if(1 == currentTab3){
			tabKeys0.add(InventoryCountDetailAdapter.ProductIdKey);
			tabKeys0.add(InventoryCountDetailAdapter.ProductCodeKey);
			tabKeys0.add(InventoryCountDetailAdapter.ProductNameKey);
			tabKeys0.add(InventoryCountDetailAdapter.TakSaveCountKey);
			tabKeys0.add(InventoryCountDetailAdapter.TakCountKey);//账面数量
			tabKeys0.add(InventoryCountDetailAdapter.UnitNameKey);//单位
			tabKeys0.add(InventoryCountDetailAdapter.TakRealCountKey);//盘点数量
			tabKeys0.add(InventoryCountDetailAdapter.ProductFormKey);
			tabKeys0.add(InventoryCountDetailAdapter.TakIdKey);//盘点id
			tabKeys0.add(InventoryCountDetailAdapter.ProductImgKey);  //供货商图片url
			tabKeys0.add(InventoryCountDetailAdapter.LocalImgKey);  //本地缩略图路径
			tabKeys0.add(InventoryCountDetailAdapter.OverageKey);  //盘盈
			tabKeys0.add(InventoryCountDetailAdapter.ShortageKey);  //盘亏
			tabKeys0.add(InventoryCountDetailAdapter.PropertyListKey);  //属性
		}else if(2 == currentTab3){
			tabKeys1.add(InventoryCountDetailAdapter.ProductIdKey);
			tabKeys1.add(InventoryCountDetailAdapter.ProductCodeKey);
			tabKeys1.add(InventoryCountDetailAdapter.ProductNameKey);
			tabKeys1.add(InventoryCountDetailAdapter.TakSaveCountKey);
			tabKeys1.add(InventoryCountDetailAdapter.TakCountKey);//账面数量
			tabKeys1.add(InventoryCountDetailAdapter.UnitNameKey);//单位
			tabKeys1.add(InventoryCountDetailAdapter.TakRealCountKey);//盘点数量
			tabKeys1.add(InventoryCountDetailAdapter.ProductFormKey);
			tabKeys1.add(InventoryCountDetailAdapter.TakIdKey);//盘点id
			tabKeys1.add(InventoryCountDetailAdapter.ProductImgKey);  //供货商图片url
			tabKeys1.add(InventoryCountDetailAdapter.LocalImgKey);  //本地缩略图路径
			tabKeys1.add(InventoryCountDetailAdapter.OverageKey);  //盘盈
			tabKeys1.add(InventoryCountDetailAdapter.ShortageKey);  //盘亏
			tabKeys1.add(InventoryCountDetailAdapter.PropertyListKey);  //属性
		}else{
			tabKeys2.add(InventoryCountDetailAdapter.ProductIdKey);
			tabKeys2.add(InventoryCountDetailAdapter.ProductCodeKey);
			tabKeys2.add(InventoryCountDetailAdapter.ProductNameKey);
			tabKeys2.add(InventoryCountDetailAdapter.TakSaveCountKey);
			tabKeys2.add(InventoryCountDetailAdapter.TakCountKey);//账面数量
			tabKeys2.add(InventoryCountDetailAdapter.UnitNameKey);//单位
			tabKeys2.add(InventoryCountDetailAdapter.TakRealCountKey);//盘点数量
			tabKeys2.add(InventoryCountDetailAdapter.ProductFormKey);
			tabKeys2.add(InventoryCountDetailAdapter.TakIdKey);//盘点id
			tabKeys2.add(InventoryCountDetailAdapter.ProductImgKey);  //供货商图片url
			tabKeys2.add(InventoryCountDetailAdapter.LocalImgKey);  //本地缩略图路径
			tabKeys2.add(InventoryCountDetailAdapter.OverageKey);  //盘盈
			tabKeys2.add(InventoryCountDetailAdapter.ShortageKey);  //盘亏
			tabKeys2.add(InventoryCountDetailAdapter.PropertyListKey);  //属性
		}
	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		// A successful reply is routed by the action name it carries. The header query goes to
		// showBillInfo, and the product-list query goes to the base class's handleListData with an
		// empty second argument. An unsuccessful reply's message is sent to the activity as a
		// dialog. A JSONException from any step, including a missing key in showBillInfo, is only
		// printed.
		try{
			if(result instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder) result;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("ACT_StoreReserve_SaveBillOne".equals(response.getText())){

					}else if(SaleStorageRequest.takByBillIdNoProductAction.equals(response.getText())){
						showBillInfo(response);
					}else if(SaleStorageRequest.takProductByBillIdAction.equals(response.getText())){
						handleListData(response, "");
					}
				}else{
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
		   }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void advancePage() {
		// Sends the header-only query for the bill; its reply reaches showBillInfo through handle.
		takBillId = getIntent().getStringExtra("TakBillId");
		try {
			inventoryCountService.queryTakByBillIdNoProduct(takBillId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A tab button sets both indices, reloads that tab from page 1 unconditionally, unlike
		// swiping, and then moves the pager. When the page changes, setCurrentItem fires
		// onPageSelected, which finds the tab's reset flag already set by onDataChanged, so no
		// second request is sent.
		switch (v.getId()) {
		case R.id.all_btn:
			currentTab3 = 1;
			currentTab = 0;
			allSelectIcon.setVisibility(View.VISIBLE);
		    gainsSelectIcon.setVisibility(View.GONE);
		    lossesSelectIcon.setVisibility(View.GONE);
			reloadCurrentTab();
			
			updateTabColors();
			viewPager.setCurrentItem(currentTab);
			
			break;
		case R.id.gains_btn:
			currentTab3 = 2;
			currentTab = 1;
			allSelectIcon.setVisibility(View.GONE);
		    gainsSelectIcon.setVisibility(View.VISIBLE);
		    lossesSelectIcon.setVisibility(View.GONE);
			reloadCurrentTab();
			
			updateTabColors();
			viewPager.setCurrentItem(currentTab);
			break;
		case R.id.losses_btn:
			currentTab3 = 3;
			currentTab = 2;
			allSelectIcon.setVisibility(View.GONE);
		    gainsSelectIcon.setVisibility(View.GONE);
		    lossesSelectIcon.setVisibility(View.VISIBLE);
			reloadCurrentTab();
			
			updateTabColors();
			viewPager.setCurrentItem(currentTab);
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initActivity();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
		// Takes the rows of the current tab; positions at or past their count are ignored.
		if(1 == currentTab3){
			data = tabData0;
		}else if(2 == currentTab3){
			data = tabData1;
		}else{
			data = tabData2;
		}
	
		if(position < data.size()){
			// The row's TakId is passed as the TakId extra, which the product screen reads to
			// query that one counted product.
			String takId = data.get(position).get(InventoryCountDetailAdapter.TakIdKey).toString();
			Intent intent = new Intent();
			intent.setAction(ActivityNames.inventoryCountsDetailProductActivity);
			intent.putExtra("TakId", takId);
			startActivity(intent);
			super.onItemClick(parent, view, position, id);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
    	// Back first closes an open sliding menu and consumes the key; otherwise the base class
    	// handles it.
    	if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
    		slidingMenu.toggle();
    		return true;
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}
    }
	@Override
	public void onRestart() {
		super.onRestart();
		
	}
}
