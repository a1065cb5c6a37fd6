/*
 * Shows a paged, filterable list of money movements in three swipeable tabs: tab 0 sends no type
 * filter, tab 1 sends type "1" and tab 2 sends type "2". onCreate calls advancePage, which builds
 * the sliding filter menu and wires the buttons, then refreshList clears the filters and calls
 * resetList, which empties the active tab and calls onDataChanged to send queryRunningAccount with
 * the menu filters and that tab's page number. Server replies come back through handle, which
 * writes the tab total once per reset, passes the rows to handleListData and also answers the
 * settings and permission queries. currentTab2 is the shared state that every query, adapter, key
 * list and empty-state toggle branches on, so it must be set before refreshList runs. Tapping a
 * row either opens its detail screen at once or first asks the server for permission and opens it
 * later from handle through openBusiDetail.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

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
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.RunningListAdapter;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderDetail;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanOrderListDetailActivity;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningListActivity extends BaseTabListActivity implements View.OnClickListener
{
	/**
	 * Pager holding the three tab pages built in initData; its page changes go through
	 * TabPageChangeListener.
	 */
	private ViewPager viewPager;
    /**
     * Menu permission code checked with CommonUtil2.hasMenuField in advancePage; without view
     * rights there, the screen is asked to close.
     */
    private String permissionCode = "110203"; //权限代码
    /**
     * Sends the list and permission queries; it is created in advancePage, so it stays null until
     * onCreate has run.
     */
    FinanceRequest listLoader = null;
    /**
     * Selected tab owned by this class (0, 1 or 2). The inherited currentTab only drives the pager
     * position, while queries, adapters, key lists, totals and empty-state views all branch on
     * this value.
     */
    private int currentTab2 = 0;
    TitleBarView titleBar = null;
    /**
     * Root view of the sliding filter menu; every filter widget is looked up from it, so any
     * method that reads filters needs advancePage to have run first.
     */
    private View menuView = null;
	private ImageView allSelectIcon = null ;
	private ImageView inSelectIcon = null ;
	private ImageView outSelectIcon = null ;
	/**
	 * Passed, trimmed, as the keyword of every running-account query; it starts empty.
	 */
	String searchKeyword = "";
	/**
	 * Second argument of every running-account query; resetFilters puts it back to "1".
	 */
	String writeBackFlag = "1";
	/**
	 * Lets handle write the tab total only for the first reply after a reset; resetList clears it
	 * and handle sets it once the total is shown.
	 */
	private boolean totalsLoaded = false;
	/**
	 * One listener instance shared by the finish row and the finish button in the filter menu.
	 */
	private View.OnClickListener finishClickListener = new RunningListTypeListener(this);
	/**
	 * Opens a row's detail screen after the server has answered the warehouse-permission query.
	 * obj is the Data object of that reply and must carry BusiType, BusiId, BusiNo, WriteBack and
	 * HasWarehousePerm; a missing key makes getString or getBoolean throw a JSONException, which
	 * handle catches and prints.
	 */
	private void openBusiDetail(JSONObject obj) throws JSONException
	{
		Intent intent = new Intent() ;

		String busiType = obj.getString("BusiType");
		String busiId = obj.getString("BusiId");
		String busiNo = obj.getString("BusiNo");
		String writeBack = obj.getString("WriteBack");
		boolean HasWarehousePerm = obj.getBoolean("HasWarehousePerm");

		// Admins may open every document; for anyone else the server's HasWarehousePerm flag
		// decides.
		boolean hasPermission = UserSession.getInstance().isAdmin() ? true
				: HasWarehousePerm;

		if (!hasPermission) {
			CommonUtil.showToast(RunningListActivity.this,
					"对不起，您当前无权限查看该单据", 1);
			return;
		}

		// Only types 1, 2, 3, 4 and 31 lead anywhere; any other type leaves without starting a
		// screen. Every target is opened read-only through CanOperate false.
		if ("1".equals(busiType)) {
			intent.setAction(ActivityNames.buyDetailActivity);
			intent.putExtra("BuyId", busiId);
			intent.putExtra("WriteBack", writeBack);
			intent.putExtra("CanOperate", false);;
			startActivity(intent);
		} else if ("2".equals(busiType)) {
			intent.setAction(ActivityNames.buyReturnDetailActivity);
			intent.putExtra("CanOperate", false);;
			intent.putExtra("ReturnId",busiId);
			startActivity(intent);
		} else if ("3".equals(busiType)) {
			intent.setAction(ActivityNames.saleDetailActivity);
			intent.putExtra("SaleId", busiId);
			intent.putExtra("WriteBack", writeBack);
			intent.putExtra("SaleNo",busiNo);
			intent.putExtra("CanOperate", false);;
			startActivity(intent);
		} else if ("4".equals(busiType)) {
			intent.setAction(ActivityNames.saleReturnDetailActivity);
			intent.putExtra("ReturnId",busiId);
			intent.putExtra("CanOperate", false);;
			startActivity(intent);
		} else if ("31".equals(busiType)) {
			// Type 31 is the only case that names a class directly rather than an action from
			// ActivityNames.
			intent.setClass(baseContext, YouZanOrderListDetailActivity.class);
			intent.putExtra("OrderId",busiId);
			intent.putExtra("CanOperate", false);;
			startActivity(intent);
		}
	}
	/**
	 * Builds the screen. The sliding menu comes first because menuView backs every later filter
	 * read. Loaders, title bar, tab buttons and filter visibility follow, and only at the end does
	 * refreshList send the first query and loadOpenIoSetting ask for the real-time IO setting.
	 */
	private void advancePage()
	{
		slidingMenu = initSlidingMenu(R.layout.running_list_menu);
		menuView = slidingMenu.getMenu();
		
		// Without view rights on permissionCode, a toast is shown and finish() is requested.
		if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permView)){
			CommonUtil.showToast(this,getResources().getString(R.string.no_perm),1);
			finish();
		}
		
		// Both loaders take this activity; their replies arrive in handle, where the holder's text
		// tells them apart.
		listLoader = new FinanceRequest(this);
		settingLoader = new SaleStorageRequest(this);
		
		allSelectIcon = (ImageView)findViewById(R.id.all_select);
		inSelectIcon = (ImageView)findViewById(R.id.in_select);
		outSelectIcon = (ImageView)findViewById(R.id.out_select);	
		
        titleBar = (TitleBarView) this.findViewById(R.id.titleBar);
        titleBar.setTitle("资金流水");
        // For product type 42 the branch filter is shown only to a system-branch user; for every
        // other product type it is hidden. Wherever it is hidden, the account filter's separator
        // line is hidden too.
        if(CommonUtil2.getProductType() == 42){
        	if(!UserSession.getInstance().isSysBranch()){
        		menuView.findViewById(R.id.branch).setVisibility(View.GONE);
                ((SearchDropDownView)menuView.findViewById(R.id.account_search)).setLineVisible(false);
        	}else{
        		menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
        	}
        }else{
    		menuView.findViewById(R.id.branch).setVisibility(View.GONE);
    		((SearchDropDownView)menuView.findViewById(R.id.account_search)).setLineVisible(false);
        }
        // Search and filter buttons in the title bar; both listeners are given this activity.
        titleBar.setRightFirstButton(R.drawable.title_search_btn,
                new RunningListSearchListener(this),"查询资金流水");
        titleBar.setRightThirdButton(R.drawable.title_filter_btn,
                new RunningListMenuListener(this),"资金流水筛选筛选");
		
		// Highlights the tab given by currentTab2, which is still 0 at this point.
		updateTabButtons();
        LinearLayout ll_btn = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
        ll_btn.setOnClickListener(finishClickListener);
        // Lets the row show the pressed and focused states of its child views.
        ll_btn.setAddStatesFromChildren(true);
        Button finishBtn = (Button)menuView.findViewById(R.id.finish_btn);
        finishBtn.setOnClickListener(finishClickListener);
        
        findViewById(R.id.clear_btn).setOnClickListener(this);
        Button allBtn = (Button) findViewById(R.id.all_btn);
		allBtn.setOnClickListener(this);
		
		Button inBtn = (Button) findViewById(R.id.in_btn);
		inBtn.setOnClickListener(this);
		
		Button outBtn = (Button) findViewById(R.id.out_btn);
		outBtn.setOnClickListener(this);
		
		// Starting icon state matches tab 0.
		allSelectIcon.setVisibility(View.VISIBLE);
		inSelectIcon.setVisibility(View.GONE);
		outSelectIcon.setVisibility(View.GONE);
		// The same condition that hides the branch filter for product type 42 also narrows the
		// account and operator pickers with select type "1".
		if(CommonUtil2.getProductType() == 42 && !UserSession.getInstance().isSysBranch()){
			((SearchDropDownView)menuView.findViewById(R.id.account_search)).setSelectType("1");;
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelectType("1");
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setShowAllUserForBranch("1");;
		}
		// Filters and views exist by now, so refreshList can clear them and send the first page
		// query.
		refreshList();
		loadOpenIoSetting();
	}
	/**
	 * Sends the real-time IO setting query; created in advancePage.
	 */
	SaleStorageRequest settingLoader = null;
    /**
     * Asks for the real-time IO setting; the reply sets IsOpenIO in handle.
     */
    private void loadOpenIoSetting(){
		try {
			// keeps the JSONException handler reachable for the compiler
			if (false) {
				throw (JSONException) null;
			}
			settingLoader.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties every filter in the menu and sets the write-back filter to "0", which onDataChanged
	 * turns into an empty parameter. It does not reload; callers that want fresh rows follow it
	 * with resetList or a page change.
	 */
	private void resetFilters(){
    	SearchDropDownView tvStartDate = (SearchDropDownView)menuView.findViewById(R.id.startDate);
    	SearchDropDownView tvEndDate = (SearchDropDownView)menuView.findViewById(R.id.endDate);
    	tvStartDate.setText("");
    	tvEndDate.setText("");
    	((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.account_search)).setText("");
    	((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setText("");
    	((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
    	((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");
    	writeBackFlag = "1";
    }
	
	/**
	 * Colours the selected tab button with tab_select_line and the other two black; a currentTab2
	 * outside 0 to 2 leaves the colours unchanged.
	 */
	private void updateTabButtons(){
		switch (currentTab2) {
		case 0:	
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			((Button)findViewById(R.id.all_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			break;
		default:
			break;
		}
	}

	/**
	 * Filters are cleared before resetList, so every tab switch starts unfiltered; because the
	 * date fields are emptied first, the date check in resetList cannot stop this path.
	 */
	private void refreshList(){
		initPullDownViews();
		resetFilters();
		resetList();
    }
	
	/**
	 * Sets only the inherited currentTab used for the pager position, not currentTab2.
	 */
	public void setInitialTab(int page)
	{
		currentTab = page;
	}

	/**
	 * Acts only on the views of the tab in currentTab2. A true argument hides that tab's list and
	 * shows its no-data view; false shows the list and hides the no-data view.
	 */
	@Override
	public void showEmptyState(boolean hasData) {
		if(hasData){
			if(currentTab2 == 0){
				pullDownView0.setVisibility(View.GONE);
                noDataView0.setVisibility(View.VISIBLE);
			}else if(currentTab2 == 1){
				pullDownView1.setVisibility(View.GONE);
                noDataView1.setVisibility(View.VISIBLE);
			}else if(currentTab2 == 2){
				pullDownView2.setVisibility(View.GONE);
                noDataView2.setVisibility(View.VISIBLE);
			}
		}else{
			if(currentTab2 == 0){
				pullDownView0.setVisibility(View.VISIBLE);
                noDataView0.setVisibility(View.GONE);
			}else if(currentTab2 == 1){
				pullDownView1.setVisibility(View.VISIBLE);
                noDataView1.setVisibility(View.GONE);
			}else if(currentTab2 == 2){
				pullDownView2.setVisibility(View.VISIBLE);
                noDataView2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initData() {
		setInitialTab(0);
		viewPager = (ViewPager) findViewById(R.id.vPager);
        LayoutInflater inflater = getLayoutInflater();
       
        pageViews.add(inflater.inflate(R.layout.running_inner_list, null));
        pageViews.add(inflater.inflate(R.layout.running_inner_list, null));
        pageViews.add(inflater.inflate(R.layout.running_inner_list, null));

        //创建适配器
        viewPager.setAdapter(new BaseTabListActivity.TabPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentTab);

        // Page changes, from a swipe or from setCurrentItem in onClick, are handled by
        // TabPageChangeListener, which reloads the list.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}
	
	@Override
	public void resetList() {
		SearchDropDownView tvStartDate = (SearchDropDownView)menuView.findViewById(R.id.startDate);
    	SearchDropDownView tvEndDate = (SearchDropDownView)menuView.findViewById(R.id.endDate);
		
    	String startDate = tvStartDate.getText();
    	String endDate = tvEndDate.getText();

    	// Dates are compared as strings. The query is skipped with an alert only when both dates
    	// are filled and the start sorts after the end; equal dates give compareTo 0 and pass.
    	if(StringUtil.isNotBlank(startDate) 
    			&& StringUtil.isNotBlank(endDate) 
    			&& (startDate.compareTo(endDate) >= 1)){
    		alert("业务开始日期不能大于业务结束日期");
    		return;
    	}
    	
		// Cleared so that handle writes the total again for this new first page.
		totalsLoaded = false;

		switch (currentTab2)
		{
		case 0:
			tabPage0 = 1 ;
			tabData0.clear() ;

			// The adapter may not exist yet on the first load, hence the null check.
			if (tabAdapter0 != null)
				tabAdapter0.notifyDataSetChanged() ;
			break;
		case 1:
			tabPage1 = 1;
			tabData1.clear();

			if (tabAdapter1 != null)
				tabAdapter1.notifyDataSetChanged();
			break;
		case 2:
			tabPage2 = 1;
			tabData2.clear();

			if (tabAdapter2 != null)
				tabAdapter2.notifyDataSetChanged();
			break;
		default:
			break;
		}

		// Toggles the soft keyboard before the request goes out.
		CommonUtil.toggleSoftInput(RunningListActivity.this);
		onDataChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.running_list;
	}

	@Override
	public void onDataChanged() {
		String write_back_search = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();

		String startDate = ((SearchDropDownView)menuView.findViewById(R.id.startDate)).getText();
		String endDate = ((SearchDropDownView)menuView.findViewById(R.id.endDate)).getText();
		String operator_user = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();
		String branchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
		String accountId = ((SearchDropDownView)menuView.findViewById(R.id.account_search)).getSelectValue();
		String projectId = ((SearchDropDownView)menuView.findViewById(R.id.projectName)).getSelectValue();
		// "0" is the value set by resetFilters and stands for no write-back filter, so it is sent
		// as an empty string.
		if(write_back_search.equals("0")){
			write_back_search = "";
		}
		switch (currentTab2)
		{
		case 0:
			// 所有
			try {
				String bId = "";
				// A system-branch user sends an empty branch id, and any other user sends their
				// own branch id. The menu's branch filter is sent separately as branchId.
				if(UserSession.getInstance().isSysBranch()){
					bId = "";
				}else{
					bId = UserSession.getInstance().getBranchId();
				}
				
				// A JSONException here is only printed, and the method still goes on to
				// super.onDataChanged.
				listLoader.queryRunningAccount(bId,writeBackFlag,"",write_back_search,searchKeyword.trim(), startDate, endDate,operator_user,branchId,accountId,projectId,tabPage0, AppConfig.pageSizeMedium);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// 收入
			try {
				String bId = "";
				if(UserSession.getInstance().isSysBranch()){
					bId = "";
				}else{
					bId = UserSession.getInstance().getBranchId();
				}
				listLoader.queryRunningAccount(bId,writeBackFlag,"1",write_back_search,searchKeyword.trim(), startDate, endDate,operator_user,branchId,accountId,projectId,tabPage1, AppConfig.pageSizeMedium);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 支出
			String bId = "";
			if(UserSession.getInstance().isSysBranch()){
				bId = "";
			}else{
				bId = UserSession.getInstance().getBranchId();
			}
			try {
				listLoader.queryRunningAccount(bId,writeBackFlag,"2",write_back_search,searchKeyword.trim(), startDate, endDate,operator_user,branchId,accountId,projectId,tabPage2, AppConfig.pageSizeMedium);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		super.onDataChanged();
	}

	@Override
	public ArrayAdapter createAdapter() {
		if (currentTab2 == 0)
			return new RunningListAdapter(this, tabData0, currentTab2); 
		else if (1 == currentTab2)
			return new RunningListAdapter(this,tabData1,currentTab2);
		else
			return new RunningListAdapter(this,tabData2,currentTab2);
	}

	@Override
	public void initViews() {
		if(currentTab2 == 0){
			tabKeys0.add(RunningListAdapter.businessTypeKey);
			tabKeys0.add(RunningListAdapter.businessDateStringKey);
	        tabKeys0.add(RunningListAdapter.incomeKey);
	        tabKeys0.add(RunningListAdapter.businessNoKey);
	        tabKeys0.add(RunningListAdapter.expensesKey);
	        tabKeys0.add(RunningListAdapter.itemTypeKey);
	        tabKeys0.add(RunningListAdapter.businessDateStringKey);
	        tabKeys0.add(RunningListAdapter.busiTimeKey);
	        tabKeys0.add(RunningListAdapter.businessNameKey);
	        tabKeys0.add(RunningListAdapter.projectTypeNameKey);
	        tabKeys0.add(RunningListAdapter.projectTypeKey);
	        tabKeys0.add(RunningListAdapter.yearKey);
	        tabKeys0.add(RunningListAdapter.yearMonthKey);
	        tabKeys0.add(RunningListAdapter.monthKey);
	        tabKeys0.add(RunningListAdapter.writeBackKey);
	        tabKeys0.add(RunningListAdapter.createTimeKey);
	        tabKeys0.add(RunningListAdapter.createDateKey);
	        tabKeys0.add(RunningListAdapter.balanceAmtKey);
	        tabKeys0.add(RunningListAdapter.csIdKey);
	        tabKeys0.add(RunningListAdapter.contactsUnitNameKey);
	        tabKeys0.add(RunningListAdapter.businessIdKey);
	        tabKeys0.add(RunningListAdapter.accountNameKey);
	        tabKeys0.add(RunningListAdapter.accountAmtKey);
	        tabKeys0.add(RunningListAdapter.accountIdKey);
			tabKeys0.add(RunningListAdapter.branchNameKey);
			tabKeys0.add(RunningListAdapter.businessUserNameKey);
			tabKeys0.add(RunningListAdapter.businessUserIdKey);
			tabKeys0.add(RunningListAdapter.onlyShowInOrOutKey);
			tabKeys0.add(RunningListAdapter.branchIdKey);
			tabKeys0.add(RunningListAdapter.PARAM_HAS_SALES_PERM);
			tabKeys0.add(RunningListAdapter.PARAM_HAS_ACCOUNTING_PERM);
			tabKeys0.add(RunningListAdapter.PARAM_HAS_WAREHOUSE_PERM);
		}else if(1 == currentTab2){
			tabKeys1.add(RunningListAdapter.businessTypeKey);
			tabKeys1.add(RunningListAdapter.businessDateStringKey);
	        tabKeys1.add(RunningListAdapter.incomeKey);
	        tabKeys1.add(RunningListAdapter.businessNoKey);
	        tabKeys1.add(RunningListAdapter.expensesKey);
	        tabKeys1.add(RunningListAdapter.itemTypeKey);
	        tabKeys1.add(RunningListAdapter.businessDateStringKey);
	        tabKeys1.add(RunningListAdapter.busiTimeKey);
	        tabKeys1.add(RunningListAdapter.businessNameKey);
	        tabKeys1.add(RunningListAdapter.projectTypeNameKey);
	        tabKeys1.add(RunningListAdapter.projectTypeKey);
	        tabKeys1.add(RunningListAdapter.yearKey);
	        tabKeys1.add(RunningListAdapter.yearMonthKey);
	        tabKeys1.add(RunningListAdapter.monthKey);
	        tabKeys1.add(RunningListAdapter.writeBackKey);
	        tabKeys1.add(RunningListAdapter.createTimeKey);
	        tabKeys1.add(RunningListAdapter.createDateKey);
	        tabKeys1.add(RunningListAdapter.balanceAmtKey);
	        tabKeys1.add(RunningListAdapter.csIdKey);
	        tabKeys1.add(RunningListAdapter.contactsUnitNameKey);
	        tabKeys1.add(RunningListAdapter.businessIdKey);
	        tabKeys1.add(RunningListAdapter.accountNameKey);
	        tabKeys1.add(RunningListAdapter.accountAmtKey);
	        tabKeys1.add(RunningListAdapter.accountIdKey);
	        tabKeys1.add(RunningListAdapter.branchNameKey);
	        tabKeys1.add(RunningListAdapter.businessUserNameKey);
	        tabKeys1.add(RunningListAdapter.businessUserIdKey);
			tabKeys1.add(RunningListAdapter.onlyShowInOrOutKey);
			tabKeys1.add(RunningListAdapter.branchIdKey);
			tabKeys1.add(RunningListAdapter.PARAM_HAS_SALES_PERM);
			tabKeys1.add(RunningListAdapter.PARAM_HAS_ACCOUNTING_PERM);
			tabKeys1.add(RunningListAdapter.PARAM_HAS_WAREHOUSE_PERM);
		}else{
			tabKeys2.add(RunningListAdapter.businessTypeKey);
			tabKeys2.add(RunningListAdapter.businessDateStringKey);
	        tabKeys2.add(RunningListAdapter.incomeKey);
	        tabKeys2.add(RunningListAdapter.businessNoKey);
	        tabKeys2.add(RunningListAdapter.expensesKey);
	        tabKeys2.add(RunningListAdapter.itemTypeKey);
	        tabKeys2.add(RunningListAdapter.businessDateStringKey);
	        tabKeys2.add(RunningListAdapter.busiTimeKey);
	        tabKeys2.add(RunningListAdapter.businessNameKey);
	        tabKeys2.add(RunningListAdapter.projectTypeNameKey);
	        tabKeys2.add(RunningListAdapter.projectTypeKey);
	        tabKeys2.add(RunningListAdapter.yearKey);
	        tabKeys2.add(RunningListAdapter.yearMonthKey);
	        tabKeys2.add(RunningListAdapter.monthKey);
	        tabKeys2.add(RunningListAdapter.writeBackKey);
	        tabKeys2.add(RunningListAdapter.createTimeKey);
	        tabKeys2.add(RunningListAdapter.createDateKey);
	        tabKeys2.add(RunningListAdapter.balanceAmtKey);
	        tabKeys2.add(RunningListAdapter.csIdKey);
	        tabKeys2.add(RunningListAdapter.contactsUnitNameKey);
	        tabKeys2.add(RunningListAdapter.businessIdKey);
	        tabKeys2.add(RunningListAdapter.accountNameKey);
	        tabKeys2.add(RunningListAdapter.accountAmtKey);
	        tabKeys2.add(RunningListAdapter.accountIdKey);
	        tabKeys2.add(RunningListAdapter.branchNameKey);
	        tabKeys2.add(RunningListAdapter.businessUserNameKey);
	        tabKeys2.add(RunningListAdapter.businessUserIdKey);
			tabKeys2.add(RunningListAdapter.onlyShowInOrOutKey);
			tabKeys2.add(RunningListAdapter.branchIdKey);
			tabKeys2.add(RunningListAdapter.PARAM_HAS_SALES_PERM);
			tabKeys2.add(RunningListAdapter.PARAM_HAS_ACCOUNTING_PERM);
			tabKeys2.add(RunningListAdapter.PARAM_HAS_WAREHOUSE_PERM);
		}
	}

	@Override
	public void handle(Object result, ResultCode resultCode)
	{
		try
		{
			if (result instanceof ResponseHolder)
			{
				ResponseHolder userHolder = (ResponseHolder) result;
				JSONObject jsonObj = userHolder.getJson();

				if (jsonObj.getBoolean(ResponseHolder.keyIsSuccess))
				{
					if(FinanceRequest.queryRunningAccount.equals(userHolder.getText())){
                        JSONArray jsonArray;

                        JSONObject obj = jsonObj.getJSONObject(ResponseHolder.keyData);
						LogUtil.logError("obj",obj.toString());
						// The total is written only once per reset, into the totalAmt field on the
						// page of currentTab2.
						if(!totalsLoaded){
							View v;
							FormEditText fet ;
                            switch (currentTab2)
							{
							case 0:
								double totalAmt = 0;
								// A missing total shows as 0. Tab 0 reads a number, while tabs 1
								// and 2 read a string and parse it. The text comes from joining a
								// double with a string, so 100 shows as 100.0 and 12.5 as 12.5.
								if(obj.has("AccountTotalAmt")) totalAmt = obj.getDouble("AccountTotalAmt");
								v = (View) pageViews.get(0);
								fet = (FormEditText) v.findViewById(R.id.totalAmt);
								fet.setLabel("合计");
								fet.setText(totalAmt+"");
								break;
							case 1:
								double TotalInAmt = 0;
								if(obj.has("TotalInAmt")) TotalInAmt = StringUtil.parseDoubleSafe(obj.getString("TotalInAmt")).doubleValue();
								v = (View) pageViews.get(1);
								fet = (FormEditText) v.findViewById(R.id.totalAmt);
								fet.setLabel("收入合计");
								fet.setText(TotalInAmt+"");
								break;
							case 2:
								double TotalOutAmt = 0;
								if(obj.has("TotalOutAmt")) TotalOutAmt = StringUtil.parseDoubleSafe(obj.getString("TotalOutAmt")).doubleValue();
								v = (View) pageViews.get(2);
								fet = (FormEditText) v.findViewById(R.id.totalAmt);
								fet.setLabel("支出合计");
								fet.setText(TotalOutAmt+"");
								break;
							default:
								break;
							}
							
							totalsLoaded = true;
						}
						
						// Copies the List array to the Data key of the same JSON object before
						// handleListData is given the holder.
						jsonArray = obj.getJSONArray("List");
                        jsonObj.put("Data", jsonArray);
						handleListData(userHolder,RunningListAdapter.businessDateStringKey);
						
                        // Closes the filter menu once results arrive, so applying filters brings
                        // the list back into view.
                        if(slidingMenu.isMenuShowing()){
                        	slidingMenu.toggle();
                        }
					}else if(SaleStorageRequest.realTimeIoAction.equals(userHolder.getText())){
						// Stores the real-time IO setting in the inherited IsOpenIO field.
						IsOpenIO = userHolder.getJson().getInt(ResponseHolder.keyData);
					}else if(FinanceRequest.queryWarehousePermission.equals(userHolder.getText())){
						// Second step of opening a row of type 1, 2, 3, 4 or 31, begun in
						// onItemClick.
						openBusiDetail(userHolder.getJson().getJSONObject(ResponseHolder.keyData));
					}
				}
				else
				{
					sendMessageToActivity(jsonObj
							.getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			if (2 == requestCode)
			{
				if (data.hasExtra("Id"))
				{

					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));

				}
			}
			else if(4 == requestCode)
			{
				if (data.hasExtra("Id"))
				{
					((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
			else if(32 == requestCode)
			{
				if (data.hasExtra("Id"))
				{
					((SearchDropDownView)menuView.findViewById(R.id.account_search)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));;
				}
			}else if (100 == requestCode && resultCode == 30 && data.hasExtra("Id"))
	        {
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
	        }
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.clear_btn:
			resetFilters();
			break;
		case R.id.all_btn:
			resetFilters();
			tabPage0 = 1 ;
			currentTab = 0;
			currentTab2 = 0;
			allSelectIcon.setVisibility(View.VISIBLE);
			inSelectIcon.setVisibility(View.GONE);
			outSelectIcon.setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("14");
			((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
			updateTabButtons();
			// Reloading is left to onPageSelected, which ViewPager calls only when the item
			// actually changes.
			viewPager.setCurrentItem(currentTab);
			break;
		case R.id.in_btn:
			tabPage1 = 1 ;
			resetFilters();
			currentTab = 1;
			currentTab2 = 1;
			allSelectIcon.setVisibility(View.GONE);
			inSelectIcon.setVisibility(View.VISIBLE);
			outSelectIcon.setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("15");
			((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
			updateTabButtons();
			viewPager.setCurrentItem(currentTab);
			break;
		case R.id.out_btn:
			resetFilters();
			tabPage2 = 1 ;
			currentTab = 2;
			currentTab2 = 2;
			allSelectIcon.setVisibility(View.GONE);
			inSelectIcon.setVisibility(View.GONE);
			outSelectIcon.setVisibility(View.VISIBLE);
			((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("16");
			((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
			updateTabButtons();
			viewPager.setCurrentItem(currentTab);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps currentTab2 in step with the pager and reloads the list whenever a page is selected.
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
	        case 0:
	        	currentTab2 = 0;
				setInitialTab(0);
				allSelectIcon.setVisibility(View.VISIBLE);
				inSelectIcon.setVisibility(View.GONE);
				outSelectIcon.setVisibility(View.GONE);
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("14");
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
				refreshList();
				updateTabButtons();
	            break;
	        case 1:
	        	currentTab2 = 1;
				setInitialTab(1);
				allSelectIcon.setVisibility(View.GONE);
				inSelectIcon.setVisibility(View.VISIBLE);
				outSelectIcon.setVisibility(View.GONE);
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("15");
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
				refreshList();
				updateTabButtons();
	            break;
	        case 2:
	        	currentTab2 = 2;
				setInitialTab(2);
				allSelectIcon.setVisibility(View.GONE);
				inSelectIcon.setVisibility(View.GONE);
				outSelectIcon.setVisibility(View.VISIBLE);
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("16");
				((SearchDropDownView)menuView.findViewById(R.id.projectName)).setText("");
				refreshList();
				updateTabButtons();
	            break;
	        default:
	            break;
	        }
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		advancePage();
	}
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
    		int position, long arg3) {
    	
    	// The values stay empty strings if currentTab2 matches no tab, so checkPermission then
    	// receives empty flags.
    	String busiId = "";
    	String busiType = "";
    	String busiNo = "";
    	String writeBack = "";
		String HasAccountingPermision = "";
		String HasSalesPermision = "";
		String HasWarehousePermision = "";


		if (currentTab2 == 0)
		{
			if (position >= tabData0.size())
				return;
			busiType = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),RunningListAdapter.businessTypeKey);
			if("0".equals(busiType)){
				return;
			}
			
			busiId = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),RunningListAdapter.businessIdKey);
			busiNo = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position), RunningListAdapter.businessNoKey);
			writeBack = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position), RunningListAdapter.writeBackKey);

			HasAccountingPermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),RunningListAdapter.PARAM_HAS_ACCOUNTING_PERM);
			HasSalesPermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),RunningListAdapter.PARAM_HAS_SALES_PERM);
			HasWarehousePermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),RunningListAdapter.PARAM_HAS_WAREHOUSE_PERM);
		}
		else if (1 == currentTab2)
		{
			if(position >= tabData1.size())
				return;
			busiType = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position),RunningListAdapter.businessTypeKey);
			if("0".equals(busiType)){
				return;
			}
			
			busiId = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), RunningListAdapter.businessIdKey);
			busiNo = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), RunningListAdapter.businessNoKey);
			writeBack = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position), RunningListAdapter.writeBackKey);

			HasAccountingPermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position),RunningListAdapter.PARAM_HAS_ACCOUNTING_PERM);
			HasSalesPermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position),RunningListAdapter.PARAM_HAS_SALES_PERM);
			HasWarehousePermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position),RunningListAdapter.PARAM_HAS_WAREHOUSE_PERM);
			
		}
		else if (currentTab2 == 2)
		{
			if (position >= tabData2.size())
				return;
			busiType = CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position),RunningListAdapter.businessTypeKey);
			if("0".equals(busiType)){
				return;
			}
			
			busiId = CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position), RunningListAdapter.businessIdKey);
			busiNo = CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position), RunningListAdapter.businessNoKey);
			writeBack = CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position), RunningListAdapter.writeBackKey);

			HasAccountingPermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position),RunningListAdapter.PARAM_HAS_ACCOUNTING_PERM);
			HasSalesPermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position),RunningListAdapter.PARAM_HAS_SALES_PERM);
			HasWarehousePermision =  CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position),RunningListAdapter.PARAM_HAS_WAREHOUSE_PERM);
		}

		// Rows whose own permission flags fail checkPermission get a toast and stop. Types 1, 2,
		// 3, 4 and 31 then ask the server for warehouse permission and return; handle opens them
		// later through openBusiDetail.
		if (!("0".equals(busiType)) && !CommonUtil2.checkPermission(HasWarehousePermision, HasSalesPermision, HasAccountingPermision)) {
			CommonUtil.showToast(this,
					"对不起，您当前无权限查看他人单据", 1);
			return;
		}else if ("1".equals(busiType) || "2".equals(busiType)
				|| "3".equals(busiType) || "4".equals(busiType)
				|| "31".equals(busiType)) {
			try {
				listLoader.queryWarehousePermission(busiType, busiId, busiNo, writeBack);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return;
		}

    	// Any other type opens its screen directly and read-only. Types without a mobile screen
    	// set noSupport and end in an alert naming the document kind, and unlisted types do
    	// nothing.
    	Boolean noSupport = false;
    	String name = "";
    	Intent intent = new Intent() ;
    	if("1".equals(busiType)){
    		intent.setAction(ActivityNames.buyDetailActivity);
    		intent.putExtra("BuyId",busiId);
    		intent.putExtra("WriteBack",writeBack);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("2".equals(busiType)){
    		intent.setAction(ActivityNames.buyReturnDetailActivity);
			intent.putExtra("CanOperate",false);;
    		intent.putExtra("ReturnId",busiId);
    		startActivity(intent);
    	}else if("3".equals(busiType)){
    		intent.setAction(ActivityNames.saleDetailActivity);
    		intent.putExtra("SaleId",busiId);
    		intent.putExtra("WriteBack",writeBack);
    		intent.putExtra("SaleNo", busiNo);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
		}else if("31".equals(busiType)){
			intent.setClass(baseContext,YouZanOrderListDetailActivity.class);
			intent.putExtra("OrderId", busiId);
    		intent.putExtra("CanOperate",false);;
			startActivity(intent);
		}else if("4".equals(busiType)){
    		intent.setAction(ActivityNames.saleReturnDetailActivity);
    		intent.putExtra("ReturnId",busiId);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("14".equals(busiType)){
    		intent.setAction(ActivityNames.receiveAddActivity);
    		intent.putExtra("BusiId",busiId);
    		intent.putExtra("WriteBack", writeBack);
    		intent.putExtra("pay_type", 1);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("22".equals(busiType)){
    		intent.setAction(ActivityNames.receiveAddActivity);
    		intent.putExtra("BusiId",busiId);
    		intent.putExtra("WriteBack", writeBack);
    		intent.putExtra("pay_type", 3);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("15".equals(busiType)){
    		intent.setAction(ActivityNames.receiveAddActivity);
    		intent.putExtra("BusiId",busiId);
    		intent.putExtra("WriteBack", writeBack);
    		intent.putExtra("pay_type", 2);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("16".equals(busiType)){
    		intent.setAction(ActivityNames.incomeAndPaySaveActivity);
    		intent.putExtra("Id",busiId);
    		intent.putExtra("WriteBack", writeBack);
    		intent.putExtra("is_in",true);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("17".equals(busiType)){
    		intent.setAction(ActivityNames.incomeAndPaySaveActivity);
    		intent.putExtra("Id",busiId);
    		intent.putExtra("WriteBack", writeBack);
    		intent.putExtra("is_in",false);
    		intent.putExtra("CanOperate",false);;
    		startActivity(intent);
    	}else if("18".equals(busiType)){
    		intent.setAction(ActivityNames.accountTransferSaveActivity);
       		intent.putExtra("TranId",busiId);
       		intent.putExtra("CanOperate",false);;
       		startActivity(intent);
    	}else if("19".equals(busiType)){
    		intent.setAction(ActivityNames.accountTransferSaveActivity);
       		intent.putExtra("TranId",busiId);
       		intent.putExtra("CanOperate",false);;
       		startActivity(intent);
    	}else if("20".equals(busiType)){
			// Type 20 also passes the business type on to the out-detail screen.
			intent.putExtra("IOId", busiId);
	    	intent.putExtra(IoInListAdapter.busiType, busiType);
			intent.setAction(ActivityNames.ioOutDetailActivity);
			intent.putExtra("CanOperate",false);;
			startActivity(intent);
			return;
		}else if("33".equals(busiType)){
	    	// Type 33 opens SaleOrderDetail by class and, unlike the others, sets no CanOperate
	    	// extra.
	    	intent.putExtra("SaleId",busiId);
			intent.setClass( this ,SaleOrderDetail.class);
    		intent.putExtra("WriteBack",writeBack);
    		intent.putExtra("SaleNo", busiNo);
			startActivity(intent);
	    	return;
		}else if("5".equals(busiType)){
    		name = "盘点";
    		noSupport = true;
    	}else if("6".equals(busiType)){
    		name = "组装拆卸";
    		noSupport = true;
    	}else if("21".equals(busiType)){
    		name = "调拨";
    		noSupport = true;
    	}else if("8".equals(busiType)){
    		name = "借入";
    		noSupport = true;
    	}else if("9".equals(busiType)){
    		name = "借出";
    		noSupport = true;
    	}else if("10".equals(busiType)){
    		name = "借入归还";
    		noSupport = true;
    	}else if("11".equals(busiType)){
    		name = "借出归还";
    		noSupport = true;
    	}else if("12".equals(busiType)){
    		name = "借出归转销售";
    		noSupport = true;
    	}else if("13".equals(busiType)){
    		name = "借入转进货";
    		noSupport = true;
    	}
    	// The alert's text starts with the document kind set in the branch above.
    	if(noSupport){
    		alert(name+"功能请在软件网页版中查看。\n（网页版登录地址：http://web.example/）");
        	return;
    	}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
        	slidingMenu.toggle();
        	ret = true;
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}

}
