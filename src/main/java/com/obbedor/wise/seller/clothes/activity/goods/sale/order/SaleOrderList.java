/*
 * Shows a paged, searchable list of sales orders and lets the user open, add or void (write back)
 * an order. onCreate first builds the sliding filter menu, title buttons, sort bar and keyword box
 * in loadNextPage, then initData creates the SaleOrderRequest and sends the first query.
 * requestData reads every filter straight from the menu views on each call, so menuView must exist
 * before any query runs. Replies come back through handle, which branches on the response's action
 * text: a list reply fills the adapter, a book-state reply updates state (and may open the add
 * screen), and a write-back reply reloads the list. onActivityResult puts picker and scanner
 * results back into the filter views and the keyword.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleOrderBillListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleOrderRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONException;

public class SaleOrderList extends BaseListActivity { //销售管理列表页面
	String[] sortOptions;
  /**
   * Together with saleNo and faReceAmt, holds a sort direction for one column. requestData sends
   * the first non-blank of saleDateSort, saleNo, clientName and faReceAmt, in that order, so these
   * three take effect only while saleDateSort is blank.
   */
  String clientName;
  String saleNo;
  /**
   * Keyword box; onActivityResult writes scan results into it and copies its text into keyword.
   */
  public EditText searchKeyView;
  /**
   * One listener instance is shared by both the finish row and the finish button in the menu.
   */
  private View.OnClickListener clickListener = new ResetSearchListener(this);
  String faReceAmt;
	/**
	 * Starts as an empty string, so the trim in requestData works before the user has typed
	 * anything.
	 */
	String keyword = "";

	View menuView = null;
	/**
	 * Passed unchanged as the search-mode argument of every list query.
	 */
	String searchMode = "1";
	SaleOrderRequest saleOrderBiz = null;
	/**
	 * When true, the next successful book-state reply opens the add screen instead of only
	 * updating state. handle clears it after opening the screen and on any failed reply.
	 */
	boolean pendingAddOpen = false;
  /**
   * Because the default is non-blank, the first query sorts by SaleDate in descending order.
   */
  String saleDateSort = "desc";  //默认为降序
  
  //初始化查询菜单
  private void loadNextPage() {
  	// Without view permission, the user gets a toast and the activity is asked to finish.
  	if(!CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permView))
  	{
  		CommonUtil.showToast(SaleOrderList.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
  		SaleOrderList.this.finish();
  	}
  	
	  // menuView is kept in a field because requestData, reloadData, clearSearchFields and
	  // onActivityResult all look up the filter views through it.
	  slidingMenu = initSlidingMenu(R.layout.sale_order_list_menu);
	  
	  menuView = slidingMenu.getMenu();

    SearchDropDownView view = (SearchDropDownView) menuView.findViewById(R.id.branch);
    // For product type 42, only a system-branch user sees the branch picker. Other users get their
    // own session branch preselected and hidden, and the contacts row loses its divider. For every
    // other product type, the branch is always preset to the session branch and hidden.
    if(CommonUtil2.getProductType() == 42)
    {
    	if(!UserSession.getInstance().isSysBranch())
      {
    	  view.setVisibility(View.GONE);
        view.setSelection(UserSession.getInstance().getBranchId(),UserSession.getInstance().getBranchName());
        SearchDropDownView branchView = (SearchDropDownView) menuView.findViewById(R.id.contacts_search);
        branchView.setLineVisible(false);
      }else
      {
    	  view.setVisibility(View.VISIBLE);
        SearchDropDownView branchView = (SearchDropDownView) menuView.findViewById(R.id.contacts_search);
        branchView.setLineVisible(true);
      }
    }
    else
    {
    	view.setSelection(UserSession.getInstance().getBranchId(),UserSession.getInstance().getBranchName());
    	view.setVisibility(View.GONE);
      SearchDropDownView branchView = (SearchDropDownView) menuView.findViewById(R.id.contacts_search);
      branchView.setLineVisible(false);
    }
		
		TitleBarView titleView = (TitleBarView) findViewById(R.id.titleBar);
		titleView.setRightSecondButton(R.drawable.title_filter_btn,
				new SearchMenuClickListener(this),"销售订单搜索");
    // The add button appears only when the user has add permission on the sale-order menu.
    if(CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permAdd))
      titleView.setRightFirstButton(R.drawable.title_add_btn,
  				new QuerySobStateClickListener(this),"新增销售订单");
		titleView.setTitle("销售订单历史");

		LinearLayout finish = (LinearLayout) menuView
				.findViewById(R.id.ll_finish_btn);
		finish.setOnClickListener(clickListener);
		finish.setAddStatesFromChildren(true);
		
		Button button = (Button) menuView.findViewById(R.id.finish_btn);
		button.setOnClickListener(clickListener);
		
    // setAddStatesFromChildren lets the search row show the pressed state of its children.
    LinearLayout lin = (LinearLayout) findViewById(R.id.ll_search);
    lin.setAddStatesFromChildren(true);
    //初始化搜索布局
    SelectRank searchView = (SelectRank) findViewById(R.id.select_rank);
    searchView.showCustomerHeaders();
    searchView.setrank(new RankSelectedListener(this,searchView));
    
    View cancelBtn = findViewById(R.id.ll_search_rank);
    cancelBtn.setOnClickListener(new ShowSearchListener(this,searchView,lin));
    
    View editBtn = findViewById(R.id.iv_rank);
    editBtn.setOnClickListener(new HideSearchListener(this,searchView,lin));

    // Keyword box: a text watcher and an editor-action listener are attached, and the clear and
    // scan buttons beside it get their own listeners.
    searchKeyView = (EditText) findViewById(R.id.search_key);
    searchKeyView.addTextChangedListener(new SearchTextWatcher(this));
    
    searchKeyView.setOnEditorActionListener(new SearchEditorActionListener(this));
    
    findViewById(R.id.btn_clear).setOnClickListener(new ClearSearchListener(this));
    
    findViewById(R.id.btn_bar).setOnClickListener(new ScanClickListener(this));
    
    View clearBtn = menuView.findViewById(R.id.clear_btn); 
    clearBtn.setOnClickListener(new ReloadListClickListener(this));
    
    // The state filter is made visible and its icon opens the filter dropdown.
    SearchDropDownView statusView = (SearchDropDownView) findViewById(R.id.write_back_search);
    View stateImg = statusView.findViewById(R.id.state_img);
    stateImg.setOnClickListener(new FilterDropDownClickListener(this,statusView));
    statusView.setVisibility(View.VISIBLE);
    
    // Only for product type 42 and a non-system-branch user: the creator and operator pickers use
    // select type "1", and the creator picker also has its create-user query flag set to "1".
    if(CommonUtil2.getProductType() == 42)
      if(!UserSession.getInstance().isSysBranch()){
    		SearchDropDownView create_user = (SearchDropDownView) menuView.findViewById(R.id.create_user);
    		SearchDropDownView operator_user = (SearchDropDownView) menuView.findViewById(R.id.operator_user);
      	create_user.setSelectType("1");  //制单人查询
    		operator_user.setSelectType("1");  //业务员查询
    		create_user.setQueryCreateUser("1");
      }
    
    // For product type 43, the operator picker uses view type "4".
    if(CommonUtil2.getProductType() == 43)
    {
    	SearchDropDownView ssview = (SearchDropDownView) menuView.findViewById(R.id.operator_user);
      ssview.setViewType("4");
    }
    
	}
  
  /**
   * saleOrderBiz must be created before requestData runs, because requestData sends the query
   * through it.
   */
  private void initData()
  {
  	pageSize = AppConfig.pageSizeSmall;
    saleOrderBiz = new SaleOrderRequest(this);
    requestData();
  }
  
  //清除表单数据
   final void clearSearchFields(){
     SearchDropDownView createStartDate = (SearchDropDownView) menuView.findViewById(R.id.createStartDate);
     createStartDate.setText("");
     SearchDropDownView createEndDate = (SearchDropDownView) menuView.findViewById(R.id.createEndDate);
     createEndDate.setText("");
     SearchDropDownView saleStartDate = (SearchDropDownView) menuView.findViewById(R.id.saleStartDate);
     saleStartDate.setText("");
     SearchDropDownView saleEndDate = (SearchDropDownView) menuView.findViewById(R.id.saleEndDate);
     saleEndDate.setText("");
		 SearchDropDownView create_user = (SearchDropDownView) menuView.findViewById(R.id.create_user);
 		 create_user.setText("");
     SearchDropDownView contacts_search = (SearchDropDownView) menuView.findViewById(R.id.contacts_search);
     contacts_search.setText("");
     SearchDropDownView operator_user = (SearchDropDownView) menuView.findViewById(R.id.operator_user);
     operator_user.setText("");
     SearchDropDownView write_back_search = (SearchDropDownView) menuView.findViewById(R.id.write_back_search);
     write_back_search.setText("0");
     SearchRemarkEditText remark =  (SearchRemarkEditText) menuView.findViewById(R.id.remark);
     remark.setText("");
     SearchDropDownView audit_state = (SearchDropDownView) menuView.findViewById(R.id.audit_state);
     audit_state.setText("");

     SearchDropDownView branch = (SearchDropDownView) menuView.findViewById(R.id.branch);
     branch.setText("");
   }

  /**
   * Stores the book state carried in the reply, then opens the add screen with request code 130,
   * but only if isCanDoBusi allows it. onActivityResult reloads the list when code 130 returns
   * result 1. Throws JSONException if the data value is missing or is not an int.
   */
  public void startAddOrder(ResponseHolder rh) throws JSONException
  {
  	state = rh.getJson().getInt(ResponseHolder.keyData);
  	if(isCanDoBusi())
    {
      Intent intent = new Intent();
      intent.setAction("com.obbedor.wise.seller.clothes.action.saleOrderAdd");
      SaleOrderList.this.startActivityForResult(intent, 130);
    }
  }
  
  @Override
  public void setNoDataVisible(boolean visible) {
  	if(visible)
  	{
  		pullDownView.setVisibility(View.GONE);
  		noDataView.setVisibility(View.VISIBLE);
  	}
  	else
  	{
  		pullDownView.setVisibility(View.VISIBLE);
  		noDataView.setVisibility(View.GONE);
  	}
  }
  
  @Override
  public void reloadData()
  {
    SearchDropDownView view = (SearchDropDownView) menuView.findViewById(R.id.createStartDate);
    String createStartDate = view.getText();
    view = (SearchDropDownView) menuView.findViewById(R.id.createEndDate);
    String createEndDate = view.getText();
    if(StringUtil.isNotBlank(createStartDate) && StringUtil.isNotBlank(createEndDate))
      if(createStartDate.compareTo(createEndDate) >= 1)
      {
        alert("制单开始日期不能大于制单结束日期");
        return;
      }

    view = (SearchDropDownView) menuView.findViewById(R.id.saleStartDate);
    String saleStartDate = view.getText();
    view = (SearchDropDownView) menuView.findViewById(R.id.saleEndDate);
    String saleEndDate = view.getText();
    if(StringUtil.isNotBlank(saleStartDate) && StringUtil.isNotBlank(saleEndDate))
      if(saleStartDate.compareTo(saleEndDate) >= 1)
      {
        alert("业务开始日期不能大于业务结束日期");
        return;
      }
    super.reloadData();
  }

  @Override
	public int getLayoutId() {
		return R.layout.sale_list_order;
	}
	
	@Override
	public void requestData() {
		try
		{
			SearchDropDownView view = (SearchDropDownView) menuView.findViewById(R.id.write_back_search);
			String writeBackStr = view.getText();//状态
      SearchDropDownView createStartDateView = (SearchDropDownView) menuView.findViewById(R.id.createStartDate);
      String createStartDate = createStartDateView.getText();      //开始日期
      SearchDropDownView createEndDateView = (SearchDropDownView) menuView.findViewById(R.id.createEndDate);
      String createEndDate = createEndDateView.getText();//结束日期
      SearchDropDownView saleStartDateView = (SearchDropDownView) menuView.findViewById(R.id.saleStartDate);
      String saleStartDate = saleStartDateView.getText();      //开始日期
      SearchDropDownView saleEndDateView = (SearchDropDownView) menuView.findViewById(R.id.saleEndDate);
      String saleEndDate = saleEndDateView.getText();//结束日期
			
			SearchDropDownView create_user = (SearchDropDownView) menuView.findViewById(R.id.create_user);
			String create_userId = create_user.getSelectValue();//制单人
			SearchDropDownView operator_user = (SearchDropDownView) menuView.findViewById(R.id.operator_user);
			String operator_userId = operator_user.getSelectValue();//业务员
			SearchRemarkEditText remarkView = (SearchRemarkEditText) menuView.findViewById(R.id.remark);
			// Single quotes are removed before trimming, so a remark typed as " it's " is sent as
			// "its".
			String remark = remarkView.getText().toString().replace("'","").trim();//备注
			SearchDropDownView contactView = (SearchDropDownView) menuView.findViewById(R.id.contacts_search);
			String contact = contactView.getSelectValue();
			
      SearchDropDownView auditViewTest = (SearchDropDownView) menuView.findViewById(R.id.audit_state);
      String auditState = auditViewTest.getSelectValue();

      SearchDropDownView branchView = (SearchDropDownView) menuView.findViewById(R.id.branch);
      String branchId = branchView.getSelectValue();
			String sortName = "" ;
			String sortType = "" ;
			
			// Only one sort column is sent. saleDateSort wins whenever it is non-blank. If all
			// four are blank, sortName and sortType go out as empty strings.
			if(StringUtil.isNotBlank(saleDateSort)){
				sortName = "SaleDate" ;
				sortType = saleDateSort ;
			}else if(StringUtil.isNotBlank(saleNo)){
				sortName = "SaleNo" ;
				sortType = saleNo ;
			}else if(StringUtil.isNotBlank(clientName)){
				sortName = "ClientName" ;
				sortType = clientName ;
			}else if(StringUtil.isNotBlank(faReceAmt)){
				sortName = "FAReceAmt" ;
				sortType = faReceAmt ;
			}
      keyword = keyword.trim();
			// The literal "1" and "0" arguments are sent unchanged at fixed positions, and
			// pageIndex comes from the base list activity.
			saleOrderBiz.querySaleOrderList(auditState,contact,branchId,searchMode,remark,"1",writeBackStr, keyword.trim(),createStartDate, createEndDate,
					saleStartDate,saleEndDate,create_userId,operator_userId,"0",pageIndex,AppConfig.pageSizeSmall,sortName,sortType);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		return new SaleOrderBillListAdapter(SaleOrderList.this, dataList);
	}
	
	@Override
	public void beforeInitView() {
		fieldNames.add(SaleOrderBillListAdapter.orderStateKey);
		fieldNames.add(SaleOrderBillListAdapter.saleNoKey);
		fieldNames.add(SaleOrderBillListAdapter.saleIdKey);
		fieldNames.add(SaleOrderBillListAdapter.clientNameKey);
		fieldNames.add(SaleOrderBillListAdapter.clientIdKey);
		fieldNames.add(SaleOrderBillListAdapter.strDiscountAmtKey);
		fieldNames.add(SaleOrderBillListAdapter.strDiscountRateKey);
		fieldNames.add(SaleOrderBillListAdapter.saleDateKey);
		fieldNames.add(SaleOrderBillListAdapter.saleDateAltKey);
		fieldNames.add(SaleOrderBillListAdapter.createDateKey);
		fieldNames.add(SaleOrderBillListAdapter.strReceAmtKey);
		fieldNames.add(SaleOrderBillListAdapter.saleUserNameKey);
		fieldNames.add(SaleOrderBillListAdapter.strSaleAmtKey);
		fieldNames.add(SaleOrderBillListAdapter.writeBackKey);
		fieldNames.add(SaleOrderBillListAdapter.billStateKey);
		fieldNames.add(SaleOrderBillListAdapter.productNameStrKey);
		fieldNames.add(SaleOrderBillListAdapter.faReceAmtKey);
		fieldNames.add(SaleOrderBillListAdapter.auditStateKey);
		fieldNames.add(ResponseHolder.billUserIdKey);
    fieldNames.add(ResponseHolder.aliasKey);
		fieldNames.add(SaleOrderBillListAdapter.auditStateStrKey);
	}
	
	@Override
	public void handle(Object result,ResultCode code) {
		try
		{
			if(result instanceof ResponseHolder)
			{
				ResponseHolder rh = (ResponseHolder) result;
      	if(rh .getJson().getBoolean(ResponseHolder.keyIsSuccess))
      	{	
					if("ACT_SaleOrder_QuerySaleOrderList".equals(rh .getText()))
					{
						// Rows are taken from the "OrderList" part of the reply, with saleDateKey
						// passed along to handleListResponse. Afterwards, focus moves to a neutral
						// view, an open menu is closed, and isSearching is cleared.
						handleListResponse(simpleProcessResponseDataForList(rh.getJson(),"OrderList"),SaleOrderBillListAdapter.saleDateKey);
							
	            findViewById(R.id.request_focus).requestFocus();
		            
	            if(slidingMenu.isMenuShowing())
	              slidingMenu.toggle();

	            isSearching = false;
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(rh .getText()))
					{
						// Opens the add screen only when an add was pending, and resets the flag
						// afterwards. Otherwise the reply just refreshes state.
						if(pendingAddOpen)
						{
							startAddOrder(rh);
							pendingAddOpen = false;
						}
						else
            	state = rh.getJson().getInt(ResponseHolder.keyData);
					}
					else if("ACT_SaleOrder_WriteBackSaleOrder".equals(rh .getText()))
					{
						// After a write-back, the message is shown and the list reloads. If the
						// date filters are out of order, reloadData alerts instead of reloading.
						CommonUtil.showToast(this, rh.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						reloadData();
					}
          else if(CommonBusinessQuery.openSobAction.equals(rh.getText()))//开启账套
          {
            CommonUtil.showToast(this, rh.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
            // Opening the book sets state to 1 both locally and in the session.
            state = 1;
            UserSession.getInstance().setSobState(state);
          }
				}
				else
				{
	        pendingAddOpen = false;
	        isSearching = false;
					sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	//设置查询出的客户
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Checked before the null test, because the add screen can return result 1 with no intent.
	    if(requestCode == 130 && resultCode == 1)
      {
        reloadData();
      }


    if(data == null)
			return ;

		// Code 0 carries a scan result: it becomes the keyword and the list reloads straight away.
		// Codes 10, 4, 5, 107 and 2 only fill menu pickers and wait for the user to search.
		if(requestCode == 0)
    	{
      		if(resultCode == Activity.RESULT_OK)
      		{
          		String Ids = data.getStringExtra("SCAN_RESULT");
          		searchKeyView.setText(Ids); 
          		keyword = searchKeyView.getText().toString();
              reloadData();
      		}
    	}
		else if(10 == requestCode)
		{
			// Presence of "Id" gates the update, but the contact is set from RelateId and
			// RelateName.
			if(data.hasExtra("Id"))
        ((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).setSelection(data.getStringExtra("RelateId"), data.getStringExtra("RelateName"));
    }else if(4 == requestCode)
    {
    	  if(data.hasExtra("Id"))
         ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
    }else if(5 == requestCode)
		{
			 if(data.hasExtra("Id"))
        ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
		}else if(107 == requestCode && data != null && data.hasExtra("Id"))
		{
      // When the picked audit state Id is "2", the state filter is also set to "1" before the
      // audit state is applied.
      if(data.getStringExtra("Id").equals("2"))
      {
        ((SearchDropDownView)findViewById(R.id.write_back_search)).setText("1");
      }
  		((SearchDropDownView)menuView.findViewById(R.id.audit_state)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
    }else if(2 == requestCode && data.hasExtra("Id"))
    {
      ((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadNextPage();
		initData();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored while the list is refreshing or being pulled, and on positions past the
		// data rows. The order's id, write-back value and number are passed to SaleOrderDetail as
		// strings.
		if(!isRefreshingOrPulled() && position < dataList.size())
			if(dataList.get(position).containsKey(SaleOrderBillListAdapter.saleIdKey))
			{
				Object idObj = dataList.get(position).get(SaleOrderBillListAdapter.saleIdKey);
				Intent intent = new Intent();
				intent.setAction("com.obbedor.wise.seller.clothes.action.SaleOrderDetail");
				intent.setClass(SaleOrderList.this, SaleOrderDetail.class);
				intent.putExtra("SaleId", idObj.toString());
		        intent.putExtra("WriteBack", dataList.get(position).get(SaleOrderBillListAdapter.writeBackKey).toString());
		        intent.putExtra("SaleNo", dataList.get(position).get(SaleOrderBillListAdapter.saleNoKey).toString());
				SaleOrderList.this.startActivity(intent);
			}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		if(!isRefreshingOrPulled())
		{
			if(!CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permWb))
				return false;
			if(position >= dataList.size())
				return false;
			if(dataList.get(position).containsKey(SaleOrderBillListAdapter.saleIdKey))
			{
				String state = String.valueOf(dataList.get(position).get(SaleOrderBillListAdapter.writeBackKey));
				if(!isSuccessCode(state))
					return false;
				if(isCanDoBusi())
					confirm("确定要作废这条单据么？",new DeleteItemDialogListener(this,position));
			}
		}
		
	  return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(slidingMenu.isMenuShowing())
				slidingMenu.toggle();
			else
				flag = super.onKeyDown(keyCode, event);
		}
		else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
}
