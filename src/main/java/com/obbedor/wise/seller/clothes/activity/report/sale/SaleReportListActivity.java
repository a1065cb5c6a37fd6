/*
 * Shows a sales report as three swipeable list pages, by product, by single item and by customer.
 * Each page has its own data list, key list, page counter and empty-state view inherited from
 * BaseTabListActivity. The string tabType and the inherited currentTab track the active page and
 * are updated together by setCurrentTab, the tab buttons and the pager listener, and nearly every
 * method branches on tabType to pick the per-tab collections. onCreate decides the starting tab,
 * setupViews builds the title and buttons, and onDataChanged sends a ReportRequest query whose
 * response arrives in handle and is passed to handleListData. Class filters return through
 * onActivityResult, and tapping a row forwards that row's figures, the date range and the branch
 * and warehouse extras to a statistics screen.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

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
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleReportAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the three tab buttons registered in setupViews; tabData0..2, tabKeys0..2,
 * tabPage0..2, pullDownView0..2, noDataView0..2, resetFlag0..2, pageViews and currentTab are not
 * declared here and come from BaseTabListActivity.
 */
public class SaleReportListActivity extends BaseTabListActivity implements View.OnClickListener {

	/**
	 * Selection markers under the three tab buttons; every tab switch in this class makes exactly
	 * one of them visible.
	 */
	private ImageView productSelectIcon;
	private ImageView customerSelectIcon;
	private ImageView singleProductSelectIcon;
	private ViewPager viewPager;
	TitleBarView titleBar;
	/**
	 * Search text passed, trimmed, into every query; it starts empty.
	 */
	String searchKeyword = "";
	String tabType = "0";//0商品，1单品，2客户
	/**
	 * onDataChanged uses this, so setupViews must run before the first query, as onCreate
	 * arranges.
	 */
	private ReportRequest reportRequest = null;
	/**
	 * Class filters set from picker results in onActivityResult; productClassId is sent for tabs 0
	 * and 1, customerClassId only for tab 2.
	 */
	String productClassId = "";
	String customerClassId = "";
	private String extraValue = "";
	/**
	 * Set from the IsClient extra in onCreate; when true the screen opens on the customer tab and
	 * setupTitle derives the title from millisecond extras.
	 */
	boolean isClientReport = false;
	/**
	 * Query range sent with every query and forwarded on row taps; formatted as yyyy-MM-dd in the
	 * client path, copied as given from the StartDate and EndDate extras otherwise.
	 */
	String startDate = "";
	String endDate = "";
	/**
	 * Relative period label set only in the client path of setupTitle; otherwise it stays empty
	 * until onItemClick fills it from the Duration extra.
	 */
	String durationTitle = "";
	/**
	 * Order matters here: initTitleAndIcons assigns titleBar, which setupTitle and the search
	 * button setup both use.
	 */
	private void setupViews() {
		initTitleAndIcons();
		setupTitle();

		titleBar.setRightFirstButton(
				R.drawable.title_search_btn,new ReportSearchClickListener(this),"搜索");

		((Button) findViewById(R.id.product_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.customer_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.single_product_btn)).setOnClickListener(this);
		
		reportRequest = new ReportRequest(this);
	}
	
	/**
	 * Looks up the title bar and the markers, then picks the starting tab. Client mode shows the
	 * customer marker and installs the customer class picker; otherwise it sets tabType to "0",
	 * shows the product marker and installs the product class picker.
	 */
	private void initTitleAndIcons(){
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		productSelectIcon = (ImageView)findViewById(R.id.product_select);
		customerSelectIcon = (ImageView)findViewById(R.id.customer_select);
		singleProductSelectIcon = (ImageView)findViewById(R.id.single_product_select);
		if(isClientReport){
			productSelectIcon.setVisibility(View.INVISIBLE);
			singleProductSelectIcon.setVisibility(View.INVISIBLE);
			customerSelectIcon.setVisibility(View.VISIBLE);
			// This updates currentTab and the tip label only; it does not move the pager.
			setCurrentTab(2);

			titleBar.setRightSecondButton(
					R.drawable.classes,new ClassSelectClickListener(this),"客户分类搜索");
		}else{
			tabType = "0";
			productSelectIcon.setVisibility(View.VISIBLE);
			singleProductSelectIcon.setVisibility(View.INVISIBLE);
			customerSelectIcon.setVisibility(View.INVISIBLE);
			setCurrentTab(0);

			//default:商品
			titleBar.setRightSecondButton(
					R.drawable.classes,new ClassPickerClickListener(this),"商品分类搜索");
		}
	}
	
	/**
	 * Builds the title and fixes startDate and endDate. In client mode the range arrives as
	 * millisecond extras and the prefix is relative. For ReportType 0 a start on today's date
	 * gives the today label, a start one day earlier gives yesterday, and any other day shows the
	 * date itself. For 1 the yyyy-MM of the start is compared with this month, then with last
	 * month, and otherwise falls back to start~end. For 2 the prefix is always start~end.
	 */
	private void setupTitle(){
		if(isClientReport){
			//从客户销售分析来，需要计算所属时间区间
			SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd");

			//起始时间
			long startTimeInMilli = getIntent().getLongExtra("StartTimeInMilli",0);
			Date startTime = new Date(startTimeInMilli);
			startDate = fd.format(startTime);//yyyy-MM-dd

			//结束时间
			long endTimeInMilli = getIntent().getLongExtra("EndTimeInMilli",0);
			Date endTime = new Date(endTimeInMilli);
			endDate = fd.format(endTime);

			// Any ReportType other than 0, 1 or 2 leaves durationTitle empty, so the title is just
			// the suffix.
			int reportType = getIntent().getIntExtra("ReportType",0);
			Calendar calendar = Calendar.getInstance();
			Date now = new Date(calendar.getTimeInMillis());
			if(reportType==0){
				String today = fd.format(now);
				if(startDate.equals(today)){
					durationTitle = "今日";
				}else{
					// The calendar is shifted in place; now was captured before the shift, so the
					// today comparison above is unaffected.
					calendar.add(Calendar.DAY_OF_MONTH,-1);
					String yes = fd.format(new Date(calendar.getTimeInMillis()));
					if(startDate.equals(yes)){
						durationTitle = "昨日";
					}else{
						durationTitle = startDate;
					}
				}
			}else if(reportType==1){
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM");
				String startTimeStr = df2.format(startTime);
				String todayStr = df2.format(now);
				if(startTimeStr.equals(todayStr)){
					durationTitle = "本月";
				}else{
					// Subtracting one month rolls the year when needed, so a start in December
					// still matches last month when the current month is January.
					calendar.add(Calendar.MONTH,-1);
					if(startTimeStr.equals(df2.format(new Date(calendar.getTimeInMillis())))){
						durationTitle = "上个月";
					}else{
						durationTitle = startDate+"~"+endDate;
					}
				}

			}else if(reportType==2){
				durationTitle = startDate+"~"+endDate;
			}

			titleBar.setTitle(durationTitle+"销售");

		}else{
			// durationTitle stays empty on this path; onItemClick later falls back to this same
			// Duration extra.
			String duration = CommonUtil2.getIntentString(getIntent(),"Duration");
			titleBar.setTitle(duration + "销售");

			startDate = CommonUtil2.getIntentString(getIntent(),"StartDate");
			endDate = CommonUtil2.getIntentString(getIntent(),"EndDate");
		}


		
	}
	
	/**
	 * Called from onPageSelected while that page's resetFlag is false; both steps are helpers from
	 * the base class.
	 */
	private void refreshViews()
	{
		initPullDownViews();
		resetList();
	}
	
	/**
	 * Keeps the inherited currentTab in step and toggles the tip label on the current page. The
	 * tip is shown with the product or the single-item message when getClientType() is 1 and the
	 * tab is 0 or 1, and hidden otherwise. The size check skips the tip work when this runs before
	 * initData has added the pages. Only the current page's tip is touched, so other pages keep
	 * whatever was last set on them.
	 */
	public void setCurrentTab(int position){
		super.currentTab = position;
		if(pageViews.size()>0 ){
			if(1== CommonUtil2.getClientType() && (currentTab==0 || 1==currentTab) ){
				((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip).setVisibility(View.VISIBLE);
				if(currentTab==0){
					((TextView)((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip)).setText("按商品统计时不包括有赞未关联商品");
				}else{
					((TextView)((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip)).setText("按单品统计时不包括有赞未关联商品");
				}
			}else{
				((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Swaps the active tab's list for its no-data view, or back, using tabType. When empty it also
	 * hides the tip on the page at currentTab; both name the same page because every tab switch
	 * here updates them together.
	 */
	@Override
	public void showEmptyState(boolean show) {
		if(show){
			//显示空状态页
			if("0".equals(tabType)){
				pullDownView0.setVisibility(View.GONE);
				noDataView0.setVisibility(View.VISIBLE);
			}else if("1".equals(tabType)){
				pullDownView1.setVisibility(View.GONE);
				noDataView1.setVisibility(View.VISIBLE);
			}else if("2".equals(tabType)){
				pullDownView2.setVisibility(View.GONE);
				noDataView2.setVisibility(View.VISIBLE);
			}
			((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip).setVisibility(View.GONE);
		}else{
			if("0".equals(tabType)){
				pullDownView0.setVisibility(View.VISIBLE);
				noDataView0.setVisibility(View.GONE);
			}else if("1".equals(tabType)){
				pullDownView1.setVisibility(View.VISIBLE);
				noDataView1.setVisibility(View.GONE);
			}else if("2".equals(tabType)){
				pullDownView2.setVisibility(View.VISIBLE);
				noDataView2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The setCurrentTab call at the top runs before the pages are added, so the tip is set again
	 * at the end once they exist.
	 */
	@Override
	public void initData() {
		if("0".equals(tabType)){
			setCurrentTab(0);
		}else if("1".equals(tabType)){
			setCurrentTab(1);
		}else{
			setCurrentTab(2);
		}
		viewPager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater mInflater = getLayoutInflater();

		// One layout is inflated three times, so each page gets its own view tree and its own
		// tv_yz_tip; the add order makes the page index equal the tab number.
		pageViews.add(mInflater.inflate(R.layout.buy_report_inner_list, null));//商品
		pageViews.add(mInflater.inflate(R.layout.buy_report_inner_list, null));//单品
		pageViews.add(mInflater.inflate(R.layout.buy_report_inner_list, null));//客户

		viewPager.setAdapter(new TabPagerAdapter(pageViews));

		viewPager.setCurrentItem(currentTab);
		// The listener is registered after setCurrentItem, so the initial page selection never
		// reaches onPageSelected.
		viewPager.setOnPageChangeListener(new PageChangeListener());

		if(1== CommonUtil2.getClientType() && (currentTab==0 || 1==currentTab) ){
			((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip).setVisibility(View.VISIBLE);
			if(currentTab==0){
				((TextView)((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip)).setText("按商品统计时不包括有赞未关联商品");
			}else{
				((TextView)((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip)).setText("按单品统计时不包括有赞未关联商品");
			}
		}else{
			((View)pageViews.get(currentTab)).findViewById(R.id.tv_yz_tip).setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.sale_report_list;
	}

	/**
	 * Reads BranchId, WarehouseId and SOBId from the launching intent on each call, then queries
	 * the active tab. Tabs 0 and 1 send productClassId with tabPage0 or tabPage1, tab 2 sends
	 * customerClassId with tabPage2, and each query passes pageSizeMedium and tabType along.
	 */
	@Override
	public void onDataChanged() {
		String branchId = CommonUtil2.getIntentString(getIntent(),"BranchId");
		String warehouseId = CommonUtil2.getIntentString(getIntent(),"WarehouseId");
		String sobId = CommonUtil2.getIntentString(getIntent(),"SOBId");
		
		try {
			if("0".equals(tabType))
				reportRequest.queryProductSaleListReport(productClassId,branchId,warehouseId,startDate,endDate,searchKeyword.trim(),
						tabPage0,AppConfig.pageSizeMedium,sobId,tabType);
			else if("2".equals(tabType))
				reportRequest.queryProductSaleListReport(customerClassId,branchId,warehouseId,startDate,endDate,searchKeyword.trim(),
						tabPage2,AppConfig.pageSizeMedium,sobId,tabType);
			else if("1".equals(tabType))
				reportRequest.queryProductSaleListReport(productClassId,branchId,warehouseId,startDate,endDate,searchKeyword.trim(),
						tabPage1,AppConfig.pageSizeMedium,sobId,tabType);
		} catch (JSONException e) {
			// A JSON build failure is only printed; super.onDataChanged still runs.
			e.printStackTrace();
		}		
		
		super.onDataChanged();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		ArrayAdapter adapter = null;
		// Any tabType other than "0" or "1" falls through to the customer list tabData2.
		if("0".equals(tabType))
			adapter = new SaleReportAdapter(this,tabData0,tabType);
		else if("1".equals(tabType))
			adapter = new SaleReportAdapter(this,tabData1,tabType);
		else
			adapter = new SaleReportAdapter(this,tabData2,tabType);
		return adapter;
	}

	/**
	 * Fills only the active tab's key list and clears it first, so repeated calls never add
	 * duplicates. The customer list gets the client name, id and item-count keys instead of the
	 * product keys. The single-item list adds the ysName, cmName, ysId and cmId keys that
	 * onItemClick reads.
	 */
	@Override
	public void initViews() {
		if("0".equals(tabType)){
			tabKeys0.clear();
			tabKeys0.add(SaleReportAdapter.barcodeKey);
			tabKeys0.add(SaleReportAdapter.productCodeKey);
			tabKeys0.add(SaleReportAdapter.productIdKey);
			tabKeys0.add(SaleReportAdapter.productImgKey);
			tabKeys0.add(SaleReportAdapter.localImgKey);
			tabKeys0.add(SaleReportAdapter.productNameKey);
			tabKeys0.add(SaleReportAdapter.propertyTextKey);
			tabKeys0.add(SaleReportAdapter.returnAmtKey);
			tabKeys0.add(SaleReportAdapter.returnCountKey);
			tabKeys0.add(SaleReportAdapter.returnMarginKey);
			tabKeys0.add(SaleReportAdapter.saleAmtKey);
			tabKeys0.add(SaleReportAdapter.saleAverageAmtKey);
			tabKeys0.add(SaleReportAdapter.saleCountKey);
			tabKeys0.add(SaleReportAdapter.saleGrossProfitKey);
			tabKeys0.add(SaleReportAdapter.saleGrossProfitMarginKey);

			tabKeys0.add(SaleReportAdapter.unitNameKey);
			tabKeys0.add(SaleReportAdapter.productStateKey);
		}else if("1".equals(tabType)){
			tabKeys1.clear();
			tabKeys1.add(SaleReportAdapter.barcodeKey);
			tabKeys1.add(SaleReportAdapter.productCodeKey);
			tabKeys1.add(SaleReportAdapter.ysNameKey);
			tabKeys1.add(SaleReportAdapter.cmNameKey);
			tabKeys1.add(SaleReportAdapter.ysIdKey);
			tabKeys1.add(SaleReportAdapter.cmIdKey);
			tabKeys1.add(SaleReportAdapter.productIdKey);
			tabKeys1.add(SaleReportAdapter.productImgKey);
			tabKeys1.add(SaleReportAdapter.localImgKey);
			tabKeys1.add(SaleReportAdapter.productNameKey);
			tabKeys1.add(SaleReportAdapter.propertyTextKey);
			tabKeys1.add(SaleReportAdapter.returnAmtKey);
			tabKeys1.add(SaleReportAdapter.returnCountKey);
			tabKeys1.add(SaleReportAdapter.returnMarginKey);
			tabKeys1.add(SaleReportAdapter.saleAmtKey);
			tabKeys1.add(SaleReportAdapter.saleAverageAmtKey);
			tabKeys1.add(SaleReportAdapter.saleCountKey);
			tabKeys1.add(SaleReportAdapter.saleGrossProfitKey);
			tabKeys1.add(SaleReportAdapter.saleGrossProfitMarginKey);
			tabKeys1.add(SaleReportAdapter.unitNameKey);
			tabKeys1.add(SaleReportAdapter.productStateKey);
		}else if("2".equals(tabType)){
			tabKeys2.clear();
			tabKeys2.add(SaleReportAdapter.returnAmtKey);
			tabKeys2.add(SaleReportAdapter.returnCountKey);
			tabKeys2.add(SaleReportAdapter.returnMarginKey);
			tabKeys2.add(SaleReportAdapter.saleAmtKey);
			tabKeys2.add(SaleReportAdapter.saleAverageAmtKey);
			tabKeys2.add(SaleReportAdapter.saleCountKey);
			tabKeys2.add(SaleReportAdapter.saleGrossProfitKey);
			tabKeys2.add(SaleReportAdapter.saleGrossProfitMarginKey);
			tabKeys2.add(SaleReportAdapter.unitNameKey);
			
			tabKeys2.add(SaleReportAdapter.clientNameKey);
			tabKeys2.add(SaleReportAdapter.clientIdKey);
			tabKeys2.add(SaleReportAdapter.saleItemsKey);
		}
	}

	/**
	 * For a successful response tagged ACT_ProductSaleListReport, the data object is replaced in
	 * place by its DataList array before handleListData runs. Example: {keyData: {DataList: [a,
	 * b]}} becomes {keyData: [a, b]}. A failed response shows its message as a dialog. Other tags
	 * and non-ResponseHolder senders pass straight on, and super.handle runs in every case,
	 * including after a JSONException.
	 */
	@Override
	public void handle(Object sender, ResultCode resultCode) {
		try {
			if (sender instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) sender;
				if (holder.getJson().getBoolean(
						ResponseHolder.keyIsSuccess) == true) {

					if ("ACT_ProductSaleListReport".equals(
							holder.getText())) {
						JSONObject json = null;						
						
						json = holder.getJson().getJSONObject(ResponseHolder.keyData);
						JSONArray dataList = json.getJSONArray("DataList");
						// put overwrites the value under the same key, so the list handler sees
						// the array rather than the wrapping object.
						holder.getJson().put(ResponseHolder.keyData, dataList);
						
						handleListData(holder, "");
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(sender, resultCode);
	}

	
	/**
	 * Null data is ignored. Request code 1 carries a product class id and 111 a customer class id,
	 * and either one resets the list so later loads use the new filter. The super call runs for
	 * every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){

			if(requestCode == 1){
				productClassId = data.getStringExtra("ClassId");
				resetList();
			}else if(111==requestCode){
				customerClassId = data.getStringExtra("ClassId");
				resetList();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Updates tabType, currentTab and the markers, then moves the pager. The per-tab refresh,
	 * search hint and class-picker button come from PageChangeListener.onPageSelected, which the
	 * pager calls when the selected page changes.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.product_btn:
			currentTab = 0;
			tabType = "0";
			productSelectIcon.setVisibility(View.VISIBLE);
			singleProductSelectIcon.setVisibility(View.INVISIBLE);
			customerSelectIcon.setVisibility(View.INVISIBLE);
			setCurrentTab(0);
			viewPager.setCurrentItem(currentTab);

			break;

		case R.id.single_product_btn:
			currentTab = 1;
			tabType = "1";
			productSelectIcon.setVisibility(View.INVISIBLE);
			singleProductSelectIcon.setVisibility(View.VISIBLE);
			customerSelectIcon.setVisibility(View.INVISIBLE);
			setCurrentTab(1);
			viewPager.setCurrentItem(currentTab);
			break;
		case R.id.customer_btn:
			currentTab = 2;
			tabType = "2";			
			productSelectIcon.setVisibility(View.INVISIBLE);	
			singleProductSelectIcon.setVisibility(View.INVISIBLE);	
			customerSelectIcon.setVisibility(View.VISIBLE);	
			setCurrentTab(2);
			viewPager.setCurrentItem(currentTab);
			break;
		}
	}

	/**
	 * tabType is set before super.onCreate, so any tab-dependent override reached during the base
	 * setup already sees the customer tab. setupViews runs afterwards because it looks up views in
	 * the inflated layout and creates reportRequest, which the first onDataChanged then uses.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		// Any launch that carries IsClient starts with tabType "2" whatever its value;
		// initTitleAndIcons sets it to "0" when the value is false.
		if(getIntent().hasExtra("IsClient")){
			isClientReport = getIntent().getBooleanExtra("IsClient",false);
			tabType="2";
		}
		super.onCreate(bundle);
		setupViews();
		onDataChanged();
	}
	
	/**
	 * Only onPageSelected does any work; both scroll callbacks are empty.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener{
		final SaleReportListActivity listActivity = SaleReportListActivity.this;


		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Switches tabType, the tip and the markers to the new page, and loads the page through
		 * refreshViews while its resetFlag is false. It then sets the search hint and the
		 * class-picker button for that tab; the picker listeners here receive this listener
		 * instance rather than the activity.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch(arg0){
			case 0:
				tabType = "0";
				setCurrentTab(0);
				productSelectIcon.setVisibility(View.VISIBLE);
				singleProductSelectIcon.setVisibility(View.INVISIBLE);
				customerSelectIcon.setVisibility(View.INVISIBLE);
				if(!resetFlag0) refreshViews();
				titleBar.setSearchHint("搜索货号、品名");
				titleBar.setRightSecondButton(R.drawable.classes,new ClassPickerViaHolderListener(this),"商品分类搜索");
				break;

			case 1:
				tabType = "1";
				setCurrentTab(1);
				productSelectIcon.setVisibility(View.INVISIBLE);
				singleProductSelectIcon.setVisibility(View.VISIBLE);
				customerSelectIcon.setVisibility(View.INVISIBLE);
				if(!resetFlag1) refreshViews();
				titleBar.setSearchHint("搜索货号、品名");
				titleBar.setRightSecondButton(R.drawable.classes,new ClassPickerFromHolderListener(this),"商品分类搜索");
				break;

			case 2:
				tabType = "2";
				setCurrentTab(2);
				productSelectIcon.setVisibility(View.INVISIBLE);
				singleProductSelectIcon.setVisibility(View.INVISIBLE);
				customerSelectIcon.setVisibility(View.VISIBLE);
				if(!resetFlag2) refreshViews();
				titleBar.setSearchHint("搜索客户编号、客户名称");
				titleBar.setRightSecondButton(R.drawable.classes,new ClassSelectViaHolderListener(this),"客户分类搜索");
				break;
			}

		}

	}

	/**
	 * Back first closes an open search bar and consumes the key; only a later back, or any other
	 * key, reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			if(titleBar.getSearchIsShow()){
				titleBar.hideSearch();
				result = true;
			}else
				result = super.onKeyDown(keyCode, event);
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Ignores taps while a pull-down refresh is in progress. It reads the tapped row from the
	 * active tab's data list and formats the quantity fields with formatStockQuantity. Tabs 0 and
	 * 1 open the product statistics screen and tab 2 opens the client statistics screen, each with
	 * the range and location extras added at the end. Any exception, such as a position outside
	 * the list, ends the tap without opening a screen.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long i) {
		try {
			if(!isPullingDown()){
				Intent intent = new Intent();
				if("0".equals(tabType)){
					String productName = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.productNameKey);
					String productId = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.productIdKey);
					String productCode = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.productCodeKey);
					String productImg = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.productImgKey);
					String localImg = CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.localImgKey);
					String SaleCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.saleCountKey));//销售数量
					String SaleAmt= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.saleAmtKey);//销售金额
					String SaleAverage= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.saleAverageAmtKey);//平均成交价
					String SaleProfit= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.saleGrossProfitKey);//毛利润
					String SaleProfitRate= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.saleGrossProfitMarginKey);//利润率
					String ReturnCount= StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.returnCountKey));//退货数量
					String ReturnRate= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.returnMarginKey);//退货率
					String ReturnAmt= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.returnAmtKey);//退货金额
					String UnitName= CommonUtil2.getMapValueIgnoreCase(tabData0.get(position),SaleReportAdapter.unitNameKey);
					
					intent.putExtra("ProductName", productName);
					intent.putExtra("ProductId", productId);
					intent.putExtra("ProductCode", productCode);
					
					LogUtil.logError("333", productName);
					intent.putExtra("ProductImg", productImg);
					intent.putExtra("LocalImg", localImg);
					
					intent.putExtra("SaleCount", SaleCount);
					intent.putExtra("SaleAmt", SaleAmt);
					intent.putExtra("SaleAverage", SaleAverage);
					intent.putExtra("SaleProfit", SaleProfit);
					intent.putExtra("SaleProfitRate", SaleProfitRate);
					intent.putExtra("ReturnCount", ReturnCount);
					intent.putExtra("ReturnRate",ReturnRate);
					intent.putExtra("ReturnAmt", ReturnAmt);
					intent.putExtra("UnitName", UnitName);
					
					// The customer branch below sends no SOBId and no SaleAverage extra.
					intent.putExtra("SOBId", CommonUtil2.getIntentString(getIntent(),"SOBId"));
					intent.setAction(ActivityNames.saleProductStatisticsActivity);
				}else if("1".equals(tabType)){
					String productName = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.productNameKey);
					String productCode = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.productCodeKey);
					String productId = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.productIdKey);
					String productImg = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.productImgKey);
					String localImg = CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.localImgKey);
					String SaleCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.saleCountKey));//销售数量
					String SaleAmt= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.saleAmtKey);//销售金额
					String SaleAverage= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.saleAverageAmtKey);//平均成交价
					String SaleProfit= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.saleGrossProfitKey);//毛利润
					String SaleProfitRate= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.saleGrossProfitMarginKey);//利润率
					String ReturnCount= StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.returnCountKey));//退货数量
					String ReturnAmt= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.returnAmtKey);//退货金额
					String ReturnRate= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.returnMarginKey);//退货率
					String UnitName= CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.unitNameKey);
					// Joins the two values with a slash; for example A and B give "A/B".
					String PropertyName =CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.ysNameKey)
							+"/"+CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.cmNameKey);
					
					intent.putExtra("ProductName", productName);
					intent.putExtra("ProductCode", productCode);
					intent.putExtra("ProductId", productId);
					intent.putExtra("YSId",CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.ysIdKey));
					intent.putExtra("CMId", CommonUtil2.getMapValueIgnoreCase(tabData1.get(position),SaleReportAdapter.cmIdKey));
					
					intent.putExtra("ProductImg", productImg);
					intent.putExtra("LocalImg", localImg);
					intent.putExtra("PropertyName", PropertyName);
					intent.putExtra("SaleCount", SaleCount);
					intent.putExtra("SaleAmt", SaleAmt);
					intent.putExtra("SaleAverage", SaleAverage);
					intent.putExtra("SaleProfit", SaleProfit);
					intent.putExtra("SaleProfitRate", SaleProfitRate);
					intent.putExtra("ReturnCount", ReturnCount);
					intent.putExtra("ReturnAmt", ReturnAmt);
					intent.putExtra("ReturnRate",ReturnRate);
					intent.putExtra("UnitName", UnitName);
					
					intent.putExtra("SOBId", CommonUtil2.getIntentString(getIntent(),"SOBId"));
					intent.setAction(ActivityNames.saleProductStatisticsActivity);
				}else if("2".equals(tabType)){
					String ClientName = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.clientNameKey);
					String ClientId = CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.clientIdKey);
					// Item and count fields go through formatStockQuantity, while amounts and
					// rates are forwarded as raw strings.
					String SaleItem= StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.saleItemsKey));
					String SaleCount= StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.saleCountKey));
					String SaleAmt= CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.saleAmtKey);
					String ReturnCount= StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.returnCountKey));
					String ReturnRate= CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.returnMarginKey);
					String ReturnAmt= CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.returnAmtKey);
					String UnitName= CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.unitNameKey);
					String SaleProfit= CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.saleGrossProfitKey);//毛利润
					String SaleProfitRate= CommonUtil2.getMapValueIgnoreCase(tabData2.get(position),SaleReportAdapter.saleGrossProfitMarginKey);//利润率
					
					intent.putExtra("UnitName", UnitName);
					intent.putExtra("ClientName",ClientName);
					intent.putExtra("SaleItem", SaleItem);
					intent.putExtra("SaleCount", SaleCount);
					intent.putExtra("SaleAmt", SaleAmt);
					intent.putExtra("SaleProfit", SaleProfit);
					intent.putExtra("SaleProfitRate", SaleProfitRate);
					intent.putExtra("ReturnAmt", ReturnAmt);
					intent.putExtra("ReturnRate",ReturnRate);
					intent.putExtra("ReturnCount", ReturnCount);
					intent.putExtra("ClientId",ClientId);
					intent.setAction(ActivityNames.saleClientStatisticsActivity);
				}
			
				// These locals copy the fields, so they forward the range set in setupTitle.
				String startDate = this.startDate;
				String endDate = this.endDate;
				// Non-client launches leave durationTitle empty, so it is filled from the Duration
				// extra; this writes the field, so later taps skip the lookup.
				if(StringUtil.isBlank(durationTitle))
				durationTitle = CommonUtil2.getIntentString(getIntent(),"Duration");
				// Branch and warehouse ids and names are taken from the launching intent and
				// passed on unchanged.
				String branchId = CommonUtil2.getIntentString(getIntent(),"BranchId");
				String warehouseId = CommonUtil2.getIntentString(getIntent(),"WarehouseId");
				String branchName = CommonUtil2.getIntentString(getIntent(),"BranchName");
				String warehouseName = CommonUtil2.getIntentString(getIntent(),"WarehouseName");
				
				intent.putExtra("BranchName", branchName);
				intent.putExtra("WarehouseName", warehouseName);
				intent.putExtra("WarehouseId",warehouseId);
				intent.putExtra("StartDate",startDate);
				intent.putExtra("EndDate", endDate);
				intent.putExtra("BranchId",branchId);
				intent.putExtra("Duration", durationTitle);
				
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
}
