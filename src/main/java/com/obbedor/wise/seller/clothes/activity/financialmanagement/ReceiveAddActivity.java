/*
 * Runs one screen for receipt, payment and logistics-receipt bills, either as a form for a new
 * bill or as a read-only view of a saved one, chosen by whether the intent carries "BusiId".
 * onCreate binds the views, then initData picks the mode from "pay_type" (1 receipt, 2 payment, 3
 * logistics receipt) and sends asynchronous requests through the three request objects. Replies
 * arrive in handle, which dispatches on the reply's action text to fill the contact list, bill
 * number, owed amount or bill detail. Saving validates the form, sends one save guarded by
 * isSaving, then asks for print settings before closing with result 1. Picker screens report back
 * through onActivityResult under request codes 3, 10, 11 and 97.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收款单
 *
 */
public class ReceiveAddActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Permission codes checked against permAddEdit in onCreate to decide whether the contact field
     * stays editable for types 1 and 2.
     */
    private String receiveMenuCode = "120101";//收款菜单权限CODE
    private String payMenuCode = "120102";//付款菜单权限CODE

	/**
	 * All three request objects are built with this activity in initData, and their replies are
	 * matched in handle by the action constants they expose.
	 */
	SaleStorageRequest billService = null;//销售的服务
	FinanceRequest receiveBillService = null;//收款单的服务
	CommonBusinessQuery billNoService = null;//公共单据服务
	private TitleBarView titleBar = null;
	
	FormCanEditSpinner contactSpinner = null;
	private FormEditText receiveShouldMoney = null;
	private DropDownView receiveUserView = null;
	private DropDownView busiDateView = null;
	/**
	 * Cash and card amounts get text watchers only in new-bill mode. In detail mode they show the
	 * bill's account lines and their labels are replaced by the account names.
	 */
	FormEditText cashMoney = null;//现金金额
	FormEditText cardMoney = null;//刷卡金额
	private FormEditText preferentialMoney = null;//优惠金额
	private FormEditText thisReceiveMoney ;//本次收款
	private FormEditText receiveNo = null;//收款单号
	/**
	 * Id of the handling user. It defaults to the session user in new mode and is replaced by the
	 * operator picker (request 3); saveBill marks it as required.
	 */
	private String receiveUserId = "";
	/**
	 * Reset to false each time the owed amount is filled from the intent or from the server.
	 */
	boolean amountChanged=false;
	AutoCompleteTextView contactInput = null;//客户或供应商的输入框

	/**
	 * Empty unless set in initData. A blank value at save time falls back to the session branch.
	 */
	private String branchId = ""; //机构id，可由调用页面传入

	/**
	 * Filled only by showBillDetail.
	 */
	JSONObject billDetail = null;//收款单的信息
	JSONArray billAccountList = null;//某张付款单所包含的账户列表
	/**
	 * Bill id returned by a successful save.
	 */
	String busiId = "";
	/**
	 * Set just before the save request. handle clears it on any failed reply or after the settings
	 * reply, so a second tap on save is ignored until then.
	 */
	private boolean isSaving = false;//是否有保存请求在进行中
	int payType = 1;//1为收款单 2为付款单 3为物流收款单
	
	DropDownView logisticsCompany = null;//物流公司
	/**
	 * Id of the chosen logistics company. Picking the same id again clears the selection in
	 * onActivityResult.
	 */
	private String logisticsId = "";//物流机构的id
	
	
	/**
	 * Must run after initViews and after contactSpinner is bound, because it uses those views. The
	 * services are created first because every later step sends requests through them.
	 */
	private void initData(){
		if(43 !=  CommonUtil2.getProductType() && CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
    	}
		billService = new SaleStorageRequest(this);
		billNoService = new CommonBusinessQuery(this);
		receiveBillService = new FinanceRequest(this);
		titleBar.setTitle("新增收款");
		// A missing extra means a receipt (1). Type 3 swaps the contact spinner for the logistics
		// company picker, and type 2 also switches the labels to supplier wording.
		payType = getIntent().getIntExtra("pay_type", 1);
		if(3 == payType){
			contactSpinner.setVisibility(View.GONE);
			logisticsCompany.setVisibility(View.VISIBLE);
		}else{
			contactSpinner.setVisibility(View.VISIBLE);
			logisticsCompany.setVisibility(View.GONE);
		}
		if(2 == payType){
			setPayLabels();
		}
		
		//传递了收付款单id，则显示收付款单详情
		if(getIntent().hasExtra("BusiId")){
            // Detail mode. CanOperate defaults to true and PrintBills to false when absent, so the
            // print button appears unless CanOperate is passed as false with no PrintBills. It
            // also needs the print permission on the menu.
            boolean CanOperate = true;//是否可操作作废和打印
            boolean PrintBill = false;//是否打印单据
            if(getIntent().hasExtra("CanOperate")){
                CanOperate = getIntent().getBooleanExtra("CanOperate", true);
            }
            if(getIntent().hasExtra("PrintBills")){
                PrintBill = getIntent().getBooleanExtra("PrintBills", true);
            }

			//显示界面
			if(2 == payType){
				titleBar.setTitle("付款单详细");
				thisReceiveMoney.setLabel("本次付款");
                // Payments use PrintClickListener and the pay menu permission. Types 1 and 3 both
                // use PrintButtonListener and the receive menu permission.
                if((CanOperate || PrintBill) && CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permPrint)){
				    titleBar.setRightFirstButton(R.drawable.title_preview_btn, new PrintClickListener(this),"打印");
                }
			}else{
				titleBar.setTitle("收款单详细");
                if((CanOperate || PrintBill) && CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permPrint)){
                    titleBar.setRightFirstButton(R.drawable.title_preview_btn, new PrintButtonListener(this),"打印");
                }
			}
			//请求详情数据
			String billId = getIntent().getStringExtra("BusiId");
			try {
				// The detail reply reaches handle as detailReceivePay and is rendered by
				// showBillDetail. A JSON error here is only printed, which leaves the form empty.
				receiveBillService.detailReceivePay(billId,payType+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// New-bill mode: save button, today's date, account-state check, bill-number request,
			// then the contact and amount listeners.
			titleBar.setRightFirstButton(R.drawable.title_finish_btn, new SubmitClickListener(this),"保存");

            ((DropDownView)findViewById(R.id.busi_date)).setText(CommonUtil3.currentDate());

			//判断当前账套状态能否使用此功能
			canChangeStore();
			// The number type sent depends on payType, and showBillNo writes the reply into the
			// bill number field.
			requestBillNo(); //获取单据号码
			// contactInput is assigned only in this branch, so it stays null in detail mode.
			contactInput = contactSpinner.getValueView();
			contactInput.setFocusableInTouchMode(true);
			contactInput.addTextChangedListener(new ContactTextWatcher(this));
			cashMoney.addTextWatcher(new CashMoneyTextWatcher(this));
			cardMoney.addTextWatcher(new CardMoneyTextWatcher(this));
			contactInput.setOnFocusChangeListener(new ReceiveFocusChangeListener(this));
			contactInput.setOnItemClickListener(new ReceiveItemClickListener(this));
			
			// When the caller names the contact, both the spinner and the logistics picker are
			// preset to it and locked, and the handler defaults to the session user. The owed
			// amount comes from TotalAmt, or "0.00" when that is absent. Only the BranchId extra
			// sets branchId here; without it branchId stays empty and saving uses the session
			// branch.
			if(getIntent().hasExtra("ContactName")){ 
				if(getIntent().hasExtra("BranchId")){
					branchId = getIntent().getStringExtra("BranchId");
					String ReceiveUserName = UserSession.getInstance().getUserName();
					String ReceiveUserId = UserSession.getInstance().getUserId();
					receiveUserId = ReceiveUserId;
					receiveUserView.setSelection(ReceiveUserId,ReceiveUserName);
				}else{
					String ReceiveUserName = UserSession.getInstance().getUserName();
					String ReceiveUserId = UserSession.getInstance().getUserId();
					receiveUserId = ReceiveUserId;
					receiveUserView.setSelection(ReceiveUserId,ReceiveUserName);
				}
				contactSpinner.setSelected(getIntent().getStringExtra("ContactId"),getIntent().getStringExtra("ContactName"));
				contactSpinner.setEditState(false,false);
				contactSpinner.setClickable(false);
				logisticsCompany.setSelection(getIntent().getStringExtra("ContactId"),getIntent().getStringExtra("ContactName"));
				logisticsCompany.setEnabledState(false,true);
				logisticsCompany.setClickable(false);
				String totalPrice = "0.00";
				if(getIntent().hasExtra("TotalAmt")){
					totalPrice = getIntent().getStringExtra("TotalAmt");
				}
				receiveShouldMoney.setText(totalPrice);
				// Focus moves from the contact box to the cash field so the amount can be typed at
				// once.
				amountChanged = false;
				contactInput.clearFocus();
				cashMoney.requestFocus();
				cashMoney.requestLayout();
			}else{
				// Without a preset contact, the branch and handler both come from the session.
				branchId = UserSession.getInstance().getBranchId();
				String ReceiveUserName = UserSession.getInstance().getUserName();
				String ReceiveUserId = UserSession.getInstance().getUserId();
				receiveUserId = ReceiveUserId;
				receiveUserView.setSelection(ReceiveUserId,ReceiveUserName);
			}
			
    		try {
    			// Type 2 loads suppliers. Type 1 calls containsAction with the user's own branch
    			// only when the product type is 42 and the user is not on the system branch, and
    			// with an empty id otherwise. Type 3 loads no contact list because it uses the
    			// logistics picker.
    			if(2 == payType)
    				billService.querySupplierList();
    			else if(1 == payType){
    				String  sBranchId = 42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch() ? UserSession.getInstance().getBranchId():"";
    				billService.containsAction(sBranchId);
    			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	


	/**
	 * Negative amounts are allowed in the cash, card, this-time and discount fields. Only the
	 * handler and logistics views get this activity as click listener, and onClick routes them.
	 */
	private void initViews(){
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		receiveShouldMoney = (FormEditText) findViewById(R.id.receive_should_money);
		receiveUserView = (DropDownView) findViewById(R.id.receive_User);
		cashMoney = (FormEditText) findViewById(R.id.cash_money);
		cardMoney = (FormEditText) findViewById(R.id.card_money);
		thisReceiveMoney = (FormEditText) findViewById(R.id.thisrecieve);
		logisticsCompany = (DropDownView) findViewById(R.id.wl_company);
		cashMoney.setMoneyAllowNegtive(true);
		cardMoney.setMoneyAllowNegtive(true);
		thisReceiveMoney.setMoneyAllowNegtive(true);
		preferentialMoney = (FormEditText) findViewById(R.id.receive_preferential_money);
		preferentialMoney.setMoneyAllowNegtive(true);
		receiveNo = (FormEditText) findViewById(R.id.receive_No);
        busiDateView = (DropDownView) findViewById(R.id.busi_date);
		
		receiveUserView.setOnClickListener(this);
		logisticsCompany.setOnClickListener(this);

	}


	//更新本次收款的
	final void updateThisReceive(){
		// Sums the parsed cash and card texts and writes the total with two decimals. For example,
		// cash "100.5" and card "20" give "120.50".
		Double cashMoneyDouble = StringUtil.parseDoubleSafe(cashMoney.getText());
		Double cardMoneyDouble = StringUtil.parseDoubleSafe(cardMoney.getText());
		thisReceiveMoney.setText(StringUtil.formatTwoDecimals(Double.valueOf(cashMoneyDouble+cardMoneyDouble)));
	}

	/**
	 * Runs before the detail branch in initData, so the detail title set there replaces "新增付款".
	 * View type "3" is passed to the spinner unchanged.
	 */
	private void setPayLabels(){
		contactSpinner.setTextHint("请输入/选择供应商");
		titleBar.setTitle("新增付款");
		contactSpinner.setLabel("供应商");
		contactSpinner.setViewType("3");
		receiveShouldMoney.setLabel("应付欠款");
		busiDateView.setLabel("付款日期");
		thisReceiveMoney.setLabel("本次付款");
	}

    /**
     * Reads Data.HasData and, when true, SettingData.nowprint. A "1" asks whether to print now.
     * Any other value, including the "0" default used when no setting exists, closes the screen
     * with result 1.
     */
    private void handleSettingResult(ResponseHolder responseHolder)
            throws JSONException {
        JSONObject resposeJson = responseHolder.getJson();
        JSONObject responseJson = resposeJson
                .getJSONObject(ResponseHolder.keyData);
        boolean hasData = responseJson.getBoolean("HasData");
        String nowPrint = "0";

        if (hasData) {
            JSONObject settingData = responseJson
                    .getJSONObject("SettingData");
            nowPrint = settingData.getString("nowprint");
        }

        if ("1".equals(nowPrint)) { //立即打印
            confirm("立即打印该单据吗？", "确定", "取消",
                    new PrintDialogListener(this), new CancelDialogListener(this));
        } else {
            finishWithResult();
        }
    }

	
	/**
	 * 请求单据号
	 */
	private void requestBillNo(){
		try {
			// Number type "6" covers receipts and logistics receipts, and "5" covers payments. The
			// session contact id and account-set id go with it.
			String no_type = "6";
			if(2==payType)
				no_type = "5";
			String appId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			billNoService.queryBillNo(no_type,appId,sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理保存基本信息
	 */
	 final void saveBill(){
		// Each rule passed to FormValidator holds a tip label, a required flag and a value, plus
		// either fieldTypeKey or typeKey. The contact name and handler id are required. The four
		// amount strings are optional and use type 10.
		try {
			String contactName = contactSpinner.getText();
			final String cashMoneyStr = cashMoney.getText();
			final String cardMoneyStr = cardMoney.getText();
			final String preferentialMoneyStr = preferentialMoney.getText();
			final String thisReceiveStr = thisReceiveMoney.getText();
			JSONArray ja = new JSONArray();
			
			if(2 == payType)
				ja.put(new JSONObject().put(FormValidator.tipKey,"供应商").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, contactName).put(FormValidator.fieldTypeKey,3));
			else if(1 == payType)
				ja.put(new JSONObject().put(FormValidator.tipKey,"客户").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, contactName).put(FormValidator.fieldTypeKey,3));
			else{
				// Logistics bills validate and save the logistics company text instead of the
				// contact spinner text.
				contactName = logisticsCompany.getText();
				ja.put(new JSONObject().put(FormValidator.tipKey,"物流机构").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, contactName).put(FormValidator.fieldTypeKey,3));
			}
			ja.put(new JSONObject().put(FormValidator.tipKey,"经手人").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, receiveUserId).put(FormValidator.fieldTypeKey,2));
			ja.put(new JSONObject().put(FormValidator.tipKey,"现金金额").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, cashMoneyStr).put(FormValidator.typeKey, 10));
			ja.put(new JSONObject().put(FormValidator.tipKey,"刷卡金额").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, cardMoneyStr).put(FormValidator.typeKey, 10));
			ja.put(new JSONObject().put(FormValidator.tipKey,"优惠金额").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, preferentialMoneyStr).put(FormValidator.typeKey, 10));
			ja.put(new JSONObject().put(FormValidator.tipKey,"本次收款").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, thisReceiveStr).put(FormValidator.typeKey, 10));
			// The result carries canExecuteKey, and errorMsgKey holds the message shown when it is
			// false.
			JSONObject vr = FormValidator.validateForm(ja);
			if(!vr.getBoolean(FormValidator.canExecuteKey))
			{
				alert(vr.getString(FormValidator.errorMsgKey));
			}else{

                /**
                 * 有赞客户为系统内置客户，不能选用
                 */
                if(1 == CommonUtil2.getClientType() && "有赞客户".equals(contactName) && 1 == payType){
                    CommonUtil.showToast(baseContext,"\"有赞客户\"为系统内置客户,无法使用.", 1);

                }else{

                    String remark = ((FormRemarkEditText)findViewById(R.id.remark)).getText().toString();

                    // The owed amount is parsed to a double, while the other amounts are sent as
                    // the strings the user typed.
                    double shouldPrice = StringUtil.parseDoubleSafe(((FormEditText)findViewById(R.id.receive_should_money)).getText());
                    String busidate = busiDateView.getText();
                    // Only one save request can be pending; isSaving is reset in handle.
                    if(!isSaving){
                        isSaving = true;
                        // branchId takes priority, and the session branch is used when it is
                        // blank.
                        receiveBillService.saveBill(busidate,receiveUserId, payType+"",contactName, shouldPrice, cashMoneyStr, cardMoneyStr,
                                thisReceiveStr, remark, preferentialMoneyStr, receiveNo.getText(),StringUtil.isBlank(branchId) ? UserSession.getInstance().getBranchId():branchId);
                    }
                }

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 单据已经保存，按单据类型请求设置
	 */
	private void requestBillState(){
		// Setting type "8" is requested for payments and "7" for the other two types.
		try {
			if(2 == payType)
			billService.querySettingByType("8");
			else billService.querySettingByType("7");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Result code 1 is what callers receive from both the no-print path and this method.
     */
    public void finishWithResult(){
    	//通知调用页面，去刷新数据
    	this.setResult(1);
    	
    	//此页面销毁
    	finish();
    }
    

	/**
	 * Converts the Data array into rows of [id, name] using SaleMerchandiseAdapter's key names. An
	 * empty array gives an empty list in the spinner.
	 */
	public void loadSupplierList(ResponseHolder responseHolder) throws JSONException{
		String[][] data = null; 
		JSONObject responseJson = responseHolder.getJson();
		JSONArray suppliers = responseJson.getJSONArray(ResponseHolder.keyData);
		data = new String[suppliers.length()][2];
		JSONObject supplierItem = null;
		for(int i =0;i<suppliers.length();i++){
			data[i] = new String[2];
			supplierItem = suppliers.getJSONObject(i);
			data[i][0] = supplierItem.getString(SaleMerchandiseAdapter.itemId);
			data[i][1] = supplierItem.getString(SaleMerchandiseAdapter.PARAM_NAME);
		}
		contactSpinner.setDataArray(data);
	}


	/**
	 * Same conversion as loadSupplierList, but it reads the id and name keys defined by
	 * BuyItemAdapter.
	 */
	public void loadCustomerList(ResponseHolder responseHolder) throws JSONException{
		String[][] data = null; 
		JSONObject responseJson = responseHolder.getJson();
		JSONArray customers = responseJson.getJSONArray(ResponseHolder.keyData);
		data = new String[customers.length()][2];
		JSONObject customerItem = null;
		for(int i =0;i<customers.length();i++){
			data[i] = new String[2];
			customerItem = customers.getJSONObject(i);
			data[i][0] = customerItem.getString(BuyItemAdapter.IdKey);
			data[i][1] = customerItem.getString(BuyItemAdapter.PARAM_NAME);
		}
		contactSpinner.setDataArray(data);
		
	}
	
	
	/**
	 * 显示收付款单详情
	 * @param responseHolder
	 * @throws JSONException
	 */
	public void showBillDetail(ResponseHolder responseHolder) throws JSONException{
		// Field names are read case-insensitively. The account list decides how the two amount
		// fields are shown before the rest of the form is filled and locked.
		billDetail= responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
		final String name = CommonUtil2.getJsonStringIgnoreCase(billDetail,"name");
		final String accountName = CommonUtil2.getJsonStringIgnoreCase(billDetail,"accountname");
		final String curAmt = CommonUtil2.getJsonStringIgnoreCase(billDetail,"curamt");
		final String favAmt = CommonUtil2.getJsonStringIgnoreCase(billDetail,"favamt");
		final String billNo = CommonUtil2.getJsonStringIgnoreCase(billDetail,"billno");
		final String remark = CommonUtil2.getJsonStringIgnoreCase(billDetail,"remark"); 
		String busiUser = CommonUtil2.getJsonStringIgnoreCase(billDetail,"busiuser"); 
		final String createUserName = CommonUtil2.getJsonStringIgnoreCase(billDetail,"createusername"); 
		final String createDate = CommonUtil2.getJsonStringIgnoreCase(billDetail,"createdate"); 
		String writeBack = getIntent().getStringExtra("WriteBack");
		final String thsRcvAmt = CommonUtil2.getJsonStringIgnoreCase(billDetail,"curamt"); 
		String busidateStr = CommonUtil2.getJsonStringIgnoreCase(billDetail,"busidate");
		String busidate = StringUtil.toDateOnly(busidateStr);
		final FormRemarkEditText remarkView = (FormRemarkEditText)findViewById(R.id.remark);
		final FormEditText createUserView = (FormEditText)findViewById(R.id.createUser);
		final FormEditText createDateView = (FormEditText)findViewById(R.id.createDate);
		final LinearLayout delete_btn = (LinearLayout)findViewById(R.id.delete);
		final FormEditText thisReiceveView = (FormEditText)findViewById(R.id.thisrecieve);
		billAccountList = responseHolder.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("billaccountlist");
		try {
			// A single account shows only the cash field, relabelled with that account's name.
			// Otherwise only the first two entries are used: the one named "现金" goes into the cash
			// field, and if the first entry isn't it, the second is assumed to be. For example,
			// [{card, 50}, {现金, 30}] shows 30.00 under 现金 and 50.00 under card.
			if(billAccountList.length() == 1){
				String name1=billAccountList.getJSONObject(0).getString("accountname");
				cardMoney.setVisibility(View.GONE);
				cashMoney.setVisibility(View.VISIBLE);
				cashMoney.setLabel(name1);
				cashMoney.setText(StringUtil.formatTwoDecimals(Double.valueOf(billAccountList.getJSONObject(0).getDouble("busiamt"))));
			}else{
				String accountName1;
				String accountName2;
				if(billAccountList.getJSONObject(0).getString("accountname").equals("现金")){
					accountName1=billAccountList.getJSONObject(0).getString("accountname");
					accountName2=billAccountList.getJSONObject(1).getString("accountname");
					cashMoney.setText(StringUtil.formatTwoDecimals(Double.valueOf(billAccountList.getJSONObject(0).getDouble("busiamt"))));
					cardMoney.setText(StringUtil.formatTwoDecimals(Double.valueOf(billAccountList.getJSONObject(1).getDouble("busiamt"))));
				}else{
					accountName2=billAccountList.getJSONObject(0).getString("accountname");
					accountName1=billAccountList.getJSONObject(1).getString("accountname");
					cashMoney.setText(StringUtil.formatTwoDecimals(Double.valueOf(billAccountList.getJSONObject(1).getDouble("busiamt"))));
					cardMoney.setText(StringUtil.formatTwoDecimals(Double.valueOf(billAccountList.getJSONObject(0).getDouble("busiamt"))));
				}
				cardMoney.setVisibility(View.VISIBLE);
				cashMoney.setVisibility(View.VISIBLE);
				cashMoney.setLabel(accountName1);	//现金显示在第一个位置上 	
				cardMoney.setLabel(accountName2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The name goes into both contact views; initData has already hidden whichever one does
		// not apply.
		contactSpinner.setText(name);
		logisticsCompany.setText(name);
		thisReiceveView.setText(StringUtil.formatNumber(thsRcvAmt));
		preferentialMoney.setText(StringUtil.formatNumber(favAmt));
		// The handler row is hidden when the bill has no handler name.
		if(StringUtil.isNotBlank(busiUser)){
			receiveUserView.setVisibility(View.VISIBLE);
			receiveUserView.setText(busiUser);
		}else{
			receiveUserView.setVisibility(View.GONE);
		}
		receiveNo.setText(billNo);
		remarkView.setText(remark);
		createUserView.setText(createUserName);
		createDateView.setText(StringUtil.stripDateTime(createDate));
		busiDateView.setText(busidate);
		
		createUserView.setVisibility(View.VISIBLE);
		createDateView.setVisibility(View.VISIBLE);
		
		//是否需要删除按钮
        boolean CanOperate = true;//是否可操作作废和打印
        // The void button appears only when WriteBack is "0" and CanOperate is not passed as
        // false.
        if(getIntent().hasExtra("CanOperate")){//如果传递了该参数，则才进行生效
            CanOperate = getIntent().getBooleanExtra("CanOperate", true);
        }
		if(writeBack.equals("0")){
            if(CanOperate){
                delete_btn.setVisibility(View.VISIBLE);
                delete_btn.setOnClickListener(this);
            }
		}
		//禁用所有文本框
		receiveShouldMoney.setVisibility(View.GONE);
		contactSpinner.setEditState(false,false);
		logisticsCompany.setEnabledState(false,false);
		busiDateView.setEnabledState(false,false);
        busiDateView.setArrawVisible(false);
		busiDateView.setClickable(false);
		contactSpinner.setClickable(false);
		logisticsCompany.setClickable(false);
		contactSpinner.setFocusable(false);
		logisticsCompany.setClickable(false);
		cashMoney.setEditState(false,false);
		cardMoney.setEditState(false,false);
		preferentialMoney.setEditState(false,false);
		
		receiveNo.setEditState(false,false);
		remarkView.setCanEdit(false);
		createUserView.setEditState(false,false);
		createDateView.setEditState(false,false);
		//经手人
		receiveUserView.setEnabledState(false,false);
		receiveUserView.setClickable(false);
		receiveUserView.setArrawVisible(false);
	}
	
	
	/**
	 * 账套状态
	 *  0=期初，2=封账，其余状态可以使用
	 */
	@Override
	public boolean canChangeStore(){
		// State 0 shows the open-account dialog, and state 2 alerts and then closes the screen
		// through CloseActivityListener. Any other value, not just 1, returns true.
		boolean ret = true;
		int type = state;
		switch (type) {
		case 0:
			showOpenOsDialog("当前账套为期初状态，请先进行开账操作！");
			ret = false;
			break;
		case 2:
			alert("当前账套为封账状态，不能使用该功能",new CloseActivityListener(this));
			ret = false;
			break;
		case 1 : ret = true;
			break;
		}
		return ret;
	}
	
	/**
	 * 显示单据号码
	 * @param responseHolder
	 * @throws JSONException
	 */
	public void showBillNo(ResponseHolder responseHolder) throws JSONException{
		// Reads Data.BillNo and writes it into the bill number view found by id.
		String billNo = responseHolder.getJson().getJSONObject(ResponseHolder.keyData).getString("BillNo");
		FormEditText receiveNo = (FormEditText)findViewById(R.id.receive_No);
		receiveNo.setText(billNo);
	}

	@Override
	public void handle(Object processData, ResultCode resultCode) {
		// Only ResponseHolder replies are processed. A reply whose IsSuccess flag is false clears
		// isSaving and shows the server message as a dialog. JSON errors anywhere are only
		// printed.
		try {
		if(processData instanceof ResponseHolder){
			ResponseHolder responseHolder = (ResponseHolder)processData;
			if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
				
				JSONObject responseJson = null;
				// After a save, both list base classes are flagged to reload and the new BusiId is
				// kept. isSaving stays true until the settings reply.
				if(FinanceRequest.saveReceivePayables.equals(responseHolder.getText())){ //保存结果
					responseJson = responseHolder.getJson();
					String msg = responseJson.getString(ResponseHolder.keyMessage);
					CommonUtil.showToast(this, msg, 1);
					BaseListActivity.needReload = true;
					BaseTabListActivity.needReload = true;
					busiId= responseHolder.getJson().getJSONObject(ResponseHolder.keyData).getString("BusiId");
					//请求设置
					requestBillState();
						
				}else if(FinanceRequest.detailReceivePay.equals(responseHolder.getText())){
					showBillDetail(responseHolder);
				}else if(FinanceRequest.queryReceivePayReceiveAmt.equals(responseHolder.getText())){ 
					// The owed amount comes back as a plain string in Data. Focus then moves to
					// the cash field.
					String shouldMoney=responseHolder.getJson().getString(ResponseHolder.keyData);
					receiveShouldMoney.setText(shouldMoney);
					amountChanged = false;
					contactInput.clearFocus();
					cashMoney.requestFocus();
					cashMoney.requestLayout();
				}else if(CommonBusinessQuery.queryBillNoAction.equals(responseHolder.getText())){
					showBillNo(responseHolder);
				} else if(FinanceRequest.removeReceivePay.equals(responseHolder.getText()))//作废
                {
                    CommonUtil.showToast(baseAct, responseHolder.getJson().getString(ResponseHolder.keyMessage), 1);
                    BaseListActivity.needReload = true;//标记列表需要刷新
                    BaseTabListActivity.needReload = true;
                    findViewById(R.id.delete).setVisibility(View.GONE);
                }
				else if(SaleStorageRequest.queryCustomerListAction.equals(responseHolder.getText())){
					loadCustomerList(responseHolder);
				}else if(SaleStorageRequest.querySupplierAction.equals(responseHolder.getText())){ 
					loadSupplierList(responseHolder);
				}

                else if("ACT_getSettingByUserIdAndType".equals(responseHolder.getText())){
                    handleSettingResult(responseHolder);
                    isSaving = false;
                }
			}else{
				isSaving = false;
				sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
			}
		}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	
	
	
	/**
	 * 列表回传
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored. Codes 10 and 11 take a customer or supplier, set it
		// with input focusability turned off and then restored, and ask for the owed amount with
		// type "1" or "2".
		if(data == null)return;
		if(10==requestCode){
			if(data.hasExtra("RelateId")){
				contactInput.setFocusable(false);
				contactInput.setFocusableInTouchMode(false);
				contactSpinner.setSelected(data.getStringExtra("RelateId"),data.getStringExtra("RelateName"));
				contactInput.setFocusableInTouchMode(true);
				contactInput.setFocusable(true);
				
				try {
					receiveBillService.getShouldAmount(data.getStringExtra("RelateName"),"1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		}else if(11==requestCode){
			if(data.hasExtra("RelateId")){
				contactInput.setFocusable(false);
				contactInput.setFocusableInTouchMode(false);
				contactSpinner.setSelected(data.getStringExtra("RelateId"),data.getStringExtra("RelateName"));
				contactInput.setFocusableInTouchMode(true);
				contactInput.setFocusable(true);
				
				try {
					receiveBillService.getShouldAmount(data.getStringExtra("RelateName"),"2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(3==requestCode){ 
			// Code 3 is the operator picker started from onClick, and it replaces the handler.
			receiveUserId = data.getStringExtra("Id");
			String name = data.getStringExtra("Name");
			receiveUserView.setSelection(receiveUserId,name);
		}else if(97==requestCode || resultCode == 1){
			String name = data.getStringExtra("Name");
			String id = data.getStringExtra("Id");
			if(id.equals(logisticsId)){
				name = "";
				id = "";
				logisticsId = "";
			}
			else logisticsId = id;
			logisticsCompany.setSelection(id, name);
			try {
				receiveBillService.getShouldAmount(data.getStringExtra("Name"),"3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	
	@Override
	public void onClick(View view) {
        // The operator picker receives the current handler, or the session user when none is set,
        // plus branchId, and returns under code 3.
        Intent intent = new Intent();
		switch (view.getId()) {
		 case R.id.receive_User:
            	intent.putExtra("SelectedId", StringUtil.isBlank(receiveUserId) ? UserSession.getInstance().getUserId():receiveUserId);
				intent.putExtra("ActionType", "3");
				intent.putExtra("SelectType", "1");
				intent.putExtra("BranchId", branchId);
				intent.putExtra("ClassType", ActivityNames.receiveAddActivity);//传递参数
				intent.setAction(ActivityNames.selectOperaterListActivity);
				startActivityForResult(intent,3);
				break;
		case R.id.delete:
			// Voiding requires the void permission on the menu that matches payType, and it asks
			// for confirmation first.
			boolean isContinue = false;
			if(2 == payType && CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permWb))
					isContinue = true;
			else if(1 == payType && CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permWb))
					isContinue = true;
			else if(3 == payType && CommonUtil2.hasMenuField(expressReceiveMenuId,CommonUtil2.permWb))
					isContinue = true;
				
			if(isContinue)	
				confirm("确定要作废这条单据么？",
						new DeleteConfirmListener(this));
			else 
				CommonUtil.showToast(baseContext,"对不起,您当前无权限进行该操作",1);
			break;
			
            case R.id.wl_company:
                // The current logistics id is passed so the picker can mark it; the reply comes
                // back under code 97.
                intent.putExtra("Id", logisticsId);
                intent.setAction("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity");
                startActivityForResult(intent, 97);
                break;
            default	:break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_pay_add);
		// contactSpinner is bound here, before initData uses it.
		contactSpinner  = (FormCanEditSpinner) findViewById(R.id.contactId);
		initViews();
		initData();
		
		// Users without add/edit permission on the matching menu can't edit the contact. Type 3
		// skips this check.
		if(2 == payType && !CommonUtil2.hasMenuField(payMenuCode,CommonUtil2.permAddEdit))
				contactSpinner.setCanEdit(false);
		else if(1 == payType && !CommonUtil2.hasMenuField(receiveMenuCode,CommonUtil2.permAddEdit))
				contactSpinner.setCanEdit(false);
				
		
	}




}
