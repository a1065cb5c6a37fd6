/*
 * Runs the settlement screen for a purchase order: it shows the cart totals from SaleCart, fills
 * the form with defaults or with the fields of an order being edited, checks the form and sends it
 * to BuyOrderService. Server replies come back through handle(), which routes on the action text
 * to show the bill number, mark the order saved, or read the print setting. After a save,
 * finishAfterSave() either asks for the print setting or closes the screen. The isSubmitting and
 * isOrderAdded flags stop a second submit while a request is pending or after the order has been
 * saved.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil;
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
import com.obbedor.wise.seller.clothes.api.BuyOrderService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyOrderSettlementActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Cart total parsed from SaleCart. It is the value sent as the order total, without the other
	 * fee added.
	 */
	private double totalAmt = 0;
	/**
	 * totalAmt plus the other fee. It is kept in step by recalculateTotal().
	 */
	private double finalAmt = 0;
	private FormEditText receiveAmtEdit = null;
	private DropDownView userSelector = null;
	/**
	 * Set when a submit starts and cleared only when the server reports failure.
	 */
	private boolean isSubmitting = false;
	String buyOrderId = "";//采购单id
	private FormEditText otherAmtEdit = null;
	private DropDownView dateSelector = null;
	/**
	 * Once true, the screen refuses any further submit.
	 */
	private boolean isOrderAdded = false;//采购单是否已被保存成功
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_order_settlement);
		
		// init() must run before showAmounts(), initData() and fillFromIntent(), because they
		// write into the views it looks up.
		initTitleBar();
		init();
		showAllCount();
		showAmounts();
		
		// initData() sets the defaults first so that fillFromIntent() can overwrite them when an
		// order is being edited.
		initData();
		
		fillFromIntent();//从传入参数中取出采购编辑进来时的参数信息
	}
	
	private void handlePrintSetting(ResponseHolder holder) throws JSONException {
		JSONObject json = holder.getJson();
		JSONObject dataJson = json.getJSONObject(ResponseHolder.keyData);
        String printType = "0";//默认不需要打印
        // When HasData is false, printType stays "0" and the screen closes without asking about
        // printing.
        boolean hasData = dataJson.getBoolean("HasData");
    	if(hasData){
    		JSONObject printJson = dataJson.getJSONObject("SettingData");
    		printType = printJson.getString("nowprint");
    	}
    	
        if("1".equals(printType))
		{
			//当前选择的为立即打印,提示是否只针对本次操作立即打印
			confirm("立即打印该单据吗？","确定","取消",
					new PrintAfterSettleListener(BuyOrderSettlementActivity.this),
					new SettleConfirmListener(BuyOrderSettlementActivity.this));		
		}
		else {
			// Closes and empties the cart, the same as the no-permission branch of
			// finishAfterSave().
			setResult(1);
			this.finish();
			SaleCart.reset();
		}
	}

	private void showBusiNo(ResponseHolder holder) {
		JSONObject json = holder.getJson();
		String busiNo = "";
		
		// On a JSONException, the bill number view keeps whatever text it already had.
		try {
			JSONObject dataJson = json.getJSONObject(ResponseHolder.keyData);
			busiNo =  dataJson.getString(BuyItemAdapter.BillNoKey);
			
			TextView textView = (TextView)findViewById(R.id.busi_no);
			textView.setText(busiNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	private void initTitleBar(){
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("返回");
		titleBar.setRightFirstButton(R.drawable.title_finish_btn, new SettlementClickListener(this), "保存");
	}
	
	private void submitOrder(){
		String busiNo = "";
		busiNo = ((TextView)findViewById(R.id.busi_no)).getText().toString();
		String buyUser = SaleCart.memberId;
		
		// Concatenating a double yields text such as "100.0" for a total of 100.
		String totalPerice = totalAmt+"";
		String businessDate = dateSelector.getText();
		String buyRemark = ((FormRemarkEditText)findViewById(R.id.remark)).getText().toString();

		// The handler that is sent comes from the selector's select value, while the buyer comes
		// from SaleCart.memberId.
		String buyUserName = userSelector.getSelectValue();//SelectView组件中selectValue表示的是联系人或用户的选择连接Id
		String fareceAmt = receiveAmtEdit.getText();
		String otherFee = ((FormEditText)findViewById(R.id.other_amt)).getText();
		// Rejects the click when a request is still pending or the order has already been saved,
		// and only shows a toast.
		if(isSubmitting || isOrderAdded){ //防止重复提交
			CommonUtil.showToast(this, getResources().getString(R.string.same_submit_tip), Toast.LENGTH_LONG);
		} else{
			isSubmitting = true;
			BuyOrderService service = new BuyOrderService(this);
			try {
				service.addBuyOrder(buyOrderId, fareceAmt, otherFee, busiNo, businessDate
						, buyUser, buyUserName, totalPerice, buyRemark
						, SaleCart.products,"0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showAllCount(){
		TextView allCountText = (TextView) findViewById(R.id.all_count);
		allCountText.setText(SaleCart.getTotalCount());
	}

	private void showAmounts(){
		TextView allPriceText = (TextView) findViewById(R.id.all_amt);
		String totalStr = SaleCart.getTotalAmount();
		// parseDoubleSafe turns the cart's total string into the number kept for later sums.
		totalAmt = StringUtil.parseDoubleSafe(totalStr);
		finalAmt = totalAmt;
		allPriceText.setText(StringUtil.formatYuan(totalStr));
		//显示实收金额（默认和售价一样）
		receiveAmtEdit.setText(StringUtil.formatPlain(totalStr));
	}
	
	/**
	 * 初始化相关控件设计等
	 */
	private void init(){
		receiveAmtEdit = (FormEditText)findViewById(R.id.fareceamt);
		dateSelector = (DropDownView)findViewById(R.id.date);
		otherAmtEdit = (FormEditText)findViewById(R.id.other_amt);
		// Negative values are allowed here so the other fee can reduce the final amount.
		otherAmtEdit.setMoneyAllowNegtive(true);
		
		userSelector = (DropDownView) findViewById(R.id.user);
		userSelector.setOnClickListener(this);
		// The watcher on the other fee keeps the received amount in step with the fee.
		otherAmtEdit.addTextWatcher(new OtherAmtWatcher(this));
		
		findViewById(R.id.close_more_info).setOnClickListener(this);
		findViewById(R.id.more_info_btn).setOnClickListener(this);
	}

	private void initData(){
		// Creates orderRequest. finishAfterSave() needs it later, so this call must not be
		// skipped.
		requestBusiInfo();
		dateSelector.setText(CommonUtil3.currentDateTime());
		dateSelector.setIsShowHourMinute(true);
		
		String botUserName = UserSession.getInstance().getUserName();
		// Defaults the handler to the logged-in user. An edited order may replace this in
		// fillFromIntent().
		userSelector.setSelection(UserSession.getInstance().getUserId(), botUserName);
	}
	
	/**
	 * 取出传入的参数，用于初始化结算页面
	 */
	private void fillFromIntent(){
		// The BuyDetail extra marks edit mode. Without it, the defaults set in initData() stay as
		// they are.
		if(getIntent().hasExtra("BuyDetail")){
			try{
				String buyDetail = getIntent().getStringExtra("BuyDetail");
				JSONObject buyDetailJson = new JSONObject(buyDetail);
				
				// Type defaults to 1. Only type 1 copies the order id, so any other type leaves
				// buyOrderId empty.
				int requestType = getIntent().getIntExtra("Type",1);
				if(requestType == 1)
					buyOrderId = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.BuyIdKey);
				
				String buyBusiNo = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.BuyNoKey);
				String otherFee = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.OtherFeeKey);
				String businessDate = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, "buydatesdf");
				String buyRemark = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.BuyRemarkKey);
		
				String buyUserDel = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, "buyuserdel");
				String buyingDelState = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, "BuyUserState");
				
				String buyUserName = "";
				String buyUserId = "";
				//经手人被删除，不显示。
				if("0".equals(buyUserDel) && "0".equals(buyingDelState)){
					buyUserId = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.BuyUserKey);
					buyUserName = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.BuyUserNameKey);
				}
				
				FormEditText otherFeeEdit = (FormEditText)findViewById(R.id.other_amt);
				FormRemarkEditText remarkEdit = (FormRemarkEditText)findViewById(R.id.remark);

				((TextView)findViewById(R.id.busi_no)).setText(buyBusiNo);
				otherFeeEdit.setText(StringUtil.formatPlain(otherFee));
				dateSelector.setText(businessDate);
				remarkEdit.setText(buyRemark);
				userSelector.setSelection(buyUserId,buyUserName);
			}
			catch (JSONException e){
				e.printStackTrace();
			}
		}
	}
	
	private SaleStorageRequest orderRequest = null;
	private void requestBusiInfo() {
		orderRequest = new SaleStorageRequest(this);
		String contactId = UserSession.getInstance().getContactId();
		String curSobId  = UserSession.getInstance().getSobId();

		try{
			// An order being edited already has a bill number, so a new one is requested only for
			// a new order.
			if(!getIntent().hasExtra("BuyDetail"))//isEdit的时候，不需要调用创建一个新的
				orderRequest.queryBillNo("24",contactId,curSobId);
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Called whenever the other fee changes. For example, a total of 100 and a fee of -5 give a
	 * finalAmt of 95, which is written into the received amount through formatPlain. An unparsable
	 * fee goes through parseDoubleSafe.
	 */
	final void recalculateTotal(){
		String otherAmtStr = otherAmtEdit.getText();

		double otherAmt = StringUtil.parseDoubleSafe(otherAmtStr);
		finalAmt = StringUtil.add2(totalAmt, otherAmt);
		
		String finalStr = "" + finalAmt;
		String strAmt = StringUtil.formatPlain(finalStr);
		//更新实收值为现在的总金额
		receiveAmtEdit.setText(strAmt);
	}
	
	/**
	 * 验证结算信息，同时提交数据
	 */
	public void validateAndSubmit()
	{
		try {
			FormEditText otherAmtEdit = (FormEditText) findViewById(R.id.other_amt);
			DropDownView buyDate = (DropDownView) findViewById(R.id.date);
			String buyDateStr = buyDate.getText();
			
			JSONArray validateArr = new JSONArray();
			// The other fee is optional. Type 10 is the validator's check for that value.
			validateArr.put(new JSONObject().put(FormValidator.tipKey, "其它费用").put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, otherAmtEdit.getText()).put(FormValidator.typeKey, 10));
			// The business date and the handler are required, so an empty value for either stops
			// the submit with the validator's message.
			validateArr.put(new JSONObject().put(FormValidator.tipKey, "业务日期").put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, buyDateStr).put(FormValidator.fieldTypeKey, 2));
			validateArr.put(new JSONObject().put(FormValidator.tipKey, "经手人").put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, userSelector.getSelectValue()).put(FormValidator.fieldTypeKey, 2));
			
			JSONObject valResult = FormValidator.validateForm(validateArr);
			boolean canExecute = valResult.getBoolean(FormValidator.canExecuteKey);
			if (! canExecute){
				CommonUtil.showToast(this, valResult.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG);
			}
			else{    //通过本地校验在提交至服务器校验
				submitOrder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void finishAfterSave() {
		// Marking the list for reload makes the previous list screen refresh its data.
		setResult(1);
		BaseListActivity.needReload = true;
		if(CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permPrint)){//有小票权限

			try {
				// The reply is routed through handle() to handlePrintSetting(), which decides
				// whether to prompt for printing or to close.
				orderRequest.querySettingByType("10");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else{//无小票权限
			setResult(1);
			this.finish();
			SaleCart.reset();
		}
	}
	
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) data;
				// Failed replies of any action go to the else branch, which makes submitting
				// possible again.
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if (SaleStorageRequest.queryBillNoAction.equals(holder.getText())) {//获取采购业务流水号返回结果
						showBusiNo(holder);
					} else if("ACT_BuyOrder_AddBuyOrder".equals(holder.getText())){//提交采购业务返回
						// Set before the dialog or close so that a later save click is refused.
						isOrderAdded = true;
						JSONObject json = holder.getJson();
						Toast.makeText(this, json.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
						JSONObject dataJson = json.getJSONObject("Data");
						// Keeps the id the server assigned to the saved order.
						buyOrderId = dataJson.getString(ResponseHolder.keyBusiId);
						finishAfterSave();
					} else if ("ACT_getSettingByUserIdAndType".equals(holder.getText())) {
						handlePrintSetting(holder);
					}
				} else {
					isSubmitting = false;
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, such as from a cancelled picker, leaves the selection unchanged.
		if(data != null){
			
			 switch(requestCode){
			    // Request code 3 matches the handler picker started from the R.id.user click in
			    // onClick().
			    case 3:
					String selectUserId = data.getStringExtra("Id");
					String userName = data.getStringExtra("Name");
					userSelector.setSelection(selectUserId, userName);
			    	break;
			 }	
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// The two buttons toggle each other, so only one of the more-info panel and its open
			// button is visible at a time.
			case R.id.more_info_btn:
				findViewById(R.id.more_info_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.more_info_btn).setVisibility(View.GONE);
				break;
			case R.id.close_more_info:
				findViewById(R.id.more_info_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.more_info_ll).setVisibility(View.GONE);
				break;
			case R.id.user:
				Intent intent = new Intent();
				String selectId = userSelector.getSelectValue();
				// When no handler is selected yet, the picker opens with the logged-in user
				// preselected.
				if(StringUtil.isBlank(selectId)){
					selectId = UserSession.getInstance().getUserId();
				}
				intent.putExtra("SelectedId", selectId);
				intent.putExtra("ActionType", "3");
				intent.putExtra("SelectType", "1");
				intent.putExtra("ClassType", ActivityNames.buyAddActivity);
				intent.setAction(ActivityNames.commonHasHeadSelect);
				intent.putExtra("VerifyWarehousePerm", userSelector.getVerifyWarehousePerm());
				intent.putExtra("WarehouseId", SaleCart.orderId);
				startActivityForResult(intent, 3);
				break;

		}	
	}
}
