/*
 * Lists purchase-return bills with paging, a keyword box and a sliding filter menu, on top of
 * BaseListActivity. onCreate first runs loadNextPage to check permission, call querySOBState,
 * build the menu and title bar and start the real-time IO query. Then reloadData checks the date
 * ranges before handing off to the base class, which pages through requestData. Every server reply
 * comes back through handle(), which branches on the reply's action text to fill the list and
 * total, store the state, reload after a write-back or show the IO-state filter.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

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
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.PurchasedListAdapter;
import com.obbedor.wise.seller.clothes.adapter.PurchaseReturnDetailKeys;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进货退货记录列表
 */
public class ReturnedPurchaseListActivity extends BaseListActivity {
    private String logTag3 = "ReturnedPurchaseListActivity";
    
	/**
	 * Sends the list and real-time IO queries, whose replies return through handle(). It is null
	 * until loadNextPage creates it, so nothing that queries may run before that.
	 */
	SaleStorageRequest buyReturnManager = null;
	CommonBusinessQuery helper = null;
	public EditText searchKey;
	/**
	 * Trimmed before it is sent in requestData; onActivityResult sets it from a scan result.
	 */
	String keyword = "";
	/**
	 * Root of the sliding filter menu that every filter read or reset goes through. loadNextPage
	 * must set it before reloadData, requestData or clearSearchFields run.
	 */
	private View menuView = null;
	/**
	 * One listener instance is shared by the finish row and the finish button in the menu.
	 */
	private View.OnClickListener clickListener = new SearchRunClickListener(this);
	/**
	 * False until the total amount field has been filled for the current search. reloadData clears
	 * it so that only the first list reply of a new search sets the total.
	 */
	private boolean totalLoaded = false;
	@Override
	public void setNoDataVisible(boolean isVisible){
		if(isVisible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	@Override
	public void reloadData(){
		searchKey.clearFocus();
		totalLoaded = false;
		
		String createSDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
		String createEDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
		
		if(StringUtil.isNotBlank(createSDate)
				&& StringUtil.isNotBlank(createEDate))
		{
			// compareTo(...) >= 1 means the start text sorts after the end text. Equal values
			// return 0 and pass, so a one-day range is allowed.
			if(createSDate.compareTo(createEDate)>=1)
			{
				alert("制单开始日期不能大于制单结束日期");
				return;
			}
		}
		
		String saleSDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
		String saleEDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
		
		if(StringUtil.isNotBlank(saleSDate)
				&& StringUtil.isNotBlank(saleEDate))
		{
			if(saleSDate.compareTo(saleEDate)>=1)
			{
				alert("业务开始日期不能大于业务结束日期");
				return;
			}
		}
		
		// Reached only when both the create range and the business range are valid or partly
		// blank.
		super.reloadData();
	}
	
	/**
	 * Runs once from onCreate, before reloadData, as the screen's setup.
	 */
	private void loadNextPage(){
		pageSize = AppConfig.pageSizeSmall;
		
		// finish() only schedules the close, so the rest of the setup below still runs after the
		// no-permission toast.
		if(!CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, this.getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
			finish();
		}
		
		querySOBState();
		
		// The menu must exist before anything reads menuView, including the branch and warehouse
		// tweaks below and the filters in reloadData.
		slidingMenu = initSlidingMenu(R.layout.purchased_return_list_menu);
		menuView = slidingMenu.getMenu();
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("进货退货历史");
		// Product type 42 shows the branch filter. Type 43 hides branch and warehouse and drops
		// the operator line. Any other type hides branch and drops the warehouse line.
		if(42 == CommonUtil2.getProductType()){
			menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
		}else if(43 == CommonUtil2.getProductType()){
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setLineVisible(false);
		}else{
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}
		
		helper = new CommonBusinessQuery(ReturnedPurchaseListActivity.this);
		buyReturnManager = new SaleStorageRequest(ReturnedPurchaseListActivity.this);
		// The filter button is always added, but the add button is added only with add permission.
		titleBar.setRightSecondButton(R.drawable.title_filter_btn,new SearchMenuClickListener(ReturnedPurchaseListActivity.this),"进货退货搜索");
		if(CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permAdd)){
			titleBar.setRightFirstButton(R.drawable.title_add_btn,new PayClickListener(ReturnedPurchaseListActivity.this),"新增进货退货");
		}
		LinearLayout ll_finish_btn = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
		ll_finish_btn.setOnClickListener(clickListener);
		ll_finish_btn.setAddStatesFromChildren(true);
		Button btn_finish = (Button) menuView.findViewById(R.id.finish_btn);
		
		btn_finish.setOnClickListener(clickListener);
		
		((LinearLayout)findViewById(R.id.ll_search)).setAddStatesFromChildren(true);
		searchKey = (EditText)findViewById(R.id.search_key);
		searchKey.addTextChangedListener(new SearchTextWatcher(this));
		searchKey.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		findViewById(R.id.btn_clear).setOnClickListener(new ClearSearchClickListener(this));
		findViewById(R.id.btn_bar).setOnClickListener(new ScanClickListener(this));
		findViewById(R.id.clear_btn).setOnClickListener(new ReturnedPurchaseActionClickListener(this));
		// Its reply in handle() makes the IO-state filter visible when IsOpenIO is non-zero.
		queryList();
	}

	
	/**
	 * A JSON error is only printed, so no IO reply arrives and the IO-state filter keeps its
	 * layout visibility.
	 */
	private void queryList()
	{
		try {
			buyReturnManager.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The write-back filter returns to "0", the same default requestData uses for type. The
	 * warehouse filter also loses its branch link, so it is no longer limited to one branch.
	 */
	final void clearSearchFields() {
		((SearchDropDownView) menuView.findViewById(R.id.createStartDate)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.createEndDate)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.saleStartDate)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.saleEndDate)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.create_user)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.operator_user)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setText("");
		((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setBranchId("");
		((SearchDropDownView) menuView.findViewById(R.id.write_back_search)).setText("0");

		((SearchDropDownView) menuView.findViewById(R.id.io_state)).setText("");//入库状态

	}

	
	/**
	 * When true, the next state reply goes to onStateResponse and may open the add screen. It is
	 * cleared after that reply or on any failed reply.
	 */
	boolean pendingStateRequest = false;
	/**
	 * Stores the state from the reply's data field. Then, only if canChangeStore() allows it,
	 * opens the return add screen marked as coming from the list.
	 */
	public void onStateResponse(ResponseHolder responseHolder)
			throws JSONException {
		state = responseHolder.getJson().getInt(ResponseHolder.keyData);
		if(canChangeStore())
		{
			Intent intent = new Intent();  
	        intent.setAction(ActivityNames.buyReturnAddActivity);  
	        intent.putExtra("classType", "AddReturnedPurchase");
	        intent.putExtra("isFromList", true);
	        startActivity(intent);  
		}
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.purchased_return_list;
	}
	
	@Override
	public void requestData() {
		// These defaults hold only until the menu is read. type starts as "0" and the rest as
		// empty strings.
		String type = "0";
		String createSDate = "";
		String createEDate = "";
		String saleSDate = "";
		String saleEDate = "";
		String uId = "";
		String branchId = "";
		String warehouseId = "";
		String operatorId = "";
		String ioState = "";
		try {
			type = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();
			createSDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
			createEDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
			saleSDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
			saleEDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
			uId = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
			operatorId = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();
			warehouseId = ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).getSelectValue();
			branchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			ioState = ((SearchDropDownView)menuView.findViewById(R.id.io_state)).getSelectValue();

			// The page size is always the small size, matching the pageSize that loadNextPage
			// sets.
			buyReturnManager.queryBuyReturnList(ioState,
					branchId, type, warehouseId, keyword.trim(),
					createSDate, createEDate, saleSDate, saleEDate,
					uId, operatorId, pageIndex, AppConfig.pageSizeSmall);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Called even when building the query threw, so the base class's request handling still
		// runs.
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// The adapter wraps the same dataList the click handlers index by position.
		return new PurchaseReturnDetailKeys(this,(java.util.List) dataList);
	}

	@Override
	public void beforeInitView() {
		// Registers the row keys that the rest of this activity reads by name, for example
		// returnIdKey and isMask in onItemClick and writeBackKey in onItemLongClick.
		fieldNames.add(PurchaseReturnDetailKeys.supplierNameKey);
		fieldNames.add(PurchaseReturnDetailKeys.returnDateKey);
		fieldNames.add(PurchaseReturnDetailKeys.returnAmount);
		fieldNames.add(PurchaseReturnDetailKeys.warehouseName);
		fieldNames.add(PurchaseReturnDetailKeys.branchName);
		fieldNames.add(PurchaseReturnDetailKeys.returnNoKey);
		fieldNames.add(PurchaseReturnDetailKeys.returnIdKey);
		fieldNames.add(PurchaseReturnDetailKeys.createUserNameKey);
		fieldNames.add(ResponseHolder.keyCreateDate);
		fieldNames.add(PurchaseReturnDetailKeys.buyUserNameKey);
		fieldNames.add(PurchaseReturnDetailKeys.buyUserNameKey);
		fieldNames.add(PurchaseReturnDetailKeys.writeBackKey);
		fieldNames.add(PurchaseReturnDetailKeys.saleRemarkKey);
		fieldNames.add(PurchaseReturnDetailKeys.saleRemarkKey);
		fieldNames.add(PurchaseReturnDetailKeys.returnDateKey);
		
		fieldNames.add(PurchaseReturnDetailKeys.ioStateKey);
		fieldNames.add(PurchaseReturnDetailKeys.isMask);
		fieldNames.add(PurchaseReturnDetailKeys.faReceAmtKey);
		fieldNames.add(PurchaseReturnDetailKeys.productNameStrKey);
	}

	
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try{
			if (result instanceof ResponseHolder) {
				ResponseHolder responseHolder = (ResponseHolder) result;
				if (responseHolder.getJson().getBoolean(
						ResponseHolder.keyIsSuccess)) {
					if(SaleStorageRequest.buyReturnListAction.equals(responseHolder.getText())){
						// The reply is rebuilt from its ReturnList field before handleListResponse
						// takes it along with returnDateKey.
						responseHolder = simpleProcessResponseDataForList(responseHolder.getJson(),"ReturnList");
						handleListResponse(responseHolder,PurchaseReturnDetailKeys.returnDateKey);
						
						// Only the first list reply after reloadData sets the total. It uses the
						// TotalAmt of the first row, or "0" for an empty page; later pages leave
						// it alone.
						if(!totalLoaded){
							JSONArray dataJsonArray = responseHolder.getJson().getJSONArray(ResponseHolder.keyData);
							if(dataJsonArray.length() > 0)
							{

								JSONObject jsonObject = dataJsonArray.getJSONObject(0);

								String totalAmt = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"TotalAmt");

								((FormEditText)findViewById(R.id.totalAmt)).setText(totalAmt);
							}else
							{
								((FormEditText)findViewById(R.id.totalAmt)).setText("0");
							}
							totalLoaded = true;
						}
						
						findViewById(R.id.request_focus).requestFocus();
						
						// A finished search closes the filter menu if it is open and clears
						// isSearching.
						if (slidingMenu.isMenuShowing()){
				        	slidingMenu.toggle();
				        }
				        isSearching = false;
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(responseHolder
								.getText())){
						// Without a pending request, a state reply only updates state and opens
						// nothing.
						if(pendingStateRequest)
						{
							onStateResponse(responseHolder);
							pendingStateRequest = false;
						}else
						{
							state = responseHolder.getJson().getInt(ResponseHolder.keyData);
						}
					}
					else if("ACT_BuyReturn_WriteBackBuyReturn".equals(responseHolder.getText())){
						CommonUtil.showToast(this, responseHolder.getJson().getString(ResponseHolder.keyMessage),
						Toast.LENGTH_LONG);
						// Reloading also refreshes the total, because reloadData clears
						// totalLoaded.
						reloadData();
					}
					else if(CommonBusinessQuery.openSobAction.equals(responseHolder.getText())){
						sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage),
								ResultCode.SHOW_DIALOG);
						// After a successful open, state 1 is kept both here and in the user
						// session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.realTimeIoAction.equals(responseHolder.getText())){
						// A reply of 0 leaves the IO-state filter as it is; it is only ever shown
						// here, never hidden.
						IsOpenIO = responseHolder.getJson().getInt(ResponseHolder.keyData);
						if(IsOpenIO != 0)
						{
							menuView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						}
					}
				}
				else{
					isSearching = false;
					pendingStateRequest = false;
					sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data){
		// Every branch needs non-null data, so a result with no intent is ignored.
		if (data != null) {
			// Request 10 is the scan. On RESULT_OK the scanned text becomes the keyword and the
			// list reloads at once.
			if(requestCode == 10){
				if(resultCode == Activity.RESULT_OK){
					String scanResult = data.getStringExtra("SCAN_RESULT"); 
					searchKey.setText(scanResult);
					keyword = searchKey.getText().toString();
					reloadData();
				}
			}
			else if(2 == requestCode){
				// Request 2 picks a branch. It also ties the warehouse filter to that branch and
				// clears its selection, so no warehouse from another branch stays chosen.
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.branch))
	                	.setSelection(data.getStringExtra("Id"),
	                			data.getStringExtra("Name"));
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search))
	                	.setBranchId(data.getStringExtra("Id"));
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search))
	                	.setSelection("","");
				}
			}
			else if(3 == requestCode){
				// Requests 3, 4, 5 and 102 set the warehouse, operator, creator and IO-state
				// filters. Each applies only when the result carries an Id.
				if(data.hasExtra("Id"))
				((SearchDropDownView)menuView.findViewById(R.id.warehouse_search))
                	.setSelection(data.getStringExtra("Id"),
                			data.getStringExtra("Name"));
			}
			else if(4 == requestCode){
				if(data.hasExtra("Id"))
				((SearchDropDownView)menuView.findViewById(R.id.operator_user))
                	.setSelection(data.getStringExtra("Id"),
                			data.getStringExtra("Name"));
			}
			else if(5 == requestCode){
				if(data.hasExtra("Id"))
				((SearchDropDownView)menuView.findViewById(R.id.create_user))
                	.setSelection(data.getStringExtra("Id"),
                			data.getStringExtra("Name"));
			}
			else if(requestCode == 102) {
				if(data != null) {
					if(data.hasExtra("Id"))
						((SearchDropDownView)menuView.findViewById(R.id.io_state))
								.setSelection(data.getStringExtra("Id"),
										data.getStringExtra("Name"));
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: loadNextPage creates menuView and buyReturnManager, which reloadData
		// and requestData then use.
		super.onCreate(savedInstanceState);
		loadNextPage();
		reloadData();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Clicks are ignored while the list is refreshing, and so are positions at or past the end
		// of dataList.
		if(isRefreshingOrPulled())
			return;
		
		if(position < dataList.size()){
			// The row's return id is sent as ReturnId, and its mask flag is sent under the
			// adapter's isMask key.
			String billId = String.valueOf(dataList.get(position).get(PurchaseReturnDetailKeys.returnIdKey));
				Intent intent = new Intent(); 
		        intent.setAction(ActivityNames.buyReturnDetailActivity);  
		        intent.putExtra("ReturnId", billId.toString());
				String ismask = String.valueOf(dataList.get(position).get(PurchaseReturnDetailKeys.isMask));
				intent.putExtra(PurchasedListAdapter.isMask, ismask);
		        startActivity(intent);  
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A long press is consumed while the list refreshes. It falls through (false) without
		// write-back permission, for an out-of-range row or for a row whose write-back value fails
		// isSuccessCode.
		if(isRefreshingOrPulled())
			return true;
		
		if(!CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permWb)){
			return false;
		}
		
		if(position >= dataList.size())
			return false;
		
		String state = String.valueOf(dataList.get(position).get(PurchaseReturnDetailKeys.writeBackKey));
		if(!isSuccessCode(state))
			return false;

		String ismask = String.valueOf(dataList.get(position).get(PurchaseReturnDetailKeys.isMask));
		final String billNo = dataList.get(position).get(PurchaseReturnDetailKeys.returnNoKey).toString();
		// A confirm dialog naming the bill appears only if canChangeStore() allows it, and
		// ReturnedPurchaseDeleteClickListener receives the row position. Otherwise the press is
		// still consumed, with nothing shown.
		if(canChangeStore()){
			confirm("确认要作废进货退货单 {" + billNo + "}?",
					new ReturnedPurchaseDeleteClickListener(this,position));
		}
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		// Back closes an open filter menu first; only a second back goes to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK 
				&& slidingMenu.isMenuShowing()){
			slidingMenu.toggle();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
			
		return flag;
	}
}
