/*
 * Shows a paged list of sale bills with a sliding filter menu, a debounced search box, barcode
 * scanning and sort headers. It runs in one of two modes, chosen by the classType intent extra:
 * "returnedSale_selectSale" picks a sale to return against, and any other value shows the sale
 * history with add, detail and void actions. onCreate reads the extras and runs loadNextPage to
 * build the screen. requestData turns the filter and sort state into a querySaleList call, and
 * handle routes each server reply by its action text. Replies share state through fields such as
 * state, pendingStateChange, the pending void ids, saleList and totalAmtLoaded.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.PurchasedListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleOrderBillListAdapter;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleListActivity extends BaseListActivity {
	/**
	 * Sends the sale list, sale-state, return-check and void requests; the replies come back
	 * through handle.
	 */
	SaleStorageRequest saleManager = null;
	CommonBusinessQuery helper = null;
	/**
	 * Sort directions set by the rank header. requestData uses only the first non-blank one,
	 * checked in this order: saleDateOrder, saleNo, clientName, faReceAmt.
	 */
	String saleNo,clientName,faReceAmt;    //按单号、客户名、收款金额排序
	public EditText searchKey;  //查询输入框
	String barcodeKeyword = "";    //扫码
	String[] searchFields;
	String classType ="";
	String saleBarCode = "";
	private View menuView = null;
	/**
	 * Starts as "desc", so the first query sorts by SaleDate descending even when the other sort
	 * fields are blank.
	 */
	String saleDateOrder = "desc"; // 按销售日期大小排序
	/**
	 * Passed as the fifth argument of querySaleList in both modes; nothing in this class changes
	 * it.
	 */
	String pageIndex2 = "1";
	/**
	 * reloadData resets this, and the first list reply after that sets it, so later pages do not
	 * overwrite the total shown.
	 */
	private boolean totalAmtLoaded = false; // 总金额只能从第一页数据中获取,此后不再获取
	/**
	 * When true, the next sale-state reply goes to handleStateChange, which may open the add
	 * screen. A failed reply also clears it.
	 */
	boolean pendingStateChange = false;
	PaymentRequest orderManager = null;

	/**
	 * Shared by the finish row and the finish button in the filter menu.
	 */
	private View.OnClickListener clickListener = new SaleListFilterClickListener(this);
	/**
	 * Gets message 1 half a second after each list reply.
	 */
	private Handler handler2 = new SaleListMessageHandler(this);

	/**
	 * Builds the screen once, from onCreate: the filter menu, title bar, sort header, search box
	 * and the request helpers. Finally, in history mode only, it queries the real-time
	 * stock-in/out switch.
	 */
	private void loadNextPage() {
		// Sets the base page size to the small size, the same size requestData sends to the
		// server.
		pageSize = AppConfig.pageSizeSmall;
		slidingMenu = initSlidingMenu(R.layout.sale_list_menu);

		menuView = slidingMenu.getMenu();
		// Without view permission the screen shows a toast and calls finish(). finish() does not
		// return, so the setup below still runs.
		if (!CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
		}
		else if(!UserSession.getInstance().isSysBranch()){
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}

		// 按产品类型显示机构、仓库筛选项
		if(CommonUtil2.getProductType() == 42){
			if(!UserSession.getInstance().isSysBranch()){
				menuView.findViewById(R.id.branch).setVisibility(View.GONE);
				((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
				((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
			}else {
				menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
			}
		}else if(CommonUtil2.getProductType() == 41){
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}else{
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setLineVisible(false);
		}

		// The three request helpers must exist before loadSaleList runs at the end of this method,
		// and before onCreate may call requestData.
		TitleBarView titleV = (TitleBarView)findViewById(R.id.titleBar);
		helper = new CommonBusinessQuery(this);
		orderManager = new PaymentRequest(this);
		saleManager = new SaleStorageRequest(this);
		titleV.setRightSecondButton(R.drawable.title_filter_btn, new SaleListMenuClickListener(this),"销售搜索");
		// Only history mode gets the add button (and only with add permission) and the total
		// amount field. Select mode gets its own title and hides the total.
		if (!"returnedSale_selectSale".equals(classType)) {
			if(CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd))
				titleV.setRightFirstButton(R.drawable.title_add_btn, new SaleListPayClickListener(this),"新增销售");
			titleV.setTitle("销售历史");
			((FormEditText)findViewById(R.id.totalAmt)).setVisibility(View.VISIBLE);
		}
		else {
			titleV.setTitle("选择销售单");
			((FormEditText)findViewById(R.id.totalAmt)).setVisibility(View.GONE);
		}
		// 完成按钮
		LinearLayout submitLL = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
		// Both the finish row and the button inside it use the same listener, and
		// setAddStatesFromChildren lets the row show the button's pressed state.
		submitLL.setOnClickListener(clickListener);
		submitLL.setAddStatesFromChildren(true);
		Button submitBtn = (Button)menuView.findViewById(R.id.finish_btn);
		submitBtn.setOnClickListener(clickListener);
		// The sort header is wired to listeners that keep a reference to this activity. The search
		// row and the rank icon switch between the search box and the sort header.
		SelectRank rankV = (SelectRank)findViewById(R.id.select_rank);
		rankV.showCustomerHeaders();
		rankV.setrank(new SaleListRankSelectListener(this, rankV));
		LinearLayout searchLL = (LinearLayout)findViewById(R.id.ll_search);
		searchLL.setAddStatesFromChildren(true);
		findViewById(R.id.ll_search_rank).setOnClickListener(new SaleListRankHideClickListener(this,rankV,searchLL));
		findViewById(R.id.iv_rank).setOnClickListener(new SaleListRankShowClickListener(this,rankV,searchLL));
		searchKey = (EditText)findViewById(R.id.search_key);
		// 搜索关键字去抖动
		searchKey.addTextChangedListener(new SaleListSearchTextWatcher(this));
		searchKey.setOnEditorActionListener(new SaleListSearchActionListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(new SaleListClearSearchClickListener(this));
		findViewById(R.id.btn_bar).setOnClickListener(new SaleListScanClickListener(this));
		// Prefills the search box with the SaleBarCode extra.
		searchKey.setText(saleBarCode);
		// When a barcode was passed in, it becomes the active keyword at once, and the scan button
		// is swapped for the clear button.
		if (StringUtil.isNotBlank(saleBarCode)) {
			barcodeKeyword = searchKey.getText().toString();
			findViewById(R.id.btn_bar).setVisibility(View.GONE);
			findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
		}

		menuView.findViewById(R.id.clear_btn).setOnClickListener(new SaleListReloadClickListener(this));
		SearchDropDownView write_back_search = (SearchDropDownView)findViewById(R.id.write_back_search);
		// Select mode hides the stock-in/out state filter and the write-back filter, and skips the
		// real-time IO query.
		if ("returnedSale_selectSale".equals(classType)){
			menuView.findViewById(R.id.io_state).setVisibility(View.GONE);
			write_back_search.setVisibility(View.GONE);
		}else{
			menuView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
			write_back_search.setVisibility(View.VISIBLE);

			//查询实时出入库 状态
			loadSaleList();
		}

	}

	/**
	 * Asks the server whether real-time stock-in/out is on. When the reply is 0, handle hides the
	 * state filter. A JSONException is only printed.
	 */
	private void loadSaleList() {
		try {
			saleManager.queryRealTimeIo();
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Empties every filter in the menu. The write-back filter goes back to "0", not to empty, and
	 * the warehouse picker goes back to the user's branch limit.
	 */
	final void clearSearchFields(){
		((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.create_user)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.account)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(
				UserSession.getInstance().isSysBranch() ? "" : UserSession.getInstance().getBranchId());
		((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");
		((SearchDropDownView)menuView.findViewById(R.id.io_state)).setText("");
		((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.bill_type)).setText("");
	}

	// 批量查询给定的销售单是否已支付，然后回写给dataList
	final void writeBackUnconfirmed() {
		// Works on saleList, which holds only the rows of the latest list reply. For each sale
		// that has a non-zero accountType and a writeBack of "0", it sends one pay-state query.
		// Each reply is handled under queryBillStateAction in handle.
		try {
			int len = saleList.length();
			for (int i =0;i<len;i++)
			{
				JSONObject obj = saleList.getJSONObject(i);
				// 无账户类型或账户类型为0则忽略
				if (!obj.has(SaleListAdapter.accountType) || StringUtil.parseIntSafe(obj.getString(SaleListAdapter.accountType).toString()) == 0)
					continue;

				// 已回写的忽略
				if (!"0".equals(obj.getString(SaleListAdapter.writeBack).toString()))
					continue;

				// 接口请求
				orderManager.queryBillStateByBusinessId(JoyinWiseApplication.salePayUrl,
						obj.getString(SaleListAdapter.saleId).toString());
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Stores the sale state from the reply. It opens the add screen with isFromList only if
	 * canChangeStore then allows it.
	 */
	public void handleStateChange(ResponseHolder responseHolder) throws JSONException {
		state = responseHolder.getJson().getInt(ResponseHolder.keyData);
		if (canChangeStore()) {
			Intent intent = new Intent();
			intent.setAction(ActivityNames.saleAddActivity );
			intent.putExtra("isFromList", true);
			startActivity(intent);
		}
	}

	// 保存已获取的销售单列表，以便批量查询回写
	JSONArray saleList = new JSONArray();
	/**
	 * Shows either the pull-down list or the no-data view, never both.
	 */
	@Override
	public void setNoDataVisible(boolean isVisible) {
		if(isVisible) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears totalAmtLoaded before validating, so the next list reply refreshes the total.
	 */
	@Override
	public void reloadData() {
		totalAmtLoaded = false;
		String startDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
		String endDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
		if(StringUtil.isNotBlank(startDate) && StringUtil.isNotBlank(endDate)){
			// The dates are compared as strings, which is correct only while both use the same
			// fixed-width date format. A start equal to the end gives 0 and is allowed; only a
			// later start is rejected, and then no request is made.
			if(startDate.compareTo(endDate)>=1){
				alert("制单开始日期不能大于制单结束日期");
				return;
			}
		}

		String saleStartDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
		String saleEndDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();

		if(StringUtil.isNotBlank(saleStartDate) && StringUtil.isNotBlank(saleEndDate)){
			if(saleStartDate.compareTo(saleEndDate)>=1){
				alert("业务开始日期不能大于业务结束日期");
				return;
			}
		}

		// The base reload runs only after both date ranges pass.
		super.reloadData();
	}


	@Override
	public int getLayoutId() {
		return R.layout.sale_list;
	}

	/**
	 * Reads every filter, builds the sort pair and sends one querySaleList. super.requestData runs
	 * even if building the request threw.
	 */
	@Override
	public void requestData() {
		try {
			String is_write_back = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();
			String startDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
			String endDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
			String saleStartDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
			String saleEndDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
			String create_user = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
			String operatorUser = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();			//经手人
			String warehouse = ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).getSelectValue();
			// Apostrophes are removed from the remark, and the remark is trimmed before it is
			// sent.
			String remark = ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).getText().toString().replace("'","").trim();
			String branch = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			String contacts = ((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).getSelectValue();
			String io_state = ((SearchDropDownView)menuView.findViewById(R.id.io_state)).getSelectValue();
			String bill_type = ((SearchDropDownView)menuView.findViewById(R.id.bill_type)).getSelectValue();
			String account = ((SearchDropDownView)menuView.findViewById(R.id.account)).getSelectValue();
			// 排序字段及排序方式
			String sortProperty ="";
			String keyWord = "";
			// Sort priority example: with saleDateOrder "desc" and saleNo "asc", the request sends
			// SaleDate/desc and ignores saleNo.
			if (StringUtil.isNotBlank(saleDateOrder)) {
				sortProperty = "SaleDate";
				keyWord = saleDateOrder;
			}
			else if (StringUtil.isNotBlank(saleNo)) {
				sortProperty = "SaleNo";
				keyWord = saleNo;
			}
			else if(StringUtil.isNotBlank(clientName)){
				sortProperty = "ClientName";
				keyWord = clientName;
			}
			else if(StringUtil.isNotBlank(faReceAmt)){
				sortProperty = "FAReceAmt";
				keyWord = faReceAmt;
			}
			// The two calls differ only in the first, seventh and seventeenth arguments ("1", "1",
			// "0" for select mode, "", "0", "" for history). Both send the trimmed barcode keyword
			// and the small page size.
			if ("returnedSale_selectSale".equals(classType))
			{
				saleManager.querySaleList("1",io_state,contacts, branch,
						pageIndex2,remark,"1",is_write_back,warehouse,barcodeKeyword.trim(),startDate,endDate,
						saleStartDate,saleEndDate,create_user,operatorUser,"0",
						pageIndex,AppConfig.pageSizeSmall,bill_type,account,sortProperty,keyWord);
			}else{
				saleManager.querySaleList("",io_state,contacts,branch,pageIndex2,remark,"0",is_write_back,warehouse,
						barcodeKeyword.trim(),startDate,endDate,saleStartDate,saleEndDate,create_user,operatorUser,"",
						pageIndex,AppConfig.pageSizeSmall,bill_type,account,sortProperty,keyWord);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// The adapter shares dataList with the base class, so changes to dataList appear after
		// notifyDataSetChanged.
		return new SaleListAdapter(this,dataList);
	}

	@Override
	public void beforeInitView() {
		// Lists the row keys the adapter and this class's click handlers read from dataList, such
		// as saleId, writeBack, accountType, payOrderStatus, ioState and isRealTimeIO.
		fieldNames.add(SaleListAdapter.saleNo);
		fieldNames.add(SaleListAdapter.saleId);
		fieldNames.add(SaleListAdapter.clientName);
		fieldNames.add(SaleListAdapter.clientId);
		fieldNames.add(SaleListAdapter.strDiscountAmt);
		fieldNames.add(SaleListAdapter.strDiscountRate);
		fieldNames.add(SaleListAdapter.saleDate);
		fieldNames.add(SaleListAdapter.saleDateText);
		fieldNames.add(SaleListAdapter.strCreateDate);
		fieldNames.add(SaleListAdapter.strReceAmt);
		fieldNames.add(SaleListAdapter.saleUserName);
		fieldNames.add(SaleListAdapter.strSaleAmt);
		fieldNames.add(SaleListAdapter.writeBack);
		fieldNames.add(SaleListAdapter.productNameStr);
		fieldNames.add(SaleListAdapter.billState);
		fieldNames.add(SaleListAdapter.faReceAmt);
		fieldNames.add(SaleListAdapter.ioState);
		fieldNames.add(SaleListAdapter.payOrderStatus);
		fieldNames.add(ResponseHolder.keyUserName);
		fieldNames.add(SaleListAdapter.hasWaitProduct);   //是否存在待出库商品
		fieldNames.add(ResponseHolder.keyCreateDate);
		fieldNames.add(SaleListAdapter.isRealTimeIO);
		fieldNames.add(SaleListAdapter.accountType);   //账户类型
	}


	/**
	 * Handles every reply by matching responseHolder.getText() to an action. Only ResponseHolder
	 * messages are handled, and a JSONException from any branch is printed and dropped.
	 */
	@Override
	public void handle(Object message, ResultCode resultCode) {

		try {
			if(message instanceof ResponseHolder)
			{
				ResponseHolder responseHolder = (ResponseHolder)message;
				JSONObject json = responseHolder.getJson();

				if(json.getBoolean(ResponseHolder.keyIsSuccess))
				{
					if (SaleStorageRequest.saleListAction.equals(responseHolder.getText())) {
						// Turns the "SaleList" payload into the list form before the base class
						// merges the page by saleDate.
						responseHolder = simpleProcessResponseDataForList(responseHolder.getJson(),"SaleList");
						handleListResponse(responseHolder,SaleListAdapter.saleDate);

						JSONArray saleList2 = responseHolder.getJson().getJSONArray(ResponseHolder.keyData);
						// The total comes from the "totalamt" field (any letter case) of the first
						// row of the first page after a reload. An empty first page shows "0".
						if (!totalAmtLoaded) {
							if(saleList2.length() > 0)
								((FormEditText)findViewById(R.id.totalAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(saleList2.getJSONObject(0),"totalamt"));
							else
								((FormEditText)findViewById(R.id.totalAmt)).setText("0");
							totalAmtLoaded = true;
						}
						// 请求了数据之后要隐藏键盘
						findViewById(R.id.request_focus).requestFocus();
						if (slidingMenu.isMenuShowing())
							slidingMenu.toggle();

						isSearching = false;

						// Replaces, rather than adds to, the rows that writeBackUnconfirmed walks,
						// so only the latest page is checked.
						saleList = saleList2;

						handler2.sendMessageDelayed(handler2.obtainMessage(1),500);
					} else if (SaleStorageRequest.storeReserveSobStateAction.equals(responseHolder.getText())) {
						// With no pending add action, the reply only updates state.
						if (pendingStateChange) {
							handleStateChange(responseHolder);
							pendingStateChange = false;
						}
						else
							state = responseHolder.getJson().getInt(ResponseHolder.keyData);
					} else if (SaleStorageRequest.removeSaleAction.equals(responseHolder.getText())) {
						CommonUtil.showToast(this, responseHolder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						reloadData();
					}else if ("ACT_Sale_WriteBackSale".equals(responseHolder.getText())) {
						CommonUtil.showToast(this, responseHolder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						reloadData();
					} else if (CommonBusinessQuery.openSobAction.equals(responseHolder.getText())) {
						CommonUtil.showToast(this, responseHolder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						// Opening the account set forces state to 1 and saves it in the session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}
					else if(SaleStorageRequest.realTimeIoAction.equals(responseHolder.getText())){
						IsOpenIO = responseHolder.getJson().getInt(ResponseHolder.keyData);
						if(IsOpenIO == 0) {
							menuView.findViewById(R.id.io_state).setVisibility(View.GONE);
						}
					}else if("ACT_isSaleReturnAll".equals(responseHolder.getText())){
						JSONObject jsonData = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
						if(jsonData.getBoolean("IsReturnAll")){
							CommonUtil.showToast(this, "出库的商品已全部退货。", Toast.LENGTH_LONG);
						}else{
							Intent intent = new Intent(this, SaleReturnRelateAddActivity.class);
							intent.putExtra("SaleId", jsonData.getString(SaleListAdapter.saleId));
							this.startActivityForResult(intent, 100);
						}
					}else if(PaymentRequest.queryBillStateAction.equals(responseHolder.getText())) {
						// 按支付状态更新列表中对应的销售单
						JSONObject jsonData = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
						// The match is case-insensitive and stops at the first matching row. For
						// example, OrderStatus 0 stores "1", and only -1 stores "-1". With no
						// matching row the list is left unchanged.
						String businessId = jsonData.getString("BusinessId");
						int orderStatus = jsonData.getInt("OrderStatus");
						int size = this.dataList.size();
						for (int i = 0; i < size; i++) {
							if (this.dataList.get(i).containsKey(SaleListAdapter.saleId) &&
									businessId.toLowerCase().equals(this.dataList.get(i).get(SaleListAdapter.saleId).toString().toLowerCase())) {
								if (-1 == orderStatus)
								{
									this.dataList.get(i).put(SaleListAdapter.payOrderStatus, "-1");
								}
								else
								{
									this.dataList.get(i).put(SaleListAdapter.payOrderStatus, "1");
								}
								adapter.notifyDataSetChanged();
								return;
							}
						}
					} else if (PaymentRequest.queryBillStateForWriteBackAction.equals(responseHolder.getText())) {
						// 订单未支付时才作废销售单
						JSONObject jsonData = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
						// The void goes ahead only for an unpaid order (-1). It uses the pending
						// ids and then clears them; any other status shows a toast and keeps them.
						if (-1 == jsonData.getInt("OrderStatus")) {
							saleManager.writeBackSale(pendingBusinessId, pendingOrderId);
							pendingBusinessId = "";
							pendingOrderId = "";
						}
						else {
							CommonUtil.showToast(baseContext, "当前订单已支付,不能进行作废操作.", Toast.LENGTH_LONG);
						}
					}
				}
				else
				{
					// A failed reply also ends any pending add action and the searching state.
					// Pay-state query failures are never shown as a dialog.
					pendingStateChange = false;
					isSearching = false;
					if (!PaymentRequest.queryBillStateAction.equals(responseHolder.getText()))
						sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Each picker result fills one filter from the returned Id and Name extras, or from
		// RelateId and RelateName for the customer picker (code 10). Code 0 is a scan: it sets the
		// keyword and reloads at once.
		if(null != intent){
			if (requestCode == 0)
			{
				if(resultCode == RESULT_OK)
				{
					String barCode = intent.getStringExtra("SCAN_RESULT");
					searchKey.setText(barCode);
					barcodeKeyword = searchKey.getText().toString();
					reloadData();
				}
			}else if(10 == requestCode){      //客户
				if(intent.hasExtra("RelateId")){
					((SearchDropDownView)menuView.findViewById(R.id.contacts_search)).setSelection(
							intent.getStringExtra("RelateId"),intent.getStringExtra("RelateName"));
				}
			}else if(2 == requestCode){      //机构
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
			else if(3 == requestCode){      //仓库
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
			else if(4 == requestCode){      //经手人
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
			else if(5 == requestCode){      //制单人员
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
			else if(requestCode == 102 && intent != null) {   //出入库状态
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.io_state)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
			else if(requestCode == 103 && intent != null) {   //单据类型
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.bill_type)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
			else if(requestCode == 32){
				if(intent.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.account)).setSelection(
							intent.getStringExtra("Id"),intent.getStringExtra("Name"));
				}
			}
		}

		// Checked even when intent is null. When the return screen reports 1, this screen passes 1
		// back to its caller and closes.
		if (requestCode == 100 && resultCode == 1)
		{
			this.setResult(1);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The extras must be read before loadNextPage, which uses classType and saleBarCode.
		super.onCreate(savedInstanceState);
		classType = getIntent().getStringExtra("classType");
		saleBarCode = getIntent().getStringExtra("SaleBarCode");
		loadNextPage();
		// A barcode in select mode triggers an immediate query, so the matching sale shows without
		// user input.
		if("returnedSale_selectSale".equals(classType) && StringUtil.isNotBlank(saleBarCode)) { //选择销售单扫码被执行操作
			requestData();
		}

		if (!"returnedSale_selectSale".equals(classType)){ //如果出入口不是由销售退货页面进入
			// For type 42 outside the system branch, the creator and operator pickers use select
			// type "1", and the creator picker queries with "1" as well.
			if (CommonUtil2.getProductType() == 42){ //服装版
				if(!UserSession.getInstance().isSysBranch()) { //网点的默认为制单人员、经手人为本人
					((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelectType("1");
					((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelectType("1");
					((SearchDropDownView)menuView.findViewById(R.id.create_user)).setQueryCreateUser("1");
				}
			}
		}
		// Type 43 sets the operator picker's view type to "4".
		if(CommonUtil2.getProductType() == 43){ //进销存
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setViewType("4");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Clicks during a refresh or pull are ignored, as are positions past dataList and rows
		// without the sale-id key, such as the paging row.
		if(!isRefreshingOrPulled()){
			if (position >= dataList.size())  //超出数据范围则返回
				return ;

			// 点击分页item无效
			if (!dataList.get(position).containsKey(SaleOrderBillListAdapter.saleIdKey))
				return;

			Object objId = dataList.get(position).get(SaleListAdapter.saleId);
			String isRealTimeIo = dataList.get(position).get(SaleListAdapter.isRealTimeIO).toString(); //是否启用实时出入库单据
			// Select mode chooses in order: billState "2" shows a toast, ioState "1" shows a
			// toast, a real-time bill with billState "1" or an ioState of "2" asks the server
			// whether everything returned, and any other case opens the return screen with request
			// code 100.
			if ("returnedSale_selectSale".equals(classType)) {//由销售退货页面进入
				String billState = String.valueOf(dataList.get(position).get(PurchasedListAdapter.billState));  //出入库状态
				if("2".equals(billState)){  //已全部退货
					CommonUtil.showToast(this,"该单据已全部退货，不能再进行退货！",Toast.LENGTH_LONG);
				}else if(dataList.get(position).containsKey(PurchasedListAdapter.ioState) &&
						"1".equals(dataList.get(position).get(PurchasedListAdapter.ioState).toString())){  //未出库订单是无法进行退货的
					CommonUtil.showToast(this,"未出库单据无法进行退货！",Toast.LENGTH_LONG);
				}else if(("1".equals(isRealTimeIo) && "1".equals(billState))||"2".equals(dataList.get(position).get(PurchasedListAdapter.ioState).toString())){
					//查询是否已全部退货
					saleManager.checkSaleReturnAll(objId.toString());
				} else {
					String billType = CommonUtil2.getMapValueIgnoreCase(dataList.get(position), SaleListAdapter.billType);
					Intent intent = new Intent(SaleListActivity.this,SaleReturnRelateAddActivity.class);
					intent.putExtra("SaleId", objId.toString());
					intent.putExtra("BillType", billType);
					startActivityForResult(intent,100);
				}
			}else{
				// History mode opens the detail screen with the sale id, writeBack and sale
				// number, and CanPay set to true.
				Intent intent = new Intent();
				intent.setAction(ActivityNames.saleDetailActivity);
				intent.putExtra("SaleId", objId.toString());
				intent.putExtra("WriteBack",dataList.get(position).get(SaleListAdapter.writeBack).toString());
				intent.putExtra("CanPay", true);
				intent.putExtra("SaleNo",dataList.get(position).get(SaleListAdapter.saleNo).toString());
				startActivity(intent);

			}

		}
	}

	/**
	 * Long press starts a void. Returning false leaves the event unconsumed. Returning true
	 * consumes it, including when canChangeStore refuses and nothing is shown.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
								   long id) {
		if(!isRefreshingOrPulled())
		{
			if(!CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permWb))
				return false;


			if (position >= dataList.size())  //超出数据范围则返回
				return false;

			// 点击分页item无效
			if (!dataList.get(position).containsKey(SaleOrderBillListAdapter.saleIdKey))
				return true;

			if("returnedSale_selectSale".equals(classType)) //如果入口由销售退货页面进入，则无法进行长按作废操作
				return false;

			String write_back = String.valueOf(dataList.get(position).get(SaleListAdapter.writeBack));
			int  accountType = StringUtil.parseIntSafe(dataList.get(position).get(SaleListAdapter.accountType).toString());
			// Only rows whose writeBack value passes isSuccessCode can be voided.
			if(!isSuccessCode(write_back))
			{
				return false;
			}

			if(canChangeStore())
			{
				// For account type 2 with the pay switch at 1, a paid order ("1") is refused with
				// an alert.
				if(2 == accountType
						&& 1 == CommonUtil2.getPaySwitch()
						&& "1".equals(dataList.get(position).get(SaleListAdapter.payOrderStatus).toString()))
				{
					alert("已支付的销售单不能作废");
				}
				else
				{
					String confirmStr = "确定要作废这条单据么？";
					// When real-time IO is on and ioState is not "1", the longer warning says the
					// linked stock-out bill will be voided too.
					confirmStr = (!(String.valueOf(dataList.get(position).get(SaleListAdapter.ioState)).equals("1")) && UserSession.getInstance().isOpenIO())?
							"该单据有出库记录，作废单据时会自动作废其关联出库单。确定要作废该销售单？":confirmStr;
					// The dialog listener gets the row position and account type it needs to start
					// the void.
					confirm(confirmStr, new SaleListItemDialogClickListener(SaleListActivity.this,position,accountType));
				}

			}
			return true;
		}
		return true;
	}

	/**
	 * Cleared after the void request in handle.
	 */
	String pendingBusinessId = "";  //待作废的销售单Id
	String pendingOrderId = ""; //待作废的支付Id

	/**
	 * 返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时若筛选菜单已打开则关闭菜单
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			// Back closes an open filter menu first and keeps the screen. Otherwise it falls
			// through to the default handling.
			slidingMenu.toggle();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
