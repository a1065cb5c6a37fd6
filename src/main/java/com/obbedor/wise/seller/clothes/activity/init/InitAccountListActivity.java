/*
 * Pages through opening account balances, with search and tap-through to an account screen, on top
 * of BaseListActivity. onCreate calls super, then loadNextPage creates the services and title bar,
 * and requestData sends the first query with searchKey, pageIndex and the medium page size. The
 * reply arrives in handle. A successful list reply goes to handleListResponse, and a failed reply
 * of any action shows its message as a dialog. beforeInitView names the fields each row keeps.
 * onItemClick opens the account with the row's id and total. Back closes an open search box before
 * leaving.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BankAccountAdapter;
import com.obbedor.wise.seller.clothes.adapter.BankAccountListAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONException;

public class InitAccountListActivity extends BaseListActivity {
	private String TAG = "InitAccountListActivity";
	AccountService accountService = null;
	SaleStorageRequest initDataService = null;
	String searchKey = "";
	TitleBarView titleBar = null;

	/**
	 * Creates both services and the title bar. It must run before requestData, which calls
	 * accountService.
	 */
	private void loadNextPage() {
		this.initDataService = new SaleStorageRequest(this);
		this.accountService = new AccountService(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		this.titleBar.setTitle("期初账户余额");
		// The search button's listener receives this activity.
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new InitAccountSearchListener(this), "查询账户");
	}

	@Override
	public void setNoDataVisible(boolean visible) {
		if (visible) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadData() {
		super.reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.bank_account_list;
	}

	@Override
	public void requestData() {
		try {
			// searchKey starts as "" and is trimmed before sending. pageIndex comes from the base
			// class.
			accountService.queryInitAccountList(searchKey.trim(), pageIndex,
					AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the query call, even when building it threw JSONException.
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		BankAccountAdapter adapter = new BankAccountAdapter(InitAccountListActivity.this,
				dataList);
		return adapter;
	}

	@Override
	public void beforeInitView() {
		// "totalAmt" is added as a literal. onItemClick reads it back with a case-insensitive
		// lookup.
		fieldNames.add(BankAccountAdapter.accountIdKey);
		fieldNames.add(BankAccountAdapter.accountNameKey);
		fieldNames.add(BankAccountAdapter.accountSimpleNameKey);
		fieldNames.add(BankAccountAdapter.accountRemarkKey);
		fieldNames.add(BankAccountAdapter.initAmtKey);
		fieldNames.add(BankAccountAdapter.initAmtStrKey);
		fieldNames.add(BankAccountAdapter.accountNumberKey);
		fieldNames.add(BankAccountAdapter.strIsStopKey);
		fieldNames.add(BankAccountAdapter.isStopKey);
		fieldNames.add(BankAccountAdapter.defaultOptionKey);
		fieldNames.add("totalAmt");
        fieldNames.add(BankAccountAdapter.branchNameKey);
		fieldNames.add(BankAccountAdapter.branchIdKey);
	}

	@Override
	public void handle(Object returnData, ResultCode code) {
		try {
			if (returnData instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) returnData;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (AccountService.queryInitAccountListAction.equals(holder
							.getText())) {
						// Product type 42 passes branchIdKey as the second argument, and every
						// other type passes "". The same type check reveals the branch menu in
						// InitMenuActivity.
						if (CommonUtil2.getProductType() == 42) {
							handleListResponse(holder, BankAccountAdapter.branchIdKey);
						} else {
							handleListResponse(holder, "");
						}
					}
				} else {
					// Successful replies for other actions are ignored here. Unlike
					// InitMenuActivity, super.handle is not called.
					this.sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.loadNextPage();
		this.requestData();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

		// Positions at or beyond dataList.size(), such as a trailing footer row, are ignored, and
		// so are taps while refreshing or pulled.
		if (!this.isRefreshingOrPulled() && arg2 < this.dataList.size()) {
			// 即只能点击非底端的列表
			LogUtil.logDebug("TAG", "" + dataList.get(arg2));
			// id.toString() below throws if the row has no account id.
			Object id = this.dataList.get(arg2).get(
					BankAccountAdapter.accountIdKey);
			
			Intent intent = new Intent();
			intent.setAction(ActivityNames.addBankAccount);
			intent.putExtra("TotalAmt", CommonUtil2.getMapValueIgnoreCase(this.dataList.get(arg2),
					BankAccountListAdapter.totalAmt));
			intent.putExtra("account_id", id.toString());
			intent.putExtra("CanOperate", true);
			this.startActivity(intent);

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean answer = false;
		// Back hides a visible search box and consumes the key. Otherwise, and for all other keys,
		// the base handling decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.titleBar.getSearchIsShow()) {
				titleBar.hideSearch();
				answer = true;
			} else {
				answer = super.onKeyDown(keyCode, event);
			}
		} else {
			answer = super.onKeyDown(keyCode, event);
		}

		return answer;
	}
}
