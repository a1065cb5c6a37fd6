/*
 * Store list screen built on BaseListActivity. requestData sends a paged branch query with the
 * trimmed search key; every server reply comes back through handle, which routes it by request
 * name: list pages go to handleListResponse, a successful delete shows the server message and
 * reloads, and any failure shows the message in a dialog. Tapping a row opens the store form with
 * its id, and a long press asks to delete it, keeping the id in selectedBranchId for the dialog
 * listener.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BranchListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * 门店列表: search, open a store, add one (with its warehouse), long press to delete.
 */
public class BranchListActivity extends BaseListActivity {
	SaleStorageRequest branchService = null;
	TitleBarView searchBar = null;
	/**
	 * Trimmed before each query, so spaces alone search as empty.
	 */
	String searchKey = "";
	/**
	 * Set just before the delete confirmation opens, for the listener that acts on it.
	 */
	String selectedBranchId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		branchService = new SaleStorageRequest(this);
		searchBar = (TitleBarView) findViewById(R.id.titleBar);
		searchBar.setTitle("门店管理");
		searchBar.setRightFirstButton(R.drawable.title_search_btn, new BranchListSearchListener(this), "查询门店");
		searchBar.setRightSecondButton(R.drawable.title_add_btn, new BranchListAddListener(this), "新增门店");
		reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.branch_list;
	}

	@Override
	public void beforeInitView() {
		fieldNames.add(BranchListAdapter.branchIdKey);
		fieldNames.add(BranchListAdapter.branchCodeKey);
		fieldNames.add(BranchListAdapter.branchNameKey);
		fieldNames.add(BranchListAdapter.branchLinkKey);
		fieldNames.add(BranchListAdapter.branchTelKey);
		fieldNames.add(BranchListAdapter.isStopKey);
		fieldNames.add(BranchListAdapter.isSysKey);
		fieldNames.add(BranchListAdapter.warehouseListKey);
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new BranchListAdapter(this, dataList);
	}

	@Override
	public void requestData() {
		try {
			branchService.queryBranchList(searchKey.trim(), pageIndex, AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when building the query throws JSONException.
		super.requestData();
	}

	@Override
	public void handle(Object msg, ResultCode what) {
		try {
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_Branch_QueryBranchList".equals(holder.getText())) {
						handleListResponse(holder, "");
					} else if ("ACT_Branch_RemoveBranchById".equals(holder.getText())) {
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
						reloadData();
					}
				} else {
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the data size are ignored, e.g. with 10 rows a tap at position 10
		// does nothing.
		if (position < dataList.size()) {
			Intent intent = new Intent();
			intent.setAction(ActivityNames.addBranch);
			// String.valueOf turns a missing id into "null", which is passed on as is.
			intent.putExtra("BranchId", String.valueOf(dataList.get(position).get(BranchListAdapter.branchIdKey)));
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning true consumes the press, so no click follows, even when it is ignored during a
		// refresh or pull.
		if (isRefreshingOrPulled() || position >= dataList.size())
			return true;
		Map row = dataList.get(position);
		// The head-office store (IsSys 1) cannot be deleted.
		if ("1".equals(String.valueOf(row.get(BranchListAdapter.isSysKey)))) {
			alert("系统门店不允许删除");
		} else {
			selectedBranchId = String.valueOf(row.get(BranchListAdapter.branchIdKey));
			confirm("确定要删除选中的门店吗？", new BranchListDeleteDialogListener(this));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open search bar and leaves the screen only when it is already
		// hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchBar.getSearchIsShow()) {
			searchBar.hideSearch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// needReload is static and set by the save screen after a save or delete; clearing it
		// before reloading makes the list reload once.
		if (needReload) {
			needReload = false;
			reloadData();
		}
		super.onRestart();
	}
}
