/*
 * Lists inventory count sheets for the current account set, lets the user filter them from a
 * sliding menu, and ties opening, creating, deleting and voiding sheets to the account set's lock
 * state. onCreate first builds the menu and title bar, which also sends an asynchronous lock-state
 * query, and then requests the first page. Every server reply comes back through handle, which
 * dispatches on the reply's action name. The field state holds the last known lock state and is
 * rewritten by the state query, by lock toggles and by account opening. A row tap sets
 * pendingOpenDetail and queries the state again, so onStateQueried opens the row only once a fresh
 * state has arrived.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.InventoryCountAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountsListActivity extends BaseListActivity implements View.OnClickListener {
	private String logTag4 = "InventoryCountsListActivity";
	/**
	 * Row index stored by onItemClick and read later by loadNextPage, after the state reply; it
	 * must still point into dataList at that time.
	 */
	private int selectedPosition4;
	
    SaleStorageRequest inventoryCountsBiz = null;
	/**
	 * When true, the next state reply calls startNewCount; onStateQueried clears both pending
	 * flags after it acts on them.
	 */
	boolean pendingOpenNewCount = false;
    private boolean pendingOpenDetail = false;
    /**
     * Index of the long-pressed row, read by confirmDeleteOrVoid.
     */
    int longPressPosition = 0;//选中的行

	/**
	 * The reply to the state query sent during setup only clears this flag; later replies with
	 * state 0 show the account-opening dialog instead.
	 */
	boolean firstLoad = true;
	private View menuView = null;
	/**
	 * Trimmed and sent as the search text in requestData; starts empty.
	 */
	String keyword = "";
	TitleBarView titleBar = null;

	private void initMenuAndTitleBar() {
		// 设置每页刷新条数
		pageSize = AppConfig.pageSizeSmall;
		slidingMenu = initSlidingMenu(R.layout.inventory_counts_list_menu);
		menuView = slidingMenu.getMenu();

		// finish() only schedules the close, so the rest of this method still runs and builds the
		// menu and title bar.
		if (!CommonUtil2.hasMenuField(inv_menu_id, CommonUtil2.permView)) {
			CommonUtil.showToast(InventoryCountsListActivity.this,
					getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
		} else {

			// Users outside the system branch get no branch picker, and their warehouse search is
			// limited to their own branch.
			if (!UserSession.getInstance().isSysBranch()) {

				menuView.findViewById(R.id.branch).setVisibility(View.GONE);

				((SearchDropDownView) menuView
						.findViewById(R.id.warehouse_search))
						.setBranchId(UserSession.getInstance().getBranchId());
				((SearchDropDownView) menuView
						.findViewById(R.id.warehouse_search)).setLineVisible(false);
			}

		}

		// Product type 42 repeats the branch handling above and shows the branch picker again for
		// system-branch users.
		if (42 == CommonUtil2.getProductType()) {

			if (!UserSession.getInstance().isSysBranch()) {
				menuView.findViewById(R.id.branch).setVisibility(View.GONE);

				((SearchDropDownView) menuView
						.findViewById(R.id.warehouse_search))
						.setBranchId(UserSession.getInstance().getBranchId());
				((SearchDropDownView) menuView
						.findViewById(R.id.warehouse_search)).setLineVisible(false);
			} else {
				menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);

			}

		}else if(43 == CommonUtil2.getProductType()){
			// Product type 43 hides both the warehouse and branch filters.
			menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setLineVisible(false);
		} else {
			// Any other product type hides the branch picker.
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView) menuView
					.findViewById(R.id.warehouse_search)).setLineVisible(false);
		}

		// Must exist before the state query below and before requestData, which both send requests
		// through it.
		inventoryCountsBiz = new SaleStorageRequest(this);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("盘点列表");
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new CountsListSearchClickListener(this), "查询");
		if(CommonUtil2.hasMenuField(inv_menu_id,CommonUtil2.permAdd))
		   titleBar.setRightSecondButton(R.drawable.title_add_btn,
				new CountsListSubmitClickListener(this), "新增盘点");
		titleBar.setRightThirdButton(R.drawable.title_filter_btn,
				new CountsListMenuClickListener(this), "盘点搜索");

		// The reply arrives in handle and then onStateQueried while firstLoad is still true, so no
		// dialog is shown for it.
		try {
			inventoryCountsBiz.queryStoreReserveSobState(UserSession.getInstance()
					.getSobId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		findViewById(R.id.lock_btn_ll).setOnClickListener(this);
		findViewById(R.id.inventory_tips_btn_ll).setOnClickListener(this);
		LinearLayout szll_finish_btn = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
		// The container and its button share one listener; setAddStatesFromChildren lets the
		// container show the button's pressed state.
		szll_finish_btn.setOnClickListener(finishClickListener);
		szll_finish_btn.setAddStatesFromChildren(true);
		((Button)menuView.findViewById(R.id.finish_btn)).setOnClickListener(finishClickListener);
		
		findViewById(R.id.clear_btn).setOnClickListener(new CountsListActionClickListener(this));
		
		// For product type 42 outside the system branch, the user pickers get select type "1" and
		// the creator picker also gets the create-user query flag.
		if(42 == CommonUtil2.getProductType()){
			if(!(UserSession.getInstance().isSysBranch())){
				((SearchDropDownView) menuView
						.findViewById(R.id.create_user)).setSelectType("1");
				((SearchDropDownView) menuView
						.findViewById(R.id.operator_user)).setSelectType("1");
				((SearchDropDownView) menuView
						.findViewById(R.id.create_user)).setQueryCreateUser("1");
			}
		}
	}

	/**
	 * Instance fields are set up before onCreate runs, so this listener already exists when
	 * initMenuAndTitleBar attaches it.
	 */
	private View.OnClickListener finishClickListener = new CountsListReloadClickListener(this);
	
	/**
	 * Empties every filter except write-back, which is set to "0", and gives the warehouse search
	 * back its branch restriction for users outside the system branch. It does not reload the
	 * list.
	 */
	final void clearSearchConditions(){
		
		((SearchDropDownView) menuView.findViewById(R.id.createStartDate))
		.setText("");
		((SearchDropDownView) menuView.findViewById(R.id.createEndDate))
				.setText("");
		((SearchDropDownView) menuView.findViewById(R.id.busiStartDate))
				.setText("");
		((SearchDropDownView) menuView.findViewById(R.id.busiEndDate))
				.setText("");

		((SearchDropDownView) menuView.findViewById(R.id.branch))
				.setText("");
		((SearchDropDownView) menuView
				.findViewById(R.id.warehouse_search)).setText("");
		((SearchDropDownView) menuView
				.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance()
				.isSysBranch() ? "" : UserSession.getInstance().getBranchId());
		((SearchDropDownView) menuView.findViewById(R.id.operator_user))
				.setText("");
		((SearchDropDownView) menuView.findViewById(R.id.create_user))
				.setText("");
		((SearchDropDownView) menuView.findViewById(R.id.taking_state))
		.setText("");

		((SearchDropDownView) menuView
				.findViewById(R.id.write_back_search)).setText("0");
		
	}

	/**
	 * Icon and hint text follow isLock(); this is called after every change to state.
	 */
	private void refreshLockState() {
		ImageView iv = (ImageView) findViewById(R.id.lock_btn);
		TextView tv = (TextView) findViewById(R.id.inventory_lock_text);
		if (isLock()) {
			iv.setImageResource(R.drawable.locked);
			tv.setText("盘点后请及时解锁");
		} else {
			iv.setImageResource(R.drawable.unlocked);
			tv.setText("盘点前请先锁定帐套");
		}
	}

	/**
	 * Runs only after the server reports success, and flips state locally between 1 and 3. The
	 * toast reflects the state before the flip.
	 */
	private void toggleAccountLock() {
		if (isLock()) {
			CommonUtil.showToast(InventoryCountsListActivity.this, "帐套已解锁",
					Toast.LENGTH_LONG);
			state = 1;
		} else {
			CommonUtil.showToast(InventoryCountsListActivity.this, "帐套已锁定",
					Toast.LENGTH_LONG);
			state = 3;
		}
		refreshLockState();
	}

    /**
     * Stores the reply's data value as state. If the value is 0 after the first load, it shows the
     * opening dialog and returns before the pending flags are cleared, so a later state reply
     * still acts on them.
     */
    public void onStateQueried(ResponseHolder responseText) throws JSONException{
    	state = responseText.getJson().getInt(ResponseHolder.keyData);
		refreshLockState();
		if( !firstLoad){
			if (state == 0) {
				String content = "当前账套为期初状态，请先进行开账操作！";
				showOpenOsDialog(content);
				return;
			}
		}else{
			firstLoad = false;
		}
		// A pending new count runs before a pending row open; if both flags are set, both run.
		if(pendingOpenNewCount == true)
			startNewCount();
		if(pendingOpenDetail == true)
			loadNextPage();
		pendingOpenNewCount = false;
		pendingOpenDetail = false;
    }

    /**
     * The list and the empty-data view are always shown one at a time.
     */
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

	public void onLockToggled(ResponseHolder responseText) throws JSONException{
		JSONObject  json = responseText.getJson();
    	// handle only calls this for successful replies, so this check repeats that test.
    	if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
			toggleAccountLock();
		}
    }
	/**
	 * 盘点前锁定帐套，盘点结束后解锁
	 */
	@Override
	public void changeSOBState() {
		// Requests the opposite of the current lock. state itself changes only when the reply
		// reaches onLockToggled.
		boolean state = !isLock();
		String sobId;
		try {
			sobId = UserSession.getInstance().getSobId();
			inventoryCountsBiz.lockSob(sobId, state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reloadData() {
		String sdtStart = ((SearchDropDownView) menuView
				.findViewById(R.id.createStartDate)).getText();
		String sdtEnd = ((SearchDropDownView) menuView
				.findViewById(R.id.createEndDate)).getText();
		// Dates are compared as text, which orders them correctly only if both use the same
		// fixed-width format. compareTo must be at least 1, so equal start and end dates are
		// accepted.
		if (StringUtil.isNotBlank(sdtStart)
				&& StringUtil.isNotBlank(sdtEnd)
				&& (sdtStart.compareTo(sdtEnd) >= 1)) {
			alert("制单开始日期不能大于制单结束日期");
			return;
		}

		sdtStart = ((SearchDropDownView) menuView
				.findViewById(R.id.busiStartDate)).getText();
		sdtEnd = ((SearchDropDownView) menuView
				.findViewById(R.id.busiEndDate)).getText();
		if (StringUtil.isNotBlank(sdtStart)
				&& StringUtil.isNotBlank(sdtEnd)
				&& (sdtStart.compareTo(sdtEnd) >= 1)) {
			alert("业务开始日期不能大于业务结束日期");
			return;
		}
		// Reached only when both the creation and business date ranges pass.
		super.reloadData();
	}

    @Override
    public int getLayoutId() {
        return R.layout.inventory_counts_list;
    }

    @Override
    public void requestData() {
		// Each page request reads every filter fresh from the menu: text for the dates and
		// write-back, and the selected value for the pickers.
		String isWriteBack = ((SearchDropDownView) menuView
				.findViewById(R.id.write_back_search)).getText();

		String createStartDate = ((SearchDropDownView) menuView
				.findViewById(R.id.createStartDate)).getText();
		String createEndDate = ((SearchDropDownView) menuView
				.findViewById(R.id.createEndDate)).getText();
		String bizBeginDate = ((SearchDropDownView) menuView
				.findViewById(R.id.busiStartDate)).getText();
		String bizEndDate = ((SearchDropDownView) menuView
				.findViewById(R.id.busiEndDate)).getText();
		String op_user = ((SearchDropDownView) menuView
				.findViewById(R.id.create_user)).getSelectValue();
		String sal = ((SearchDropDownView) menuView
				.findViewById(R.id.operator_user)).getSelectValue();
		String prdWareHouseId = ((SearchDropDownView) menuView
				.findViewById(R.id.warehouse_search)).getSelectValue();
		String branchId = ((SearchDropDownView) menuView
				.findViewById(R.id.branch)).getSelectValue();
		String TakingStatus = ((SearchDropDownView) menuView
				.findViewById(R.id.taking_state)).getSelectValue();
		try {
			// The page size sent is AppConfig.pageSizeSmall, the same value assigned to pageSize
			// during setup.
			inventoryCountsBiz.queryAllReserve(isWriteBack,prdWareHouseId,bizBeginDate,bizEndDate,createStartDate, createEndDate, sal, op_user, branchId,
					keyword.trim(), TakingStatus, pageIndex, AppConfig.pageSizeSmall);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        super.requestData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new InventoryCountAdapter(this,dataList);
    }

    @Override
    public void beforeInitView() {
		// Keys the list rows carry; loadNextPage and confirmDeleteOrVoid read the id, number,
		// status and write-back keys from dataList rows.
		fieldNames.add(InventoryCountAdapter.TakBillIdKey);
		fieldNames.add(InventoryCountAdapter.TakBillNoKey);
		fieldNames.add(InventoryCountAdapter.TakingStatusKey);
		fieldNames.add(InventoryCountAdapter.WriteBackKey);
		fieldNames.add(InventoryCountAdapter.TakingDateKey);
		fieldNames.add(InventoryCountAdapter.WarehouseNameKey);
		fieldNames.add(InventoryCountAdapter.BranchNameKey);
		fieldNames.add(InventoryCountAdapter.OverageCountKey);
		fieldNames.add(InventoryCountAdapter.ShortageCountKey);
    }
    @Override
    public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder responseText = (ResponseHolder) data;
				JSONObject json = responseText.getJson();
				// A failed reply of any action shows the server message in a dialog. A successful
				// reply is routed by its action name.
				if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.allReserveAction.equals(responseText.getText())) {
						handleListResponse(responseText,InventoryCountAdapter.TakingDateKey);
                        // A successful list reply also closes the filter menu if it is open and
                        // ends the search.
                        if (slidingMenu.isMenuShowing())
                            slidingMenu.toggle();
						isSearching = false;
						return;
					} else if (SaleStorageRequest.storeReserveSobStateAction
							.equals(responseText.getText())) {
						onStateQueried(responseText);
					} else if (SaleStorageRequest.unlockSobAction.equals(responseText.getText())) {
						onLockToggled(responseText);
					} else if (SaleStorageRequest.deleteReserveAction.equals(responseText.getText())) {
						// After a delete, the server message is shown and the list is reloaded
						// with the current filters.
						sendMessageToActivity(responseText.getJson()
								.getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
						reloadData();
					} else if("ACT_StoreReserve_WriteBack".equals(responseText.getText())){
						Toast.makeText(InventoryCountsListActivity.this, responseText.getJson()
								.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
						reloadData();
					} else if (CommonBusinessQuery.openSobAction.equals(responseText
							.getText())) {// 开账
						sendMessageToActivity(responseText.getJson()
								.getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
						// Once the account is opened, state becomes 1 and is also stored in the
						// session.
						state = 1;
						UserSession.getInstance().setSobState(state);
						refreshLockState();
						return;
					}
				} else {
					sendMessageToActivity(responseText.getJson()
							.getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public void loadNextPage(){
    	// flag is true when the status is neither "0" nor "1", or when state is 3. A row opens if
    	// it is written back, or otherwise if flag is true. Example: status "1", write-back "0",
    	// state 1 gives flag false, so the alert is shown. The same row with state 3 opens the
    	// creation screen.
    	boolean flag = ("1".equals(dataList.get(selectedPosition4).get(InventoryCountAdapter.TakingStatusKey)
				.toString()) ||
				"0".equals(dataList.get(selectedPosition4).get(InventoryCountAdapter.TakingStatusKey)
						.toString())? false : true)
				|| (state == 3? true : false);
		boolean isWB = "0".equals(dataList.get(selectedPosition4).get(InventoryCountAdapter.WriteBackKey)
				.toString())? false : true;
		if(!isWB ? flag : true){
			String taskStatus= "";
			taskStatus =  dataList.get(selectedPosition4).get(InventoryCountAdapter.TakingStatusKey)
					.toString();
			Object takBillId = dataList.get(selectedPosition4).get(InventoryCountAdapter.TakBillIdKey);
			Intent intent = new Intent();
			// Status "0" or "1" reopens the sheet in the creation screen. Any other status opens
			// the detail screen, which also receives the write-back flag and the status.
			if ("1".equals(taskStatus) || "0".equals(taskStatus)) {// 新增盘点单
				intent.setAction(ActivityNames.inventoryCountsNewActivity);
			} else {// 盘点详情
				intent.putExtra("IsWriteBack", isWB);
				intent.putExtra("status", taskStatus);
				intent.setAction(ActivityNames.inventoryCountsDetailActivity);
			}
			intent.putExtra(InventoryCountAdapter.TakBillIdKey, takBillId.toString());
			startActivity(intent);
		}else{
			alert("当前账套未锁定，请先锁定账套");
		}
			
    }

    public void startNewCount() {
		// State 1 and state 2 are refused with an alert. Any other value, including 0 and 3, opens
		// the creation screen.
		if (1 == state) 
			alert("当前账套未锁定，请先锁定账套");
		else if(2 == state)
			alert("当前账套为封账状态，不可进行盘点");
		else{
			Intent intent = new Intent(this,
			InventoryCountsNewActivity.class);
	         startActivity(intent);
		}
	}

	public void confirmDeleteOrVoid() {
		String isWriteBack = dataList.get(longPressPosition)
				.get(InventoryCountAdapter.WriteBackKey).toString();
		String taskStatus = dataList.get(longPressPosition)
				.get(InventoryCountAdapter.TakingStatusKey).toString();
		String taskBillNo = dataList.get(longPressPosition)
				.get(InventoryCountAdapter.TakBillNoKey).toString();
		
		// Needs write-back permission and a row whose write-back value is "0"; otherwise nothing
		// happens and no message is shown. Status "0" or "1" asks to delete the draft; any other
		// status asks to void the bill.
		if (CommonUtil2.hasMenuField(inv_menu_id,CommonUtil2.permWb)) {
			if ("0".equals(isWriteBack)) {
				if ("0".equals(taskStatus) || "1".equals(taskStatus)) {
					confirm("确定删除草稿{ " + taskBillNo + "}吗？",
							new CountsListDeleteConfirmListener(this));// 删除
				} else {
					confirm("确定作废单据{" + taskBillNo + "}吗？",
							new CountsListRevokeConfirmListener(this));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open filter menu instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onRestart() {
    	//刷新锁定状态显示
    	refreshLockState();
        // Redraws the lock display from the stored state without querying the server.
        super.onRestart();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    /**
	 * 显示查询条件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 2, 3, 4, 5 and 104 fill the branch, warehouse, operator, creator and
		// status pickers from the returned "Id" and "Name" extras. Results without data, or with
		// any other code, are ignored.
		if (data != null) {
			if (2 == requestCode) {
				if (data.hasExtra("Id"))
					((SearchDropDownView) menuView
							.findViewById(R.id.branch)).setSelection(
							data.getStringExtra("Id"),
							data.getStringExtra("Name"));
			} else if (3 == requestCode) {
				if (data.hasExtra("Id"))
					((SearchDropDownView) menuView
							.findViewById(R.id.warehouse_search))
							.setSelection(data.getStringExtra("Id"),
									data.getStringExtra("Name"));
			} else if (4 == requestCode) {
				if (data.hasExtra("Id"))
					((SearchDropDownView) menuView
							.findViewById(R.id.operator_user))
							.setSelection(data.getStringExtra("Id"),
									data.getStringExtra("Name"));
			} else if (5 == requestCode) {
				if (data.hasExtra("Id"))
					((SearchDropDownView) menuView
							.findViewById(R.id.create_user))
							.setSelection(data.getStringExtra("Id"),
									data.getStringExtra("Name"));
			} else if(requestCode == 104){
				if (data != null) {
					if (data.hasExtra("Id")) {
						((SearchDropDownView) menuView.findViewById(R.id.taking_state))
								.setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
					}
				}
			}
		}
	}

	/**
	 * 页面点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lock_btn_ll) {
			// Locking or unlocking the account set requires add permission.
			if(CommonUtil2.hasMenuField(inv_menu_id,CommonUtil2.permAdd))
				changeSOBState();
			else
				CommonUtil.showToast(this, "对不起，您无权限进行该操作。",
						Toast.LENGTH_LONG);
        } else if (v.getId() == R.id.inventory_tips_btn_ll) {
            CommonUtil.createDefaultAlertDialog(this,
            		"1、盘点前锁定帐套是为了防止在盘点时进行销售或进货操作影响到库存，导致库存出错。\n\n"
    				+ "2、盘点后解锁帐套，是为了开放销售、进货等操作权限",
                    "提示", "知道了", null, null, null, true)
                    .show();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The menu and request object must be built before requestData reads them.
    	initMenuAndTitleBar();
        requestData();
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// Taps during a refresh, and positions at or past the end of dataList, are ignored.
		if (isRefreshingOrPulled())
			return;
		
		if(position >= dataList.size())
			return;
		
		selectedPosition4 = position;
		// The row opens only after the state reply, in onStateQueried.
		pendingOpenDetail = true;
		//判断当前是否解锁
        try {
			inventoryCountsBiz.queryStoreReserveSobState(UserSession.getInstance().getSobId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (isRefreshingOrPulled())
			return true;
		
		if(position >= dataList.size())
			return false;
		
		longPressPosition = position;
		// 判断当前是否解锁
		if (1 == state) {
			alert("当前账套未锁定，请先锁定账套");
			return false;
		} else {
			confirmDeleteOrVoid();
		}
		return true;
	}
}
