/*
 * Shows a paged list of purchase bills, used either as the purchase history or, when the intent's
 * classType names the buy-return screen, as a picker for the bill to return goods against. Setup
 * in loadNextPage wires the sliding filter menu, search box, scan button and sort bar, then asks
 * the server for the real-time stock-in setting; that answer triggers the first list load. Every
 * server answer arrives in handle, which dispatches on the response action text and updates shared
 * fields such as state, IsOpenIO, totalLoaded and isSearching. Filters, keyword and sort fields
 * are read afresh by requestData on each load, and picker screens return their choices through
 * onActivityResult by request code.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.zxing.client.android.CaptureActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.PurchasedListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps both modes in one activity; classType is read once in onCreate and then checked again in
 * click, long-click, setup and request code, so a change to the mode test must be made in every
 * one of those places.
 */
public class PurchasedListActivity extends BaseListActivity {
	private String TAG = "PurchasedListActivity";
	SaleStorageRequest buyRequest = null;

	CommonBusinessQuery dialogHelper = null;

	String searchKeyword = "";
	String buyNoSearch,supplierSearch,amountSearch;
	String[] keywordList;

	public EditText searchEdit;
	String classType = "";// 用来标识是进货退货

	/**
	 * Filled from the "PurchasedBarCode" extra; when not blank it is typed into the search box and
	 * becomes the first search keyword.
	 */
	String barCode = "";
	private View menuView = null;
	/**
	 * Set when a SOB state query should go on to open the new-purchase screen; handle clears it
	 * once that answer or any failure arrives, so a failed query does not leave it set.
	 */
	boolean isReturnPending =  false;

	/**
	 * Sent as the page argument of every list query; resetSearchFields puts it back to "1".
	 */
	String pageNo = "1";

	/**
	 * Default sort is newest bill first by BuyDate; requestData uses the other sort fields only
	 * while this one is blank.
	 */
	String dateSearch = "desc";

	@Override
	public void beforeInitView() {
		// Keys the list keeps for each bill; the click handlers below read buyId, billState,
		// ioState, writeBack and the real-time IO flag from rows by these same keys.
		fieldNames.add(PurchasedListAdapter.buyNo);
		fieldNames.add(PurchasedListAdapter.otherFee);
		fieldNames.add(PurchasedListAdapter.buyId);
		fieldNames.add(PurchasedListAdapter.buyAmtStr);
		fieldNames.add(PurchasedListAdapter.supplierName);
		fieldNames.add(PurchasedListAdapter.discountAmtStr);
		fieldNames.add(PurchasedListAdapter.discountRateStr);
		fieldNames.add(PurchasedListAdapter.buyDate);
		fieldNames.add(PurchasedListAdapter.realPayAmtStr);
		fieldNames.add(PurchasedListAdapter.strStartDate);
		fieldNames.add(PurchasedListAdapter.buyUserName);
		fieldNames.add(PurchasedListAdapter.buyUserName);
		fieldNames.add(PurchasedListAdapter.writeBack);
		fieldNames.add(PurchasedListAdapter.createUserName);
		fieldNames.add(PurchasedListAdapter.productNameStr);
		fieldNames.add(PurchasedListAdapter.billState);
		fieldNames.add(PurchasedListAdapter.faReceAmt);
		fieldNames.add(PurchasedListAdapter.ioState);
		fieldNames.add(PurchasedListAdapter.totalAmount);
		fieldNames.add(ResponseHolder.keyCreateUserName);
		fieldNames.add(ResponseHolder.keyCreateDate);
		fieldNames.add(BuyItemAdapter.IsRealTimeIOKey);
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new PurchasedListAdapter(this,dataList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras must be read before loadNextPage, because the setup there reads classType and
		// barCode.
		super.onCreate(savedInstanceState);
		classType = CommonUtil2.getIntentString(getIntent(), "classType");
		barCode = CommonUtil2.getIntentString(getIntent(), "PurchasedBarCode");
        loadNextPage();

        // In return mode a scanned barcode triggers an immediate query, since that branch of
        // loadNextPage skips the real-time IO request that would otherwise start the first load.
        if(ActivityNames.buyReturnAddActivity.equals(classType) && StringUtil.isNotBlank(barCode))
        {
        	requestData();
        }
	}

	@Override
	public int getLayoutId() {
		return R.layout.purchased_list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long rowId) {
		// Clicks during a refresh or pull are ignored, and the position check skips the footer
		// row, which sits past the end of dataList.
		if(!isRefreshingOrPulled())
		{
			if(position < dataList.size())
			{
				Object buyId = dataList.get(position).get(PurchasedListAdapter.buyId);
				String isRealTimeIO = dataList.get(position).get(BuyItemAdapter.IsRealTimeIOKey).toString();

				// Return mode decides between refusing, asking the server, or opening the return
				// screen straight away. Example: billState "1" with real-time IO "1" goes to the
				// server check; billState "0", ioState "0" and real-time IO "0" opens
				// BuyReturnRelateAddActivity directly.
				if(ActivityNames.buyReturnAddActivity.equals(classType)){
					String billState = String.valueOf(dataList.get(position).get(PurchasedListAdapter.billState));

					// billState "2" marks a bill whose goods are all returned already.
					if("2".equals(billState)){
						CommonUtil.showToast(this, "该单据已全部退货，不能再进行退货！", 1);
					}
					else if(dataList.get(position).containsKey(PurchasedListAdapter.ioState) && "1".equals(dataList.get(position).get(PurchasedListAdapter.ioState).toString())){
						CommonUtil.showToast(this, "未入库单据无法进行退货！", 1);
					}
					else if(("1".equals(isRealTimeIO) && "1".equals(billState)) || "2".equals(String.valueOf(dataList.get(position).get(PurchasedListAdapter.ioState))))
					{
						// The answer comes back in handle as "ACT_isBuyReturnAll", which either
						// shows a toast or opens the return screen.
						buyRequest.checkBuyReturnAll(buyId.toString());
					}else
					{
						Intent intent = new Intent(this, BuyReturnRelateAddActivity.class);
						intent.putExtra("BuyId", buyId.toString());
						// Request code 100 lets onActivityResult close this picker once the return
						// is saved.
						startActivityForResult(intent, 100);
					}
				}
				else
				{
					// History mode opens the detail screen by intent action and passes the bill's
					// write-back and stock-in state along with its id.
					Intent intent = new Intent();
					intent.setAction(ActivityNames.buyDetailActivity);
					intent.putExtra("BuyId", buyId.toString());
					intent.putExtra("WriteBack", String.valueOf(dataList.get(position).get(SaleListAdapter.writeBack)));
					String ioState = String.valueOf(dataList.get(position).get(PurchasedListAdapter.ioState));
					intent.putExtra(PurchasedListAdapter.ioState,ioState);
					startActivity(intent);
				}

			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			final int position, long rowId) {
		// A long press voids a bill. It returns false, so the press is not consumed, when the user
		// lacks the write-back permission, the screen is in return mode, the footer row was
		// pressed, or the row's writeBack value fails isSuccessCode.
		if(!isRefreshingOrPulled())
		{
			if(!CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permWb)){
				return false;
			}
			if(ActivityNames.buyReturnAddActivity.equals(classType))
			{
				return false;
			}
			if(position >= dataList.size())
			{
				return false;
			}
			if(!isSuccessCode(String.valueOf(dataList.get(position).get(SaleListAdapter.writeBack)))){
				return false;
			}
			String ioState = String.valueOf(dataList.get(position).get(PurchasedListAdapter.ioState));
			String billNo = dataList.get(position).get(PurchasedListAdapter.buyNo).toString();

			if(canChangeStore())//判断当前用户是否有权限修改当前门店的资料
			{
				String pmptMsg;

				// The short prompt shows the bill number and is used when the bill has no stock-in
				// (ioState "1") or real-time IO is off; otherwise the prompt warns that the linked
				// stock-in bill is voided as well.
				if("1".equals(ioState) || !UserSession.getInstance().isOpenIO()){
					pmptMsg = "确认要作废进货单 {"+billNo+"}?";
				}else{
					pmptMsg = "该单据有入库记录，作废单据时会自动作废其关联入库单。确定要作废该进货单？";
				}

				// Confirming calls writeBackBuy; handle then shows the server message and reloads
				// the list on "ACT_Buy_WriteBackBuy". When canChangeStore fails no dialog opens,
				// yet the press still counts as handled.
				confirm(pmptMsg, new DeleteConfirmListener(
						position));
			}
		}

		return true;
	}

	/**
	 * Called from handle when a SOB state answer arrives while isReturnPending is set; it stores
	 * the state before checking canChangeStore and then opens the new-purchase screen flagged as
	 * coming from the list.
	 */
	public void openAddFromResponse(ResponseHolder responseHolder)
			throws JSONException {
		state = responseHolder.getJson().getInt(ResponseHolder.keyData);
		if (canChangeStore()) {
			Intent intent = new Intent(this, BuyAddActivity.class);
			intent.putExtra("isFromList", true);
			startActivity(intent);
		}
	}

	/**
	 * Despite its name this builds the whole screen once from onCreate; it does not fetch a page.
	 */
	private void loadNextPage() {
		pageSize = AppConfig.pageSizeSmall;
		if (!CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permView)) {
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}

		// The reply updates state in handle under storeReserveSobStateAction.
		querySOBState();

		slidingMenu = initSlidingMenu(R.layout.purchased_list_menu);
		menuView = slidingMenu.getMenu();

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);

		// Product type 42 shows the branch filter and type 41 hides it. Any other type hides both
		// branch and warehouse and drops the operator filter's separator line, because that field
		// is then the last one shown.
		if(CommonUtil2.getProductType() == 42)
		{
			menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
		}else if(CommonUtil2.getProductType() == 41)
		{
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}
		else
		{
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setLineVisible(false);
		}

		dialogHelper = new CommonBusinessQuery(this);
		buyRequest = new SaleStorageRequest(this);

		titleBarView.setRightSecondButton(R.drawable.title_filter_btn,
				new PurchasedListSlidingMenuListener(this) , "进货搜索");

		// Only history mode gets the add button, and only with the add permission. Return mode
		// hides the bottom button bar and retitles the screen as a bill picker.
		if(!ActivityNames.buyReturnAddActivity.equals(classType))
		{
			if(CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permAdd)){
				titleBarView.setRightFirstButton(R.drawable.title_add_btn,
						new PurchasedListPayListener(this), "新增进货");
			}
			titleBarView.setTitle("进货历史");
		}
		else
		{
			findViewById(R.id.llBtn).setVisibility(View.GONE);
			titleBarView.setTitle("选择进货单");
		}

		// The finish row and its button share one listener, so tapping either one applies the menu
		// filters.
		LinearLayout llFinishBtn = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
		llFinishBtn.setOnClickListener(finishClickListener);
		llFinishBtn.setAddStatesFromChildren(true);

		Button finishBtn = (Button) menuView.findViewById(R.id.finish_btn);
		finishBtn.setOnClickListener(finishClickListener);


		SelectRank selectRank = (SelectRank) findViewById(R.id.select_rank);

		selectRank.showSupplierHeaders();
		selectRank.setrank(new PurchasedListRankSelectListener(this, selectRank));

		LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);
		llSearch.setAddStatesFromChildren(true);

		findViewById(R.id.ll_search_rank).setOnClickListener(
				new PurchasedListRankShowListener(this, selectRank, llSearch));
		findViewById(R.id.iv_rank).setOnClickListener(
				new PurchasedListRankHideListener(this, selectRank, llSearch));

		searchEdit = (EditText) findViewById(R.id.search_key);
		searchEdit.addTextChangedListener(new SearchWatcher());

		searchEdit.setOnEditorActionListener(new SearchActionListener());

		findViewById(R.id.btn_clear).setOnClickListener(new ClearSearchListener());

		findViewById(R.id.btn_bar).setOnClickListener(new ScanBarListener());

		// A prefilled barcode swaps the scan button for the clear button, the same way
		// SearchWatcher does for typed text.
		searchEdit.setText(barCode);
		if(StringUtil.isNotBlank(barCode))
		{
			searchKeyword = searchEdit.getText().toString();

			findViewById(R.id.btn_bar).setVisibility(View.GONE);
			findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);

		}


		findViewById(R.id.clear_btn).setOnClickListener(new RefreshListener());

		// Return mode hides the stock-in state and write-back filters and skips loadBuyList, so in
		// that mode only the barcode query in onCreate loads data at start.
		if(ActivityNames.buyReturnAddActivity.equals(classType)){

			menuView.findViewById(R.id.io_state).setVisibility(View.GONE);
			SearchDropDownView wb_ = (SearchDropDownView) findViewById(R.id.write_back_search);
			wb_.setVisibility(View.GONE);
		}else{
			menuView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
			 SearchDropDownView wb_ = (SearchDropDownView) findViewById(R.id.write_back_search);
			 wb_.setVisibility(View.VISIBLE);

			 loadBuyList();
		}

	}

	/**
	 * The real-time IO answer in handle sets the stock-in filter's visibility and then calls
	 * reloadData, so in history mode that answer is what triggers the first load.
	 */
	private void loadBuyList() {
		try {
			buyRequest.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every menu filter but leaves the keyword and sort order alone.
	 */
	final void resetSearchFields() {
		SearchDropDownView createStartDate = (SearchDropDownView) menuView
				.findViewById(R.id.createStartDate);
		createStartDate.setText("");

		SearchDropDownView createEndDate = (SearchDropDownView) menuView
				.findViewById(R.id.createEndDate);
		createEndDate.setText("");

		SearchDropDownView sScanStartDate = (SearchDropDownView) menuView
				.findViewById(R.id.saleStartDate);
		sScanStartDate.setText("");

		SearchDropDownView sScanEndDate = (SearchDropDownView) menuView
				.findViewById(R.id.saleEndDate);
		sScanEndDate.setText("");

		SearchDropDownView createUser = (SearchDropDownView) menuView
				.findViewById(R.id.create_user);
		createUser.setText("");

		SearchDropDownView branch = (SearchDropDownView) menuView
				.findViewById(R.id.branch);
		branch.setText("");

		SearchDropDownView operator = (SearchDropDownView) menuView
				.findViewById(R.id.operator_user);
		operator.setText("");

		SearchDropDownView warehouse = (SearchDropDownView) menuView
				.findViewById(R.id.warehouse_search);
		// Clearing the branch id stops the warehouse picker from staying limited to a branch that
		// is no longer selected.
		warehouse.setText("");warehouse.setBranchId("");

		SearchDropDownView wb_ = (SearchDropDownView) menuView
				.findViewById(R.id.write_back_search);
		// The write-back filter goes back to "0", not to blank, and requestData sends that value
		// as isWB.
		wb_.setText("0");

		SearchDropDownView io_ = (SearchDropDownView) menuView
				.findViewById(R.id.io_state);
		io_.setText("");

		pageNo = "1";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code matches one picker: 10 scanner, 2 branch, 3 warehouse, 4 operator, 5
		// creator, 106 stock-in state. Pickers that were cancelled send no data and are skipped
		// here.
		if(data!=null)
		{
			// A scan result replaces the keyword and reloads at once, with no need to press
			// search.
			if (requestCode == 10) {
				if (resultCode == RESULT_OK) {
					String scanResult = data.getStringExtra("SCAN_RESULT");
					searchEdit.setText(scanResult);
					searchKeyword = searchEdit.getText().toString();
					reloadData();
				}
			} else if (2 == requestCode) {
				// Choosing a branch limits the warehouse picker to that branch and clears any
				// warehouse picked before.
				if (data.hasExtra("Id")) {
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(data.getStringExtra("Id"),
							data.getStringExtra("Name"));
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(data.getStringExtra("Id"));
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setSelection("","");
				}
			} else if (3 == requestCode) {
				if (data.hasExtra("Id")) {
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setSelection(data.getStringExtra("Id"),
							data.getStringExtra("Name"));
				}
			}else if (4 == requestCode) {
				if (data.hasExtra("Id")) {
					((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(data.getStringExtra("Id"),
							data.getStringExtra("Name"));
				}
			}else if (5 == requestCode) {
				if (data.hasExtra("Id")) {
					((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection(data.getStringExtra("Id"),
							data.getStringExtra("Name"));
				}
			}else if(requestCode == 106){
				if(data.hasExtra("Id"))
				{
					((SearchDropDownView)menuView.findViewById(R.id.io_state))
						.setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
				}
			}
		}

		// This check sits outside the null test so that a result of 1 from the return screen
		// closes the picker even without data, passing the same result back to its caller.
		if(requestCode == 100 && resultCode == 1){
			setResult(1);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back closes an open filter menu first; only a second press reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Object handleObj,ResultCode resultCode) {
		try {
			if (handleObj instanceof ResponseHolder) {
				ResponseHolder responseHolder = (ResponseHolder) handleObj;

				if (responseHolder.getJson().getBoolean(
						ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.buyListAction.equals(responseHolder
							.getText())) {
						// The bill array is taken from the "BuyList" node, and the rows are handed
						// to the shared list handling with buyDate as their date key.
						ResponseHolder responseHolderNew = simpleProcessResponseDataForList(responseHolder.getJson(), "BuyList");

						handleListResponse(responseHolderNew,PurchasedListAdapter.buyDate);

						// The total amount is read from the first row's totalAmt only on the first
						// page after each reloadData, and "0" is shown when that page is empty.
						// Example: a reload sets totalLoaded to false, page one fills the total,
						// and pages two and later leave it as it is.
						if(!totalLoaded)
						{
							JSONArray jsonArray = responseHolderNew.getJson().getJSONArray(ResponseHolder.keyData);

							if(jsonArray.length() > 0)
							{
								((FormEditText)findViewById(R.id.totalAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(jsonArray.getJSONObject(0),PurchasedListAdapter.totalAmt));//取集合第一个对象的totalAmt字段
							}
							else
							{
								((FormEditText)findViewById(R.id.totalAmt)).setText("0");
							}

							totalLoaded = true;
						}

						// Moving focus to a hidden view takes it off the search box after results
						// arrive.
						findViewById(R.id.request_focus).requestFocus();

						if (slidingMenu.isMenuShowing())
							slidingMenu.toggle();

						isSearching = false;
					} else if(SaleStorageRequest.storeReserveSobStateAction
							.equals(responseHolder.getText()))
					{
						if(isReturnPending)
						{
							openAddFromResponse(responseHolder);

							isReturnPending = false;
						}
						else
						{
							state = responseHolder.getJson().getInt(
									ResponseHolder.keyData);
						}
					}
					 else if ("ACT_Buy_WriteBackBuy".equals(responseHolder.getText())) {
							CommonUtil.showToast(this, responseHolder.getJson()
									.getString(ResponseHolder.keyMessage), 1);
							reloadData();
					 }  else if (CommonBusinessQuery.openSobAction
									.equals(responseHolder.getText())) {
							sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
							// Once the books are opened, the state is also stored in the session.
							state = 1;
							UserSession.getInstance().setSobState(state);
					  }else if ("ACT_isBuyReturnAll".equals(responseHolder.getText())) {

						JSONObject buyObject = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);

						if(buyObject.getBoolean("IsReturnAll")){
							CommonUtil.showToast(this, "入库的商品已全部退货。", 1);
						}else
						{
							Intent intent = new Intent(this, BuyReturnRelateAddActivity.class);
							// The bill id is taken from the response rather than the clicked row,
							// and request code 100 makes this path close the picker the same way
							// the direct path does.
							intent.putExtra("BuyId", buyObject.getString(BuyItemAdapter.BuyIdKey));
							startActivityForResult(intent, 100);
						}
					}else if(SaleStorageRequest.realTimeIoAction
							.equals(responseHolder.getText()))
					{	// 实时进销存
						// Stored in the shared IsOpenIO field; any nonzero value counts as
						// enabled.
						IsOpenIO = responseHolder.getJson().getInt(ResponseHolder.keyData);
						if(IsOpenIO!=0){
							// 实时进销存开通
							menuView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						}else
						{
							menuView.findViewById(R.id.io_state).setVisibility(View.GONE);
						}
						// The history's first page, asked once the IO state filter is settled.
						reloadData();
					}
				} else {
					// On failure both flags are cleared, so the user can search again or repeat
					// the add action after the server message is shown.
					isSearching = false;
					isReturnPending = false;
					sendMessageToActivity(responseHolder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built when the field is initialised and attached in loadNextPage to the menu's finish button
	 * and row.
	 */
	private View.OnClickListener finishClickListener = new PurchasedListUnpaidFilterListener(this);

	private boolean totalLoaded = false;//是否第一次加载总金额，只有第一次加载时才显示在屏幕上

	/**
	 * Both date pairs are compared as strings before loading. A start later than its end stops the
	 * load with an alert, while equal dates pass because compareTo returns 0. String order matches
	 * date order only when both fields use the same zero-padded, year-first text.
	 */
	@Override
	public void reloadData() {
		searchEdit.clearFocus();
		// Reset here so the first page of the new result set updates the total amount.
		totalLoaded = false;
		SearchDropDownView createStartDate_ = (SearchDropDownView) menuView
				.findViewById(R.id.createStartDate);
		SearchDropDownView createEndDate_ = (SearchDropDownView) menuView
				.findViewById(R.id.createEndDate);

		String str1 = createStartDate_.getText();
		String str2 = createEndDate_.getText();
		if (StringUtil.isNotBlank(str1) && StringUtil.isNotBlank(str2))
			if (str1.compareTo(str2) >= 1) {
				alert("制单开始日期不能大于制单结束日期");
				return;
			}

		SearchDropDownView sScanStartDate = (SearchDropDownView) menuView
				.findViewById(R.id.saleStartDate);
		SearchDropDownView sScanEndDate = (SearchDropDownView) menuView
				.findViewById(R.id.saleEndDate);

		String str3 = sScanStartDate.getText();
		String str4 = sScanEndDate.getText();
		if (StringUtil.isNotBlank(str3) && StringUtil.isNotBlank(str4))
			if (str3.compareTo(str4) >= 1) {
				alert("业务开始日期不能大于业务结束日期");
				return;
			}
		super.reloadData();
	}

	@Override
	public void requestData() {
		try {
			// Every filter is read from the menu at request time, so values a picker has set take
			// effect on the next load without any other step.
			SearchDropDownView isWB_ = (SearchDropDownView) menuView
					.findViewById(R.id.write_back_search);
			String isWB = isWB_.getText();

			SearchDropDownView createStartDate_ = (SearchDropDownView) menuView
					.findViewById(R.id.createStartDate);
			SearchDropDownView createEndDate_ = (SearchDropDownView) menuView
					.findViewById(R.id.createEndDate);

			String createStartDate = createStartDate_.getText();
			String createEndDate = createEndDate_.getText();

			String sStartDate = ((SearchDropDownView) menuView
					.findViewById(R.id.saleStartDate)).getText();
			String sEndDate = ((SearchDropDownView) menuView
					.findViewById(R.id.saleEndDate)).getText();

			String createBy =  ((SearchDropDownView) menuView
					.findViewById(R.id.create_user)).getSelectValue();
			String operator =  ((SearchDropDownView) menuView
					.findViewById(R.id.operator_user)).getSelectValue();
			String warehouseId =  ((SearchDropDownView) menuView
					.findViewById(R.id.warehouse_search)).getSelectValue();
			String branchId =  ((SearchDropDownView) menuView
					.findViewById(R.id.branch)).getSelectValue();

			String ioState = ((SearchDropDownView) menuView
                    .findViewById(R.id.io_state)).getSelectValue();

			String billState = "0";
			String isBuyReturn = "";

			String orderField = "";
			String orderType = "";

			// Only one sort field is sent, picked in the order date, bill number, supplier,
			// amount. Because dateSearch starts as "desc", the other three apply only after
			// dateSearch is made blank.
			if(StringUtil.isNotBlank(dateSearch)){
				orderField = "BuyDate";
				orderType = dateSearch;
			}else if(StringUtil.isNotBlank(buyNoSearch))
			{
				orderField = "BuyNo";
				orderType = buyNoSearch;
			}else if(StringUtil.isNotBlank(supplierSearch))
			{
				orderField = "SupplierName";
				orderType = supplierSearch;
			}else if(StringUtil.isNotBlank(amountSearch))
			{
				orderField = "FAReceAmt";
				orderType = amountSearch;
			}

			// Return mode asks only for bills flagged for return with billState "1"; history mode
			// sends billState "0" and an empty return flag.
			if(ActivityNames.buyReturnAddActivity.equals(classType))
			{
				isBuyReturn = "1";

				billState = "1";
			}

			// The keyword is trimmed again here because the scan path stores the raw scanned text.
			buyRequest.queryBuyList(isBuyReturn, ioState,billState,branchId,false, isWB, warehouseId, searchKeyword.trim(),
					createStartDate, createEndDate,
					sStartDate,
					sEndDate, createBy,
					operator,
					"",
					pageIndex,
					AppConfig.pageSizeSmall,
					pageNo, orderField, orderType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}
	/**
	 * Keeps the position pressed so the confirm button can look up that row's buyId when the user
	 * answers.
	 */
	private class DeleteConfirmListener implements
			DialogInterface.OnClickListener {
		int position = 0;
		public DeleteConfirmListener(int position) {
			this.position = position;
		}
		public void onClick(DialogInterface dialoginterface, int i) {
			try {
				buyRequest.writeBackBuy(dataList.get(position)
						.get(PurchasedListAdapter.buyId).toString());
			} catch (JSONException e) {
				// A failure to build the request shows a generic error toast instead of crashing
				// the dialog click.
				CommonUtil.showToast(PurchasedListActivity.this,
						getResources().getString(R.string.error2), 1);
			}
		}
	}
	private class RefreshListener implements
			View.OnClickListener {
		public void onClick(View view) {
			// The reset button clears the filters and reloads, then closes the menu if it is open.
			// The keyword stays.
			resetSearchFields();
			findViewById(R.id.request_focus).requestFocus();
			reloadData();
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			}
		}
	}
	/**
	 * Unlike the reset button, this also clears the keyword and brings the scan button back before
	 * reloading.
	 */
	private class ClearSearchListener implements View.OnClickListener {
		public void onClick(View view) {
			isSearching = false;

			findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_clear).setVisibility(View.GONE);
			searchEdit.setText("");
			searchKeyword = "";
			resetSearchFields();
			findViewById(R.id.request_focus).requestFocus();
			reloadData();
		}
	}

	private class SearchWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Each non-empty edit stores the trimmed text as the keyword but does not search. When the
		 * text is emptied only the buttons swap, and searchKeyword keeps its last value until the
		 * clear button or a new search changes it.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isEmpty(searchEdit.getText())) {
				findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_clear).setVisibility(View.GONE);
			} else {
				searchKeyword = CommonUtil2.doTrim(searchEdit.getText()
						.toString());
				findViewById(R.id.btn_bar).setVisibility(View.GONE);
				findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
			}
		}
	}
	private class SearchActionListener implements
			TextView.OnEditorActionListener {
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent keyEvent) {
			// Either the keyboard's search action or an Enter key starts a search. Both are
			// consumed, even when the empty-text toast is shown, and the soft keyboard is toggled
			// afterwards.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				if (TextUtils.isEmpty(searchEdit.getText())) {
					CommonUtil.showToast(PurchasedListActivity.this, "请输入关键字", 1);
				} else {
					searchKeyword = CommonUtil2.doTrim(searchEdit.getText()
							.toString());
					reloadData();
				}
				CommonUtil.toggleSoftInput(PurchasedListActivity.this);
				return true;
			}
			return false;
		}
	}
	/**
	 * Shows the empty view in place of the pull-down list when a load returns nothing, and swaps
	 * back when rows arrive.
	 */
	@Override
	public void setNoDataVisible(boolean isDataEmpty) {
		if(isDataEmpty)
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

	private class ScanBarListener implements View.OnClickListener {
		public void onClick(View view) {
			// The scanner's result arrives in onActivityResult under request code 10 as
			// "SCAN_RESULT".
			Intent intent = new Intent(PurchasedListActivity.this, CaptureActivity.class);
			startActivityForResult(intent, 10);
		}
	}
}
