/*
 * Form for creating, viewing and editing one settlement account. initViews always sends an
 * account-count query, whose reply picks the default flag. When an account_id extra is present it
 * also enters view mode and sends a state query; the state reply calls loadAccount, and that reply
 * runs fillForm, which fills and locks the fields. The edit button unlocks the fields, and the
 * save button sends the form through saveAccount. A successful save sets
 * BaseListActivity.needReload and closes the screen 500 ms later through the handler. The fields
 * defaultFlag, accountState, selectedStoreId, isSaving and isViewMode carry the form state between
 * these callbacks.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BankAccountListAdapter;
import com.obbedor.wise.seller.clothes.adapter.BranchListAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankAccountSaveActivity extends BaseActivity implements View.OnClickListener {

	private String ResultHandler = "ReceivePayablesModifyActivity";

	SaleStorageRequest accountManager = null;
	AccountService accountService = null;

	private Context context = null;

	String accountId = "";
	private TitleBarView titleBar = null;
	private int accountState = 0;// 账户状态 0 启用 1 停用
	private int defaultFlag = 0;// 默认标志 1 默认 0 非默认
	private ImageView stateImage = null;
	private ImageView defaultImage = null;
	
	private LinearLayout deleteLayout = null;

	/**
	 * Set when opened with account_id and cleared by the edit button; while true the store picker
	 * is inert and the count reply does not focus the short name.
	 */
	boolean isViewMode = false; //详细信息页面用

	private DropDownView storesDropDown = null;
	/**
	 * When blank at save time, the session's branch id is sent instead.
	 */
	private String selectedStoreId = "";
	private String storeName = "";

	private FormRemarkEditText remarkEdit = null;

	private FormEditText accountNameEdit = null;
	private FormEditText shortNameEdit = null;
	private FormEditText initAmtEdit = null;
	private FormEditText accountNumberEdit = null;
	private TextView defaultLabel = null;
	private TextView defaultText = null;
	private TextView stateLabel = null;
	private TextView stateText = null;
	private FormEditText totalAmtEdit = null; //期末余额
	private String accountName = "";
	private String shortName = "";
	private String accountNumber = "";
	
	private String modulePermission = "140201";
	
	/**
	 * Set just before a save is sent; it is cleared by the save reply or by any failed reply.
	 */
	private boolean isSaving = false;
	private int accountEnabledState = 0; // 账户状态 0 人为可编辑 1 不可编辑
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_account_save);
		context = this;
		initViews();
	}

	private void initViews() {
		//权限判断
		if(!CommonUtil2.hasMenuField(modulePermission,CommonUtil2.permView))
		{
			CommonUtil.showToast(BankAccountSaveActivity.this, getResources().getString(R.string.no_perm),1);
			finish();
		}
		
		accountManager = new SaleStorageRequest(BankAccountSaveActivity.this);
		accountService = new AccountService(BankAccountSaveActivity.this);

		findViews();	
		
		storesDropDown.setOnClickListener(this);

		// The store selector is made visible only for product type 42; otherwise it keeps its
		// layout visibility.
		if(CommonUtil2.getProductType() == 42)
			storesDropDown.setVisibility(View.VISIBLE);
		
		this.stateImage.setOnClickListener(this);
		this.defaultImage.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		
		try {
			// Sent in both modes; the reply sets defaultFlag, so that with zero accounts the new
			// one becomes the default.
			accountService.queryAccountCount();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (getIntent().hasExtra("account_id")) // 修改态
		{
			isViewMode = true;
			accountId = getIntent().getStringExtra("account_id");
			deleteLayout.setVisibility(View.GONE);
			titleBar.setTitle("账户详细");
			// CanOperate defaults to true; false leaves the detail without an edit button.
			boolean canOperate = true;
			if(getIntent().hasExtra("CanOperate"))
				canOperate = getIntent().getBooleanExtra("CanOperate",true);
						
			if(!CommonUtil2.hasMenuField(modulePermission,CommonUtil2.permDelete))
				deleteLayout.setVisibility(View.GONE);
			if(canOperate)
				titleBar.setRightFirstButton(R.drawable.title_edit_btn, this, "编辑");
			// The account itself is loaded only once this state reply arrives, through
			// onLoadAccountResult.
			querySOBState();
		} 
		else
			titleBar.setRightFirstButton(R.drawable.title_finish_btn, this, "保存");
	}

	/** Sends the form (the short name required, as its mark shows); isSaving blocks a second send until the reply. */
	final void saveAccount() {
		try {
			// Only the short name is validated; if it is blank, the validator's error message is
			// shown in an alert and nothing is sent.
			JSONObject result = FormValidator.validateForm(new JSONArray().put(new JSONObject()
					.put(FormValidator.tipKey, "账户简称").put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, shortNameEdit.getText().trim())));
			if (!result.getBoolean(FormValidator.canExecuteKey)) {
				alert(result.getString(FormValidator.errorMsgKey));
			} else if (!isSaving) {
				isSaving = true;
				// AccountId stays empty for a new account. DefaultOption and IsStop carry the
				// toggles as 1/0, and the remark is sent untrimmed.
				accountService.saveAccount(new JSONObject().put("AccountId", accountId)
						.put("AccountName", accountNameEdit.getText().trim())
						.put("AccountSimpleName", shortNameEdit.getText().trim())
						.put("AccountNumber", accountNumberEdit.getText().trim())
						.put("InitAmt", initAmtEdit.getText().trim())
						.put("AccountRemark", remarkEdit.getText().toString())
						.put("DefaultOption", defaultFlag).put("IsStop", accountState)
						.put("BranchId", StringUtil.isBlank(selectedStoreId) ? UserSession.getInstance().getBranchId() : selectedStoreId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void findViews()
	{
		deleteLayout = (LinearLayout) findViewById(R.id.delete_bank_account);
		stateImage = (ImageView) findViewById(R.id.state_image);
		defaultImage = (ImageView) findViewById(R.id.default_img);
		
		storesDropDown = (DropDownView)findViewById(R.id.stores);
		remarkEdit = (FormRemarkEditText) findViewById(R.id.remark);		
		
		accountNameEdit = (FormEditText) findViewById(R.id.accountName);
		totalAmtEdit = (FormEditText) findViewById(R.id.total_Amt);
		shortNameEdit = (FormEditText) findViewById(R.id.accountShortName);
		initAmtEdit = (FormEditText) findViewById(R.id.initAmt);
		// The initial amount accepts no negative money.
		initAmtEdit.setMoneyAllowNegtive(false);
		accountNumberEdit = (FormEditText) findViewById(R.id.accountNumber);
		defaultLabel = (TextView) findViewById(R.id.is_default_label);
		defaultText = (TextView) findViewById(R.id.is_default_text);
		
		stateLabel = (TextView) findViewById(R.id.is_state_label);
		stateText = (TextView) findViewById(R.id.is_state_text);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
	}

	//退出页面
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// Message 1 closes the screen; it is sent 500 ms after a successful save.
					exit();
				default:
					break;
			}
		}
	};
	
	final void exit(){
		finish();
	}
	
	public void loadAccount() {
		try {
			accountService.queryAccountById(accountId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 加载信息
	 * 
	 * @param holder
	 * @throws JSONException
	 */
	public void fillForm(ResponseHolder holder) throws JSONException {

		JSONObject res = holder.getJson();
		res = res.getJSONObject(ResponseHolder.keyData);
		
		// accountName receives the remark value and shortName receives the account-name value; the
		// two only feed the edits set below.
		accountName = res.getString(BankAccountListAdapter.accountRemark);
		// A non-zero accountType keeps the store, short name, toggles and initial amount locked
		// when editing.
		this.accountEnabledState = StringUtil.parseIntSafe(res.getString(BankAccountListAdapter.accountType));
		remarkEdit.setText(accountName);
		shortName = res.getString(BankAccountListAdapter.accountName);
		accountNameEdit.setText(StringUtil.emptyIfNull(shortName));
		shortNameEdit.setText(res.getString(BankAccountListAdapter.accountSimpleName));
		String initAmt = "";
		// The initial amount key is optional; when absent, an empty string is formatted.
		if(res.has(BankAccountListAdapter.initAmtKey)){
			initAmt = res.getString(BankAccountListAdapter.initAmtKey);
		}
		this.initAmtEdit.setText(StringUtil.formatNumber(initAmt));
		accountNumber = res.getString(BankAccountListAdapter.accountNumber);
		accountNumberEdit.setText(StringUtil.emptyIfNull(accountNumber));
		
		if (res.has(BranchListAdapter.branchIdKey))
			selectedStoreId = res.getString(BranchListAdapter.branchIdKey);
		
		if (res.has(BranchListAdapter.branchNameKey))
			storeName = res.getString(BranchListAdapter.branchNameKey);
		
		// The toggles are restored from the reply, so a later save sends the stored values unless
		// the user changes them.
		this.defaultFlag = StringUtil.parseIntSafe(res.getString(BankAccountListAdapter.defaultOption));
		this.accountState = StringUtil.parseIntSafe(res.getString(BankAccountListAdapter.isStopInt));
		
			TextView stateTextView = (TextView) findViewById(R.id.is_state_label);
			stateTextView.setText("状态");
			
			// The default flag is shown only as 1 (able) or anything else (unable); for example, 2
			// displays as unable.
			if (1 == defaultFlag)
			{
				defaultImage.setImageResource(R.drawable.able);
				defaultText.setText("启用");
			}
			else {
				defaultImage.setImageResource(R.drawable.unable);
				defaultText.setText("停用");
			}
			if (accountState == 0)// 是否停用 0 启用 1 停用
			{
				stateImage.setImageResource(R.drawable.able);
				stateText.setText("启用");
			}
			else {
				stateImage.setImageResource(R.drawable.unable);
				stateText.setText("停用");
			}


		// In view mode the store is shown without an arrow and every field is locked.
		if(isViewMode)
		{			
			storesDropDown.setValueWithArrow(storeName, false);
			
			setEditable(false);
		}
		
		// The closing balance comes only from the TotalAmt extra and is empty when the extra is
		// absent.
		totalAmtEdit.setVisibility(View.VISIBLE);
		String totalAmtStr = "";
		if(getIntent().hasExtra("TotalAmt")){
			totalAmtStr = getIntent().getStringExtra("TotalAmt");
		}
		
		totalAmtEdit.setText(totalAmtStr);
		
		// The initial amount is always locked after filling; setEditable(true) can reopen it for
		// type-0 accounts that hold the permInitQk permission.
		initAmtEdit.setEditState(false, false);
	}

	/**
	 * 设置View是否可以编辑
	 * @param editable
	 */
	public void setEditable(boolean editable)
	{		
		if(editable){
			// Only type-0 accounts unlock these fields; name, number and remark unlock for every
			// account.
			if(accountEnabledState == 0){
				storesDropDown.setEnabledState(true,false);
				shortNameEdit.setEditState(true, true);
				defaultLabel.setTextColor(getResources().getColor(R.color.form_label));
				defaultImage.setVisibility(View.VISIBLE);
				defaultText.setVisibility(View.GONE);
				stateLabel.setTextColor(getResources().getColor(R.color.form_label));
				stateImage.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.GONE);
				defaultImage.setClickable(true);
				
				stateImage.setClickable(true);
				initAmtEdit.setVisibility(View.VISIBLE);
				if(!CommonUtil2.hasMenuField(modulePermission,CommonUtil2.permInitQk)){
					initAmtEdit.setEditState(false,false);
				}else {
					initAmtEdit.setEditState(true,false);
				}
				// While editing, the closing balance is hidden because it is not part of the saved
				// form.
				totalAmtEdit.setVisibility(View.GONE);
			}
			
			accountNameEdit.setEditState(true,false);
			accountNumberEdit.setEditState(true,false);
			remarkEdit.setCanEdit(true);
					
		}else{
			storesDropDown.setEnabledState(false,false);
			remarkEdit.setCanEdit(false);
			accountNameEdit.setEditState(false,false);
			shortNameEdit.setEditState(false, true);
			initAmtEdit.setEditState(false,false);
			accountNumberEdit.setEditState(false,false);
			defaultLabel.setTextColor(getResources().getColor(R.color.detail_label));
			defaultImage.setVisibility(View.GONE);
			defaultText.setVisibility(View.VISIBLE);
			stateLabel.setTextColor(getResources().getColor(R.color.detail_label));
			stateImage.setVisibility(View.GONE);
			stateText.setVisibility(View.VISIBLE);
			defaultImage.setClickable(false);
			
			stateImage.setClickable(false);
			initAmtEdit.setVisibility(View.VISIBLE);
			totalAmtEdit.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * 加载账户
	 * 
	 * @param holder
	 * @throws JSONException
	 */
	public void onLoadAccountResult(ResponseHolder holder)
			throws JSONException {
		// The account is fetched only when accountId is set, so a new-account form skips it.
		state = holder.getJson().getInt(ResponseHolder.keyData);

		if(StringUtil.isNotBlank(accountId))
		{
			loadAccount();
		}

	}

	@Override
	public void handle(Object handleResult,ResultCode resultCode) {
		try {
			
			if (handleResult instanceof ResponseHolder) 
			{
				ResponseHolder holder = (ResponseHolder) handleResult;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					if (AccountService.queryAccountByIdAction.equals(holder.getText()))//获取账户资料
					{
						fillForm(holder); //显示页面信息
					} 
					else if (AccountService.saveAccountAction.equals(holder.getText())) // 保存账户成功
					{
						isSaving = false;
						
						CommonUtil.showToast(BankAccountSaveActivity.this, holder.getJson().getString(ResponseHolder.keyMessage),1);
						
						// For an existing account, the detail is reopened with the totalAmt from
						// the reply, because this screen closes shortly after; a new account just
						// closes.
						if(StringUtil.isNotBlank(accountId))
						{
							JSONObject res = holder.getJson();
							res = res.getJSONObject(ResponseHolder.keyData);
							String accountId = this.accountId;
							String TotalAmt = res.getString("totalAmt");
							
							Intent intent = new Intent();
							intent.putExtra("account_id", accountId);
							intent.putExtra("TotalAmt", TotalAmt);
							intent.setAction(ActivityNames.addBankAccount);
							startActivity(intent);
						}
								
						// This makes the list reload on its next restart so that the saved row is
						// shown.
						BaseListActivity.needReload = true;
						CommonUtil.toggleSoftInput(BankAccountSaveActivity.this);
						handler.sendMessageDelayed(handler.obtainMessage(1), 500);
					}else if (AccountService.removeAccountAction.equals(holder.getText())){
						CommonUtil.showToast(baseAct, holder.getJson().getString(ResponseHolder.keyMessage),1);
						
						BaseListActivity.needReload = true;
						finish();
					} 
					else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText()))// 账户期初启用
					{
						onLoadAccountResult(holder);
										
					}else if(AccountService.queryAccountCountAction.equals(holder.getText())){
						JSONObject res = holder.getJson();
						int count = res.getInt(ResponseHolder.keyData);
						// When the count is 0, the first account becomes the default; any higher
						// count starts the account as non-default.
						if(count == 0 ){//无账户，置为默认
							defaultFlag = 1;
							defaultImage.setImageResource(R.drawable.able);
						}else {//若存在账户，则不置为默认
							defaultFlag = 0;
							defaultImage.setImageResource(R.drawable.unable);
						}
						if(!isViewMode){
							// The short name gets focus only when creating.
							shortNameEdit.focusValueDelayed();
						}
					}
				}
				else 
				{
					// Clearing the flag lets the user send the form again after an error.
					isSaving = false;
					
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
		// Request 0 is the store picker; result code 1 returns the chosen SelectedId and Name.
		if (requestCode == 0)
		{
			if (resultCode == 1) {
				this.selectedStoreId = data.getStringExtra("SelectedId");
				this.storeName = data.getStringExtra("Name");
								
				storesDropDown.setValueWithArrow(storeName, true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// 编辑 turns the detail editable and the button into 保存; 保存 sends the form
		if (v.getId() == R.id.btnRightFirst || v.getId() == R.id.ll_first) {
			if (isViewMode) {
				// isViewMode is cleared first, so taps on the store field now open the picker.
				isViewMode = false;
				setEditable(true);
				titleBar.setRightFirstButton(R.drawable.title_finish_btn, this, "保存");
			} else
				saveAccount();
			return;
		}
		if (v.getId() == R.id.stores) {
			if (!isViewMode) {
				Intent intent = new Intent();
				
				intent.putExtra("SelectedId", selectedStoreId);
				intent.putExtra("Name", storeName);
				intent.putExtra("ClassType", ActivityNames.addBankAccount);
				intent.setAction(ActivityNames.commonSelect);
				// The current choice is passed in so the picker can start from it.
				startActivityForResult(intent, 0);
			}
			return;
		} 
		
		switch (v.getId()) {
		case R.id.delete_bank_account:
			BankAccountDeleteDialogListener listener = new BankAccountDeleteDialogListener(
					BankAccountSaveActivity.this);
			this.confirm("确定要删除当前的收付款账户吗？", listener);
			break;
		case R.id.state_image:
			// Stopping an account (0→1) also clears the default flag; enabling it again does not
			// restore the flag.
			if (accountState == 0) {
				stateImage.setImageResource(R.drawable.unable);
				accountState = 1;
				
				defaultImage.setImageResource(R.drawable.unable);
				defaultFlag = 0;
			} else {
				accountState = 0;
				stateImage.setImageResource(R.drawable.able);
			}
			break;
			
		case R.id.default_img://设置默认
			// Toggles between 1 and 0 and swaps the matching image.
			if(defaultFlag == 1){
				defaultImage.setImageResource(R.drawable.unable);
				defaultFlag = 0;
			}else{
				defaultImage.setImageResource(R.drawable.able);
				defaultFlag = 1;
			}
			break;

		default:
			break;
		}
	}
}
