/*
 * Screen for creating a transfer between two accounts or, when the launching intent carries a
 * TranId, showing an existing one read-only with an optional delete. Startup sends server requests
 * (branch defaults for a new transfer, and querySOBState), and handle dispatches their replies by
 * action text to fillDefaultAccount, onCheckState, showDetail, or the save and remove outcomes.
 * Account and handler choices come from a selection screen started with request codes 23, 22 and 3
 * and are read back in onActivityResult. saveTransfer validates the form and submits it through
 * transferPresenter, guarded by the submitting flag, while small listener classes handle the fee
 * toggle, save, delete confirmation and closing dialog by writing to this activity's fields.
 */
package com.obbedor.wise.seller.clothes.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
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
import com.obbedor.wise.seller.clothes.adapter.BankTransferListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransferSaveActivity extends BaseActivity implements
		View.OnClickListener {

	private String TAG = "AccountTransferSaveActivity";
	/**
	 * Sends the branch default query; its action constants are also used in handle to recognise
	 * the default-account and state replies.
	 */
	SaleStorageRequest transferService = null;
	/**
	 * Sends the save, the detail query (containsAction) and the remove requests;
	 * DeleteConfirmListener reaches it through this package-private field.
	 */
	AccountService transferPresenter = null;
	private Context context = null;
	/**
	 * Read from the "TranId" extra in initView. A blank value means new-transfer mode and a
	 * non-blank value means detail mode, which also decides the branch taken in onCheckState.
	 */
	String tranId = "";
	private TitleBarView titleBar = null;
	/**
	 * Menu id checked with the delete permission in showDetail to decide whether the delete button
	 * appears.
	 */
	private String menuId = "110204";
	/**
	 * "1" means the out account pays the fee and shows out_pay; FeeTypeClickListener flips it
	 * between "1" and "2", and saveTransfer sends whatever value it holds.
	 */
	String feeTypeValue = "1";
	ImageView feeTypeImage = null;
	/**
	 * Both branch ids start as the session branch and are replaced by the "BranchId" returned from
	 * the account picker; the handler picker refuses to open while either is blank.
	 */
	private String outBranchId = "";
	private String inBranchId = "";

	/**
	 * Set just before saveAccountTran is sent and cleared when a save success or any failure reply
	 * arrives, so extra taps on save while a request is pending send nothing.
	 */
	private boolean submitting = false;
	
	private View.OnClickListener feeTypeClickListener = new FeeTypeClickListener(this);
	
	private FormEditText tranAmtEdit = null;
	private FormEditText feeAmtEdit = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, which looks up every view; context is kept for
		// the Toast in handle.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_tran_save);
		context = this;
		initView();
	}

	/**
	 * Puts the branch's default account into both the out and in drop-downs. Because both start on
	 * the same id, the user has to change one of them before saveTransfer's same-account check
	 * lets the save through.
	 */
	private void fillDefaultAccount(JSONObject json){
		JSONObject defAccount;
		try {
			// A reply without "defaultaccount" leaves both drop-downs empty and raises no
			// exception.
			if(json.has("defaultaccount")){
				defAccount = json.getJSONObject("defaultaccount");
				if(defAccount!=null){
					String accoutId = defAccount.getString("accountid");
					String accountName = defAccount.getString("accountsimplename");
					((DropDownView)findViewById(R.id.out_account)).setSelection(accoutId, accountName);
					((DropDownView)findViewById(R.id.in_account)).setSelection(accoutId, accountName);
					// The session user is offered as handler only when a default account id
					// actually came back.
					if(StringUtil.isNotBlank(accoutId))
						fillDefaultTranUser(); 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initView() {
		// Presetting both branch ids lets the handler picker open before any account has been
		// picked.
		outBranchId = UserSession.getInstance().getBranchId();
		inBranchId = UserSession.getInstance().getBranchId();
		feeTypeImage = (ImageView)findViewById(R.id.feeType);
		transferService = new SaleStorageRequest(this);
		transferPresenter = new AccountService(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		tranAmtEdit = (FormEditText) findViewById(R.id.tranAmt); 
		tranAmtEdit.setMoneyAllowNegtive(false);
		feeAmtEdit = (FormEditText) findViewById(R.id.feeAmt);
		feeAmtEdit.setMoneyAllowNegtive(false);
		tranId = this.getIntent().getStringExtra("TranId");
		// Detail mode gets no save button, so saveTransfer can only run for a new transfer.
		if (StringUtil.isNotBlank(tranId)) {
			titleBar.setTitle("转账详细");
		} else {
			titleBar.setTitle("新增转账");
			titleBar.setRightFirstButton(R.drawable.title_finish_btn,
					new AccountTransferSaveClickListener(this), "保存");
			try {
				// The reply is routed by handle to fillDefaultAccount.
				transferService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		findViewById(R.id.in_account).setOnClickListener(this);
		findViewById(R.id.out_account).setOnClickListener(this);
		findViewById(R.id.tranUser).setOnClickListener(this);

		// The reply reaches onCheckState, which is where an existing transfer's detail load
		// starts, so the detail is only fetched after the state check.
		querySOBState();

		((DropDownView) findViewById(R.id.outDate)).setText(CommonUtil3
				.currentDate());
		((DropDownView) findViewById(R.id.inDate)).setText(CommonUtil3
				.currentDate());
		
		// Tapping the fee image flips feeTypeValue; showDetail hides the image again in detail
		// mode.
		feeTypeImage.setOnClickListener(feeTypeClickListener);
	}

	/**
	 * Steps run in order: generic field rules, then the same-account check, then the date order
	 * check, and only then the submit guarded by submitting. Each failing check shows an alert and
	 * stops before any request is sent.
	 */
	final void saveTransfer() {
		try {
			String outAccountId = ((DropDownView) findViewById(R.id.out_account))
					.getSelectValue();
			String inAccountId = ((DropDownView) findViewById(R.id.in_account))
					.getSelectValue();
			String tranAmt = tranAmtEdit.getText();
			String feeAmt = feeAmtEdit.getText();
			String tranUserId = ((DropDownView) findViewById(R.id.tranUser))
					.getSelectValue();
			// One rule object per field; every field is required except the fee amount, whose rule
			// sets mustInputKey to false.
			JSONArray jsArray = new JSONArray();
			JSONObject jo1 = new JSONObject()
					.put(FormValidator.tipKey, "转出账户")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, outAccountId)
					.put(FormValidator.fieldTypeKey, 2);
			jsArray.put(jo1);
			JSONObject jo2 = new JSONObject()
					.put(FormValidator.tipKey, "转入账户")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, inAccountId)
					.put(FormValidator.fieldTypeKey, 2);
			jsArray.put(jo2);
			JSONObject jo3 = new JSONObject()
					.put(FormValidator.tipKey, "金额")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, tranAmt)
					.put(FormValidator.typeKey, 4);
			jsArray.put(jo3);
			JSONObject jo5 = new JSONObject()
					.put(FormValidator.tipKey, "手续费")
					.put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, feeAmt)
					.put(FormValidator.typeKey, 4);
			jsArray.put(jo5);
			JSONObject jo4 = new JSONObject()
					.put(FormValidator.tipKey, "经手人")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, tranUserId)
					.put(FormValidator.fieldTypeKey, 2);
			jsArray.put(jo4);

			// The returned object holds a canExecuteKey flag and, when that is false, the message
			// under errorMsgKey.
			JSONObject validate = FormValidator.validateForm(jsArray);

			if (!validate.getBoolean(FormValidator.canExecuteKey)) {
				alert(validate.getString(FormValidator.errorMsgKey));
			} else {
				// Runs after validation has required both account ids, so equal ids mean the same
				// selected account rather than two empty values.
				if (outAccountId.equals(inAccountId)) {
					alert("转出账户和转入账户不能为同一账户！");
					return;
				}
				
				String remark = ((FormRemarkEditText)findViewById(R.id.remark)).getText();
				String outDate = ((DropDownView)findViewById(R.id.outDate)).getText();
				String inDate = ((DropDownView)findViewById(R.id.inDate)).getText();
				
				// Checked only when both dates are filled. String.compareTo compares the text
				// character by character, so equal dates give 0 and pass, while an out date whose
				// first differing character is larger gives a positive value and is rejected.
				if(StringUtil.isNotBlank(outDate)&&StringUtil.isNotBlank(inDate)){
					if(outDate.compareTo(inDate)>=1){
						alert("转出时间不能大于到账时间");
						return;
					}
				}
				
				String branchId = UserSession.getInstance().getContactId();
				String sobId = UserSession.getInstance().getSobId();
				String userId = UserSession.getInstance().getUserId();
				String orgNo = UserSession.getInstance().getBranchId();
				
				// A second call while a save is pending passes validation but sends nothing.
				if(!submitting){
					submitting = true;
					transferPresenter.saveAccountTran(orgNo,outAccountId,
							inAccountId,tranAmt,branchId,sobId,feeTypeValue,feeAmt,remark,outDate,inDate,tranUserId,userId);
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the handler with the session user only when none is selected, so an explicit choice is
	 * never overwritten.
	 */
	private void fillDefaultTranUser() {
		String userName = UserSession.getInstance().getUserName();
		DropDownView tranUser = (DropDownView) findViewById(R.id.tranUser);
		if (StringUtil.isBlank(tranUser.getSelectValue())) {
			tranUser.setSelection(
					UserSession.getInstance().getUserId(), userName);
		}
	}

	/**
	 * The matching reply is expected under queryAccountTranAction, which handle passes to
	 * showDetail.
	 */
	public void loadDetail() {
		try {
			transferPresenter.containsAction(tranId);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills every field from the reply's data object and locks each one, sets the fee-type label,
	 * decides whether delete is offered, and shows the creator and creation date.
	 */
	public void showDetail(ResponseHolder holder) throws JSONException {
		JSONObject json = holder.getJson().getJSONObject(ResponseHolder.keyData);

		String outBranchName = CommonUtil2.getJsonStringIgnoreCase(json, "outbranchname");
		String outAccountName = CommonUtil2.getJsonStringIgnoreCase(json, BankTransferListAdapter.outAccountNameKey);
		((DropDownView) findViewById(R.id.out_account)).setValueWithArrow(CommonUtil2.formatWithSeparator(outBranchName, outAccountName),false);
		((DropDownView) findViewById(R.id.out_account)).setEnabledState(false, false);
		((DropDownView) findViewById(R.id.out_account)).setClickable(false);

		String inBranchName = CommonUtil2.getJsonStringIgnoreCase(json, "inbranchname");
		String inAccountName = CommonUtil2.getJsonStringIgnoreCase(json, BankTransferListAdapter.inAccountNameKey);
		((DropDownView) findViewById(R.id.in_account)).setValueWithArrow(CommonUtil2.formatWithSeparator(inBranchName, inAccountName),false);
		((DropDownView) findViewById(R.id.in_account)).setEnabledState(false, false);
		((DropDownView) findViewById(R.id.in_account)).setClickable(false);

		((FormEditText) findViewById(R.id.tranAmt)).setText(StringUtil
				.formatYuanWithGrouping(json.getString(BankTransferListAdapter.tranAmtKey)));
		((FormEditText) findViewById(R.id.tranAmt)).setEditState(false, false);
		
		((FormRemarkEditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(json.getString(BankTransferListAdapter.tranRemarkKey)));
		((FormRemarkEditText)findViewById(R.id.remark)).setCanEdit(false);

		DropDownView outDate = (DropDownView) findViewById(R.id.outDate);
		String outDateStr = json.getString(BankTransferListAdapter.outDateKey);
		// Keeps only the first ten characters; a value shorter than ten throws
		// StringIndexOutOfBoundsException, which handle does not catch.
		outDate.setValueWithArrow(outDateStr.substring(0, 10),false);
		outDate.setEnabledState(false, false);
		outDate.setClickable(false);
		outDate.setEnabled(false);

		((DropDownView) findViewById(R.id.inDate)).setValueWithArrow(json
				.getString(BankTransferListAdapter.inDateKey).substring(0, 10),false);
		((DropDownView) findViewById(R.id.inDate)).setEnabledState(false, false);
		((DropDownView) findViewById(R.id.inDate)).setClickable(false);
		

		((DropDownView) findViewById(R.id.tranUser)).setValueWithArrow(
				json.getString("username"),false);
		((DropDownView) findViewById(R.id.tranUser)).setEnabledState(false, false);
		((DropDownView) findViewById(R.id.tranUser)).setClickable(false);
		
		((FormEditText) findViewById(R.id.feeAmt)).setText(StringUtil
				.formatYuanWithGrouping(json.getString(BankTransferListAdapter.feeAmtKey)));
		((FormEditText) findViewById(R.id.feeAmt)).setEditState(false, false);
		
		// Stored so that a later read of feeTypeValue matches the shown transfer.
		this.feeTypeValue = json.getString(BankTransferListAdapter.feeTypeKey);
		TextView feeType_str = (TextView)findViewById(R.id.feeType_str);
		((TextView)findViewById(R.id.feeType_label)).setTextColor(this.getResources().getColor(R.color.detail_label));
		
		if("1".equals(feeTypeValue)){
			feeTypeImage.setImageResource(R.drawable.out_pay);
			feeType_str.setText("转出账户支付");
		}else{
			feeTypeImage.setImageResource(R.drawable.in_pay);
			feeType_str.setText("转入账户支付");
		}
		// Hiding the image removes the fee toggle, and the text label shows the stored side
		// instead.
		feeTypeImage.setVisibility(View.GONE);
		feeType_str.setVisibility(View.VISIBLE);

		String isWriteBack = CommonUtil2.getJsonStringIgnoreCase(json,
				SaleMerchandiseAdapter.writeBack);
		
		// Missing "CanOperate" extra counts as allowed.
		boolean canOperate = true;
		if (this.getIntent().hasExtra("CanOperate")){
			canOperate = this.getIntent().getBooleanExtra("CanOperate", true);
		}
		
		// All three must hold for delete to appear: writeBack is "0", the caller allows
		// operations, and the user has delete permission on menuId.
		if ("0".equals(isWriteBack) && canOperate
				&& CommonUtil2.hasMenuField(menuId,
						CommonUtil2.permDelete)) {
			// 未被勾款
			this.findViewById(R.id.delete_trans).setVisibility(View.VISIBLE);
			this.findViewById(R.id.delete_trans).setOnClickListener(this);
		} else {
			this.findViewById(R.id.delete_trans).setVisibility(View.GONE);
		}

		
		//显示创建信息。
		this.findViewById(R.id.create_info).setVisibility(View.VISIBLE);
		
		String createUser = CommonUtil2.getJsonStringIgnoreCase(json, "createuser");
		String createDate = CommonUtil2.getJsonStringIgnoreCase(json, "createdate");
		
		FormEditText createUserEdit = (FormEditText) findViewById(R.id.createUser);
		FormEditText createDateEdit = (FormEditText) findViewById(R.id.createDate);
		
		createUserEdit.setText(createUser);
		createDateEdit.setText(StringUtil.stripDateTime(createDate));
		
		createUserEdit.setEditState(false, false);
		createDateEdit.setEditState(false, false);
		
	}

	/**
	 * Closes the screen; handle calls it after a successful save.
	 */
	public void goBack() {
		this.finish();
	}

	/**
	 * Saves the reply's integer into state. An existing transfer always goes on to loadDetail; for
	 * a new one, 0 calls canChangeStore, 2 shows an alert that finishes the screen on dismissal,
	 * and any other value does nothing.
	 */
	public void onCheckState(ResponseHolder holder) throws JSONException{
		state = holder.getJson().getInt(ResponseHolder.keyData);
		if(StringUtil.isNotBlank(tranId)){
			loadDetail();
		}else{
			if(state==0){
				canChangeStore();
			}else if(state==2){
				alert("当前账套为封账状态，不能使用该功能",new FinishDialogListener(this));
			}
		}
	}
	@Override
	public void handle(Object httpResponse, ResultCode resultCode) {
		try {
			if (httpResponse instanceof ResponseHolder) {
				ResponseHolder resp = (ResponseHolder) httpResponse;
				if (resp.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (AccountService.queryAccountTranAction.equals(
							resp.getText())) {
						showDetail(resp);
					} else if (AccountService.saveAccountTranAction.equals(
							resp.getText())) {
						String msg = resp.getJson().getString(ResponseHolder.keyMessage);
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						// Raises the static BaseListActivity.needReload flag, shared by every
						// activity, before clearing submitting and closing.
						BaseListActivity.needReload = true;
						submitting = false;
						goBack();
					} else if (AccountService.removeAccountTranAction.equals(
							resp.getText())) {
						CommonUtil.showToast(this, resp.getJson().getString(
								ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						BaseListActivity.needReload = true;
						// The screen stays open after a void; hiding the delete button stops the
						// same request from being sent again.
						findViewById(R.id.delete_trans).setVisibility(View.GONE);
					} else if(SaleStorageRequest.systemDefaultAction.equals(resp.getText())){
						JSONObject json = resp.getJson().getJSONObject(ResponseHolder.keyData);
						fillDefaultAccount(json);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(resp.getText())){
						onCheckState(resp);
					}
				}else{
					submitting = false;
					sendMessageToActivity(resp.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as from a picker closed without a choice, changes nothing; resultCode is
		// never checked.
		if (data != null) {
			// Code 22 is the in-account picker started from onClick; it updates inBranchId before
			// the selection is shown.
			if (22 == requestCode) {// 账户资金账户
				inBranchId = data.getStringExtra("BranchId");
				// With both branches known, the session user is filled in as handler if none is
				// chosen yet.
				if(StringUtil.isNotBlank(inBranchId)&& StringUtil.isNotBlank(outBranchId)){
					fillDefaultTranUser();
				}
				((DropDownView) findViewById(R.id.in_account))
						.setSelection(data.getStringExtra("Id"), data
								.getStringExtra("Name"));
			} else if (23 == requestCode) {
				outBranchId = data.getStringExtra("BranchId");
				if(StringUtil.isNotBlank(inBranchId)&& StringUtil.isNotBlank(outBranchId)){
					fillDefaultTranUser();
				}
				((DropDownView) findViewById(R.id.out_account)).setSelection(
						data.getStringExtra("Id"), data.getStringExtra("Name"));
			} else if (3 == requestCode) {
				((DropDownView) findViewById(R.id.tranUser)).setSelection(data
						.getStringExtra("Id"), data.getStringExtra("Name"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.out_account:
			intent.putExtra("SelectedId",((DropDownView) findViewById(R.id.out_account)).getSelectValue());
			intent.putExtra("SelectType", "1");
			intent.putExtra("ActionType", "2");
			intent.putExtra("ClassType", ActivityNames.accountTransferSaveActivity);
			intent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(intent, 23);
			break;
		case R.id.in_account:
			intent.putExtra("SelectedId", ((DropDownView) findViewById(R.id.in_account)).getSelectValue());
			intent.putExtra("SelectType", "1");
			intent.putExtra("ActionType", "2");
			intent.putExtra("ClassType", ActivityNames.accountTransferSaveActivity);
			intent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(intent, 22);
			break;
		case R.id.tranUser:
			// The handler picker needs both branch ids; a blank one shows a toast and opens
			// nothing.
			if(StringUtil.isBlank(inBranchId) || StringUtil.isBlank(outBranchId)){
				CommonUtil.showToast(this, "请先选择转出账户和转入账户",Toast.LENGTH_LONG);
				return;
			}else{
				intent.putExtra("SelectedId",((DropDownView) findViewById(R.id.tranUser)).getSelectValue());
				intent.putExtra("ActionType", "3");
				intent.putExtra("SelectType", "1");
				intent.putExtra("ClassType", ActivityNames.accountTransferSaveActivity);
				
				// When the session is a system branch and both accounts belong to the same branch,
				// the picker is limited to that branch.
				if(UserSession.getInstance().isSysBranch() && inBranchId.equals(outBranchId))
					intent.putExtra("SelectBranchId", inBranchId);
				
				intent.setAction(ActivityNames.commonHasHeadSelect);
				startActivityForResult(intent, 3);
				break;
			}
			
			
		// Reached only in detail mode, where showDetail attaches this listener; permission is
		// checked again here, against accountTransMenuId, before asking for confirmation.
		case R.id.delete_trans:
			if (CommonUtil2.hasMenuField(accountTransMenuId,
					CommonUtil2.permDelete)) {
				confirm("确定要作废这条单据么？", new DeleteConfirmListener(this));
			} else {
				CommonUtil.showToast(this.baseContext,
						"对不起,您无权进行该操作!", Toast.LENGTH_LONG);
			}
			break;
		}

	}

}
