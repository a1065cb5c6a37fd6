/*
 * Lists account transfers page by page by filling in the hooks BaseListActivity defines. onCreate
 * builds the services and the title bar, then requestData asks AccountService for a page of
 * transfers and calls querySOBState. handle dispatches each reply by its action text and updates
 * dataList, state or the session. Tapping a row opens the save screen for that transfer.
 * Long-pressing a row whose write-back value is "0" asks to void it, if the user has the
 * permission.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BankTransferListAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransferListActivity extends BaseListActivity{
	private String TAG = "AccountTransferListActivity";
	AccountService transferBusiness = null;
	SaleStorageRequest accountBusiness = null;
	String keyword = "";
	TitleBarView titleBar = null;
	/**
	 * Id of the row last opened or marked for voiding; it is set just before the save screen
	 * starts or the void confirmation shows.
	 */
	public String selectedTranId;

	/**
	 * Despite its name, only creates both services and sets up the title bar. It must run before
	 * requestData, which uses transferBusiness. The add button appears only with add permission on
	 * the transfer menu.
	 */
	private void loadNextPage(){
		accountBusiness = new SaleStorageRequest(this);
		transferBusiness = new AccountService(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("账户转账");
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new AccountTransferListSearchListener(this), "查询转账");
		if(CommonUtil2.hasMenuField(accountTransMenuId, CommonUtil2.permAdd))
		titleBar.setRightSecondButton(R.drawable.title_add_btn, new AccountTransferListAddListener(this), "新增转账");
	}
	
	/**
	 * Copies the integer under the data key into the inherited state; a non-integer value throws
	 * JSONException up to handle, which prints it.
	 */
	public void loadState(ResponseHolder info) throws JSONException
	{
		JSONObject result = info.getJson();
		int ss = result.getInt(ResponseHolder.keyData);
		state = ss;
	}

	@Override
	public void setNoDataVisible(boolean isVisible)
	{
		if(isVisible)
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

	@Override
	public int getLayoutId() {
		return R.layout.bank_account_tran_list;
	}
	
	@Override
	public void requestData(){
		try {
			String contactId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			transferBusiness.queryAccountTranList(keyword.trim(),contactId,sobId,
					pageIndex, AppConfig.pageSizeMedium);
			querySOBState();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		// Given the same dataList that the click handlers index into.
		return new BankTransferListAdapter(this,dataList);
	}

	@Override
	public void beforeInitView(){
		fieldNames.add(BankTransferListAdapter.idKey);
		fieldNames.add(BankTransferListAdapter.outAccountIdKey);
		fieldNames.add(BankTransferListAdapter.inAccountIdKey);
		fieldNames.add(BankTransferListAdapter.outDateKey);
		fieldNames.add(BankTransferListAdapter.inDateKey);
		fieldNames.add(BankTransferListAdapter.tranAmtKey);
		fieldNames.add(BankTransferListAdapter.feeTypeKey);
		fieldNames.add(BankTransferListAdapter.feeAmtKey);
		fieldNames.add(BankTransferListAdapter.tranRemarkKey);
		fieldNames.add(BankTransferListAdapter.outAccountNameKey);
		fieldNames.add(BankTransferListAdapter.inAccountNameKey);
		fieldNames.add(BankTransferListAdapter.writeBackKey);
		fieldNames.add(BankTransferListAdapter.createDateKey);
		fieldNames.add(BankTransferListAdapter.branchNameKey);//参数到了adapter里面还要加上list中对应的字段
		fieldNames.add(BankTransferListAdapter.inAccountBranchNameKey);
		fieldNames.add(BankTransferListAdapter.outAccountBranchNameKey);
	}

	@Override
	public void handle(Object msg, ResultCode code) {
		try {
			if(msg instanceof ResponseHolder)
			{
				ResponseHolder h = (ResponseHolder) msg;
				if(h.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					if(AccountService.queryAccountTranListAction.equals(h.getText()))
					{
						handleListResponse(h,BankTransferListAdapter.outDateKey);
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(h.getText()))
					{
						loadState(h);
					}
					else if(CommonBusinessQuery.openSobAction.equals(h.getText())){
						String message = h.getJson().getString(ResponseHolder.keyMessage);
						sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
						// The field and UserSession are both set to 1 so they stay in step.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(AccountService.removeAccountTranAction.equals(h.getText())){
						String message = h.getJson().getString(ResponseHolder.keyMessage);
						CommonUtil.showToast(this, message, 1);
						// Reloads the list after a removal so the voided transfer's new state
						// shows.
						reloadData();
					}
				}else{
					String message = h.getJson().getString(ResponseHolder.keyMessage);
					sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: super.onCreate, then loadNextPage, then requestData. Swapping the last
		// two would leave transferBusiness null when the query runs.
		super.onCreate(savedInstanceState);
		loadNextPage();
		requestData();
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the dataList size are ignored; for example, position 10 in a 10-row
		// list does nothing.
		if(position < dataList.size())
		{
			selectedTranId = dataList.get(position).get(BankTransferListAdapter.idKey).toString();
			Intent i=new Intent();
			i.setAction(ActivityNames.accountTransferSaveActivity);
			i.putExtra("TranId", selectedTranId);
			startActivity(i);
		}	
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,long id) {
		 // While refreshing, the press is consumed and no action is taken.
		 if(isRefreshingOrPulled())
			 return true;
		 else
		 {
				// Returning false leaves the press unconsumed, so the list may go on to deliver an
				// ordinary item click.
				if(position >= dataList.size())
					return false;
			// Only a write-back value of exactly "0" passes; for example, "1" returns false here.
			if(!"0".equals(dataList.get(position).get(BankTransferListAdapter.writeBackKey).toString()))//作废的已核销的转账记录不允许操作.
				return false;
		        // Without write-back permission on the transfer menu nothing happens, yet the
		        // press is still consumed.
		        if(CommonUtil2.hasMenuField(accountTransMenuId, CommonUtil2.permWb)){
					selectedTranId = dataList.get(position).get(BankTransferListAdapter.idKey).toString();
					LogUtil.logDebug(TAG,selectedTranId);
					confirm("确定要作废选中的转账记录吗？",new AccountTransferListDeleteListener(this));
				}
		 }
		 
		 return true;
	}

}
