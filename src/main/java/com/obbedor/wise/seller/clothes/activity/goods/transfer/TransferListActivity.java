/*
 * Shows transfer orders page by page, filtered by a sliding menu of dropdowns and a keyword box.
 * onCreate checks view permission, asks for the store state, wires the buttons and listeners, then
 * loads. reloadData rejects reversed date ranges before handing over to the base class, and
 * requestData sends one query built from every menu filter, the keyword and the current page.
 * handle dispatches replies by action name: a list page fills the adapter, a removal reloads, and
 * a store-state reply may open the add screen. onActivityResult writes picker results back into
 * the menu dropdowns.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.TransferListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;

import java.util.Map;

/**
 * 调拨单列表
 */
public class TransferListActivity extends BaseListActivity {

	SaleStorageRequest transferRequest = null;
	EditText searchEdit;
	/**
	 * Sent trimmed with every query; it starts empty, so the first load has no keyword filter.
	 */
	String searchKeyword = "";
	/**
	 * True only while a store-state reply is awaited for the add flow; handle clears it when that
	 * reply arrives or when any request fails.
	 */
	boolean sobQuerying = false;
	private View menuView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestData passes AppConfig.pageSizeSmall itself rather than this field, so the two
		// must stay equal.
		pageSize = AppConfig.pageSizeSmall;
		if(!CommonUtil2.hasMenuField(transferMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
		}
		querySOBState();
		transferRequest = new SaleStorageRequest(this);

		slidingMenu = initSlidingMenu(R.layout.transfer_list_menu);
		// Must be set before any menuValue call, because every filter is read through menuView.
		menuView = slidingMenu.getMenu();
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("调拨历史");
		titleBar.setRightSecondButton(R.drawable.title_filter_btn, new TransferListSearchMenuClickListener(this), "调拨搜索");
		if(CommonUtil2.hasMenuField(transferMenuId, CommonUtil2.permAdd)){
			titleBar.setRightFirstButton(R.drawable.title_add_btn, new TransferListSobClickListener(this), "新增调拨单");
		}
		menuView.findViewById(R.id.finish_btn).setOnClickListener(new TransferListUpdateClickListener(this));
		noDataView.setOnClickListener(new TransferListRefreshClickListener(this));

		searchEdit = (EditText) findViewById(R.id.search_key);
		searchEdit.addTextChangedListener(new TransferListSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new TransferListSearchActionListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(new TransferListClearSearchClickListener(this));
		// Runs last, after the menu and search box are wired, so the first query reads the menu's
		// initial values.
		reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.transfer_list;
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new TransferListAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		fieldNames.add(TransferListAdapter.tranId);
		fieldNames.add(TransferListAdapter.tranNo);
		fieldNames.add(TransferListAdapter.tranDate);
		fieldNames.add(TransferListAdapter.writeBack);
		fieldNames.add(TransferListAdapter.strProductName);
		fieldNames.add(TransferListAdapter.outBranchName);
		fieldNames.add(TransferListAdapter.outWarehouseName);
		fieldNames.add(TransferListAdapter.inBranchName);
		fieldNames.add(TransferListAdapter.inWarehouseName);
		fieldNames.add(TransferListAdapter.outIOState);
		fieldNames.add(TransferListAdapter.inIOState);
	}

	/**
	 * With selected true this returns the dropdown's chosen value, otherwise its shown text. Dates
	 * and write_back_search use the text, the rest use the chosen value. An id that is not a
	 * SearchDropDownView throws ClassCastException.
	 */
	private String menuValue(int id, boolean selected) {
		SearchDropDownView view = (SearchDropDownView) menuView.findViewById(id);
		return selected ? view.getSelectValue() : view.getText();
	}

	@Override
	public void reloadData() {
		String createSDate = menuValue(R.id.createStartDate, false);
		String createEDate = menuValue(R.id.createEndDate, false);
		// Dates are compared as strings, so the order is right only while both sides use one
		// fixed-width, year-first format. compareTo is positive when the start sorts after the
		// end; equal dates pass, and a blank side skips the check. Clearing isSearching lets a
		// corrected search start, and returning early keeps the current list.
		if(StringUtil.isNotBlank(createSDate) && StringUtil.isNotBlank(createEDate)
				&& createSDate.compareTo(createEDate) >= 1){
			isSearching = false;
			alert("制单开始日期不能大于制单结束日期");
			return;
		}
		String busiSDate = menuValue(R.id.saleStartDate, false);
		String busiEDate = menuValue(R.id.saleEndDate, false);
		if(StringUtil.isNotBlank(busiSDate) && StringUtil.isNotBlank(busiEDate)
				&& busiSDate.compareTo(busiEDate) >= 1){
			isSearching = false;
			alert("业务开始日期不能大于业务结束日期");
			return;
		}
		super.reloadData();
	}

	@Override
	public void requestData() {
		try {
			// Arguments are positional and must match queryTransferList; in_warehouse comes before
			// in_branch here, unlike the out pair.
			transferRequest.queryTransferList(menuValue(R.id.write_back_search, false),
					menuValue(R.id.out_branch, true), menuValue(R.id.out_warehouse, true),
					menuValue(R.id.out_state, true), menuValue(R.id.in_warehouse, true),
					menuValue(R.id.in_branch, true), menuValue(R.id.in_state, true),
					searchKeyword.trim(),
					menuValue(R.id.createStartDate, false), menuValue(R.id.createEndDate, false),
					menuValue(R.id.saleStartDate, false), menuValue(R.id.saleEndDate, false),
					menuValue(R.id.create_user, true), menuValue(R.id.operator_user, true),
					pageIndex, AppConfig.pageSizeSmall);
		} catch (JSONException e) {
			// A JSON build failure is only logged, and super.requestData still runs.
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if (!(result instanceof ResponseHolder))
				return;
			ResponseHolder holder = (ResponseHolder) result;
			if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
				// The action name from getText picks the branch. A successful reply with any other
				// action is ignored.
				if ("ACT_Transfer_QueryTransferList".equals(holder.getText())) {
					handleListResponse(holder, TransferListAdapter.tranDate);
					// The filter panel closes once its search has results, and isSearching is
					// cleared so the next search can start.
					if (slidingMenu.isMenuShowing())
						slidingMenu.toggle();
					isSearching = false;
				} else if ("ACT_Transfer_RemoveTransfer".equals(holder.getText())) {
					CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
					// Reloads with the current filters so the voided order shows its new state.
					reloadData();
				} else if (CommonBusinessQuery.storeReserveSobStateAction.equals(holder.getText())) {
					// Stored in the base field that canChangeStore reads. Without sobQuerying set,
					// the reply only updates it.
					state = holder.getJson().getInt(ResponseHolder.keyData);
					if (sobQuerying) {
						sobQuerying = false;
						if (canChangeStore())
							startActivity(new Intent(ActivityNames.transferAddActivity));
					}
				}
			} else {
				// Any failed reply clears both flags, whatever request it answers, so neither
				// search nor add stays blocked.
				isSearching = false;
				sobQuerying = false;
				sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignored during a refresh or pull, and for positions past the data such as an extra
		// footer row.
		if (isRefreshingOrPulled() || position >= dataList.size())
			return;
		Intent intent = new Intent(ActivityNames.transferDetailActivity);
		intent.putExtra("TranId", String.valueOf(dataList.get(position).get(TransferListAdapter.tranId)));
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the press, so no click follows during a refresh.
		if (isRefreshingOrPulled())
			return true;
		// Returning false when write-back permission is missing, or when the position is past the
		// data, lets the press continue as a normal click.
		if (!CommonUtil2.hasMenuField(transferMenuId, CommonUtil2.permWb) || position >= dataList.size())
			return false;
		Map row = dataList.get(position);
		// Only rows whose writeBack reads "0" can be voided. String.valueOf lets a numeric 0 and
		// the text "0" both match, and a null value becomes "null" and is skipped.
		if (!"0".equals(String.valueOf(row.get(TransferListAdapter.writeBack))))
			return false;
		// When canChangeStore is false no dialog appears, but the press is still consumed. The
		// listener receives the position, not the row.
		if (canChangeStore())
			confirm("确认要作废调拨单 {" + row.get(TransferListAdapter.tranNo) + "}?",
					new TransferListDeleteItemDialogListener(this, position));
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as from a cancelled picker, or one without Id changes nothing; resultCode
		// is not checked.
		if (data == null || !data.hasExtra("Id"))
			return;
		int id = 0;
		// Each request code selects one dropdown. Picking a branch (2 or 222) also points the
		// matching warehouse dropdown at that branch and clears it, so a warehouse from the old
		// branch is not kept. Any other code leaves id at 0 and changes nothing.
		if (requestCode == 2) {
			id = R.id.out_branch;
			((SearchDropDownView) menuView.findViewById(R.id.out_warehouse)).setBranchId(data.getStringExtra("Id"));
			((SearchDropDownView) menuView.findViewById(R.id.out_warehouse)).setSelection("", "");
		} else if (requestCode == 222) {
			id = R.id.in_branch;
			((SearchDropDownView) menuView.findViewById(R.id.in_warehouse)).setBranchId(data.getStringExtra("Id"));
			((SearchDropDownView) menuView.findViewById(R.id.in_warehouse)).setSelection("", "");
		} else if (requestCode == 3) {
			id = R.id.out_warehouse;
		} else if (requestCode == 333) {
			id = R.id.in_warehouse;
		} else if (requestCode == 102) {
			id = R.id.out_state;
		} else if (requestCode == 106) {
			id = R.id.in_state;
		} else if (requestCode == 4) {
			id = R.id.create_user;
		} else if (requestCode == 5) {
			id = R.id.operator_user;
		}
		if (id != 0)
			((SearchDropDownView) menuView.findViewById(id)).setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open filter menu before it is allowed to leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
