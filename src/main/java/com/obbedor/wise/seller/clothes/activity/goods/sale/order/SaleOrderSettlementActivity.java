/*
 * Settles a sales order built in the shared SaleCart. onCreate binds the views, shows the cart's
 * count and total, fills in defaults and, when a SaleDetail JSON extra is given, preloads an
 * existing order. The user edits the discount (as a rate or an amount), other charges, the deposit
 * account split, the handler and the delivery details, and refreshFaReceAmt keeps the receivable
 * in step with the total. saveSale validates the form and leads to submitSale, which sends
 * everything through SaleOrderRequest, while the submitting and saleSaved flags block a second
 * send. Server replies come back through handle, which routes each one by its action name; after a
 * successful save, finishSave either closes the screen and resets SaleCart or asks for the print
 * setting first.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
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
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleOrderRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so that initViews can register one handler for the dropdowns,
 * toggles and buttons; request objects built with this activity report back through the overridden
 * handle.
 */
public class SaleOrderSettlementActivity extends BaseActivity implements View.OnClickListener{

	private ImageView discountTypeImage = null;
	EditText discountEdit = null;
	/**
	 * Discount input mode: 0 means the field holds a rate in percent, 1 means a money amount taken
	 * off allAmt. It starts at 1 and changes when the discount_type icon is tapped or when a
	 * loaded order sets it.
	 */
	int discountType = 1;
	/**
	 * 总金额
	 */
	double allAmt = 0;
	
	/**
	 * 优惠后金额
	 */
	private double discountedAmt = 0;
	
	/**
	 * Receivable field: showAllAmount prefills it with the cart total, refreshFaReceAmt rewrites
	 * it when the discount or other charges change, and saveSale compares the deposit against it.
	 */
	private FormEditText faReceAmtEdit = null;

	private DropDownView saleUserView = null;

	/**
	 * Whether the chosen handler is an employee rather than a shopping guide; it is passed to the
	 * handler picker and updated from the picker's result.
	 */
	private boolean isEmployee = true;
	
	/**
	 * Whether the delivery section is shown and its fields are sent; it comes from preferences,
	 * from a loaded order, or from the send_image toggle.
	 */
	private boolean sendInfoOpen = false;
	/**
	 * Set when a save request goes out and cleared by a successful save reply or by any failed
	 * reply, so a second tap while waiting only shows a toast.
	 */
	private boolean submitting = false;
	
	/**
	 * Created in initStorage; the bill number, branch default, print device and print setting
	 * queries all go through it, so initDefaults must run before fillSaleDetail and finishSave.
	 */
	private SaleStorageRequest saleStorageRequest = null;
	
	/**
	 * Empty for a new order; set from the loaded order when Type is 1 and from the save reply, and
	 * sent as the order id.
	 */
	String saleId = "";
	/**
	 * Filled from the default print device reply, or set to empty when that reply has no data.
	 */
	String printIp;
	
	/**
	 * True only when the AutoCompleteSaleReceAmt config value is 1; otherwise that reply clears
	 * the real amount field.
	 */
	private boolean autoCompleteReceAmt;
	
	private FormEditText otherAmtEdit;
	private DropDownView saleDateView;
	
	/**
	 * Set once the save succeeds; from then on submitSale refuses to send again.
	 */
	private boolean saleSaved = false;
	
	boolean needRefresh = true;
	private DropDownView accountView;
	//结算方式相关属性
	private FormEditText cashAmtEdit;
	private FormEditText bankAmtEdit;
	private FormEditText realAmtEdit;
	private int payMode; // 0-单账户 1-现金 2-多账户 默认-单账户
	/**
	 * Parsed from the account's type string with parseIntSafe by both setAccount and
	 * applyDefaultAccount.
	 */
	private int accountType; // 账户类型

	/**
	 * Handles the print setting reply. When the reply has no setting data, nowprint counts as "0".
	 * Only "1" asks whether to print now; any other value returns result 1, closes the screen and
	 * then clears the cart.
	 */
	private void handleSettingResponse(ResponseHolder rh) throws JSONException {
		JSONObject json = rh.getJson();
		JSONObject bodyJson = json.getJSONObject(ResponseHolder.keyData);
		boolean hasSetting = bodyJson.getBoolean("HasData");
		String isnowprint = hasSetting ? bodyJson.getJSONObject("SettingData").getString("nowprint") : "0";
		
		if("1".equals(isnowprint)){
			confirm("立即打印该单据吗？","确定","取消",new SettlementPrintDialogListener(this), new SettlementDismissDialogListener(this));
		}else{
			setResult(1);
			finish();
			SaleCart.reset();
		}
	}
	
	/**
	 * Applies the branch default account only when the reply has defaultaccount and no account is
	 * selected yet, so an account already set by setAccount or by the user is kept.
	 */
	private void applyDefaultAccount(JSONObject data) throws JSONException {
		if (!data.has("defaultaccount")) {
			return;
		}
		
		JSONObject obj = data.getJSONObject("defaultaccount");
		String selectId = accountView.getSelectValue();
		if (null != obj && StringUtil.isBlank(selectId)) {
			String id = obj.getString(SaleMerchandiseAdapter.accountId);
			accountType = StringUtil.parseIntSafe(obj.getString(SaleListAdapter.accountType));
			accountView.setSelection(id, obj.getString("accountsimplename"));
		} 
	}
	
	/**
	 * Maps the picked account id to payMode: "1" gives cash mode 1, "2" gives multi-account mode
	 * 2, and any other id gives single account mode 0; it then updates which amount fields show.
	 * accountId must not be null, because equals is called on it.
	 */
	private void setAccount(String accountId, String name, String type) {
		accountType = StringUtil.parseIntSafe(type);
		if (accountId.equals("1")) {
			payMode = 1;
		} else if (accountId.equals("2")) {
			payMode = 2;
		} else {
			payMode = 0;
		}
		accountView.setSelection(accountId, name);
		updateAccountVisibility();
	}
	
	/**
	 * Writes the bill number from the reply's data into busi_no; if the key is missing, the
	 * JSONException is caught and the field keeps its text.
	 */
	private void showBusiNo(ResponseHolder rh){
		JSONObject json = rh.getJson();
		JSONObject data;
		try {
			data = json.getJSONObject(ResponseHolder.keyData);
			String busi_no = data.getString(SaleMerchandiseAdapter.busiNoKey);
			
			TextView busi_no_tv = (TextView) findViewById(R.id.busi_no);
			busi_no_tv.setText(busi_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The title bar's save button is wired to a SettlementClickListener that receives this
	 * activity.
	 */
	private void initTitleBar() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("返回");
		titleBarView.setRightFirstButton(R.drawable.title_finish_btn,
				new SettlementClickListener(this),"保存");
	}
	
	/**
	 * 获取折扣率(折扣金额方式时换算为折扣率)
	 */
	private String getDiscountText(){
		// Returns the discount as a rate in percent for submission, whichever mode is active.
		String discount = ((EditText) findViewById(R.id.discount)).getText().toString();
		//折扣率
		if(discountType == 0){
			// Rate mode: a trailing percent sign is stripped, and a blank field means no discount.
			if(discount.contains("%"))
				discount = discount.replace("%", "");
			//等于空值时置为100%
			if(StringUtil.isBlank(discount))
				discount = "100";
		//折扣金额
		}else{
			// Amount mode: a blank field is returned blank, and submitSale then sends "100".
			if(StringUtil.isNotBlank(discount)){
				double discountAmt = StringUtil.parseDoubleSafe(discount);
				// A zero total would make the rate meaningless, so it falls back to 100; otherwise
				// the remainder after the discount (e.g. 200 - 30 = 170) is passed with allAmt to
				// divideByTen, and the result is multiplied by 100 and formatted to four decimals.
				if(allAmt != 0){
					double discount_double = StringUtil.subtract2(allAmt,discountAmt);
					double temp = StringUtil.divideByTen(discount_double,allAmt);
					discount = StringUtil.formatFourDecimals(StringUtil.multiply2(temp, 100));
				}else{
					discount = "100";
				}
			}
		}
		
		return discount;
	}
	
	/**
	 * 获取折扣额(折扣金额方式时格式化输入值)
	 */
	private String getDiscountAmount(){
		// In amount mode the entered amount is reformatted to four decimals; in rate mode the raw
		// text is returned unchanged. A blank field becomes "0" in either mode. submitSale sends
		// this value as discountRate.
		String discount = ((EditText) findViewById(R.id.discount)).getText().toString();
		//折扣金额
		if(discountType == 1){
			if(StringUtil.isNotBlank(discount)){
				double discountAmt = StringUtil.parseDoubleSafe(discount);
				
				double temp = allAmt * (1 - discountAmt / 100);
				discount = StringUtil.formatFourDecimals(discountAmt);
			}
		}
		
		if(StringUtil.isBlank(discount))
			discount = "0";
		
		return discount;
	}
	
	/**
	 * Returns the amount after discount. Rate mode: a rate of 85 on a total of 200 gives 85 / 100
	 * * 200 = 170, and a blank rate means the full total. Amount mode: the total minus the entered
	 * amount, e.g. 200 - 30 = 170.
	 */
	private String getDiscountMoney(){
		String discount = ((EditText) findViewById(R.id.discount)).getText().toString();
		//折扣率
		if(discountType == 0){
			if(StringUtil.isNotBlank(discount)){
				double discount_double = StringUtil.parseDoubleSafe(discount);
				discount = StringUtil.formatPlain("" + discount_double / 100 * allAmt);
			}
			//等于空值时
			else{
				discount = allAmt + "";
			}
		}else{
			double discountAmt = StringUtil.parseDoubleSafe(discount);
			double temp = StringUtil.subtract2(allAmt, discountAmt);
			discount = StringUtil.formatPlain(temp + "");
		}
		
		return discount;
	}
	
	/**
	 * 提交销售单
	 */
	final void submitSale(){
		// Reads every form value before sending; the four delivery values stay empty unless the
		// delivery section is open.
		String busi_no = ((TextView)findViewById(R.id.busi_no)).getText().toString();
		String linkId = SaleCart.memberId;
		String linkDate = saleDateView.getText();
		String discount = getDiscountText();
		String discountRate = getDiscountAmount();
		String discountMoney = getDiscountMoney();
		String remark = ((FormRemarkEditText)findViewById(R.id.saleRemark)).getText().toString();
		String saleUserId = saleUserView.getSelectValue();
		String deposit = faReceAmtEdit.getText();
		String cashAmt = cashAmtEdit.getText();
		String bankAmt = bankAmtEdit.getText();
		String realAmt = realAmtEdit.getText();
		String accountId = accountView.getSelectValue();
		String otherAmt = ((FormEditText)findViewById(R.id.other_amt)).getText();
		
		String sendDate = "";
		String link_man = "";
		String link_tel = "";
		String send_address = "";

		
		// Only a blank amount in amount mode reaches here empty; it is sent as a full 100 percent
		// rate.
		if("".equals(discount))
			discount = "100";
		
		String sync_to_client_info = "";
		//是否打开了送货信息
		if(sendInfoOpen){
			
			sendDate = ((DropDownView) findViewById(R.id.send_date)).getText();
			String sync_to_client_flag = ((DropDownView) findViewById(R.id.sync_to_client_info)).getSelectValue();
			// A sync flag of "0" is sent as an empty string.
			sync_to_client_info = "0".equals(sync_to_client_flag) ? "" : sync_to_client_flag;		
			link_man = ((FormEditText) findViewById(R.id.link_man)).getText();
			link_tel = ((FormEditText) findViewById(R.id.link_tel)).getText();
			send_address = ((FormRemarkEditText) findViewById(R.id.send_address)).getText();
		}
		
		// Sends only when no save is pending and the order has not yet been saved; otherwise the
		// repeat-submit tip is shown.
		if(!submitting && !saleSaved){
			submitting = true;
			SaleOrderRequest request = new SaleOrderRequest(this);
			try {
				// Cash mode sends pay type "2"; single and multi-account modes send "1".
				String payType = (payMode == 1) ? "2" : "1"; // 收款类型
				// Multi-account mode sends no single account id, and the real amount is recomputed
				// as cash plus bank, e.g. 50 + 120 = 170.
				if(payMode == 2) {
					accountId = "";
					double cashValue = StringUtil.parseDoubleSafe(cashAmt);
					double bankValue = StringUtil.parseDoubleSafe(bankAmt);
					realAmt = StringUtil.formatNumber("" + StringUtil.add2(cashValue, bankValue));
				}
				request.saveSaleOrder(saleId, "0", busi_no, linkId, linkDate, allAmt+"", discount, discountMoney, remark,saleUserId,SaleCart.status,discountType, discountRate, otherAmt, deposit, SaleCart.products, sendDate,
						sync_to_client_info,link_man,link_tel,send_address, 
						accountId, cashAmt, bankAmt, realAmt, payType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			CommonUtil.showToast(this, this.getResources().getString(R.string.same_submit_tip), 1);
		}
	}
	
	/**
	 * 显示总计数量
	 */
	private void showAllCount(){
		TextView all_count_tv = (TextView) findViewById(R.id.all_count);
		all_count_tv.setText(SaleCart.getTotalCount());
	}
	
	/**
	 * 显示全部商品金额
	 */
	private void showAllAmount(){
		// Sets allAmt, which every discount calculation reads, and resets discountedAmt to the
		// full total; the receivable is prefilled with that undiscounted total.
		TextView all_amt_tv = (TextView) findViewById(R.id.all_amt);
		String totalAmount = SaleCart.getTotalAmount();
		allAmt = StringUtil.parseDoubleSafe(totalAmount);
		
		discountedAmt = allAmt;
		all_amt_tv.setText(StringUtil.formatYuan(totalAmount));
		
		faReceAmtEdit.setText(StringUtil.formatPlain(totalAmount));
	}
	
	/**
	 * Binds the fields the other methods use; it must run before showAllAmount and initDefaults,
	 * which write to faReceAmtEdit, saleDateView and saleUserView.
	 */
	private void initViews(){
		discountTypeImage = (ImageView) findViewById(R.id.discount_type);
		discountEdit = (EditText) findViewById(R.id.discount);
		faReceAmtEdit = (FormEditText) findViewById(R.id.fareceamt);
		saleDateView = (DropDownView) findViewById(R.id.saleDate);
		
		otherAmtEdit = (FormEditText) findViewById(R.id.other_amt);
		// Other charges and the cash, bank and real amount fields accept negative money values.
		otherAmtEdit.setMoneyAllowNegtive(true);
		cashAmtEdit = (FormEditText) findViewById(R.id.cash_amt);
		cashAmtEdit.setMoneyAllowNegtive(true);
		bankAmtEdit = (FormEditText) findViewById(R.id.bank_amt);
		bankAmtEdit.setMoneyAllowNegtive(true);
		realAmtEdit = (FormEditText) findViewById(R.id.real_amt);
		realAmtEdit.setHintColor(getResources().getColor(R.color.orange));
		realAmtEdit.setTxtValueHint("请填写金额");
		realAmtEdit.setMoneyAllowNegtive(true);

		
		saleUserView = (DropDownView) findViewById(R.id.saleUser);
		saleUserView.setOnClickListener(this);
		
		accountView = (DropDownView) findViewById(R.id.account);
		accountView.setOnClickListener(this);
		
		//销售金额改变时重新显示总金额(只判断折扣数量的改变)
		discountEdit.addTextChangedListener(new DiscountTextWatcher(this));
		otherAmtEdit.addTextWatcher(new OtherAmtTextWatcher(this));

		FormRemarkEditText send_address = (FormRemarkEditText) findViewById(R.id.send_address);
		send_address.setTextHint("送货地址");
        send_address.setBottomLineVisiable(false);
		
		// All of these clicks are handled by onClick.
		findViewById(R.id.close_more_info).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.more_info_btn).setOnClickListener(this);
		findViewById(R.id.send_ll).setOnClickListener(this);
		findViewById(R.id.send_image).setOnClickListener(this);
		discountTypeImage.setOnClickListener(this);
	}
	
	/**
	 * Preference key, with suffix appended, that saveSendInfoSetting writes to.
	 */
	private String saveTypeKey = "saleordertypesavekey";
	/**
	 * Preference key, with suffix appended, for the saved open state of the delivery section.
	 */
	private final String isOpenSendKey = "IsOpenSendKey";
	
	/**
	 * initStorage runs first so that saleStorageRequest exists before loadDefaultPrintDevice uses
	 * it at the end.
	 */
	private void initDefaults(){
		initStorage();
		
		//设置初始单据日期
		saleDateView.setText(CommonUtil3.currentDateTime());
		saleDateView.setIsShowHourMinute(true);
		((DropDownView) findViewById(R.id.send_date)).setText(CommonUtil3.currentDate());

		String userName = UserSession.getInstance().getUserName();
		// For product types other than 43, the default handler, the current user, is labelled as
		// an employee.
		if(43 != CommonUtil2.getProductType())
		{
			saleUserView.setSelection(UserSession.getInstance().getUserId(),userName+"（员工）");
		}
		else
		{
			saleUserView.setSelection(UserSession.getInstance().getUserId(),userName);
		}
		
		SharedPreferences pref = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		// Only a stored value overrides the default closed state of the delivery section.
		if(pref.contains(isOpenSendKey + suffix))
			sendInfoOpen = pref.getBoolean(isOpenSendKey + suffix,false);
		
		ImageView send_image = (ImageView) findViewById(R.id.send_image);
		if(sendInfoOpen){
			send_image.setImageResource(R.drawable.able);
			findViewById(R.id.send_info_ll).setVisibility(View.VISIBLE);
			((DropDownView) findViewById(R.id.send_date)).setText(CommonUtil3.currentDate());
		}else{
			send_image.setImageResource(R.drawable.unable);
			findViewById(R.id.send_info_ll).setVisibility(View.GONE);
		}	
		
		FormEditText fmlink_man = (FormEditText) findViewById(R.id.link_man);
		FormEditText fmlink_tel = (FormEditText) findViewById(R.id.link_tel);
		FormRemarkEditText fmsend_address = (FormRemarkEditText) findViewById(R.id.send_address);
		
		// The delivery contact, phone and address are prefilled from SaleCart.extraInfo, with keys
		// matched ignoring case.
		String line_manName = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.linkManKey);
		String line_telName = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.linkTelKey);
		String sendAddressName = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.sendAddressKey);
		fmlink_man.setText(line_manName);
		fmlink_tel.setText(line_telName);
		fmsend_address.setText(sendAddressName);
		
		loadDefaultPrintDevice();
	}
	
	/**
	 * 填充销售单详情
	 */
	private void fillSaleDetail(){
		// Runs only when an existing order is passed as a SaleDetail JSON string. The branch
		// defaults are queried here because initStorage skips that query in this case.
		if(getIntent().hasExtra("SaleDetail")){
			
			try {
				String branchId = UserSession.getInstance().getBranchId();
				saleStorageRequest.queryBranchSystemDefault(branchId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			try {
				String saleDetail = getIntent().getStringExtra("SaleDetail");
				JSONObject jo = new JSONObject(saleDetail);
				
				// Type defaults to 1, and only type 1 keeps the loaded order id; other types save
				// with an empty saleId.
				int type = getIntent().getIntExtra("Type",1);
				if(type == 1){
					saleId = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.saleId);
				}
				String busiNo = CommonUtil2.getJsonStringIgnoreCase(jo, SaleListAdapter.busiNoKey);

				String otherAmt = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.otherAmtKey);
				String lineDate = CommonUtil2.getJsonStringIgnoreCase(jo, "saledatesdf");
				String remark = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.remarkKey);
				// getInt throws when the key is missing, which skips all the filling that follows.
				discountType = jo.getInt(SaleMerchandiseAdapter.discountType);
				
				String userName = "";
				String userId = "";
				
				String saleUserDel = CommonUtil2.getJsonStringIgnoreCase(jo, "SaleUserDel");
				String saleUserState = CommonUtil2.getJsonStringIgnoreCase(jo, "SaleUserState");
				
				// The handler is restored only when both SaleUserDel and SaleUserState are "0";
				// otherwise the selection is set to an empty id and name.
				if("0".equals(saleUserDel) && "0".equals(saleUserState))
				{
					userId = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.saleUserIdKey);
					userName = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.saleUserName);

					
					// A blank flag is treated as an employee.
					String iszg = CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.isGuideKey);// iszg:是否是导购员 1：是 0：否；
					//员工
					if(StringUtil.isBlank(iszg)||"0".equals(iszg))
					{
						userName +="（员工）";
						isEmployee = true;
					}
					else if("1".equals(iszg))	//导购员
					{
						userName +="（导购员）";
						isEmployee = false;
					}
				}

				FormEditText other_amt = (FormEditText) findViewById(R.id.other_amt);
				FormRemarkEditText saleRemark = (FormRemarkEditText) findViewById(R.id.saleRemark);
				
				TextView busi_no_tv = (TextView) findViewById(R.id.busi_no);
				busi_no_tv.setText(busiNo);
				
				other_amt.setText(StringUtil.formatPlain(otherAmt));
				saleDateView.setText(lineDate);
				saleRemark.setText(remark);
				
				saleUserView.setSelection(userId,userName);
				//区分折扣
				TextView discount_symbel_tv = (TextView) findViewById(R.id.discount_symbel);
				// The icon, hint and unit follow the stored discount type; rate mode shows the
				// stored rate, and amount mode shows the stored amount.
				if(discountType == 0){
					discountTypeImage.setImageResource(R.drawable.icon_discount_rate);
					this.discountEdit.setText(CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.discountRate));
					this.discountEdit.setHint("请输入折扣率");
					discount_symbel_tv.setText("%");
				}else{
					discountTypeImage.setImageResource(R.drawable.icon_discount_amt);
					this.discountEdit.setText(StringUtil.formatPlain(CommonUtil2.getJsonStringIgnoreCase(jo, SaleMerchandiseAdapter.discountAmt)));
					this.discountEdit.setHint("请输入折扣额");
					discount_symbel_tv.setText("元");
				}
				
				String sendDate = CommonUtil2.getJsonStringIgnoreCase(jo, SaleListAdapter.sendDateKey);
				String link_man =  CommonUtil2.getJsonStringIgnoreCase(jo, SaleListAdapter.linkManKey);
				String link_tel =  CommonUtil2.getJsonStringIgnoreCase(jo, SaleListAdapter.linkTelKey);
				String send_address =  CommonUtil2.getJsonStringIgnoreCase(jo, SaleListAdapter.sendAddressKey);
				
				// The cart's extra info is the fallback for when the order has no delivery data.
				String line_manName = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.linkManKey);
				String line_telName = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.linkTelKey);
				String sendAddressName = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.sendAddressKey);
				
				DropDownView stock_operation_date = (DropDownView) findViewById(R.id.send_date);
				FormEditText fmlink_man = (FormEditText) findViewById(R.id.link_man);
				FormEditText fmlink_tel = (FormEditText) findViewById(R.id.link_tel);
				FormRemarkEditText fmsend_address = (FormRemarkEditText) findViewById(R.id.send_address);
				ImageView send_image = (ImageView) findViewById(R.id.send_image);
				
				// Delivery shows as closed only when all four stored delivery values are blank;
				// otherwise it opens with the stored values.
				if(StringUtil.isBlank(sendDate) && StringUtil.isBlank(link_man) && 
						StringUtil.isBlank(link_tel) && StringUtil.isBlank(send_address)){
					sendInfoOpen = false;
					send_image.setImageResource(R.drawable.unable);
					findViewById(R.id.send_info_ll).setVisibility(View.GONE);
					stock_operation_date.setText(CommonUtil3.currentDate());
					fmlink_man.setText(line_manName);
					fmlink_tel.setText(line_telName);
					fmsend_address.setText(sendAddressName);
				}else{
					sendInfoOpen = true;
					send_image.setImageResource(R.drawable.able);
					findViewById(R.id.send_info_ll).setVisibility(View.VISIBLE);
					stock_operation_date.setText(sendDate);
					
					fmlink_man.setText(link_man);
					fmlink_tel.setText(link_tel);
					fmsend_address.setText(send_address);
				}
				
				// A positive deposit means there are settlement accounts to restore from
				// billaccountlist.
				double deposit = CommonUtil2.getDoubleValue(jo, "deposit", 0.0D);
				if (deposit > 0) {
					//有定金
					JSONArray account = jo.getJSONArray("billaccountlist");
					// Exactly two entries restore multi-account mode: the entry with account type
					// "4" fills the cash field and the other fills the bank field. Any other count
					// uses the first entry as the single account, and an empty list throws a
					// JSONException that is caught below.
					if (account.length() == 2) {
						for (int i = 0; i < account.length(); i++) {
							JSONObject obj = account.getJSONObject(i);
							if (obj.getString("accounttype").equals("4")) {
								cashAmtEdit.setText(obj.getString("busiamt"));
							} else {
								bankAmtEdit.setText(obj.getString("busiamt"));
							}
						}
						setAccount("2", "多账户", "0");
					} else {
						JSONObject obj = account.getJSONObject(0);
						setAccount(obj.getString("accountid"), obj.getString("accountname"), obj.getString("accounttype"));
						realAmtEdit.setText(obj.getString("busiamt"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For a new order only, asks for a bill number, the branch defaults and the receivable
	 * auto-complete config; the replies arrive in handle.
	 */
	private void initStorage() {
		saleStorageRequest = new SaleStorageRequest(this);
		// 是否需要查询订单号
		String companyId = UserSession.getInstance().getContactId();
		String operatorId = UserSession.getInstance().getUserId();
		
		try {
			if(!getIntent().hasExtra("SaleDetail"))
			{
				saleStorageRequest.queryBillNo("25", companyId, operatorId);
				saleStorageRequest.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
				new SystemConfigRequest(this).querySaleReceAmtAutoComplete("AutoCompleteSaleReceAmt");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//获取默认打印机
	private void loadDefaultPrintDevice(){
		// A JSONException is ignored here, which leaves printIp unset.
		try {
			saleStorageRequest.queryDefaultPrintDevice();
		} catch (JSONException e) {
		}
	}
	/**
	 * Stores false when SaleCart.status is 1 and true otherwise, under saveTypeKey plus suffix,
	 * committing synchronously.
	 */
	private void saveSendInfoSetting(){
		SharedPreferences pref = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		if(1 == SaleCart.status)
			pref.edit().putBoolean(saveTypeKey + suffix, false).commit();
		else
			pref.edit().putBoolean(saveTypeKey + suffix, true).commit();
	}
	
	/**
	 * Recomputes the receivable as the discounted total plus other charges. Amount mode example: a
	 * total of 200, a discount of 30 and other charges of 10 give 170 + 10 = 180. When the
	 * discount text is not a valid amount, the full total plus other charges is used.
	 */
	final void refreshFaReceAmt(){
		double deposit = StringUtil.parseDoubleSafe(otherAmtEdit.getText()); // 其他金额
		String discount = discountEdit.getText().toString();
		if(StringUtil.isValidAmount(discount)){
			Double discount_double = 0.0D;
			if(discountType == 0)
				discount_double = StringUtil.divideByTen(StringUtil.multiply2(StringUtil.parseDoubleSafe(discount), allAmt), 100);
			else
				discount_double = StringUtil.subtract2(allAmt,StringUtil.parseDoubleSafe(discount));

			discountedAmt = StringUtil.add2(discount_double, deposit);
			
			String formart = StringUtil.formatPlain(discountedAmt + "");
			faReceAmtEdit.setText(formart);
		}else{
			// 如果没有优惠,则需要加上
			discountedAmt = StringUtil.add2(allAmt, deposit);
			String formart = StringUtil.formatPlain(discountedAmt + "");
			faReceAmtEdit.setText(formart);
		}
	}
	
	// 现金账户时不改变金额输入框的显示
	private void updateAccountVisibility(){
		// Single account mode shows only the real amount field; multi-account mode shows only the
		// cash and bank fields.
		if(payMode != 1){
			if(payMode == 0){
				cashAmtEdit.setVisibility(View.GONE);
				bankAmtEdit.setVisibility(View.GONE);
				realAmtEdit.setVisibility(View.VISIBLE);
			}else{
				cashAmtEdit.setVisibility(View.VISIBLE);
				bankAmtEdit.setVisibility(View.VISIBLE);
				realAmtEdit.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Validates the form, checks the delivery date against the business date and compares the
	 * deposit with the receivable before submitting; any failure shows a toast and sends nothing.
	 */
	public void saveSale(){
		try {
			FormEditText other_amt = (FormEditText) findViewById(R.id.other_amt);			
			DropDownView saleDate = (DropDownView) findViewById(R.id.saleDate);
			String sale_date = saleDate.getText();
			
			double faReceamt = StringUtil.parseDoubleSafe(faReceAmtEdit.getText());
			
			double depos;
			// Only multi-account mode (2) takes the deposit as cash plus bank; single account (0)
			// and cash mode (1) take the real amount.
			if (payMode != 2) {
				// 单账户
				depos = StringUtil.parseDoubleSafe(realAmtEdit.getText());
			} else {
				// 多账户
				double cashValue = StringUtil.parseDoubleSafe(cashAmtEdit.getText());
				double bankValue = StringUtil.parseDoubleSafe(bankAmtEdit.getText());
				depos = StringUtil.add2(cashValue, bankValue);
			}
			
			JSONArray jsonArray = new JSONArray();
			
			String discount = ((EditText) findViewById(R.id.discount)).getText().toString();
			// The discount rule depends on the mode, with validator type 15 for a rate and 4 for
			// an amount; both are required.
			if(discountType == 0){
				jsonArray.put(new JSONObject().put(FormValidator.tipKey, "折扣率").put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, discount).put(FormValidator.typeKey, 15));	
			}else{
				jsonArray.put(new JSONObject().put(FormValidator.tipKey, "折扣额").put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, discount)
						.put(FormValidator.typeKey, 4));	
			}			
			// The deposit is validated as a required amount after formatting.
			jsonArray.put(new JSONObject().put(FormValidator.tipKey, "订金").put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, StringUtil.formatAdaptiveDecimals(depos)).put(FormValidator.typeKey, 4));		
			jsonArray.put(new JSONObject().put(FormValidator.tipKey, "其它费用").put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, other_amt.getText())
					.put(FormValidator.typeKey, 10));
			jsonArray.put(new JSONObject().put(FormValidator.tipKey, "业务日期").put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, sale_date)
					.put(FormValidator.fieldTypeKey, 2));
			jsonArray.put(new JSONObject().put(FormValidator.tipKey, "经手人").put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, saleUserView.getSelectValue())
					.put(FormValidator.fieldTypeKey, 2));
			
			JSONObject jo = FormValidator.validateForm(jsonArray);
			boolean isPass = jo.getBoolean(FormValidator.canExecuteKey);
			
			if(!isPass){
				CommonUtil.showToast(this, jo.getString(FormValidator.errorMsgKey), 1);
				return;
			}else{
				//如果打开了送货信息，判断送货日期是否小于业务日期
				if(sendInfoOpen){
					String transporDate = ((DropDownView) findViewById(R.id.send_date)).getText();
					
					//业务日期
					String saleDateStr = sale_date.split(" ")[0];
					
					// Only the date part before the first space of the business date is compared,
					// and only when both strings are non-blank.
					if(StringUtil.isNotBlank(transporDate) && StringUtil.isNotBlank(saleDateStr)){
						//String格式的日期越大，说明日期离现在越近
						int dateCompare = saleDateStr.compareTo(transporDate);
						// A positive compareTo means the business date sorts after the delivery
						// date; equal dates pass. This relies on both strings using the same date
						// format.
						if(dateCompare >= 1){
							CommonUtil.showToast(this, "送货日期不能小于业务日期", 1);
							return;
						}
					}
				}
				
				// A deposit above the receivable asks for confirmation through
				// SettlementDialogListener; otherwise the order is sent at once.
				if(depos > faReceamt){
					confirm("订金金额大于总计金额，确认要保存吗", "确认", "取消", new SettlementDialogListener(this),null);
				}else{
					submitSale();
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks list screens for reload through BaseListActivity.needReload. With print permission on
	 * saleOrderMenuId, the print setting is queried and handleSettingResponse decides what happens
	 * next; without it, the screen closes and the cart is reset.
	 */
	public void finishSave(){
		setResult(1);
		BaseListActivity.needReload = true;
		
		boolean hasPrintMenu = CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permPrint);
		if(hasPrintMenu){
			try {
				saleStorageRequest.querySettingByType("9");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			finish();
			SaleCart.reset();
		}
	}
	
	/**
	 * Routes each successful reply by the action name returned from getText, and ignores names it
	 * does not match. Any unsuccessful reply clears submitting so that the user can retry, and
	 * shows the server message in a dialog.
	 */
	@Override
	public void handle(Object rspObj, ResultCode rsCode) {
		try {
			if(rspObj instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder) rspObj;
				boolean isSuccess = rh.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess){
					if(SaleStorageRequest.queryBillNoAction.equals(rh.getText())){
						showBusiNo(rh);
					}else if("ACT__SaleOrder_SaveSaleOrder".equals(rh.getText())){
						
						// Save reply: saleSaved blocks further sends, the send setting is stored,
						// and the new id is read from Data before finishSave. A missing Data key
						// throws, and finishSave is then not reached.
						saleSaved = true;
						
						JSONObject jo = rh.getJson();
						Toast.makeText(this, jo.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
						saveSendInfoSetting();
						submitting = false;
						
						//取销售单ID
						JSONObject data = jo.getJSONObject("Data");
						saleId = data.getString(ResponseHolder.keyBusiId);
						finishSave();
					}else if("ACT_getSettingByUserIdAndType".equals(rh.getText())){
						handleSettingResponse(rh);
					}else if("ACT_getDefaultPrintDeviceByUserId".equals(rh.getText())){
						JSONObject json = rh.getJson();
						JSONObject data = json.getJSONObject("Data");
						if (data.getBoolean("HasData")) {
							printIp = data.getString("PrintIP");
						} else {
							printIp = "";
						}
					}else if(SaleStorageRequest.systemDefaultAction.equals(rh.getText())){
						applyDefaultAccount(rh.getJson().getJSONObject(ResponseHolder.keyData));
					}else if("SystemConfig.SysConfigValueAutoCompleteSaleReceAmt".equals(rh.getText())) {
						JSONObject json = rh.getJson();
						JSONObject data = json.getJSONObject(ResponseHolder.keyData);
						int tmpInt = data.getInt("ConfigValue");
						autoCompleteReceAmt = 1 == tmpInt ? true : false;
						if (!autoCompleteReceAmt) {
							realAmtEdit.setText("");
						}
					}
				}else{
					submitting = false;
					JSONObject jo = rh.getJson();
					String msg = jo.getString(ResponseHolder.keyMessage);
					sendMessageToActivity(msg, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request code 3 is the handler picker and 2 is the account picker, matching the codes used in
	 * onClick; a null data intent is ignored, and resultCode is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			if(3 == requestCode){
				String id = data.getStringExtra("Id");
				isEmployee = data.getBooleanExtra("IsEmployee",true);
				String name = data.getStringExtra("Name");
				
				// Same labelling rule as initDefaults: product type 43 shows the bare name.
				if(43 != CommonUtil2.getProductType())
				{
					if(isEmployee)
					{
						name += "（员工）";
					}
					else
					{
						name += "（导购员）";
					}
				}
				saleUserView.setSelection(id, name);
			} else if (2 == requestCode) {
				// 账户选择
				setAccount(data.getStringExtra("Id"), data.getStringExtra("Name"), data.getStringExtra("AccountType"));
			}
		}
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.more_info_btn:
            findViewById(R.id.more_info_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.more_info_btn).setVisibility(View.GONE);
            break;
       
        case R.id.close_more_info:
            findViewById(R.id.more_info_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.more_info_ll).setVisibility(View.GONE);
            break;

        // Opens the account picker with multi-account allowed and the current selection; the pick
        // comes back as request code 2.
        case R.id.account: {
			Intent intent = new Intent();
			intent.putExtra("SelectedId", accountView.getSelectValue());
			intent.putExtra("SelectType", "1");
			intent.putExtra("BranchId", UserSession.getInstance().getBranchId()); // 门店ID
			intent.putExtra("ActionType", "2");

			intent.putExtra("ClassType", "com.obbedor.wise.seller.clothes.action.saleOrderAdd");
			intent.putExtra("AddMultiAccount", true);
			intent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(intent, 2);
		}
			break;
			
        // Clears the discount field and recomputes the receivable.
        case R.id.btn_clear:
            discountEdit.setText("");
            refreshFaReceAmt();
            break;
            
        // Opens the handler picker with the current selection, the sale warehouse and the employee
        // flag; product type 43 uses the common select screen. The pick comes back as request code
        // 3.
        case R.id.saleUser: {
			Intent i2 = new Intent();
			String currUserId = saleUserView.getSelectValue();
			i2.putExtra("SelectedId", currUserId);
			i2.putExtra("ActionType", "3");
			i2.putExtra("SelectType", "1");
			i2.putExtra("BranchId", UserSession.getInstance()
					.getBranchId()); // 门店ID
			i2.putExtra("WarehouseId",SaleCart.orderId); // 销售仓库
			i2.putExtra("IsEmployee", isEmployee); // 是否是员工
			i2.putExtra("VerifyWarehousePerm", saleUserView.getVerifyWarehousePerm()); // 员工是否需要校验仓库权限
			i2.putExtra("ClassType", ActivityNames.selectOperaterClassType);
			if(43 == CommonUtil2.getProductType())
			{
				i2.setAction(ActivityNames.commonHasHeadSelect);
			}
			else
			{
				i2.setAction(ActivityNames.selectOperaterListActivity);
			}
			startActivityForResult(i2, 3);
		}
			break;
			
        // Switching mode resets the field to no discount (0 in amount mode, 100 in rate mode) so
        // the old value is not read in the new unit, then recomputes the receivable.
        case R.id.discount_type:
			TextView discount_symbel_tv = (TextView) findViewById(R.id.discount_symbel);
			if(discountType == 0){
				discountType = 1;
				discountTypeImage.setImageResource(R.drawable.icon_discount_amt);
				//重置折扣
				discountEdit.setText(StringUtil.formatPlain("0"));
				this.discountEdit.setHint("请输入折扣额");
				discount_symbel_tv.setText("元");
			}else{
				discountType = 0;
				discountTypeImage.setImageResource(R.drawable.icon_discount_rate);
				//重置折扣
				discountEdit.setText("100");
				this.discountEdit.setHint("请输入折扣率");
				discount_symbel_tv.setText("%");
			}
			//重新计算金额
			refreshFaReceAmt();
        	break;
        	
        // Toggles the delivery section for this screen only; the state is not written to
        // preferences here.
        case R.id.send_image:
        	ImageView send_image = (ImageView) findViewById(R.id.send_image);
			//如果打开了送货信息
			if(sendInfoOpen){
				sendInfoOpen = false;
				send_image.setImageResource(R.drawable.unable);
				findViewById(R.id.send_info_ll).setVisibility(View.GONE);
			}else{
				sendInfoOpen = true;
				send_image.setImageResource(R.drawable.able);
				findViewById(R.id.send_info_ll).setVisibility(View.VISIBLE);
			}
        	break;
        }
    }

	/**
	 * Order matters: views are bound before the totals are shown, and defaults (which create
	 * saleStorageRequest and set the delivery state) are applied before an existing order
	 * overwrites them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_order_settlement);
		initTitleBar();
		initViews();
		showAllCount();
		showAllAmount();
		initDefaults();
		fillSaleDetail();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
