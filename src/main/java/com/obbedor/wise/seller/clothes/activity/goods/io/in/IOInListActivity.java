/*
 * Lists stock-in documents in two swipeable tabs, pending (tab 0) and completed (tab 1), with a
 * sliding filter menu. The noIoInMode flag picks the tab, and through it the adapter, key list,
 * data list, page counter, reset flag and empty-state views used. onDataChanged reads every filter
 * from the menu views and sends one queryIOInList request. handle receives the answers, reshapes
 * the list data for handleListData and reacts to write-back results. Switching tabs with the
 * buttons, or swiping to a tab not yet queried, clears the filters and reloads through reloadList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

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
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoNotInListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import org.json.JSONException;

import java.util.Map;
import org.json.JSONObject;

public class IOInListActivity extends BaseTabListActivity implements View.OnClickListener
{
	private String logTag = "IOInListActivity";
	private ViewPager viewPager;
	StockIOBusiness ioInService = null;
	CommonBusinessQuery queryHelper = null;
	private ImageView noIoInIcon;
	private ImageView ioInIcon;
	
	boolean noIoInMode = true; //默认待入库
	private View menuView = null;

    TitleBarView titleBar;

    String remarkText = "";
    
	/**
	 * A single listener instance is shared by the menu's finish row and its finish button, so both
	 * act the same way.
	 */
	private View.OnClickListener menuClickListener = new IOInListRefreshClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// advancePage must run first because onDataChanged reads menuView and calls ioInService,
		// both set up there; noIoInMode starts true, so the first query is for the pending tab.
		advancePage();
		onDataChanged();
	}
	
	private void advancePage()
	{	
		// Paging uses the small page size, the same value onDataChanged passes to each query.
		pageSize = AppConfig.pageSizeSmall;	

		querySOBState();
		
		slidingMenu = initSlidingMenu(R.layout.io_in_list_menu);
		menuView = slidingMenu.getMenu();
		
		// Without the view permission the user is told and finish() is requested; finish() does
		// not return from this method, so the remaining setup lines still run.
		if(!CommonUtil2.hasMenuField(inMenuId,CommonUtil2.permView)){
			CommonUtil.showToast(this,getResources().getString(R.string.no_perm),Toast.LENGTH_LONG);
			finish();
		}

		ioInService = new StockIOBusiness(this);
		queryHelper = new CommonBusinessQuery(this);
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("入库历史");

        // For product type 42, a user outside the system branch gets no branch picker and a
        // warehouse picker limited to their own branch; other product types never see the branch
        // picker.
        if(42 == CommonUtil2.getProductType()){
            //非主账号-隐藏选择门店
            if(!UserSession.getInstance().isSysBranch()){
                menuView.findViewById(R.id.branch).setVisibility(View.GONE);
                ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
            }
            else{
                menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
            }
        }
        else{
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
        }
        noIoInIcon = (ImageView)findViewById(R.id.no_io_in_select);
		ioInIcon = (ImageView)findViewById(R.id.io_in_select);
		
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new SearchClickListener(IOInListActivity.this), "搜索入库单");

        titleBar.setRightSecondButton(R.drawable.title_filter_btn, new IOInListMenuClickListener(IOInListActivity.this), "入库搜索");
		
		Button noIoIn = (Button)findViewById(R.id.no_io_in_btn);
		noIoIn.setOnClickListener(this);
		
		Button ioIn = (Button)findViewById(R.id.io_in_btn);
		ioIn.setOnClickListener(this);
		
		LinearLayout llFinishBtn = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
		llFinishBtn.setOnClickListener(menuClickListener);
		// The row takes the pressed state from its children, so pressing the inner button also
		// highlights the row.
		llFinishBtn.setAddStatesFromChildren(true);
		Button btnFinish = (Button)menuView.findViewById(R.id.finish_btn);
		btnFinish.setOnClickListener(menuClickListener);
		
		updateTabColors();
		
		menuView.findViewById(R.id.clear_btn).setOnClickListener(this);
		
        try {
			// A failed answer for this update is not shown to the user; handle skips
			// updateLastLookDateAction in its error branch.
			queryHelper.updateLastLookDate(UserSession.getInstance().getUserId(), "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        // Same condition as above: such users get create-user and operator pickers put into select
        // type "1", and the create-user picker also into query-create-user mode.
        if(42 == CommonUtil2.getProductType()){
            if(!UserSession.getInstance().isSysBranch()){
                ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelectType("1");
                ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelectType("1");
                ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setQueryCreateUser("1");
            }
        }
	}
	
	/**
	 * Gives the active tab's button the selection color and the other button black, following
	 * noIoInMode.
	 */
	private void updateTabColors()
	{
		if(noIoInMode){
			((Button)findViewById(R.id.no_io_in_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.io_in_btn)).setTextColor(getResources().getColor(R.color.black));
		}
		else{
			((Button)findViewById(R.id.no_io_in_btn)).setTextColor(getResources().getColor(R.color.black));
			((Button)findViewById(R.id.io_in_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
		}
	}
	
	/**
	 * Clears every filter in the menu plus the title bar search and remarkText. The warehouse
	 * branch limit is applied again under the same condition as in setup, so clearing never
	 * removes it, and the write-back filter goes back to "0", not to blank.
	 */
	private void clearSearchForm(){
		((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.create_user)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.busiType)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setText("");
		
		((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setText("");
        if(42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch())
            ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
        else
            ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId("");
		((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");
		
		titleBar.hideSearch();
		remarkText = "";
		((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");	
	}
	
	/**
	 * The filters are cleared before resetList, so resetList's date checks see blank fields and
	 * never block a tab reload.
	 */
	private void reloadList(){
		initPullDownViews();
		clearSearchForm();
		resetList();
	}

	/**
	 * Keeps the mode flag, icons, filter menu and list in step when the user swipes between the
	 * two pages.
	 */
	public class PageSelectListener implements ViewPager.OnPageChangeListener
	{
		@Override  
	    public void onPageScrollStateChanged(int position) {
			}  
	  
	    @Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	    	
	    }  
	    @Override  
	    public void onPageSelected(int position)
	    {
	    	switch (position) {  
	    	case 0:
	    		noIoInMode = true;
	        	setCurrentTab(0);

				noIoInIcon.setVisibility(View.VISIBLE);
				ioInIcon.setVisibility(View.GONE);
	    		// resetFlag0 becomes true once onDataChanged has queried this tab, so only the
	    		// first visit by swipe clears the filters and reloads; later swipes keep the
	    		// loaded data.
	    		if(!resetFlag0)
	    			reloadList();
	    		
	    		((SearchDropDownView)menuView.findViewById(R.id.busiType)).setViewType("7");
	    		
	    		// The write-back filter is hidden on the pending tab; the completed tab (case 1)
	    		// shows it again.
	    		menuView.findViewById(R.id.write_back_search).setVisibility(View.GONE);
	    		((TextView)menuView.findViewById(R.id.menu_title)).setText("筛选待入库单");
	    		updateTabColors();
	    		break;  
	    	case 1:  
	    		noIoInMode = false;
	    		setCurrentTab(1);
				noIoInIcon.setVisibility(View.GONE);
				ioInIcon.setVisibility(View.VISIBLE);
				if(!resetFlag1)
					reloadList();
	    		
				((SearchDropDownView)menuView.findViewById(R.id.busiType)).setViewType("8");
				
	    		menuView.findViewById(R.id.write_back_search).setVisibility(View.VISIBLE);
	    		((TextView)menuView.findViewById(R.id.menu_title)).setText("筛选入库单");
	    		updateTabColors();
	    		break;  
	    	}
	    }
	}
	
  	public void setCurrentTab(int position)
    {
    	currentTab = position;    
    }
	
	/**
	 * Both pages inflate the same inner list layout. The listener is attached after
	 * setCurrentItem, so setting the first page does not trigger onPageSelected.
	 */
	@Override
	public void initData() {
		viewPager = (ViewPager)findViewById(R.id.vPager);
		LayoutInflater mLi = getLayoutInflater();
		View v1 = mLi.inflate(R.layout.io_in_inner_list, null);
		View v2 = mLi.inflate(R.layout.io_in_inner_list, null);
		
		pageViews.add(v1);
		pageViews.add(v2);
		
		viewPager.setAdapter(new TabPagerAdapter(pageViews));
		viewPager.setCurrentItem(currentTab);
		viewPager.setOnPageChangeListener(new PageSelectListener());
	} 
	
	/**
	 * Only the current tab's views change: with no data its pull-down list is hidden and its
	 * no-data view shown, otherwise the reverse.
	 */
	@Override
	public void showEmptyState(boolean isNoData) {
		if(isNoData){
			if(noIoInMode){
				pullDownView0.setVisibility(View.GONE);
				noDataView0.setVisibility(View.VISIBLE);
			}
			else
			{
				pullDownView1.setVisibility(View.GONE);
				noDataView1.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(noIoInMode){
				pullDownView0.setVisibility(View.VISIBLE);
				noDataView0.setVisibility(View.GONE);
			}
			else
			{
				pullDownView1.setVisibility(View.VISIBLE);
				noDataView1.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each picker request code fills one filter dropdown with the returned Id and Name; a null
		// result or a result without "Id" leaves the filter as it was. Codes 27 and 28 both fill
		// the business type filter.
		if(data != null)
		{
			if(requestCode == 2){
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
			else if(requestCode == 3){
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
			else if(requestCode == 4){
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
			else if(requestCode == 5){
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
			else if(requestCode == 27 || requestCode == 28){
				if(data.hasExtra("Id")){
                    ((SearchDropDownView) menuView.findViewById(R.id.busiType)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
		}
		
		// The base class still receives every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void resetList(){
		// Dates are compared as strings, so the check relies on both fields using one fixed,
		// zero-padded format. A start that sorts after the end shows an alert and returns without
		// querying; equal values pass, and a blank field skips the check.
		String startDate  = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
		String endDate  = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
		
		if(StringUtil.isNotBlank(startDate) && StringUtil.isNotBlank(endDate))
        {
            if(startDate.compareTo(endDate)>=1)
            {
                alert("制单开始日期不能大于制单结束日期");
                return;
            }
        }
		
		String startDate2  = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
		String endDate2  = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
		
		if(StringUtil.isNotBlank(startDate2) && StringUtil.isNotBlank(endDate2))
        {
            if(startDate2.compareTo(endDate2)>=1)
            {
                alert("业务开始日期不能大于业务结束日期");
                return;
            }
        }
		
		super.resetList();
	}

	@Override
	public int getLayoutId() {
		return R.layout.io_in_list;
	}

	@Override
	public ArrayAdapter createAdapter() {
		// Each tab has its own adapter type bound to its own data list, tabData0 or tabData1.
		if(noIoInMode)
			return new IoNotInListAdapter(this,tabData0);
		else
			return new IoInListAdapter(this,tabData1);
	}

	@Override
	public void initViews() {
		// These keys fill the current tab's key list in a fixed order. The pending tab gets 13
		// keys, ending with hasRead, and the completed tab gets 12; the lists are cleared first,
		// so repeated calls do not add duplicates.
		if(noIoInMode){
			tabKeys0.clear();
			tabKeys0.add(IoNotInListAdapter.ioId);
			tabKeys0.add(IoNotInListAdapter.ioNo);
			tabKeys0.add(IoNotInListAdapter.ioState);
			tabKeys0.add(IoNotInListAdapter.ioDate);
			tabKeys0.add(IoNotInListAdapter.busiNo);
			tabKeys0.add(IoNotInListAdapter.crName);
			tabKeys0.add(IoNotInListAdapter.crType);
			tabKeys0.add(IoNotInListAdapter.warehouseName);
            tabKeys0.add(IoNotInListAdapter.branchName);
			tabKeys0.add(IoNotInListAdapter.busiType);
			tabKeys0.add(IoNotInListAdapter.writeBack);
			tabKeys0.add(IoNotInListAdapter.ioType);
            tabKeys0.add(IoNotInListAdapter.hasRead);
		}
		else
		{
			tabKeys1.clear();
			tabKeys1.add(IoInListAdapter.ioId);
			tabKeys1.add(IoInListAdapter.ioNo);
			tabKeys1.add(IoInListAdapter.ioState);
			tabKeys1.add(IoInListAdapter.ioDate);
			tabKeys1.add(IoInListAdapter.busiNo);
			tabKeys1.add(IoInListAdapter.crName);
			tabKeys1.add(IoInListAdapter.crType);
			tabKeys1.add(IoInListAdapter.warehouseName);
            tabKeys1.add(IoInListAdapter.branchName);
			tabKeys1.add(IoInListAdapter.busiType);
			tabKeys1.add(IoInListAdapter.writeBack);
			tabKeys1.add(IoInListAdapter.ioType);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Unlike a swipe, a tab button always clears the filters and reloads, whatever the reset
		// flags say; setCurrentItem then moves the pager to the chosen page.
		case R.id.no_io_in_btn:
			currentTab = 0;
	    	noIoInMode = true;

			noIoInIcon.setVisibility(View.VISIBLE);
			ioInIcon.setVisibility(View.GONE);
			reloadList();
        	setCurrentTab(0);
    		updateTabColors();
    		viewPager.setCurrentItem(currentTab);
			break;
		case R.id.io_in_btn:
			currentTab = 1;
	    	noIoInMode = false;
			noIoInIcon.setVisibility(View.GONE);
			ioInIcon.setVisibility(View.VISIBLE);
			reloadList();
        	setCurrentTab(1);
    		updateTabColors();
    		viewPager.setCurrentItem(currentTab);
			break;
        // Clearing only empties the filters; no new query runs until the user applies them.
        case R.id.clear_btn:
        	clearSearchForm();
        	break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// Back first closes an open filter menu, then an open title bar search, and only then
		// falls through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(slidingMenu.isMenuShowing()){
				slidingMenu.toggle();
			}
			else if(titleBar.getSearchIsShow()){
				titleBar.hideSearch();
			}
			else
				flag = super.onKeyDown(keyCode, event);
		}
		else
			flag = super.onKeyDown(keyCode, event);
		
		return flag;
	}
	
	
	@Override
	public void onRestart() {
		// The flag is cleared before reloading, so a later restart reloads only if needReload is
		// set again.
		if(needReload){
			needReload = false;
			resetList();
		}
		
		super.onRestart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Taps are ignored while a pull-down refresh is running. Positions at or past the current
		// tab's data size are ignored, and any exception, such as a row without a business type,
		// is swallowed, so no detail screen opens.
		try {
			if(!isPullingDown()){
				Intent it = new Intent();
				Object ioId = "";
				String busiType = "";
	        	if(noIoInMode){
	        		if(position >= tabData0.size())
	        			return;
	        		// Both tabs read the row with IoInListAdapter key names, and the Intent action
	        		// chooses the pending or the completed detail screen.
	        		ioId = ((Map) tabData0.get(position)).get(IoInListAdapter.ioId);
                    busiType = ((Map) tabData0.get(position)).get(IoInListAdapter.busiType).toString();
	        		it.setAction(ActivityNames.ioNotInDetailActivity);
	        	}
	        	else
	        	{
                    if(position >= tabData1.size())
	        			return;
	        		ioId = ((Map) tabData1.get(position)).get(IoInListAdapter.ioId);
                    busiType = ((Map) tabData1.get(position)).get(IoInListAdapter.busiType).toString();
	        		it.setAction(ActivityNames.ioInDetailActivity);
	        	}
                it.putExtra("BusiType",busiType);
	        	it.putExtra("IOId", ioId.toString());
	        	startActivity(it);	
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onDataChanged() {
		try {
			// The remark has single quotes removed and is trimmed before it is sent.
			String writeBack  = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();
			String startDate  = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
			String endDate  = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
			String startDate2  = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
			String endDate2  = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
			String checkUserId  = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
			String operatorUserId  = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();
			String warehouseId  = ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).getSelectValue();
			String remark  = ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).getText().toString().replace("'", "").trim();
			String branchId  = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			String busiType  = ((SearchDropDownView)menuView.findViewById(R.id.busiType)).getSelectValue();
			
			// The pending tab sends last_read_in_list_time and state "0" with tabPage0; the
			// completed tab sends an empty time and state "1" with tabPage1. The tab's reset flag
			// is set here, so a later swipe to it does not clear and reload.
			if(noIoInMode){
				resetFlag0 = true;
				ioInService.queryIOInList(last_read_in_list_time,busiType,branchId,remark,"0",writeBack,warehouseId,remarkText.trim(),startDate,endDate,startDate2,endDate2,checkUserId,operatorUserId,tabPage0, AppConfig.pageSizeSmall);
			}
			else
			{
				resetFlag1 = true;
				//入库服务-入库单查询（所有）
				ioInService.queryIOInList("",busiType,branchId,remark,"1",writeBack,warehouseId,remarkText.trim(),startDate,endDate,startDate2,endDate2,checkUserId,operatorUserId,tabPage1,AppConfig.pageSizeSmall);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The base class is called after the request is sent, even when reading the filters threw.
		super.onDataChanged();
	}
	
	@Override
	public void handle(Object data,ResultCode resultCode) {
		try{
			// Only ResponseHolder answers are handled, and any JSON error is just printed.
			if(data instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)data;
				JSONObject json = holder.getJson();
				if(json.getBoolean(ResponseHolder.keyIsSuccess))
				{
					//入库订单查询
					if(StockIOBusiness.queryIOINListAction.equals(holder.getText())){
						//重组返回数据结构
		        		json.put(ResponseHolder.keyData, json.getJSONObject(ResponseHolder.keyData).getJSONArray("IOList"));
						// The list answer's data object is replaced by its "IOList" array, so
						// handleListData gets a plain array; the filter menu closes once results
						// arrive.
						handleListData(holder,IoInListAdapter.ioDate);
						if(slidingMenu.isMenuShowing()){
		        			slidingMenu.toggle();
		        		}
					}
					else if(StockIOBusiness.ioinWriteBackAction.equals(holder.getText()))
					{
						// After a successful write-back, the server message is shown and the list
						// is queried again.
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						resetList();
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
		        		state = holder.getJson().getInt(ResponseHolder.keyData);
					}
				}
				else
				{
					//更新查看时间失败时不提示
					if(!CommonBusinessQuery.updateLastLookDateAction.equals(holder.getText())){
						sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);	
					}
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1,
			int position, long id) {
		try {
			// Long press only acts on the completed tab, needs the write-back permission, and is
			// offered only for rows whose writeBack value is "0".
			if(!isPullingDown()){
				LogUtil.logDebug(logTag, noIoInMode+"");
				if(!noIoInMode){
					if(!CommonUtil2.hasMenuField(inMenuId,CommonUtil2.permWb)){
						return false;
					}
					if(position >= tabData1.size())
	        			return false;
					if("0".equals(((Map) tabData1.get(position)).get(IoInListAdapter.writeBack).toString()))
					{
						final String ioId = ((Map) tabData1.get(position)).get(IoInListAdapter.ioId).toString();
						// The confirm dialog appears only when canChangeStore allows it, but the
						// press still counts as handled either way.
						if(canChangeStore()){
						confirm("确定要作废这条单据么？",new ApplyFilterListener(this,ioId));
						}
						return true;
					}else
					{
						return false;
					}	
				}
				else
				{
	        		// On the pending tab a press within the data range is consumed without any
	        		// action, while one beyond it returns false.
	        		if(position >= tabData0.size())
	        			return false;
				}
			}
			
		} catch (Exception e) {
			// Any error while reading the row leaves the long press unhandled.
			return false;
		}
		
		return true;
	}
}
