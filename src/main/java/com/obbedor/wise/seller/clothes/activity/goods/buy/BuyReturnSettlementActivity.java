/*
 * Collects the settlement details for a purchase return and submits the return together with the
 * products held in SaleCart. onCreate fills the totals from the cart, sets defaults and starts
 * queries for a bill number, a real-time flag and branch defaults, then lets values from a
 * "BuyDetail" Intent extra override those defaults. Responses come back through handle, which
 * dispatches on the action text of each response. save validates the form and may ask for
 * confirmation before submit sends the data once, guarded by submitting. A successful save clears
 * the cart and either closes the screen or asks about printing, depending on the print permission
 * and the print setting.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyReturnSettlementActivity  extends com.obbedor.app.core.activity.BaseActivity implements View.OnClickListener {
	//申明所有的属性变量
	private double totalAmount = 0;
	private double settlementAmount = 0;

	/**
	 * Shows the amount due for refund; it is rewritten whenever settlementAmount is recalculated
	 * and is sent as needAmt in submit.
	 */
	private FormEditText fareReceiveAmount = null;
	private FormEditText realAmount = null;
	private DropDownView accountView = null;
	private DropDownView userView = null;
	
	/**
	 * Set before saveBuyReturn is called and cleared only when a response reports failure, so
	 * another submit while a save is pending only shows the repeat-submit toast.
	 */
	private boolean submitting = false;

	private SaleStorageRequest buyReturnService = null;
	
	/**
	 * Filled from the data field of a successful save response.
	 */
	String savedBillNo = "";
	/**
	 * Stays empty unless the BuyDetail extra supplies a bill id; it is passed unchanged to
	 * saveBuyReturn.
	 */
	private String buyBillId = "";
	private FormEditText otherAmount = null;
	private DropDownView dateView = null;
	
	private void initTitleBar() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("结算");
		titleBarView.setRightFirstButton(R.drawable.title_finish_btn, new BuyReturnSettlementClickListener(this), "保存");
	}
	
	private void initViews() {
		fareReceiveAmount = (FormEditText) findViewById(R.id.fareceamt);
		
		realAmount = (FormEditText) findViewById(R.id.real_amt);//实退金额
		realAmount.setLabelSize(22);
		realAmount.setHintColor(getResources().getColor(R.color.orange));
		realAmount.setTxtValueHint("请填写金额");

		otherAmount = (FormEditText) findViewById(R.id.other_amt);
		// The other fee may be negative, so it can lower the settlement amount below the cart
		// total.
		otherAmount.setMoneyAllowNegtive(true);
		
		dateView = (DropDownView) findViewById(R.id.date);//业务日期
		dateView.setIsShowHourMinute(true);
		accountView = (DropDownView) findViewById(R.id.account);//结算账户
		userView = (DropDownView) findViewById(R.id.user);//经手人
		
		accountView.setOnClickListener(this);
		userView.setOnClickListener(this);
		
		// The watcher is given this activity, and recalculateAmount is package-visible so that
		// code outside the class can call it.
		otherAmount.addTextWatcher(new AmountChangeListener(this));
		findViewById(R.id.close_more_info).setOnClickListener(this);
		findViewById(R.id.more_info_btn).setOnClickListener(this);
	}
	
	private void showTotalCount() {//合计
		TextView t = (TextView) findViewById(R.id.all_count);
		t.setText(SaleCart.getTotalCount());
	}

	private void showTotalAmount() {//合计金额
		TextView allAmtT = (TextView) findViewById(R.id.all_amt);
		String allAmtS = SaleCart.getTotalAmount();
		
		// A total that cannot be parsed is read through parseDoubleSafe, and settlementAmount
		// starts equal to it because no other fee has been applied yet.
		totalAmount = StringUtil.parseDoubleSafe(allAmtS);
		settlementAmount = totalAmount;
		
		// The summary uses yuan formatting, while the two editable refund fields get the plain
		// number.
		allAmtT.setText(StringUtil.formatYuan(allAmtS));
		fareReceiveAmount.setText(StringUtil.formatPlain(allAmtS));//应退款
		realAmount.setText(StringUtil.formatPlain(allAmtS));//实退金额
	}
	
	private void initDefaultValues() {
		// The queries are asynchronous, so their responses can arrive after loadBuyDetail has
		// already filled the account and bill number.
		initRequests();
		dateView.setText(CommonUtil3.currentDateTime());

		String userName = UserSession.getInstance().getUserName();
		// The logged-in user is the default handler until BuyDetail or the picker replaces it.
		userView.setSelection(UserSession.getInstance().getUserId(),userName);
	}
	
	private void loadBuyDetail() {
		// Without the extra, the defaults from initDefaultValues stay in place.
		if(getIntent().hasExtra("BuyDetail")){
			JSONObject buyDetail = null;
			try {
				String buyDetailStr="";
				buyDetailStr = getIntent().getStringExtra("BuyDetail");
				// If the extra is not valid JSON, the constructor throws before any view is
				// written, so none of the defaults are overwritten.
				buyDetail = new JSONObject(buyDetailStr);
				String buyBillNo = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.ReturnNoKey);
				buyBillId = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.BuyIdKey);
				String accountId = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.AccountIdKey);
				String accountName = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.AccountNameKey);
				String otherAmountStr = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.OtherFeeKey);
				String remarkStr = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.BuyRemarkKey);
				String userId = "",userName = "";
				
				String isDel = CommonUtil2.getJsonStringIgnoreCase(buyDetail,"BuyUserIsDel");
				
				// The stored handler is restored only when BuyUserIsDel is "0". Otherwise userId
				// and userName stay empty and are still passed to setSelection below, in place of
				// the default user.
				if("0".equals(isDel)) {
					userId = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.BuyUserKey);        
					userName = CommonUtil2.getJsonStringIgnoreCase(buyDetail, BuyItemAdapter.BuyUserNameKey);        
				}

				FormRemarkEditText remark = (FormRemarkEditText) findViewById(R.id.remark);
				TextView buyBillNoT = (TextView) findViewById(R.id.busi_no);

				buyBillNoT.setText(buyBillNo);
				otherAmount.setText(StringUtil.formatPlain(otherAmountStr));
				remark.setText(remarkStr);
				accountView.setSelection(accountId, accountName);
				userView.setSelection(userId, userName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initRequests() {
		buyReturnService = new SaleStorageRequest(this);
		
		String sId = UserSession.getInstance().getSobId();
		String userId = UserSession.getInstance().getContactId();
		
		try {
			// A new bill number is requested only when IsBuyReturnRelateAdd is absent; in the
			// other case busi_no shows the return number read from BuyDetail.
			if(!getIntent().hasExtra("IsBuyReturnRelateAdd"))
			{
				String qryBillNoAction = CommonBusinessQuery.typeCodeTwelve;
				buyReturnService.queryBillNo(qryBillNoAction, sId, userId);
			}
			// Its response sets IsOpenIO in handle, and submit sends that value as a string.
			buyReturnService.queryRealTimeIo();
			buyReturnService.queryBranchSystemDefault(UserSession.getInstance()
					.getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_return_settlement);
		
		initTitleBar();
		initViews();
		showTotalCount();
		showTotalAmount();
		initDefaultValues();
		loadBuyDetail();
	}
	
	private void applyDefaultAccount(JSONObject result) throws JSONException {
		if (result.has("defaultaccount")) {
			JSONObject obj = result.getJSONObject("defaultaccount");
			String accountId = accountView.getSelectValue();
			// The default account is applied only while no account is selected, so a value from
			// BuyDetail or from the picker is kept.
			if (obj != null && StringUtil.isBlank(accountId)) {
				accountId = obj.getString(BuyItemAdapter.AccountIdKey);
				String accountName = obj.getString("accountsimplename");
				accountView.setSelection(accountId, accountName);
			}
		}
	}
	
	private void showBillNo(ResponseHolder responseHolder) {
		JSONObject json = responseHolder.getJson();
		String billNo = "";
		try {
			// If the data object or the bill-number key is missing, the exception is printed and
			// busi_no keeps its current text.
			JSONObject dataJson = json.getJSONObject(ResponseHolder.keyData);
			billNo = dataJson.getString(BuyItemAdapter.BillNoKey);
			TextView busiNo = (TextView) findViewById(R.id.busi_no);//业务单号
			busiNo.setText(billNo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	final void recalculateAmount()
	{
		// Text that cannot be parsed goes through parseDoubleSafe, and both refund fields are
		// overwritten with the new settlement amount, which discards any manual edit of the real
		// amount.
		double otherAmt = StringUtil.parseDoubleSafe(otherAmount.getText());
		
		settlementAmount = StringUtil.add2(totalAmount, otherAmt);
		
		String settlementAmountStr = StringUtil.formatPlain(""+settlementAmount);
		fareReceiveAmount.setText(settlementAmountStr);//应退款
		realAmount.setText(settlementAmountStr);//实退金额
	}
	
	public void save() {
		try {
			String realAmt = realAmount.getText();
			String account = accountView.getSelectValue();
			String date = dateView.getText();
			
			// Each entry describes one field for FormValidator: a label, a mandatory flag, a
			// value, and either typeKey 10 for amounts or fieldTypeKey 2 for selections. Only the
			// other fee is optional.
			JSONArray formJson = new JSONArray();
			formJson.put(new JSONObject().put(FormValidator.tipKey, "其它费用")
					.put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, otherAmount.getText())
					.put(FormValidator.typeKey, 10));//其它费用
			
			formJson.put(new JSONObject().put(FormValidator.tipKey, "结算账户")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, account)
					.put(FormValidator.fieldTypeKey,2));
			
			formJson.put(new JSONObject().put(FormValidator.tipKey, "业务日期")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, date)
					.put(FormValidator.fieldTypeKey,2));
			
			
			formJson.put(new JSONObject().put(FormValidator.tipKey, "经手人")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, userView.getSelectValue())
					.put(FormValidator.fieldTypeKey,2));
			
			formJson.put(new JSONObject().put(FormValidator.tipKey, "实退金额")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, realAmt)
					.put(FormValidator.typeKey, 10));//实退金额
			
			JSONObject valiResut = FormValidator.validateForm(formJson);
			// On failure, the validator's message is shown in a long toast and nothing is
			// submitted.
			if (!valiResut.getBoolean(FormValidator.canExecuteKey)) {
				CommonUtil.showToast(BuyReturnSettlementActivity.this,valiResut.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG);
			} else {
				double realAmtD = StringUtil.parseDoubleSafe(realAmt);
				// Example: with settlementAmount 100, a real amount of 120 opens the confirmation
				// dialog, while 100 or 80 goes straight to submit.
				if(realAmtD > settlementAmount)
				{
					confirm("实退金额已大于总计金额,确认保存?",new BuyReturnSettlementDialogListener(this));
				}else
				{
					submit();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void submit() {
		// All values are read from the views at this moment, so the confirmation dialog does not
		// freeze what gets sent.
		String buyNo = ((TextView)findViewById(R.id.busi_no)).getText().toString();//单号
		String date = dateView.getText();//业务日期
		String realAmt = realAmount.getText();//实退金额
		LogUtil.logError("receAmt", realAmt);
		String remark = ((FormRemarkEditText)findViewById(R.id.remark)).getText().toString();//备注
		String userId = userView.getSelectValue();//经手人
		String needAmt = fareReceiveAmount.getText();//应退金额
		String accountId = accountView.getSelectValue();//结算账户
		String otherAmtS = otherAmount.getText();//其它费用
		
		if(!submitting){
			submitting = true;
			try {
				//SaleCart.orderId 进货仓库
				//SaleCart.memberId 供货单位
				buyReturnService.saveBuyReturn(IsOpenIO+"",otherAmtS,SaleCart.orderId, accountId, buyNo, buyBillId, date,SaleCart.memberId, userId, totalAmount+"", needAmt, realAmt, remark, SaleCart.products);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else
		{
			CommonUtil.showToast(this, getResources().getString(R.string.same_submit_tip), Toast.LENGTH_LONG);
		}
	}


	@Override
	public void handle(Object data, ResultCode retCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder json = (ResponseHolder) data;
				// Only successful responses are dispatched by action text. A failure clears
				// submitting so save can be retried, and shows the server message as a dialog.
				if (json.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.queryBillNoAction.equals(json.getText())) {
						showBillNo(json);
					}else if(SaleStorageRequest.realTimeIoAction.equals(json.getText())) {
						IsOpenIO = json.getJson().getInt(ResponseHolder.keyData);
					} else if (SaleStorageRequest.systemDefaultAction.equals(json.getText())) {
						applyDefaultAccount(json.getJson().getJSONObject(ResponseHolder.keyData));
					}else if("ACT_BuyReturn_SaveBuyReturn".equals(json.getText())){
						//记录当前单号
						JSONObject dataBillNo = json.getJson();
						Toast.makeText(this, dataBillNo.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
						// The saved bill number is taken from the data field, and afterSaved
						// receives "4" as the type for the print-setting query.
						savedBillNo = dataBillNo.getString(ResponseHolder.keyData);
						
						afterSaved("4");
					}else if("ACT_getSettingByUserIdAndType".equals(json.getText())) {//获取打印设置信息
						handlePrintSetting(json);
					}
				} else {
					submitting = false;
					sendMessageToActivity(json.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void afterSaved(String type) {
		// The cart is reset and list screens are flagged for reload before the print check, so
		// both exit paths leave an empty cart.
		SaleCart.reset();
		BaseListActivity.needReload = true;
		
		// With print permission on buyReturnMenuId, the print setting is queried and
		// handlePrintSetting decides what happens next; otherwise the screen returns result 1 and
		// closes.
		if(CommonUtil2.hasMenuField(buyReturnMenuId,CommonUtil2.permPrint)){
			try {
				buyReturnService.querySettingByType(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			this.setResult(1);
			this.finish();
		}
	}

	private void handlePrintSetting(ResponseHolder json) throws JSONException {
		JSONObject orderJson = json.getJson();
		JSONObject dataJson=orderJson.getJSONObject(ResponseHolder.keyData);
       	boolean isTrue=dataJson.getBoolean("HasData");
		// printStatus stays "0" when HasData is false, so a user with no saved setting gets no
		// print prompt.
		String printStatus="0";
    	if(isTrue){
   			JSONObject	SettingData=dataJson.getJSONObject("SettingData");
   			 printStatus=SettingData.getString("NowPrint");				
    	} 
 		if("1".equals(printStatus)){//是否立即打开对话框 1 是 0 否  
 			// Only a NowPrint value of "1" shows the print dialog; every other value returns
 			// result 1 and closes.
 			confirm("立即打印该单据吗？","确定","取消",new BuyReturnSettlementPrintListener(this),new BuyReturnSettlementCloseListener(this));
	    }else{
	    	this.setResult(1);
			this.finish();
	    }
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void onClick(View v) {
		// The account and user rows open a shared selection screen using request codes 2 and 3,
		// which onActivityResult matches; the other two cases swap the visibility of the
		// extra-info panel and its button.
		switch(v.getId())
		{
			case R.id.account:
				Intent intentA = new Intent();
				// The current selection is passed along so the picker knows which entry is already
				// chosen.
				intentA.putExtra("SelectedId", accountView.getSelectValue());
				intentA.putExtra("SelectType", "1");
				intentA.putExtra("BranchId", UserSession.getInstance().getBranchId());
				
				intentA.putExtra("ActionType", "2");
				intentA.putExtra("ClassType",ActivityNames.addBankAccount);
				intentA.setAction(ActivityNames.commonHasHeadSelect);
				
				startActivityForResult(intentA, 2);
			break;
			case R.id.user:
				Intent intentU = new Intent();
				String userId = userView.getSelectValue();
				// When no handler is selected, the logged-in user's id is sent as the
				// preselection.
				intentU.putExtra("SelectedId", StringUtil.isBlank(userId) ? UserSession.getInstance().getUserId() : userId);
				intentU.putExtra("ActionType", "3");
				intentU.putExtra("SelectType", "1");
				intentU.putExtra("ClassType", ActivityNames.buyAddActivity);
				intentU.setAction(ActivityNames.commonHasHeadSelect);
				
				//是否验证进货仓库权限
				intentU.putExtra("VerifyWarehousePerm", userView.getVerifyWarehousePerm());
				intentU.putExtra("WarehouseId", SaleCart.orderId);
				startActivityForResult(intentU, 3);
			break;
			case R.id.more_info_btn:
				findViewById(R.id.more_info_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.more_info_btn).setVisibility(View.GONE);
			break;
			case R.id.close_more_info:
				findViewById(R.id.more_info_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.more_info_ll).setVisibility(View.GONE);
				break;
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked. Any non-null Intent with a matching request code replaces the
		// selection, while a picker that returns no Intent leaves it unchanged.
		if(data != null){
			if (2 == requestCode) {//从账户选择返回
				String AccId = data.getStringExtra("Id");
				String AccName = data.getStringExtra("Name");
				accountView.setSelection(AccId, AccName);
			} else if (3 == requestCode) {//从经手人页面返回
				String selectId = data.getStringExtra("Id");
				String selectName = data.getStringExtra("Name");
				
				userView.setSelection(selectId, selectName);
			}
		}
	}
}
