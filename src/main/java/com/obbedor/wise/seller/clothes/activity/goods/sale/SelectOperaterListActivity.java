/*
 * Screen for picking the person who handles a sale. It has two swipeable tabs built from the same
 * list layout: tab 0 lists employees and tab 1 lists shop guides. The isEmployee flag, kept in
 * step with currentTab, decides which tab's data, keys and adapter are used. onDataChanged
 * requests the current tab's list through SaleStorageRequest, and handle feeds the reply into the
 * base list. Tapping a row returns that row's id and name to the caller with result code 3.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BankAccountListAdapter;
import com.obbedor.wise.seller.clothes.adapter.CommonSelectHeadAdapter;
import com.obbedor.wise.seller.clothes.adapter.SelectOptionAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONException;

public class SelectOperaterListActivity extends BaseTabListActivity implements View.OnClickListener {

	private TitleBarView titleBar;
	private ViewPager viewPager;
	
	/**
	 * True means the employee tab. onCreate overwrites it from the IsEmployee extra.
	 */
	private boolean isEmployee = true;
	
	private ImageView employeeSelectImage = null,shopguideSelectImage = null;
	
	/**
	 * Created in advancePage, so onDataChanged must not run before advancePage.
	 */
	SaleStorageRequest employeeService = null;
	
	/**
	 * The picked row's id and name, which returnSelection sends back. createAdapter first sets the
	 * id from the SelectedId extra.
	 */
	private String selectedId = "";
	private String selectedName = "";
	
    /**
     * Binds the tab markers, pager, title and tab buttons, and creates the request service.
     * findViewById needs the layout in place, so this runs after super.onCreate.
     */
    @SuppressWarnings("deprecation")
	private void advancePage()
    {
    	employeeSelectImage = (ImageView)findViewById(R.id.employee_select);
    	shopguideSelectImage = (ImageView)findViewById(R.id.shopguide_select);
    	
    	// setTabImg reads the two image fields, so they must be looked up before it is called.
    	setTabImg();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("选择经手人");
        
    	findViewById(R.id.employee_btn).setOnClickListener(this);
    	findViewById(R.id.shopguide_btn).setOnClickListener(this);
    	employeeService = new SaleStorageRequest(this);
    }
    
    /**
     * Marks the active tab: its image shows and its button text takes the selected color, while
     * the other tab's image is GONE and its text is black.
     */
    private void setTabImg()
    {
    	if(isEmployee)
    	{
    		employeeSelectImage.setVisibility(View.VISIBLE);
    		shopguideSelectImage.setVisibility(View.GONE);
    		
    		((Button)findViewById(R.id.employee_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
    		((Button)findViewById(R.id.shopguide_btn)).setTextColor(getResources().getColor(R.color.black));
    	}
    	else
    	{
    		employeeSelectImage.setVisibility(View.GONE);
    		shopguideSelectImage.setVisibility(View.VISIBLE);
    		
    		((Button)findViewById(R.id.employee_btn)).setTextColor(getResources().getColor(R.color.black));
    		((Button)findViewById(R.id.shopguide_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
    	}
    }

	/**
	 * Inflates one page per tab from the same list layout and opens the pager on the tab that
	 * matches isEmployee.
	 */
	@Override
	public void initData() {
		if(isEmployee)
			currentTab = 0;
		else
			currentTab = 1;
        viewPager = (ViewPager) findViewById(R.id.vPager);

        LayoutInflater mLi = getLayoutInflater();
        View view = mLi.inflate(R.layout.custom_supplier_inner_list, null);
		pageViews.add(view);

        View inventoryView = mLi.inflate(R.layout.custom_supplier_inner_list, null);
        pageViews.add(inventoryView);

        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentTab);
        // The listener is attached after setCurrentItem, so choosing the start page does not
        // trigger onPageSelected.
        viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	@Override
	public void resetList() {
		super.resetList();
	}
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener{
        public void onPageScrollStateChanged(int arg0) {
        }
        
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        public void onPageSelected(int arg0) {
        	
            switch(arg0){
	            case 0:
        			isEmployee = true;
	            	currentTab = 0;
	            	// The list loads only while this tab's flag is false. Both flags are then set,
	            	// so later swipes in either direction only restyle the tabs. isEmployee is set
	            	// first so that the reload reads the new tab.
	            	if(!resetFlag0){
	            		initPullDownViews();
	            		resetList();
	            		resetFlag0 = true;
	            		resetFlag1 = true;
	            	}
	            	setTabImg();
	            	break;
	            case 1:
        			isEmployee = false;
	            	currentTab = 1;
	            	if(!resetFlag1){
	            		initPullDownViews();
	            		resetList();
	            		resetFlag0 = true;
	            		resetFlag1 = true;
	            	}
	            	setTabImg();
	            	break;
            }
        }
    }

	@Override
	public int getLayoutId() {
		return R.layout.select_operater_list;
	}

	
	/**
	 * Requests the current tab's list with the large page size. The warehouse defaults to empty,
	 * and the branch defaults to the session's branch, unless the caller passes them.
	 */
	@Override
	public void onDataChanged() {
		String branchId = "";
		boolean verifyWarehousePerm = getIntent().getBooleanExtra("VerifyWarehousePerm",false);
		String wareHouseId = "";
		try {
			if(getIntent().hasExtra("WarehouseId"))
				wareHouseId = getIntent().getStringExtra("WarehouseId");
			if(getIntent().hasExtra("BranchId"))
				branchId = getIntent().getStringExtra("BranchId");
			else
				branchId = UserSession.getInstance().getBranchId();
			// The employee tab uses the VerifyWarehousePerm extra and an empty type. The
			// shop-guide tab always sends false and type "1". Each tab uses its own page counter.
			if(isEmployee)
			{
				resetFlag0 = true;
				employeeService.queryEmployeeListByWarehouse(wareHouseId, "",tabPage0, AppConfig.pageSizeLarge,branchId,"0",verifyWarehousePerm,"");
			}
			else
			{
				resetFlag1 = true;
				String type = "1";
				employeeService.queryEmployeeListByWarehouse(wareHouseId, "",tabPage1, AppConfig.pageSizeLarge,branchId,"0",false,type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		super.onDataChanged();
	}

	/**
	 * Wraps the current tab's data list and passes the adapter the SelectedId extra.
	 */
	@Override
	public ArrayAdapter createAdapter() {
		selectedId = getIntent().getStringExtra("SelectedId");
		if(isEmployee)
		{
			return new SelectOptionAdapter(this,tabData0,selectedId);
		}
		else
		{
			return new SelectOptionAdapter(this,tabData1,selectedId);
		}
	}

	/**
	 * Both tabs register the same nine row keys. The list is cleared first so a repeat call does
	 * not add them twice.
	 */
	@Override
	public void initViews() {
		if(isEmployee)
		{
			tabKeys0.clear();
			tabKeys0.add(CommonSelectHeadAdapter.branchIdKey);
			tabKeys0.add(CommonSelectHeadAdapter.branchNameKey);
			tabKeys0.add(CommonSelectHeadAdapter.warehouseIdKey);
			tabKeys0.add(CommonSelectHeadAdapter.warehouseNameKey);
			tabKeys0.add(CommonSelectHeadAdapter.defaultOptionKey);
			tabKeys0.add(CommonSelectHeadAdapter.userIdKey);
			tabKeys0.add(CommonSelectHeadAdapter.userNameKey);
			tabKeys0.add(CommonSelectHeadAdapter.textKey);
			tabKeys0.add(CommonSelectHeadAdapter.valueKey);
		}
		else
		{
			tabKeys1.clear();
			tabKeys1.add(CommonSelectHeadAdapter.branchIdKey);
			tabKeys1.add(CommonSelectHeadAdapter.branchNameKey);
			tabKeys1.add(CommonSelectHeadAdapter.warehouseIdKey);
			tabKeys1.add(CommonSelectHeadAdapter.warehouseNameKey);
			tabKeys1.add(CommonSelectHeadAdapter.defaultOptionKey);
			tabKeys1.add(CommonSelectHeadAdapter.userIdKey);
			tabKeys1.add(CommonSelectHeadAdapter.userNameKey);
			tabKeys1.add(CommonSelectHeadAdapter.textKey);
			tabKeys1.add(CommonSelectHeadAdapter.valueKey);
		}
	}

	/**
	 * Only ResponseHolder replies are read. On success, handleListData receives
	 * BankAccountListAdapter.branchId when the product type is 42, and an empty string otherwise.
	 * On failure, the server message is shown in a dialog. super.handle runs in every case,
	 * including after a JSON error.
	 */
	@SuppressWarnings("unchecked")
	public void handle(Object msg,ResultCode code) 
	{
        try 
		{
			if(msg instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder)msg;
				boolean isSuccess = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess)
				{
					if(CommonUtil2.getProductType() == 42) { 
						this.handleListData(holder,BankAccountListAdapter.branchId);
					}
					else { 
						this.handleListData(holder,"");
					}
				}
				else
				{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(msg, code);
	}


	/**
	 * Sets the flag and tab, restyles the tabs, then moves the pager. When the page changes, this
	 * also calls onPageSelected, which may load that tab's list.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.employee_btn:
				currentTab = 0;
				isEmployee = true;
				setTabImg();
				viewPager.setCurrentItem(currentTab);
				break;
			case R.id.shopguide_btn:
				currentTab = 1;
				isEmployee = false;
				setTabImg();
				viewPager.setCurrentItem(currentTab);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the flag is already set for any overridden method that
		// the base setup calls.
		isEmployee = getIntent().getBooleanExtra("IsEmployee", true);
		super.onCreate(savedInstanceState);
	    // advancePage creates employeeService, which onDataChanged uses, so these two calls must
	    // stay in this order.
	    advancePage();
		onDataChanged();
	}
	
	/**
	 * Sends back the picked id, name and tab with result code 3 and closes the screen.
	 */
	@SuppressWarnings("unchecked")
	private void returnSelection()
	{
		Intent intent = new Intent();
		intent.putExtra("Id", selectedId);
		intent.putExtra("Name", selectedName);
		intent.putExtra("IsEmployee", isEmployee);
		this.setResult(3, intent);
		finish();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long rowid) {
		try
		{
			if(isPullingDown())
				return;
			if(isEmployee)
			{
				// A position past the data is ignored; for example, position 10 when the list
				// holds 10 rows.
				if(position >= this.tabData0.size())
					return;
				
				selectedId = ((Map)tabData0.get(position)).get(CommonSelectHeadAdapter.valueKey).toString();
				selectedName = ((Map)tabData0.get(position)).get(CommonSelectHeadAdapter.textKey).toString();
			}
			else
			{
				if(position >= this.tabData1.size())
					return;
				
				selectedId = ((Map)tabData1.get(position)).get(CommonSelectHeadAdapter.valueKey).toString();
				selectedName = ((Map)tabData1.get(position)).get(CommonSelectHeadAdapter.textKey).toString();
			}
			
			// Without the permission checked here, an employee pick is returned only if it is the
			// signed-in user. For example, user "A" picking "B" on the employee tab gets a toast
			// and stays on this screen. Shop-guide picks are always returned.
			String checkPerm = "0";
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)) {
				checkPerm = "1";
			}
				
			if(isEmployee && "0".equals(checkPerm))
			{
				if(UserSession.getInstance().getUserId().equals(selectedId))
				{
					returnSelection();
				}
				else
				{
					CommonUtil.showToast(this, "您没有查看他人单据权限，不能替他人代开单哦~", Toast.LENGTH_LONG);
				}
			}
			else
			{
				returnSelection();
			}
			
		}catch(Exception e){}
	}
}
