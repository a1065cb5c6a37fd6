/*
 * Runs the settlement step of a purchase bill: it shows the cart totals, collects the account,
 * handler, date, other fee and paid amounts, then sends a save request. onCreate binds the views,
 * fills totals from SaleCart, sends the bill-number, real-time stock and branch-default queries,
 * and prefills from a "BuyDetail" extra when one is present. Every server reply comes back through
 * handle, which dispatches on the action text. A successful save resets the cart, may open the
 * reward screen, and then either asks about printing or closes with result 1. isSubmitting blocks
 * a second save until a failed reply clears it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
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
import com.obbedor.wise.seller.clothes.activity.dd.GetRewardActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 结算界面
public class BuySettlementActivity extends BaseActivity implements View.OnClickListener {

	// 合计金额 
	private double totalAmt = 0d;
	// 应付金额
	private double payableAmt = 0d;

	// 付款
	private FormEditText fareReceiveAmtEdit = null;
	// 实付
	private FormEditText realAmtEdit = null;
	// 账户
	private DropDownView accountView = null;
	// 经手人
	private DropDownView userView = null;
	// 防止重复提交
	private boolean isSubmitting = false;

	/**
	 * Created in initRequest, which runs from initData. submitBill and onSaveFinished both use it,
	 * so initData must run before any save.
	 */
	private SaleStorageRequest buyRequest = null;
	
	// 保存后返回的单据ID
	String buyId = "";
	/**
	 * Holds the other fee. Its text watcher calls refreshRealAmt, so every edit here rewrites both
	 * the payable and paid fields.
	 */
	private FormEditText otherAmtEdit = null;
	
	// 业务日期
	private DropDownView dateView = null;
	
	// 转单时的来源单据ID
	private String sourceId = "";
	// 是否立即出入库, 0 否 1 是
	int nowOutState = 0;
	// 立即出入库 切换图标
	ImageView nowOutStateImg = null;

	// 付款方式 0 全额， 2 自定义
	private int payType = 0 ;  
	
	/**
	 * Cash part of a custom payment. togglePayMode shows it only when payType is not 0.
	 */
	private FormEditText cashAmtEdit ;

	/**
	 * Bank part of a custom payment. submitBill adds it to the cash part when payType is 2.
	 */
	private FormEditText bankAmtEdit;
	

	/**
	 * Replies are told apart by holder.getText(). Only successful replies reach the branches. A
	 * failed reply clears isSubmitting so the user can retry, and shows the server message as a
	 * dialog. A JSONException is only printed.
	 */
	@Override
	public void handle(Object obj,ResultCode rc) {
		try {
			if(obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if(SaleStorageRequest.queryBillNoAction.equals(holder.getText())) {
						showBusiNo(holder);
					} else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())) {
						// Stored for submitBill. initViews reads IsOpenIO before this query is
						// even sent, so the toggle visibility there does not depend on this reply.
						IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
					} else if(SaleStorageRequest.systemDefaultAction.equals(holder.getText())) {
						applyDefaultAccount(holder.getJson().getJSONObject(ResponseHolder.keyData));
					} else if("SaleAndStorageBusiness.saveBuyBill".equals(holder.getText())) {
						 
						Toast.makeText(this, holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
						// The "Buy" object in the save reply carries the new bill id and the
						// reward flags.
						JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("Buy"); 
						// Type defaults to 2 and showreward defaults to false. The reward screen
						// opens only for Type 2 with showreward true, so
						// {"Type":1,"showreward":true} opens nothing.
						int type = data.has("Type") ? data.getInt("Type") : 2;
						boolean show = data.has("showreward") ? data.getBoolean("showreward") : false;
						buyId = data.getString(BuyItemAdapter.BuyIdKey);
						// Runs before the reward screen starts. isSubmitting is not reset on
						// success, so the form cannot be saved twice.
						onSaveFinished();
						if(type == 2 && show) {
							Intent intent = new Intent();
							intent.setClass(baseContext, GetRewardActivity.class);
							intent.putExtra("Type", 2);
							baseAct.startActivity(intent);
						}
					} else if("ACT_getSettingByUserIdAndType".equals(holder.getText())) {
						handlePrintSetting(holder);
					}
				} else {
					isSubmitting = false;
					String msg = holder.getJson().getString(ResponseHolder.keyMessage);
                    sendMessageToActivity(msg, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request code 2 is the account picker and 3 is the handler picker, the same codes that
	 * onClick uses.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null!=data) {
			if(2==requestCode) {
				String id = data.getStringExtra("Id");
				String name = data.getStringExtra("Name");
				accountView.setSelection(id, name);

				// Only the entry with id "2" switches to custom payment. Any other account means
				// full payment, and togglePayMode then swaps the visible amount fields.
				if(id.equals("2")) {
					// 自定义付款方式
					payType = 2;
				} else {
					// 全额付款
					payType = 0;
				}
				
				togglePayMode();
			} else if(3==requestCode) {
				String id = data.getStringExtra("Id");
				String name = data.getStringExtra("Name");
				userView.setSelection(id, name);
			}
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_info_btn:
			findViewById(R.id.more_info_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.more_info_btn).setVisibility(View.GONE);

			break;
		case R.id.close_more_info:
			findViewById(R.id.more_info_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.more_info_ll).setVisibility(View.GONE);
			break;
		case R.id.user:	// 经手人
			Intent intent = new Intent();
			String selectId = userView.getSelectValue();
			// When no handler is chosen yet, the picker opens with the logged-in user preselected.
			intent.putExtra("SelectedId", StringUtil.isBlank(selectId) ? UserSession.getInstance().getUserId() : selectId);
			intent.putExtra("ActionType", "3");
			intent.putExtra("SelectType", "1");
			intent.putExtra("ClassType", ActivityNames.buyAddActivity);
			
			intent.setAction(ActivityNames.commonHasHeadSelect);
			intent.putExtra("VerifyWarehousePerm", userView.getVerifyWarehousePerm());
			// SaleCart.orderId is sent as the warehouse id. The same value is later passed to
			// saveBuy.
			intent.putExtra("WarehouseId", SaleCart.orderId);
			startActivityForResult(intent, 3);
			break;
		case R.id.account: 
			Intent i = new Intent();
			i.putExtra("SelectedId", accountView.getSelectValue());
			i.putExtra("SelectType", "1");
			i.putExtra("BranchId", UserSession.getInstance().getBranchId());
			i.putExtra("ActionType", "2");
			i.putExtra("ClassType", ActivityNames.addBankAccount);
	    	i.putExtra("AddMultiAccount", true);
			i.setAction(ActivityNames.commonHasHeadSelect);
		    	
			startActivityForResult(i, 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The call order matters. initViews must bind the fields before showAmounts writes into them.
	 * initData sets the date and handler to the current time and user, and loadBuyDetail then
	 * overwrites them when a BuyDetail extra exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buy_settlement);
		
		initTitleBar();
		initViews();
		showAllCount();
		showAmounts();
		initData();
		loadBuyDetail();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * nowprint stays "0" when HasData is false. Only "1" asks whether to print; any other value
	 * closes the screen with result 1.
	 */
	private void handlePrintSetting(ResponseHolder holder) throws JSONException {
		JSONObject json = holder.getJson().getJSONObject(ResponseHolder.keyData);
		boolean hasSetting = json.getBoolean("HasData");
		String nowprint = "0";
		if(hasSetting) {
			json = json.getJSONObject("SettingData");
			nowprint = json.getString("nowprint");
		}
		if("1".equals(nowprint)) {
			confirm("立即打印该单据吗？", "确定", "取消",new BuySettlementPrintListener(this),new BuySettlementCloseListener(this));
		} else {
            setResult(1);
            finish();
			SaleCart.reset();
		}
	}
	
	/**
	 * Applies the branch default account only while nothing is selected, so an account taken from
	 * BuyDetail or picked by the user survives a later reply.
	 */
	private void applyDefaultAccount(JSONObject json) throws JSONException  {
		if(json.has("defaultaccount")) {
			JSONObject account = json.getJSONObject("defaultaccount");
			String nowSel = accountView.getSelectValue();
			if(null!=account && StringUtil.isBlank(nowSel)) {
				String id = account.getString("accountid");
				String name = account.getString("accountsimplename");
				accountView.setSelection(id,name);
			}
		}
	}

	/**
	 * Fills the bill number from the reply. It is queried only for new bills.
	 */
	private void showBusiNo(ResponseHolder holder) {
		JSONObject res = holder.getJson();
		try {
			JSONObject data = res.getJSONObject(ResponseHolder.keyData);
			String billNo = data.getString(BuyItemAdapter.BillNoKey);
			((TextView)findViewById(R.id.busi_no)).setText(billNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initTitleBar() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("结算");
		titleBar.setRightFirstButton(R.drawable.title_finish_btn, new BuySettlementClickListener(this), "保存");
	}
	
	/**
	 * Keys are read case-insensitively. sourceId is set only in turn mode. The account is applied
	 * only when AccountIsStop is "0". The handler is kept only when both buyuserdel and
	 * buyuserstate are "0"; otherwise it is cleared, and prepareSubmit then asks for one.
	 */
	private void loadBuyDetail() {
		if(getIntent().hasExtra("BuyDetail")) {
			try {
				String buyDetail = getIntent().getStringExtra("BuyDetail");
				
				JSONObject data = new JSONObject(buyDetail);

				if(getIntent().hasExtra("IsTurnBuy")) {
					String buyId = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.BuyIdKey);
					sourceId = buyId;
				}
					
				String buyNo = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.BuyNoKey);
				String accountIsStop = CommonUtil2.getJsonStringIgnoreCase(data,"AccountIsStop");
				String buyDate = CommonUtil2.getJsonStringIgnoreCase(data,"buydatesdf");
				dateView.setText(buyDate);
				if("0".equals(accountIsStop)) {
					String accountId = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.AccountIdKey);
					String accountName = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.AccountNameKey);
					accountView.setSelection(accountId, accountName);
				}
				
				
				
				String otherAmt = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.OtherFeeKey);
				String remark = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.BuyRemarkKey);
				String delFlag = CommonUtil2.getJsonStringIgnoreCase(data,"buyuserdel");
				String state = CommonUtil2.getJsonStringIgnoreCase(data,"buyuserstate");
				
				String userName = "";
				String userId = "";
				if("0".equals(delFlag) && "0".equals(state)) {
					userId = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.BuyUserKey);
					userName = CommonUtil2.getJsonStringIgnoreCase(data,BuyItemAdapter.BuyUserNameKey);
				}

				FormRemarkEditText remarkEdit = (FormRemarkEditText)findViewById(R.id.remark);
				((TextView)findViewById(R.id.busi_no)).setText(buyNo);
				otherAmtEdit.setText(StringUtil.formatPlain(otherAmt));
				remarkEdit.setText(remark);
				userView.setSelection(userId,userName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads every form value at send time, so edits made after validation are still included.
	 */
	final void submitBill() {
		String busiNo = ((TextView)findViewById(R.id.busi_no)).getText().toString();
		String contactId = SaleCart.memberId;
		String busiDate = dateView.getText();
		String realAmt = realAmtEdit.getText();
		String remark = ((FormRemarkEditText)findViewById(R.id.remark)).getText().toString();
		String managerUserId = userView.getSelectValue();	// 经手人
		String fare = fareReceiveAmtEdit.getText();
		String accountId = accountView.getSelectValue();
		String otherAmt = otherAmtEdit.getText();

		String cashAmount = cashAmtEdit.getText();
		String bankAmount = bankAmtEdit.getText();
		
		// Only 0 and 2 are ever assigned, so this clears the account only in custom payment mode.
		if(payType != 0) {
			// 非全款 ，账号为空
			accountId = "";
		}
		
		// In custom mode the paid amount is the cash part plus the bank part. For example, 30 and
		// 20.5 give 50.5, formatted by formatTwoDecimals. The typed paid field is ignored.
		if(payType == 2) {
			realAmt = StringUtil.formatTwoDecimals( StringUtil.add2(StringUtil.parseDoubleSafe(cashAmount), StringUtil.parseDoubleSafe(bankAmount))) ;
		}
		
		{	// 重复提交判断
			// The flag is set before the request goes out and is cleared only by a failed reply in
			// handle.
			if(!isSubmitting) {
				isSubmitting = true;
			} else {
				CommonUtil.showToast(this,
						getResources().getString(R.string.same_submit_tip),
						Toast.LENGTH_LONG);
				return;
			}
		}
		
		try {
			// totalAmt is the cart total without the other fee. The fare text carries the payable
			// amount.
			buyRequest.saveBuy(sourceId,SaleCart.orderId, accountId, fare,
					otherAmt, busiNo, busiDate, contactId, managerUserId, totalAmt + "",
					realAmt, remark, SaleCart.products, IsOpenIO+"",cashAmount,bankAmount,nowOutState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showAllCount() {
		((TextView)findViewById(R.id.all_count)).setText(SaleCart.getTotalCount());
	}
	
	/**
	 * totalAmt comes from the cart total string. payableAmt starts equal to it until an other fee
	 * is typed, and the payable and paid fields are both prefilled with it.
	 */
	private void showAmounts() {
		TextView allAmt = ((TextView)findViewById(R.id.all_amt));
		String amount = SaleCart.getTotalAmount();
		totalAmt = StringUtil.parseDoubleSafe(amount);
		payableAmt = totalAmt;
		allAmt.setText(StringUtil.formatYuan(amount));
		fareReceiveAmtEdit.setText(StringUtil.formatPlain(amount));
		realAmtEdit.setText(StringUtil.formatPlain(amount));
	}
	
	/**
	 * The paid, other, cash and bank fields all accept negative money.
	 */
	private void initViews() {
		fareReceiveAmtEdit = (FormEditText) findViewById(R.id.fareceamt);
		realAmtEdit = (FormEditText) findViewById(R.id.real_amt);
		realAmtEdit.setHintColor(getResources().getColor(R.color.orange));
		realAmtEdit.setTxtValueHint("请填写金额");
		realAmtEdit.setMoneyAllowNegtive(true);
		
		otherAmtEdit = (FormEditText) findViewById(R.id.other_amt);
		otherAmtEdit.setMoneyAllowNegtive(true);
		
		dateView = (DropDownView) findViewById(R.id.date);
		dateView.setIsShowHourMinute(true);
		
		accountView = (DropDownView) findViewById(R.id.account);
		userView = (DropDownView) findViewById(R.id.user);
		accountView.setOnClickListener(this);
		userView.setOnClickListener(this);

		cashAmtEdit = (FormEditText) findViewById(R.id.cash_amt);
		cashAmtEdit .setMoneyAllowNegtive(true);
		bankAmtEdit = (FormEditText) findViewById(R.id.bank_amt);
		bankAmtEdit.setMoneyAllowNegtive(true);

		nowOutStateImg = (ImageView) findViewById(R.id.now_out_state_img);
		nowOutStateImg.setOnClickListener(new BuySettlementToggleListener(this));
		
		// The immediate stock-in row appears only for client type 1, with IsOpenIO equal to 1 and
		// the warehouse-in permission. The per-user preference "<userId>_Now_IO" wins over
		// yzOpenIO when it exists. When the row is hidden, nowOutState stays 0.
		if(1==CommonUtil2.getClientType() && 1==IsOpenIO && CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permWarehouseIn)) {
			findViewById(R.id.inline).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_now_out_state).setVisibility(View.VISIBLE);
			// 获取记住的上次设置
			SharedPreferences prefs = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
			String key = UserSession.getInstance().getUserId() + "_Now_IO";
			if(prefs.contains(key)) {
				boolean isEnable = prefs.getBoolean(key, false);
				if(isEnable) {
					nowOutState = 1;
					nowOutStateImg.setImageResource(R.drawable.able);
				}
			} else if(1==yzOpenIO) {
				nowOutState = 1;
				nowOutStateImg.setImageResource(R.drawable.able);
			}
		} else {
			findViewById(R.id.ll_now_out_state).setVisibility(View.GONE);
			findViewById(R.id.ll_now_out_line).setVisibility(View.GONE);
		}
		// The watcher is attached after the amounts are set up. From then on, each change to the
		// other fee rewrites the payable and paid fields.
		otherAmtEdit.addTextWatcher(new OtherAmtTextWatcher(this));

		findViewById(R.id.close_more_info).setOnClickListener(this);
		findViewById(R.id.more_info_btn).setOnClickListener(this);
	}

	/**
	 * Sends the startup queries and defaults the date and handler to now and to the logged-in
	 * user.
	 */
	private void initData() {
		initRequest();
		 
		dateView.setText(CommonUtil3.currentDateTime());
		String userName = UserSession.getInstance().getUserName();
		userView.setSelection(UserSession.getInstance().getUserId(), userName);
	}
	
	private void initRequest() {
		buyRequest = new SaleStorageRequest(this);
		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		
		try {
			// A bill number is fetched only for a new bill. Copied and turned bills keep the
			// number that loadBuyDetail shows.
			if(!(getIntent().hasExtra("IsCopyAdd")) && !(getIntent().hasExtra("IsTurnBuy"))) {
				String codePre = CommonBusinessQuery.typeCodeThree;

				buyRequest.queryBillNo(codePre, contactId, sobId);
			}
			buyRequest.queryRealTimeIo();
			buyRequest.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 根据其它金额计算实付金额
	final void refreshRealAmt() {
		// For example, a total of 100 and an other fee of 15.5 make payableAmt 115.5, which is
		// written into both the payable and paid fields. Any paid amount typed by hand is
		// replaced.
		String otherAmtStr = otherAmtEdit.getText();

		double otherAmt = StringUtil.parseDoubleSafe(otherAmtStr);
		// 应付金额 = 合计金额+其它金额
		payableAmt = StringUtil.add2(totalAmt, otherAmt);
		
		String payableAmount =  StringUtil.formatPlain(payableAmt + "");
		fareReceiveAmtEdit.setText(payableAmount);
		realAmtEdit.setText(payableAmount);
	}
	
	/**
	 * Full payment shows the single paid field. Custom payment shows the cash and bank fields
	 * instead.
	 */
	private void togglePayMode() {
		if(payType == 0) {
			cashAmtEdit.setVisibility(View.GONE);
			bankAmtEdit.setVisibility(View.GONE);
			realAmtEdit.setVisibility(View.VISIBLE);
		}else{
			cashAmtEdit.setVisibility(View.VISIBLE);
			bankAmtEdit.setVisibility(View.VISIBLE);
			realAmtEdit.setVisibility(View.GONE);
		}
	}


	/**
	 * The other fee is optional and checked as type 10. The account and date are required. The
	 * handler is optional here but required by prepareSubmit. The account stays required even in
	 * custom mode, where submitBill later clears it. Any exception is only printed.
	 */
	public void checkAndSave() {
		try {
			String accountId = accountView.getSelectValue();
			String busiDate = dateView.getText();
			JSONArray array = new JSONArray();
			JSONObject obj1 = new JSONObject();
			obj1.put(FormValidator.tipKey, "其它费用");
			obj1.put(FormValidator.mustInputKey, false);
			obj1.put(FormValidator.valueKey, otherAmtEdit.getText());
			obj1.put(FormValidator.typeKey, 10);
			JSONObject obj2 = new JSONObject();
			obj2.put(FormValidator.tipKey, "收款方式");
			obj2.put(FormValidator.mustInputKey, true);
			obj2.put(FormValidator.valueKey, accountId);
			obj2.put(FormValidator.fieldTypeKey, 2);
			JSONObject obj3 = new JSONObject();
			obj3.put(FormValidator.tipKey, "业务日期");
			obj3.put(FormValidator.mustInputKey, true);
			obj3.put(FormValidator.valueKey, busiDate);
			obj3.put(FormValidator.fieldTypeKey, 2);
			JSONObject obj4 = new JSONObject();
			obj4.put(FormValidator.tipKey, "经手人");
			obj4.put(FormValidator.mustInputKey, false);
			obj4.put(FormValidator.valueKey, userView.getSelectValue());
			obj4.put(FormValidator.fieldTypeKey, 2);
			array.put(obj1);
			array.put(obj2);
			array.put(obj3);
			array.put(obj4);
			JSONObject resObj = FormValidator.validateForm(array);
			boolean bSuccess = resObj.getBoolean(FormValidator.canExecuteKey);
			if(!bSuccess){
				CommonUtil.showToast(this, resObj.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG);
			} else prepareSubmit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Full payment needs a paid amount. Custom payment needs at least one of cash or bank.
	 */
	private void prepareSubmit() {

        String managerUserId = userView.getSelectValue();	// 经手人
		if(StringUtil.isBlank(managerUserId)) {	// 非空验证
			CommonUtil.showToast(this, "请选择经手人", Toast.LENGTH_LONG);
			return;
		}
		if(payType == 0) {
			String payFare = realAmtEdit.getText();
			if(StringUtil.isBlank(payFare)) {
				CommonUtil.showToast(this, "请输入实付金额", Toast.LENGTH_LONG);
				return;
			}
		}
        if (payType == 2) {
			if(StringUtil.isBlank(bankAmtEdit.getText()) && StringUtil.isBlank(cashAmtEdit.getText())) {
				CommonUtil.showToast(this, "请输入付款金额", Toast.LENGTH_LONG);
				return;
			}
		}
        
        //  实付金额超过总金额后弹出是否继续
        double payFare = StringUtil.parseDoubleSafe(realAmtEdit.getText());
		// Compares the paid field with payableAmt even in custom mode, where that field is hidden.
		// For example, payable 100 and paid 120 open a confirm dialog, and the save goes on only
		// through that dialog's listener.
		if(payFare > payableAmt) { 
			confirm("实付金额已大于总计金额,确认保存?", new BuySettlementDialogListener(this));
			return;
        } else {
        submitBill();
       }
	}

	/**
	 * Flags the list screens to reload. With print permission it queries print setting type "3",
	 * and handlePrintSetting then decides whether to ask about printing. Without it, the screen
	 * closes at once with result 1.
	 */
	public void onSaveFinished() {
		SaleCart.reset();
	    BaseListActivity.needReload = true;
	
		if(CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permPrint)) {
			try {
				buyRequest.querySettingByType("3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
            setResult(1);
            finish();
			SaleCart.reset();
		}  
	}
	
	

}
