/*
 * Shows the paged history of sale returns, with a sliding filter menu, a search box, barcode
 * scanning and a running total amount. onCreate first runs loadNextPage, which checks permissions,
 * shapes the filter menu by product type and branch, wires listeners and asks for the real-time IO
 * flag. It then runs requestData, which reads every filter and queries one page. Every server
 * reply comes back through handle, which dispatches on the action name. The fields dataLoaded,
 * state, IsOpenIO, scanCode and pendingNavigate carry state between those replies and the user
 * actions.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ReturnedSaleListActivity extends BaseListActivity {
	/**
	 * Created in loadNextPage, so every request method here must run after it; replies to its
	 * queries reach handle.
	 */
	SaleStorageRequest dataManager = null;
	private CommonBusinessQuery helper = null;

	private String tag = "ReturnedSaleListActivity";

	/**
	 * Set from a scan result in onActivityResult and sent, trimmed, as the search code in
	 * requestData.
	 */
	String scanCode = "";
	public EditText searchKey;

	private View menuView = null;
	/**
	 * Passed unchanged to querySaleReturnList; nothing here reassigns it.
	 */
	String queryType = "1";

	/**
	 * One listener shared by the finish row and the finish button of the filter menu.
	 */
	private View.OnClickListener clickListener = new ReturnedSaleFilterClickListener(this);

	/**
	 * Must run before requestData, because requestData reads the menuView and dataManager fields
	 * set here.
	 */
	private void loadNextPage(){
		pageSize = AppConfig.pageSizeSmall;

		slidingMenu = initSlidingMenu(R.layout.sale_return_list_menu);
		menuView = slidingMenu.getMenu();

		// Without view permission the user gets a toast and the activity is finished.
		if(!CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}

		querySOBState();
		
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("销售退货历史");
		//按产品类型设置分支机构筛选项
		if(42 == CommonUtil2.getProductType()){
			if(UserSession.getInstance().isSysBranch()){
				menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
			}else{
				menuView.findViewById(R.id.branch).setVisibility(View.GONE);
				((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
				((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
			}
		}else{
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}

		helper = new CommonBusinessQuery(this);
		dataManager = new SaleStorageRequest(this);

		// The add button needs add permission; the filter button is always shown.
		if(CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permAdd))
			titleBar.setRightFirstButton(R.drawable.title_add_btn, new ReturnedSaleListPayClickListener(this),"新增销售退货");
		titleBar.setRightSecondButton(R.drawable.title_filter_btn, new SearchBarMenuClickListener(this),"销售退货搜索");

		LinearLayout take = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
		take.setOnClickListener(clickListener);
		take.setAddStatesFromChildren(true);
		((Button)menuView.findViewById(R.id.finish_btn)).setOnClickListener(clickListener);

		((LinearLayout)findViewById(R.id.ll_search)).setAddStatesFromChildren(true);
		searchKey = (EditText) findViewById(R.id.search_key);
		searchKey.addTextChangedListener(new SearchTextWatcher(this));

		searchKey.setOnEditorActionListener(new SearchEditorActionListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(new ClearSearchTextClickListener(this));

		findViewById(R.id.btn_bar).setOnClickListener(new ScanBarcodeClickListener(this));
		findViewById(R.id.clear_btn).setOnClickListener(new ReturnedSaleRefreshClickListener(this));

		// Product type 42 users outside the system branch get the creator and operator pickers set
		// to select type "1".
		if(42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch()){
			((SearchDropDownView)menuView.findViewById(R.id.create_user)).setQueryCreateUser("1");
			((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelectType("1");
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelectType("1");
		}

		// Product type 43 switches the operator picker to view type "4" and hides the warehouse
		// filter.
		if(43 == CommonUtil2.getProductType()){
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setViewType("4");
			menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setLineVisible(false);
		}

		// The reply to this request decides in handle whether the io_state filter stays visible.
		loadList();
	}

	private void loadList(){

		try {
			dataManager.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reset by reloadData and set after the first list reply, so the total amount field is filled
	 * only from the first page of each reload, not from later pages.
	 */
	private boolean dataLoaded = false;
	
	/**
	 * Restores every filter to its empty state. The write-back filter goes to "0", which
	 * requestData sends as an empty value. For type 42 non-system users the warehouse picker keeps
	 * their own branch id.
	 */
	final void clearSearchFields(){
		((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).setText("");

		((SearchDropDownView)menuView.findViewById(R.id.create_user)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setText("");

		((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(42 == CommonUtil2.getProductType()
				&& !UserSession.getInstance().isSysBranch() ? UserSession.getInstance().getBranchId() : "");

		((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");

		((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");

		((SearchDropDownView)menuView.findViewById(R.id.io_state)).setText("");
	}
	
	/**
	 * While the filter menu is open, Back only closes it and the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(slidingMenu.isMenuShowing()){
				slidingMenu.toggle();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// loadNextPage must come before requestData so that menuView and dataManager exist.
		super.onCreate(savedInstanceState);
		loadNextPage();
		requestData();
	}

	/**
	 * When true, the next SOB state reply goes through handleStateResponse, which may open the add
	 * screen. It is cleared after that reply or on any failed reply.
	 */
	boolean pendingNavigate = false;
	/**
	 * Stores the state from the reply, then opens the add screen only if canChangeStore allows it.
	 */
	public void handleStateResponse(ResponseHolder response) throws JSONException {
		state = response.getJson().getInt(ResponseHolder.keyData);
		if(canChangeStore()){
			Intent intent = new Intent();
			intent.setAction(ActivityNames.saleReturnAddActivity);
			startActivity(intent);
		}
	}

	@Override
	public void setNoDataVisible(boolean visible) {
		if(visible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * dataLoaded is cleared first, so the total refreshes on the next list reply. Dates are
	 * compared as strings, so any positive compareTo result (start sorting after end) raises an
	 * alert and returns before super.reloadData, and no request is sent.
	 */
	@Override
	public void reloadData() {
		dataLoaded = false;
		String createStartDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
		String createEndDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
		if(StringUtil.isNotBlank(createStartDate) && StringUtil.isNotBlank(createEndDate)){
			if(createStartDate.compareTo(createEndDate) >= 1){
				alert("制单开始日期不能大于制单结束日期");
				return;
			}
		}
		
		String saleStartDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
		String saleEndDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
		if(StringUtil.isNotBlank(saleStartDate) && StringUtil.isNotBlank(saleEndDate)){
			if(saleStartDate.compareTo(saleEndDate) >= 1){
				alert("业务开始日期不能大于业务结束日期");
				return;
			}
		}
		
		super.reloadData();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.sale_return_list;
	}

	/**
	 * Reads each filter from the menu. A write-back value of "0" is sent as an empty string, and
	 * single quotes are removed from the remark before trimming. The page size matches the
	 * pageSize set in loadNextPage.
	 */
	@Override
	public void requestData() {
		try {
			String writeBack = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();
			writeBack = writeBack.equals("0") ? "" : writeBack; 

			String createStartDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
			String createEndDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
			String saleStartDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
			String saleEndDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
			String createOperator = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
			String operator = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();

			String warehouseId = ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).getSelectValue();
			String remark = ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).getText().toString().replace("'", "").trim();
			String branchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			String relatedBusinessId =  ((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).getSelectValue();
			String ioState = ((SearchDropDownView)menuView.findViewById(R.id.io_state)).getSelectValue();
			dataManager.querySaleReturnList(ioState,relatedBusinessId, branchId, queryType, remark, writeBack, warehouseId, scanCode.trim(),
					createStartDate, createEndDate, saleStartDate, saleEndDate, createOperator, operator,pageIndex, AppConfig.pageSizeSmall);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even when building the query threw a JSONException.
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new ReturnFieldKeys(this, (java.util.List) dataList);
	}

	/**
	 * Fills the inherited fieldNames list with the row keys this screen uses, including the return
	 * id and branch id read by onItemClick and the write-back flag read by onItemLongClick.
	 */
	@Override
	public void beforeInitView() {
		fieldNames.add(ReturnFieldKeys.PARAM_BRANCH_ID);
		fieldNames.add(ReturnFieldKeys.PARAM_BRANCH_NAME);
		fieldNames.add(ReturnFieldKeys.clientNameKey);
		fieldNames.add(ReturnFieldKeys.returnDateKey);

		fieldNames.add(ReturnFieldKeys.returnNoKey);
		fieldNames.add(ReturnFieldKeys.returnIdKey);
		fieldNames.add(ReturnFieldKeys.payAmtKey);
		
		fieldNames.add(ReturnFieldKeys.saleUserNameKey);
		fieldNames.add(ReturnFieldKeys.returnDateKey);
		fieldNames.add(ResponseHolder.KEY_TOTALCOUNT);
		fieldNames.add(ReturnFieldKeys.createUserNameKey);
		fieldNames.add(ReturnFieldKeys.writeBackKey);

		fieldNames.add(ReturnFieldKeys.warehouseNameKey);
		fieldNames.add(ReturnFieldKeys.warehouseNameKey);
		fieldNames.add(ReturnFieldKeys.saleRemarkKey);
		fieldNames.add(ReturnFieldKeys.ioStateKey);
		fieldNames.add(ReturnFieldKeys.writeBackKey);
	}

	/**
	 * The action name in holder.getText() picks the branch. A reply whose success flag is false
	 * clears isSearching and pendingNavigate and shows its message as a dialog.
	 */
	@Override
	public void handle(Object msg, ResultCode resultCode) {
		try {
			if(msg instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)msg;
				boolean result =  holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(result){
					if(SaleStorageRequest.saleReturnListAction.equals(holder.getText())){
						// List rows arrive under "ReturnList" and are handed to handleListResponse
						// with the return date key.
						ResponseHolder holder2 = simpleProcessResponseDataForList(holder.getJson(),"ReturnList");
						handleListResponse(holder2,ReturnFieldKeys.returnDateKey);
						if(!dataLoaded){
							JSONArray jsonArr = holder2.getJson().getJSONArray(ResponseHolder.keyData);
							// The total comes from the TotalAmt field of the first row, matched
							// ignoring case; an empty page shows "0".
							if(jsonArr.length()>0){
								((FormEditText)findViewById(R.id.totalAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(jsonArr.getJSONObject(0),"TotalAmt"));
							}else{
								((FormEditText)findViewById(R.id.totalAmt)).setText("0");
							}
							dataLoaded = true;
						}

						// After a search, focus moves to a neutral view and the filter menu closes
						// if it is open.
						findViewById(R.id.request_focus).requestFocus();
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
						isSearching = false;
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
						// Without a pending navigation the state is only stored, for later
						// canChangeStore checks.
						if(pendingNavigate){
							this.handleStateResponse(holder);
							pendingNavigate = false;
						}else
							state = holder.getJson().getInt(ResponseHolder.keyData);
					}else if("ACT_SaleReturn_WriteBackSaleReturn".equals(holder.getText())){
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
						reloadData();
					}else if(CommonBusinessQuery.openSobAction.equals(holder.getText())){
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())) {
						IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
						// An IsOpenIO of 0 hides the io_state filter; it is never shown again
						// here.
						if(IsOpenIO == 0){
							menuView.findViewById(R.id.io_state).setVisibility(View.GONE);
						}
					}
				}else{
					isSearching = false;
					pendingNavigate = false;
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null Intent is ignored. Request code 0 is a scan: the result goes into the search box, is
	 * copied to scanCode and triggers a reload. Code 10 sets the contact from RelateId and
	 * RelateName. Codes 2, 3, 4, 5 and 106 set branch, warehouse, operator, creator and IO state
	 * from Id and Name. Other codes do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					String result = data.getStringExtra("SCAN_RESULT");
					searchKey.setText(result);
					scanCode = searchKey.getText().toString();
					reloadData();
				}
				break;
			case 10:
				if(data.hasExtra("RelateId")){
					((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).setSelection(data.getStringExtra("RelateId"),data.getStringExtra("RelateName"));
				}
				break;
			case 2:
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
				break;
			case 3:
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
				break;
			case 4:
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
				break;
			case 5:
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
				break;
			case 106:
				if(data != null){
					if(data.hasExtra("Id")){
						((SearchDropDownView)menuView.findViewById(R.id.io_state)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
					}
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Clicks during a refresh, or on positions past the data such as a footer, are ignored.
		if(isRefreshingOrPulled() || position >= dataList.size()) 
			return;
		// String.valueOf turns a missing id into "null" instead of throwing.
		String returnId = String.valueOf(((Map<String,String>)dataList.get(position)).get(ReturnFieldKeys.returnIdKey));
		Intent it = new Intent();
		it.setAction(ActivityNames.saleReturnDetailActivity);
		it.putExtra("ReturnId", returnId.toString());
		it.putExtra(ReturnFieldKeys.PARAM_BRANCH_ID, String.valueOf(((Map<String,String>)dataList.get(position)).get(ReturnFieldKeys.PARAM_BRANCH_ID))
				);
		startActivity(it);
	}

	/**
	 * A refresh consumes the long press with no action. Missing write-back permission, a position
	 * past the data or a write-back status that isSuccessCode rejects each return false. Otherwise
	 * the press is consumed, and a confirm dialog for that position opens only when canChangeStore
	 * allows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(isRefreshingOrPulled()) 
			return true;
		if(!CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permWb)){
			return false;
		}

		if(position >= dataList.size()) 
			return false;

		String status = String.valueOf(((Map<String,String>)dataList.get(position)).get(ReturnFieldKeys.writeBackKey));
		if(!isSuccessCode(status)) 
			return false;

		if(canChangeStore()){
			confirm("确定要作废这条单据么？", new ReturnedSaleDeleteDialogListener(this, position));
		}

		return true;
	}
}
