/*
 * Lists warehouses a page at a time on top of BaseListActivity. onCreate runs loadNextPage to
 * build the request object and title bar, then reloadData resets to page 1 and requestData asks
 * for the list and the sob state. Replies come back through handle, routed by action name: list
 * rows go to handleListResponse, the state reply sets the inherited state field, an openSobAction
 * reply also writes state 1 to the session, and a delete reply reloads. A row tap opens the
 * warehouse screen by id, and a long press offers deletion only for rows whose isSys is "0".
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.WarehouseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONException;

public class WarehouseListActivity extends BaseListActivity implements
		View.OnClickListener {
	/**
	 * Tag for the debug log of the selected id on a long press.
	 */
	private String logTag2 = "ReceivePayablesListActivity";
	// Request
	com.obbedor.wise.seller.clothes.api.SaleStorageRequest warehouseService = null;
	/**
	 * Trimmed and sent with every list query in requestData; it starts empty.
	 */
	String searchKeyword = "";

	TitleBarView titleBar = null;

	// for delete
	public String selectedWarehouseId;

	/**
	 * Does no paging: it creates warehouseService and sets up titleBar, so it must run before
	 * reloadData, whose requestData call dereferences warehouseService, and before any back key
	 * reaches onKeyDown.
	 */
	private void loadNextPage() {
		warehouseService = new com.obbedor.wise.seller.clothes.api.SaleStorageRequest(
				this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("仓库列表");
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new WarehouseSearchListener(this), "查询仓库");
		// Product type 43 gets no add button; every other type can create warehouses from this
		// screen.
		if (CommonUtil2.getProductType() != 43) {
			titleBar.setRightSecondButton(R.drawable.title_add_btn,
					new WarehouseAddListener(this), "新增仓库");
		}

	}

	/**
	 * getInt throws JSONException when the data field is missing or not numeric, and handle
	 * catches it, leaving state unchanged.
	 */
	public void loadWarehouseState(ResponseHolder holder) throws JSONException {
		state = holder.getJson().getInt(ResponseHolder.keyData);
	}

	@Override
	public void setNoDataVisible(boolean visible) {
		// Exactly one of the pull-down list and the no-data view is visible at a time.
		if (visible == true) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadData() {
		// Back to page 1 with no rows. The adapter is notified before the request so the list
		// doesn't keep showing the old rows while the reply is pending.
		pageIndex = 1;
		dataList.clear();

		adapter.notifyDataSetChanged();

		requestData();

		CommonUtil.toggleSoftInput(this);
	}

	@Override
	public int getLayoutId() {

		return R.layout.warehouse_list;
	}

	@Override
	public void requestData() {
		try {
			// Each call asks for one page of AppConfig.pageSizeMedium rows at pageIndex and also
			// re-queries the sob state, so the state is refreshed on every page load.
			warehouseService.queryWareHouseList(searchKeyword.trim(), pageIndex,
					AppConfig.pageSizeMedium);
			querySOBState();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The base requestData still runs when building a request threw JSONException.
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {

		return new WarehouseListAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		// Registers every row field by its adapter key; onItemClick and onItemLongClick read
		// warehouseId and isSys back from rows by these same keys.
		fieldNames.add(WarehouseListAdapter.warehouseId);
		fieldNames.add(WarehouseListAdapter.warehouseCode);
		fieldNames.add(WarehouseListAdapter.warehouseName);
		fieldNames.add(WarehouseListAdapter.warehouseSimpleName);
		fieldNames.add(WarehouseListAdapter.warehouseLink);
		fieldNames.add(WarehouseListAdapter.warehouseTel);
		fieldNames.add(WarehouseListAdapter.warehouseRemark);
		fieldNames.add(WarehouseListAdapter.warehouseEmail);
		fieldNames.add(WarehouseListAdapter.warehouseZipCode);
		fieldNames.add(WarehouseListAdapter.warehouseAddress);
		fieldNames.add(WarehouseListAdapter.warehousePy);
		fieldNames.add(WarehouseListAdapter.createDate);
		fieldNames.add(WarehouseListAdapter.isStopInt);
		fieldNames.add(WarehouseListAdapter.defaultOption);
		fieldNames.add(WarehouseListAdapter.isSys);
		fieldNames.add(WarehouseListAdapter.showOrder);
		fieldNames.add(WarehouseListAdapter.branchId);
		fieldNames.add(WarehouseListAdapter.branchName);
	}

	@Override
	public void handle(Object msg, ResultCode what) {
		try {
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;
				// Messages that aren't a ResponseHolder are ignored, and any reply with isSuccess
				// false shows its message as a dialog, whatever its action.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_WareHouse_QueryWareHouseList".equals(holder
							.getText())) {
						// Only product type 42 passes the branchId key to handleListResponse;
						// other types pass an empty string.
						if (CommonUtil2.getProductType() == 42) {
							handleListResponse(holder,
									WarehouseListAdapter.branchId);
						} else {
							handleListResponse(holder, "");
						}
					} else if (SaleStorageRequest.storeReserveSobStateAction
							.equals(holder.getText())) {
						loadWarehouseState(holder);
					} else if (CommonBusinessQuery.openSobAction.equals(holder
							.getText())) {
						CommonUtil.showToast(this,
								holder.getJson().getString(
										ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);

						// After a successful open, state becomes 1 both here and in UserSession
						// without another state query.
						state = 1;
						UserSession.getInstance().setSobState(state);
					} else if ("ACT_WareHouse_RemoveWareHouseById"
							.equals(holder.getText())) {
						CommonUtil.showToast(this,
								holder.getJson().getString(
										ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						// Reloads from page 1 so the deleted row leaves the list.
						reloadData();
					}
				} else {
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNextPage();
		reloadData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// With 10 rows, a tap at position 10 or beyond opens nothing. A row whose warehouseId is
		// null would throw NullPointerException at toString.
		if (position < dataList.size()) {
			Object o = ((Map<String, Object>) dataList.get(position))
					.get(WarehouseListAdapter.warehouseId);

			Intent intent = new Intent();
			intent.setAction(ActivityNames.addWarehouse);
			intent.putExtra("warehouseId", o.toString());
			startActivity(intent);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		LogUtil.logInfoTagged("onItemLongClick", "onItemLongClick");
		// While the list is refreshing or pulled, the press is consumed with true and no delete
		// prompt opens.
		if (isRefreshingOrPulled()) {
			return true;
		}
		// Returning false leaves the press unconsumed for positions past the rows.
		if (position >= dataList.size()) {
			return false;
		}

		// 仓库长按删除
		selectedWarehouseId = String.valueOf(((Map<String, Object>) dataList
				.get(position)).get(WarehouseListAdapter.warehouseId));
		// isSys is read with toString, so a row without it throws NullPointerException; only the
		// value "0" opens the delete prompt.
		String isSys = ((Map<String, Object>) dataList.get(position))
				.get(WarehouseListAdapter.isSys).toString();
		LogUtil.logDebug(logTag2, selectedWarehouseId);
		if ("0".equals(isSys)) {
			confirm("确定要删除选中的仓库吗？",
					new WarehouseDeleteDialogListener(this));
		} else {
			CommonUtil.showToast(baseContext, "系统仓库不允许删除",
					Toast.LENGTH_LONG);
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open search box; only a press with no search shown reaches the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& titleBar.getSearchIsShow() == true) {
			titleBar.hideSearch();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRestart() {
		// needReload is set on BaseListActivity by WarehouseSaveActivity after a save or delete.
		// It is cleared before reloading, so one change causes only one reload.
		if (needReload) {
			needReload = false;
			reloadData();
		}
		super.onRestart();
	}
}
