/*
 * Shows a paged list of settlement accounts, using the module permission to decide which actions
 * are offered. onCreate first sets up the request helpers and title bar, then calls reloadData,
 * which empties the list and calls requestData to send an account-list query and a state query.
 * Replies come back through handle and are routed by their action text. A tap opens the account
 * detail with its id and closing balance. A long press asks to delete a type-0 account, and
 * onRestart reloads the list when the static needReload flag is set.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BankAccountListAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONException;
import org.json.JSONObject;

public class BankAccountListActivity extends BaseListActivity {
	
	private String tag = "BankAccountListActivity"; 

	
	AccountService accountService = null;	
	SaleStorageRequest accountManager = null;
	/**
	 * Sent trimmed with every list query in requestData; empty means no keyword filter.
	 */
	String searchKeyword="";
	
	TitleBarView titleBar = null;
	/**
	 * One permission code gates viewing, the add button and long-press deletion.
	 */
	private String modulePermission = "140201";

	@Override
	public void beforeInitView() {
		fieldNames.add(BankAccountListAdapter.accountId);
		fieldNames.add(BankAccountListAdapter.accountName);
		fieldNames.add(BankAccountListAdapter.accountType);
		fieldNames.add(BankAccountListAdapter.accountSimpleName);
		fieldNames.add(BankAccountListAdapter.accountRemark);
		fieldNames.add(BankAccountListAdapter.initAmt);
		fieldNames.add(BankAccountListAdapter.initAmtKey);
		fieldNames.add(BankAccountListAdapter.accountNumber);
		fieldNames.add(BankAccountListAdapter.isStop);
		fieldNames.add(BankAccountListAdapter.isStopInt);
		fieldNames.add(BankAccountListAdapter.defaultOption);
		fieldNames.add(BankAccountListAdapter.totalAmt);
		fieldNames.add(BankAccountListAdapter.branchId);
		fieldNames.add(BankAccountListAdapter.branchName);
	}

	/**
	 * Builds the request helpers and title bar; it must run before reloadData, because requestData
	 * calls accountService.
	 */
	private void loadNextPage()
	{
		//权限判断
		if(!CommonUtil2.hasMenuField(modulePermission,CommonUtil2.permView))
		{
			CommonUtil.showToast(BankAccountListActivity.this, getResources().getString(R.string.no_perm),1);
			finish();
		}
		
		accountManager = new SaleStorageRequest(BankAccountListActivity.this);
		accountService = new AccountService(BankAccountListActivity.this);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("结算账户");
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new BankAccountSearchListener(BankAccountListActivity.this),"查询账户");
		// The add button appears only with add/edit permission; the search button is always added.
		if(CommonUtil2.hasMenuField(modulePermission, CommonUtil2.permAddEdit)){
			titleBar.setRightSecondButton(R.drawable.title_add_btn,
					new BankAccountAddListener(BankAccountListActivity.this),"新增账户");
		}
	}
	
	@Override
	public void handle(Object handleResult,ResultCode resultCode)
    {
		try
		{
			if(handleResult instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder) handleResult;
				// A reply flagged as failed shows its server message in a dialog, whatever action
				// it answers.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					if (AccountService.queryAccountListAction.equals(holder.getText())) //获取账户列表
					{
						// With product type 42 the branchId key is passed to handleListResponse;
						// otherwise an empty string is passed.
						if(CommonUtil2.getProductType() == 42)
							handleListResponse(holder, BankAccountListAdapter.branchId);
						else
							handleListResponse(holder, "");
					}
					else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())) //期初启用
					{
						loadState(holder);
					}
					else if (CommonBusinessQuery.openSobAction.equals(holder.getText()))
					{
						CommonUtil.showToast(BankAccountListActivity.this, holder.getJson().getString(ResponseHolder.keyMessage),1);
						
						// After the open reply, state is set to 1 both here and in the
						// UserSession.
						state = 1;
						UserSession.getInstance().setSobState(state);						
					}else if (AccountService.removeAccountAction.equals(holder.getText())){
						CommonUtil.showToast(BankAccountListActivity.this, holder.getJson().getString(ResponseHolder.keyMessage),1);
						// After a removal the list is refetched from page 1, so the deleted row
						// disappears.
						this.reloadData();
					}
				}
				else
				{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}

			}			
		}
		catch(JSONException e)
		{			
			e.printStackTrace();
		}				
    }
	
	public void loadState(ResponseHolder holder) throws JSONException
	{
		JSONObject res = holder.getJson();
		// state takes the integer found under keyData of the state reply.
		state = res.getInt(ResponseHolder.keyData);
	}
	
	@Override
	public void setNoDataVisible(boolean visible)
	{
		if(visible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reloadData(){
		// The page is reset and rows are cleared before the request so the first page does not mix
		// with old rows; the notify call redraws the list empty while the reply is pending.
		pageIndex = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		
		requestData();
		CommonUtil.toggleSoftInput(this);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.bank_account_list;
	}

	@Override
	public void requestData() {
		try {
			// Admins and system-branch users send an empty branch id; everyone else sends their
			// own session branch id.
			String branchId = ""; //传值为空的时候为系统店铺
			if (UserSession.getInstance().isAdmin() || UserSession.getInstance().isSysBranch()) {
				branchId = "";
			} else {
				branchId = UserSession.getInstance().getBranchId();
			}
			
			// pageIndex chooses the page and pageSizeMedium sets its size; pageIndex 1 asks for
			// the first page.
			accountService.queryAccountList(searchKeyword.trim(),
						branchId,pageIndex,AppConfig.pageSizeMedium);
			// The state is requeried with every page request.
			querySOBState();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The base requestData still runs if building a query throws a JSONException.
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		 return new BankAccountListAdapter(BankAccountListActivity.this, dataList);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        loadNextPage();
		
		reloadData();
    }
	
	/**
	 * 进入账户详细信息页面
	 */
	@Override
	public void onItemClick(AdapterView arg0, View view, int index, long arg3) 
	{
		
		// Indexes at or past the end of dataList are ignored.
		if (index < dataList.size()) 
		{
			Object accountId =  dataList.get(index).get(BankAccountListAdapter.accountId);
				// totalAmt is looked up ignoring key case and is passed on as the TotalAmt extra.
				String totalAmt = CommonUtil2.getMapValueIgnoreCase(this.dataList.get(index),BankAccountListAdapter.totalAmt);
				Intent intent = new Intent();
				intent.setAction(ActivityNames.addBankAccount);
				// account_id and TotalAmt are the extras BankAccountSaveActivity reads to enter
				// detail mode and show the closing balance.
				intent.putExtra("account_id", accountId.toString());
				intent.putExtra("TotalAmt", totalAmt);
				startActivity(intent);
			
		}
	}
	
	/**
	 * Holds the id of the long-pressed account; it is set before the delete confirmation opens.
	 */
	public String selectedAccountId;
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int arg2,
			long arg3) {
		LogUtil.logInfoTagged("onItemLongClick", "onItemLongClick");
		// While refreshing, the long press is consumed and nothing else happens.
		if(isRefreshingOrPulled())
			return true;
		
		// Without delete permission it returns false, so the press is not consumed.
		if(!CommonUtil2.hasMenuField(modulePermission,CommonUtil2.permDelete))
			return false;
		
		if (arg2 < dataList.size()) {
			selectedAccountId = String.valueOf(dataList.get(arg2).get(BankAccountListAdapter.accountId));
			// A non-zero type blocks deletion: "1" parses to 1 and shows a toast, while "0" opens
			// the confirmation.
			int type = StringUtil.parseIntSafe(this.dataList.get(arg2).get(BankAccountListAdapter.accountType).toString());
			if(type != 0){
				CommonUtil.showToast(baseContext, "系统账户不允许删除",1);
			}else {
				BankAccountConfirmListener listener = new BankAccountConfirmListener(BankAccountListActivity.this);
				confirm("确定要删除选中的收付款账户吗？", listener);
			}
		}
		else
			return false;
		
		return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back closes an open search bar first and leaves the activity only on the next press.
		if (keyCode == KeyEvent.KEYCODE_BACK && titleBar.getSearchIsShow()) {
			titleBar.hideSearch();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRestart() {
		if (needReload) {
			// The flag is cleared before reloading so the reload happens once;
			// BankAccountSaveActivity sets it after a save or delete.
			needReload = false;
			reloadData();
		}
		super.onRestart();
	}

}
