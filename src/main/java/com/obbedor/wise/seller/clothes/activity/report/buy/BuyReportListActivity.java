/*
 * Shows a purchase report split over three swipeable tabs: by product, by single product with its
 * ys and cm values, and by supplier. The string tabType ("0", "1" or "2") is the shared state that
 * every override reads to pick which inherited tab list, page counter, key list and views it works
 * on; tab buttons and page swipes both rewrite it. onDataChanged sends the query for the current
 * tab through ReportRequest, handle unwraps the reply's DataList and passes it to handleListData,
 * and tapping a row opens a statistics screen with that row's figures plus the date, branch and
 * warehouse filters this screen was started with.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyReportAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleReportAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class BuyReportListActivity extends BaseTabListActivity implements
			 View.OnClickListener {
	
	private ViewPager viewPager;

	/**
	 * Its search box and right-hand buttons are reconfigured each time a page is selected, and
	 * onKeyDown checks it to decide what Back does.
	 */
	TitleBarView titleBar;
	String searchText = "";
	/**
	 * Starts on tab "0"; every branch on it treats any value other than "0" and "1" as tab 2.
	 */
	String tabType = "0";
	/**
	 * Created in advancePage; onDataChanged dereferences it, so advancePage has to run first.
	 */
	private ReportRequest reportService = null;
	/**
	 * Class filter sent with tab 0 and tab 1 queries; set from a result with request code 1.
	 */
	String productClassId = "";
	/**
	 * Class filter sent only with tab 2 queries; set from a result with request code 222.
	 */
	String supplierClassId = "";
	private ImageView productSelectIcon;
	private ImageView singleProductSelectIcon;
	private ImageView supplierSelectIcon;
	private String defaultText = "";
	
	/**
	 * Wires the three tab buttons to onClick and creates the report service; called from onCreate
	 * before the first query.
	 */
	private void advancePage() { 
		   initTitleBar();
			Button product_btn = (Button)findViewById(R.id.product_btn);
			product_btn.setOnClickListener(this);
			
			Button single_product_btn = (Button)findViewById(R.id.single_product_btn);
			single_product_btn.setOnClickListener(this);
			
			Button supplier_btn = (Button)findViewById(R.id.supplier_btn);
			supplier_btn.setOnClickListener(this);
			
			reportService = new ReportRequest(this);
	}
	
	/**
	 * The title is the caller's "Duration" extra followed by a fixed suffix, and only the first
	 * tab's selection marker starts visible, matching tabType "0".
	 */
	private void initTitleBar()
	{
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		 String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		 titleBar.setTitle(duration + "进货");
		 productSelectIcon = (ImageView)findViewById(R.id.product_select);
		 singleProductSelectIcon = (ImageView)findViewById(R.id.single_product_select);
		 supplierSelectIcon = (ImageView)findViewById(R.id.supplier_select);
		 productSelectIcon.setVisibility(View.VISIBLE);
		 singleProductSelectIcon.setVisibility(View.INVISIBLE);
		 supplierSelectIcon.setVisibility(View.INVISIBLE);
		 titleBar.setRightFirstButton(R.drawable.title_search_btn,new ReportListSearchListener(this),"搜索");
		 titleBar.setRightSecondButton(R.drawable.classes, new ReportListClassListener(this), "商品分类搜索");
		 setTabIndex(0);
	}
	
	/**
	 * Called when a page is selected whose reset flag is still false, so each tab loads its list
	 * the first time it is shown rather than all three at start.
	 */
	private void reloadCurrentTab() {
		initPullDownViews();
		resetList();
	}
	
	/**
	 * Only records the index in the inherited currentTab; it does not move the ViewPager.
	 */
	public void setTabIndex(int index) {
		currentTab = index;
	}
	
	/**
	 * Toggles the list and empty-state views of the tab named by tabType only; the other two tabs
	 * keep whatever they showed.
	 */
	@Override
	public void showEmptyState(boolean show)
	{
		if(show){
			if("0".equals(tabType)){
				this.pullDownView0.setVisibility(View.GONE);
				this.noDataView0.setVisibility(View.VISIBLE);
			}else if("1".equals(tabType)){
				this.pullDownView1.setVisibility(View.GONE);
				this.noDataView1.setVisibility(View.VISIBLE);
			}else if("2".equals(tabType)){
				this.pullDownView2.setVisibility(View.GONE);
				this.noDataView2.setVisibility(View.VISIBLE);
			}
		}else{
			if("0".equals(tabType)){
				this.pullDownView0.setVisibility(View.VISIBLE);
				this.noDataView0.setVisibility(View.GONE);
			}else if("1".equals(tabType)){
				this.pullDownView1.setVisibility(View.VISIBLE);
				this.noDataView1.setVisibility(View.GONE);
			}else if("2".equals(tabType)){
				this.pullDownView2.setVisibility(View.VISIBLE);
				this.noDataView2.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Maps tabType to the tab index (anything other than "0" or "1" gives 2), then fills the pager
	 * with three pages inflated from the same layout, so the order of the three adds fixes tab
	 * positions 0, 1 and 2.
	 */
	@Override
	public void initData()
	{
		if("0".equals(tabType))
		{
			setTabIndex(0);
		}
		else if("1".equals(tabType))
		{
			setTabIndex(1);
		}
		else{
			setTabIndex(2);
		}
		 viewPager = (ViewPager) findViewById(R.id.vPager);
		 LayoutInflater inflat = getLayoutInflater();
		 pageViews.add(inflat.inflate(R.layout.buy_report_inner_list, null));
		 pageViews.add(inflat.inflate(R.layout.buy_report_inner_list, null));
		 pageViews.add(inflat.inflate(R.layout.buy_report_inner_list, null));
		 
		 // The page is set before the change listener is attached.
		 viewPager.setAdapter(new TabPagerAdapter(pageViews));
		 viewPager.setCurrentItem(currentTab);
		 viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}
	
	 /**
	  * Keeps tabType, the selection markers, the search hint and the second title button in step
	  * with the visible page when the user swipes or when onClick moves the pager.
	  */
	 public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
			final BuyReportListActivity activity = BuyReportListActivity.this;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Each case repeats the same steps for its tab; an index outside 0 to 2 changes
				// nothing.
				switch(arg0)
				{
				case 0:
					tabType = "0";
					setTabIndex(0);
					productSelectIcon.setVisibility(View.VISIBLE);
					singleProductSelectIcon.setVisibility(View.INVISIBLE);
					supplierSelectIcon.setVisibility(View.INVISIBLE);
					
					// resetFlag0 is inherited; while it is false the tab's list is reset and
					// queried again.
					if(!resetFlag0)
						reloadCurrentTab();
					
					titleBar.setSearchHint("搜索货号、品名");
					titleBar.setRightSecondButton(R.drawable.classes, new ReportListClassNavListener(this), "商品分类搜索");
					break;
					
					
				case 1:	
					tabType = "1";
					setTabIndex(1);
					productSelectIcon.setVisibility(View.INVISIBLE);
					singleProductSelectIcon.setVisibility(View.VISIBLE);
					supplierSelectIcon.setVisibility(View.INVISIBLE);
					if(!resetFlag1)
						reloadCurrentTab();
					
					titleBar.setSearchHint("搜索货号、品名");
					titleBar.setRightSecondButton(R.drawable.classes, new ReportListClassEditListener(this), "商品分类搜索");
					break;
					
				case 2:
					tabType = "2";
					setTabIndex(2);
					
					productSelectIcon.setVisibility(View.INVISIBLE);
					singleProductSelectIcon.setVisibility(View.INVISIBLE);
					supplierSelectIcon.setVisibility(View.VISIBLE);
					
					if(!resetFlag2)
						reloadCurrentTab();
					
					// Only the supplier tab changes the hint, to name supplier fields instead of
					// product fields.
					titleBar.setSearchHint("搜索供应商编号、供应商名称");
					// Each tab installs a different listener class on the second title button.
					titleBar.setRightSecondButton(R.drawable.classes, new ReportListAddListener(this), "商品分类搜索");
					break;
				default:
					break;
				}
				
			}
		}

	 @Override
		public int getLayoutId() {
			return R.layout.buy_report_list;
		}
	
	/**
	 * Reads the date range, branch, warehouse and SOBId from the starting intent on each call, so
	 * the filters never change for the life of the screen. Tabs 0 and 1 send productClassId and
	 * tab 2 sends supplierClassId, each with its own inherited page counter, the trimmed search
	 * text, the medium page size and tabType itself.
	 */
	@Override
	public void onDataChanged()
	{
		String start = CommonUtil2.getIntentString(getIntent(), "StartDate");
		String end = CommonUtil2.getIntentString(getIntent(), "EndDate");
		
		String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
		String warehouseId = CommonUtil2.getIntentString(getIntent(), "WarehouseId");
		String SOBId = CommonUtil2.getIntentString(getIntent(), "SOBId");
		try
		{
			if("0".equals(tabType))
				reportService.queryProductBuyListReport(productClassId,branchId,warehouseId, start, end, searchText.trim(), tabPage0, AppConfig.pageSizeMedium,SOBId,tabType);
			else if("1".equals(tabType))
				reportService.queryProductBuyListReport(productClassId,branchId,warehouseId, start, end, searchText.trim(), tabPage1, AppConfig.pageSizeMedium,SOBId,tabType);
			else
				reportService.queryProductBuyListReport(supplierClassId,branchId,warehouseId, start, end, searchText.trim(), tabPage2, AppConfig.pageSizeMedium,SOBId,tabType);
		}catch(JSONException e)
		{
			// A JSONException while building the request is printed and the inherited
			// onDataChanged still runs.
			e.printStackTrace();
		}
		
		super.onDataChanged();
	}

	/**
	 * All three tabs use BuyReportAdapter; only the backing data list differs, and tabType is
	 * passed so the adapter knows which tab it is serving.
	 */
	@Override
	public ArrayAdapter createAdapter() {
		return "0".equals(tabType) ? 
				(new BuyReportAdapter(this, tabData0, tabType)) : 
				("1".equals(tabType) ? (new BuyReportAdapter(this, tabData1, tabType)) : 
					(new BuyReportAdapter(this, tabData2, tabType)));
	}

	/**
	 * Fills the current tab's key list with the BuyReportAdapter keys its rows use. Each list is
	 * cleared first so that repeated calls do not add duplicates.
	 */
	@Override
	public void initViews() {
		if("0".equals(tabType))
		{
			tabKeys0.clear();
			tabKeys0.add(BuyReportAdapter.productCodeKey);
			tabKeys0.add(BuyReportAdapter.productIdKey);
			tabKeys0.add(BuyReportAdapter.productImgKey);
			tabKeys0.add(BuyReportAdapter.localImgKey);
			tabKeys0.add(BuyReportAdapter.productNameKey);
			tabKeys0.add(BuyReportAdapter.propertyMobileKey);
			tabKeys0.add(BuyReportAdapter.buyReturnAmtKey);
			tabKeys0.add(BuyReportAdapter.buyReturnCountKey);
			tabKeys0.add(BuyReportAdapter.returnCountKey);
			tabKeys0.add(BuyReportAdapter.buyReturnRateKey);
			tabKeys0.add(BuyReportAdapter.buyAmtKey);
			tabKeys0.add(BuyReportAdapter.buyPriceKey);
			tabKeys0.add(BuyReportAdapter.buyCountKey);
			tabKeys0.add(BuyReportAdapter.productUnitNameKey);
			tabKeys0.add(BuyReportAdapter.productStateKey);
		}
		else if("1".equals(tabType))
		{
			// Same keys as tab 0 plus the ys and cm name and id keys, which onItemClick reads for
			// this tab.
			tabKeys1.clear();
			tabKeys1.add(BuyReportAdapter.productCodeKey);
			tabKeys1.add(BuyReportAdapter.productIdKey);
			tabKeys1.add(BuyReportAdapter.productImgKey);
			tabKeys1.add(BuyReportAdapter.localImgKey);
			tabKeys1.add(BuyReportAdapter.productNameKey);
			tabKeys1.add(BuyReportAdapter.propertyMobileKey);
			tabKeys1.add(BuyReportAdapter.buyReturnAmtKey);
			tabKeys1.add(BuyReportAdapter.buyReturnCountKey);
			tabKeys1.add(BuyReportAdapter.returnCountKey);
			tabKeys1.add(BuyReportAdapter.buyReturnRateKey);
			tabKeys1.add(BuyReportAdapter.buyAmtKey);
			tabKeys1.add(BuyReportAdapter.cmNameKey);
			tabKeys1.add(BuyReportAdapter.ysNameKey);
			tabKeys1.add(BuyReportAdapter.ysIdKey);
			tabKeys1.add(BuyReportAdapter.cmIdKey);
			tabKeys1.add(BuyReportAdapter.buyPriceKey);
			tabKeys1.add(BuyReportAdapter.buyCountKey);
			tabKeys1.add(BuyReportAdapter.productUnitNameKey);
			tabKeys1.add(BuyReportAdapter.productStateKey);
			
		}else{
			// The supplier tab has no product keys; it adds the supplier name and id and
			// buyTotalKey instead.
			tabKeys2.clear();
			tabKeys2.add(BuyReportAdapter.buyCountKey);
			tabKeys2.add(BuyReportAdapter.buyReturnAmtKey);
			tabKeys2.add(BuyReportAdapter.buyReturnCountKey);
			tabKeys2.add(BuyReportAdapter.returnCountKey);
			tabKeys2.add(BuyReportAdapter.buyReturnRateKey);
			tabKeys2.add(BuyReportAdapter.buyAmtKey);
			tabKeys2.add(BuyReportAdapter.buyPriceKey);
			tabKeys2.add(BuyReportAdapter.productUnitNameKey);
			tabKeys2.add(BuyReportAdapter.supplierNameKey);
			tabKeys2.add(BuyReportAdapter.supplierIdKey);
			tabKeys2.add(BuyReportAdapter.buyTotalKey);
		}
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try
		{
			if(data instanceof ResponseHolder)
			{
				ResponseHolder r = (ResponseHolder)data;
				if(r.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					if("ACT_queryBuyReportListData".equals(r.getText()))
					{
						// The reply nests the rows one level down; for a body whose keyData entry
						// is an object holding "DataList": [r1, r2], keyData is overwritten with
						// [r1, r2] so handleListData finds the array where it expects it.
						JSONArray dataArray = r.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("DataList");
						r.getJson().put(ResponseHolder.keyData, dataArray);
						handleListData(r, "");
					}
				}
				else
				{
					sendMessageToActivity(r.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		super.handle(data, resultCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null result intent, as when the picked screen returns without data, leaves both class
		// filters unchanged.
		if(data!=null)
		{
			if(requestCode == 1)
			{
				productClassId = data.getStringExtra("ClassId");
				// resetList on the current tab reloads it with the new class filter; the other
				// tabs keep their current lists until reset.
				resetList();
			}
			else if(222 == requestCode)
			{
				supplierClassId = data.getStringExtra("ClassId");
				resetList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) { 
		case R.id.product_btn:
				currentTab = 0;
				tabType = "0";
				productSelectIcon.setVisibility(View.VISIBLE);
				singleProductSelectIcon.setVisibility(View.INVISIBLE);
				supplierSelectIcon.setVisibility(View.INVISIBLE);
				
				setTabIndex(0);
				viewPager.setCurrentItem(currentTab);
			break;
			
		case R.id.single_product_btn:
				currentTab = 1;
				tabType = "1";
				productSelectIcon.setVisibility(View.INVISIBLE);
				singleProductSelectIcon.setVisibility(View.VISIBLE);
				supplierSelectIcon.setVisibility(View.INVISIBLE);
				
				setTabIndex(1);
				viewPager.setCurrentItem(currentTab);
			break;
			
		case R.id.supplier_btn:
				currentTab = 2;
				tabType = "2";
				productSelectIcon.setVisibility(View.INVISIBLE);
				singleProductSelectIcon.setVisibility(View.INVISIBLE);
				supplierSelectIcon.setVisibility(View.VISIBLE);
				
				setTabIndex(2);
				viewPager.setCurrentItem(currentTab);
			break;
			
		}
	}
	
	/**
	 * The first query is sent right after setup, using the default tabType "0".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    advancePage();
	    onDataChanged();
	}

	/**
	 * Taps are ignored while a pull-down refresh is in progress. Tab 2 opens the supplier
	 * statistics screen and tabs 0 and 1 open the product statistics screen, each with the tapped
	 * row's values formatted as strings; any exception thrown while building or starting the
	 * intent ends the method without opening anything.
	 */
	@Override
	public void onItemClick(AdapterView parent, View row, final int position,
			long id) {
		try {
			if(!this.isPullingDown())
			{
				Intent intent = new Intent();
				if("2".equals(tabType))
				{
					//查看供应商进货各项数据
					String buyReturnAmount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.buyReturnCountKey));
					String buyReturnRate = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.buyReturnRateKey);
					String supplierName = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.supplierNameKey);
					String supplierId = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.supplierIdKey);
					String buyTotal = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.buyTotalKey));
					String buyCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.buyCountKey));
					String buyAmount = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.buyAmtKey);
					String returnAmount = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.buyReturnAmtKey);
					intent.putExtra("UnitName", CommonUtil2.getMapValueIgnoreCase(tabData2.get(position), BuyReportAdapter.productUnitNameKey));
					intent.putExtra("BuyCount", buyCount);	
					intent.putExtra("BuyTotal", buyTotal);
					intent.putExtra("BuyAmt", buyAmount);
					intent.putExtra("ReturnAmt", returnAmount);
					intent.putExtra("SupplierId", supplierId);
					intent.putExtra("SupplierName", supplierName);
					intent.putExtra("BuyReturnAmount", buyReturnAmount);
					intent.putExtra("BuyReturnRate", buyReturnRate);
					intent.setAction(ActivityNames.buySupplierStatisticsActivity);
				}
				else if("0".equals(tabType))
				{
					//查看商品进货各项数据
					String buyReturnAmount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyReturnCountKey));
					String buyReturnRate = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyReturnRateKey);
					String productName = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.productNameKey);
					String productId = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.productIdKey);
					String productImg = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.productImgKey);
					String localImg = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.localImgKey);
					String buyCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyCountKey));
					String buyAmount = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyAmtKey);
					String buyAverage = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyPriceKey);
					String returnCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyReturnCountKey));
					String returnAmount = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.buyReturnAmtKey);
					String unitName = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), BuyReportAdapter.productUnitNameKey);
					// The product code is read with the SaleReportAdapter key, not the
					// BuyReportAdapter one.
					String productCode = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position), SaleReportAdapter.productCodeKey);
					intent.putExtra("ProductName", productName);
					intent.putExtra("ProductId", productId);
					intent.putExtra("ProductImg", productImg);
					intent.putExtra("LocalImg", localImg);
					intent.putExtra("ProductCode", productCode);
					intent.putExtra("BuyCount", buyCount);
					intent.putExtra("BuyAmt", buyAmount);
					intent.putExtra("BuyAverage", buyAverage);
					intent.putExtra("ReturnCount", returnCount);
					intent.putExtra("ReturnAmt", returnAmount);
					intent.putExtra("BuyReturnAmount", buyReturnAmount);
					intent.putExtra("BuyReturnRate", buyReturnRate);
					intent.putExtra("UnitName", unitName);
					// SOBId is forwarded only from the product tabs; the supplier screen does not
					// receive it.
					intent.putExtra("SOBId", CommonUtil2.getIntentString(getIntent(), "SOBId"));
					intent.setAction(ActivityNames.buyProductStatisticsActivity);

				}else if("1".equals(tabType)){
					//查看商品属性进货各项数据
					
					String buyReturnAmount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyReturnCountKey));
					String buyReturnRate = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyReturnRateKey);
					String productName = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.productNameKey);
					String productCode = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), SaleReportAdapter.productCodeKey);
					String productId = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.productIdKey);
					String productImg = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.productImgKey);
					String localImg = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.localImgKey);
					String buyCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyCountKey));
					String buyAmount = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyAmtKey);
					String buyAverage = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyPriceKey);
					String returnCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyReturnCountKey));
					String returnAmount = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.buyReturnAmtKey);
					String unitName = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.productUnitNameKey);
					// Joins the row's ys name and cm name with a slash, so values "A" and "B" give
					// "A/B".
					String propertyName = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.ysNameKey) + "/" +
										CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.cmNameKey);
					intent.putExtra("ProductName", productName);
					intent.putExtra("ProductCode", productCode);
					intent.putExtra("ProductId", productId);
					intent.putExtra("YSId", CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.ysIdKey));
					intent.putExtra("CMId", CommonUtil2.getMapValueIgnoreCase(tabData1.get(position), BuyReportAdapter.cmIdKey));
					intent.putExtra("ProductImg", productImg);
					intent.putExtra("LocalImg", localImg);
					intent.putExtra("PropertyName", propertyName);
					intent.putExtra("BuyCount", buyCount);
					intent.putExtra("BuyAmt", buyAmount);
					intent.putExtra("BuyAverage", buyAverage);
					intent.putExtra("ReturnCount", returnCount);
					intent.putExtra("ReturnAmt", returnAmount);
					intent.putExtra("BuyReturnAmount", buyReturnAmount);
					intent.putExtra("BuyReturnRate", buyReturnRate);
					intent.putExtra("UnitName", unitName);
					intent.putExtra("SOBId", CommonUtil2.getIntentString(getIntent(), "SOBId"));
					intent.setAction(ActivityNames.buyProductStatisticsActivity);
				}
				
				// These filters come from this screen's own starting intent and are added for
				// every tab, so the detail screen covers the same date range, branch and warehouse
				// as the list.
				String startDate = CommonUtil2.getIntentString(getIntent(), "StartDate");
				String endDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
				String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
				String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
				String warehouseId = CommonUtil2.getIntentString(getIntent(), "WarehouseId");
				String branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");
				String warehouseName = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
				
				intent.putExtra("BranchName", branchName);
				intent.putExtra("WarehouseName", warehouseName);
				intent.putExtra("WarehouseId", warehouseId);
				intent.putExtra("StartDate", startDate);
				intent.putExtra("EndDate", endDate);
				intent.putExtra("BranchId", branchId);
				intent.putExtra("Duration", duration);

				startActivity(intent);
			}
		} catch (Exception e) {
		}			
	}
	
	/**
	 * Back first closes an open title bar search and consumes the key; only when no search is
	 * shown does it go to the inherited handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if(titleBar.getSearchIsShow())
			{
				titleBar.hideSearch();
				isConsumed = true;
			}
			else
				isConsumed = super.onKeyDown(keyCode, event);
			break;
		default:
			isConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;
	}
}
