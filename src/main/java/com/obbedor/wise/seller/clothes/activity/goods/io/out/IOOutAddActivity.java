/*
 * Builds and saves a stock-out bill from one of two sources: a source bill passed as JSON in the
 * "IOObj" intent extra, or, when an "IOId" extra is present, an existing out bill fetched from the
 * server and copied. Product lines live in the static productList. initView clears it, the two
 * load paths fill it, refreshProductList renders it and the save request sends it. Saving first
 * runs submitIO's local checks, then querySOBState; its reply reaches handle and handleState,
 * which calls saveIOOut. A successful save triggers a print-setting query, whose reply either
 * offers printing or finishes the screen. All server replies come back through handle and are
 * dispatched by action name.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the base-info toggle and the handler picker. Other taps
 * go to separate listener objects that are built with this activity.
 */
public class IOOutAddActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "IOInAddActivity";
	SaleStorageRequest ioService = null;
	CommonBusinessQuery requestHelper = null;
	StockIOBusiness ioAddService = null;
	/**
	 * Chooses the branch in handleState: when true, a store-state reply leads to saving; when
	 * false, it leads to the ledger-state checks. It starts false.
	 */
	boolean storeCheckRequired = false;
	private String userId="";
	private DropDownView userDropDown = null;
	private TitleBarView titleBar = null;
	/**
	 * Id of the bill to copy, taken from the IOId extra. After a successful save it is replaced by
	 * the id of the new out bill.
	 */
	String ioId = "";
	/**
	 * Static and public, so it outlives this activity instance and other classes can read or
	 * change it. Each entry is a Map of one bill detail row's fields. initView, confirmExit and
	 * onSaveSuccess all clear it.
	 */
	public static List productList = new ArrayList();
	private DropDownView accountDropDown = null;
	private DropDownView companyDropDown = null;
	private FormEditText logisticsNoEdit = null;
	private FormEditText logisticsFeeEdit = null;
	/**
	 * These logistics values are copied from their widgets by submitIO just before validation and
	 * then passed to saveIOOut.
	 */
	String accountName = "";
	String accountId = "";
	String companyId = "";
	String logisticsNo= "";
	String logisticsFee = "";
	String warehouseId = "";
	boolean isDefaultFlag = false;
	/**
	 * Delivery fields read in loadIOData. Mobile, address and area decide whether the send-goods
	 * section is shown.
	 */
	String sendContact = "";
	String sendMobile = "";
	String sendAddress ="";
	String sendArea ="";
	
	/**
	 * Guards against sending saveIOOut twice. It is set before the save request and reset in
	 * handle only when a save or print-setting request fails, so after a successful save it stays
	 * true.
	 */
	private boolean isSubmitting = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.io_out_save);
		// The timeout dialog appears only when both conditions hold; product type 43 skips it.
		if(CommonUtil2.getProductType()!=43 && CommonUtil2.isServiceAvailable())
		{
			showTimeoutDialog();
		}
		
		// The request helpers are built before initView because initDefaults and both load paths
		// send requests through them.
		ioService = new SaleStorageRequest(IOOutAddActivity.this);
		requestHelper = new CommonBusinessQuery(IOOutAddActivity.this);
		ioAddService = new StockIOBusiness(IOOutAddActivity.this);
 		initView();
	}
	DropDownView dateDropDown = null;
	private void initView()
	{
		// Cleared first because initView runs again after an unlock and for some ledger states.
		// Both load paths append rows, so without this the rows would be duplicated.
		productList.clear();
		dateDropDown = (DropDownView) findViewById(R.id.ioDate);
		dateDropDown.setIsShowHourMinute(true);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		ioId = getIntent().getStringExtra("IOId");
		
		if(StringUtil.isBlank(ioId))
		{
			titleBar.setTitle("新增出库");
		}
		else
		{
			titleBar.setTitle("复制新增出库");
		}
		
		titleBar.setRightFirstButton(R.drawable.title_finish_btn,
				new OutAddRefreshListener(this), "保存");
		
		userDropDown = (DropDownView) findViewById(R.id.ioUser);
		userDropDown.setOnClickListener(this);
		
		titleBar.setBtnLeftOnClickListener(new OutAddRecalcListener(this));
		
		accountDropDown = (DropDownView) findViewById(R.id.wl_account);
		companyDropDown = (DropDownView) findViewById(R.id.wl_company);
		logisticsNoEdit = (FormEditText) findViewById(R.id.wl_no);
		logisticsFeeEdit = (FormEditText) findViewById(R.id.wl_fee);
		// Must run after dateDropDown and ioService are assigned, since initDefaults uses both.
		initDefaults();
		
		findViewById(R.id.show_base_data).setOnClickListener(this);
		
		// Copy mode: the detail reply is later handled by loadDetail. The default account, default
		// handler and date listener are only set up in the other branch.
		if(StringUtil.isNotBlank(ioId))
		{
			try {
				ioAddService.queryIOOutDetail("1", ioId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
		{
			
			try {
				// A malformed IOObj string throws JSONException, which is only logged, so the rest
				// of this block is skipped.
				ioJson = new JSONObject(getIntent().getStringExtra("IOObj"));
				//加载出库单对象
				loadIOData();
				// The reply goes through handle to fillDefaultAccount, which preselects the
				// branch's default settlement account.
				ioService.queryBranchSystemDefault(branchId);
				//当前登录用户作为默认经办人
				String userName = UserSession.getInstance().getUserName();
				userId = UserSession.getInstance().getUserId();
				userDropDown.setSelection(userId, userName);
				
				String dateFormat =CommonUtil2.getJsonStringIgnoreCase(ioJson, "busidatesdf");
				
				dateDropDown.setOnDateTimeSetListener(new BusinessDateListener(this,dateFormat));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		accountDropDown.setOnClickListener(new SelectPartnerClickListener(this));
	
		companyDropDown.setOnClickListener(new LogisticsSelectClickListener(this));
		
		findViewById(R.id.send_goods_ll).setOnClickListener(new OpenProductListClickListener(this));
	}
	/**
	 * Reads SettingData.nowprint only when HasData is true; otherwise nowPrint stays "0" and the
	 * activity finishes. A nowprint of "1" asks whether to print now, and the print and exit
	 * listeners handle the answer.
	 */
	private void handlePrintSetting(ResponseHolder holder) throws JSONException {
		JSONObject json = holder.getJson().getJSONObject(ResponseHolder.keyData);
		boolean hasData = json.getBoolean("HasData");
		String nowPrint = "0";
		if(hasData)
			nowPrint = json.getJSONObject("SettingData").getString("nowprint");
		if("1".equals(nowPrint))
		{
			confirm("立即打印该单据吗？", "确定", "取消", new PrintConfirmListener(this), new ExitDialogListener(this));
		}
		else
			this.finish();
	}
	
	String branchId = "";
	
	/**
	 * Copies header fields from ioJson into the form and appends every billDetail row, with its
	 * raw values, to productList. Any JSONException, such as a missing key, stops the rest of the
	 * load and is only logged.
	 */
	private void loadIOData()
	{
		try {
			
			// The field is read from the busiType key here; handleState reads a separate warehouse
			// id from ioJson when saving.
			warehouseId = ioJson.getString(IoInListAdapter.busiType);
			isDefaultFlag = ioJson.getBoolean(IoInListAdapter.isBuyReturn);
			branchId = ioJson.getString(IoInListAdapter.branchId);
			
			((FormEditText) findViewById(R.id.RelateNo)).setText(ioJson.getString(IoInListAdapter.busiNo));
						
			((FormEditCanRunText) findViewById(R.id.warehouse)).
				setText(CommonUtil2.formatWithSeparator(ioJson.getString(IoInListAdapter.branchName), ioJson.getString(IoInListAdapter.warehouseName)));
			
			// The customer/supplier row appears only when a name exists. crType "1" labels it
			// customer, "2" labels it supplier, and any other value keeps the layout's label.
			if(StringUtil.isNotBlank(ioJson.getString(IoInListAdapter.crName))){
				((FormEditText) findViewById(R.id.supplierId)).setText(ioJson.getString(IoInListAdapter.crName));
					if("1".equals(ioJson.getString(IoInListAdapter.crType)))
						((FormEditText) findViewById(R.id.supplierId)).setLabel("客户");
					else if("2".equals(ioJson.getString(IoInListAdapter.crType)))
						((FormEditText) findViewById(R.id.supplierId)).setLabel("供应商");
			}else{
				findViewById(R.id.supplierId).setVisibility(View.GONE);
			}
			sendContact = ioJson.getString(IoInListAdapter.receDate);
			sendMobile = ioJson.getString(IoInListAdapter.clientAddress);
			sendAddress = ioJson.getString(IoInListAdapter.clientTel);
			sendArea = ioJson.getString(IoInListAdapter.clientLink);
			// The section is hidden only when mobile, area and address are all blank; sendContact
			// plays no part.
			if(!StringUtil.isNotBlank(sendMobile) && !StringUtil.isNotBlank(sendArea) && !StringUtil.isNotBlank(sendAddress))
				findViewById(R.id.send_goods_ll).setVisibility(View.GONE);
			else
				findViewById(R.id.send_goods_ll).setVisibility(View.VISIBLE);
			
			// Every key of each detail object is copied into a new map, so a row keeps all the
			// fields of the source line.
			JSONArray dataList = ioJson.getJSONArray(IoInListAdapter.billDetail);
			for(int i=0;i<dataList.length();i++){
				JSONObject obj = dataList.getJSONObject(i);
				Map item = new HashMap();
				
				Iterator<String> keys = obj.keys();
				while(keys.hasNext()){
					String key = keys.next();
						item.put(key, obj.get(key));
				}
				productList.add(item);
			}
			refreshProductList();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the whole list view from productList on every call instead of updating single rows,
	 * so it can be called after any change to the list.
	 */
	final void refreshProductList()
	{
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.listView);
		listLayout.removeAllViews();
		int size = productList.size();
		
		for(int i=0;i<size;i++)
		{
			View convertView = getLayoutInflater().inflate(
					R.layout.io_out_add_product_list_item, null);
			
			Map item = (Map) productList.get(i);
			
			// The first row hides its top divider so the list does not begin with a line.
			if(i == 0)
				convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			
			TextView nameHolder = ((TextView) convertView
					.findViewById(R.id.productName));
			// Falls back to the product code when the name is blank.
			String pname = item.get(IoInListAdapter.productName)
					.toString();
			if (StringUtil.isBlank(pname))
				pname = item.get(IoInListAdapter.productCode).toString();

			nameHolder.setText(pname);
			
			String productId = item.get(
					IoInListAdapter.productId)
					.toString();
			
			// The shown count is the raw count followed by the unit name; for example, count "5"
			// with unit "件" gives "5件".
			String count = item.get(IoInListAdapter.ioCount)
					.toString();
			
			((TextView) convertView
					.findViewById(R.id.count))
					.setText(count
							+ StringUtil.nullToEmpty(item.get(
									IoInListAdapter.unitName)
									.toString()));
			((TextView) convertView
					.findViewById(R.id.tv_property))
					.setText(StringUtil.emptyIfNull(item.get(
									IoInListAdapter.propertyList)
									.toString()));
				
			// Both listeners capture the row index i as it was when the row was built. This is one
			// reason the list is rebuilt rather than patched after changes.
			convertView.findViewById(R.id.item_main)
					.setOnClickListener(new OutAddEditListener(this, productId, item, i));
			convertView.findViewById(R.id.item_main).setOnLongClickListener(
					new OutAddItemLongClickListener(this, i));
			
			listLayout.addView(convertView);
		}
	}
	
	
	/**
	 * With unsaved rows the user must confirm leaving; with an empty list the activity finishes
	 * and clears the list directly.
	 */
	final void confirmExit()
	{
		if(productList.size() > 0)
			confirm("您的数据未保存，确定离开?", "确定", "取消", new OutAddClearListener(this),
					new OutAddCancelListener(this));
		else
		{
			finish();
			productList.clear();
		}
	}
	

	
	/**
	 * Sets the business date to the current time and requests a new bill number for
	 * CommonBusinessQuery.typeCodeTwentyOne. handle passes the reply to showBillNo.
	 */
	public void initDefaults()
    {
    	try
    	{
    		dateDropDown.setText(CommonUtil3.currentDateTime());
    		
    		String contactId = UserSession.getInstance().getContactId();
    		String sobId = UserSession.getInstance().getSobId();
    		ioService.queryBillNo(CommonBusinessQuery.typeCodeTwentyOne, contactId, sobId);
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Writes the returned number to the header text and to the BillNo field; handleState later
	 * reads the BillNo field as the number to save.
	 */
	public void showBillNo(ResponseHolder holder) throws JSONException {
		JSONObject json = holder.getJson().getJSONObject(ResponseHolder.keyData);
		String billNo = json.getString(BuyItemAdapter.BillNoKey);
		((TextView) findViewById(R.id.billNo_txt)).setText(billNo);
		((FormEditText) findViewById(R.id.BillNo)).setText(billNo);
	}
	
	/**
	 * Clears the shared rows and raises needReload on two list screens so they fetch again. It
	 * then asks for setting type "6", and handle routes that reply to handlePrintSetting.
	 */
	public void onSaveSuccess()
	{
		productList.clear();
		IONotOutDetailActivity.needReload = true;
		BaseTabListActivity.needReload = true;
		
		try {
			ioService.querySettingByType("6");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The state from the reply is kept in the inherited state field before branching, so the later
	 * branches and unlock handling see the current ledger state.
	 */
	public void handleState(ResponseHolder holder) throws JSONException
	{
		state = holder.getJson().getInt(ResponseHolder.keyData);
		if(storeCheckRequired)
		{
			if (canChangeStore(this, true)) 
			{
				String date = dateDropDown.getText();
				// Saves against the source bill id when ioJson has a non-blank one; otherwise it
				// saves against the bill's own id.
				String myBillId = null;
				if(ioJson.has(IoInListAdapter.sourceBillId) && StringUtil.isNotBlank(ioJson.getString(IoInListAdapter.sourceBillId)))
					myBillId = ioJson.getString(IoInListAdapter.sourceBillId);
				else
					myBillId = ioJson.getString(IoInListAdapter.ioId);

				String remark = ((FormRemarkEditText) findViewById(R.id.ioRemark)).getText()
						.toString();
				String billNo = ((FormEditText) findViewById(R.id.BillNo)).getText().toString();
				// These locals shadow the fields. userId here is the logged-in user, and
				// warehouseId comes from ioJson's warehouseId key. this.userId passes the handler
				// chosen in the dropdown.
				String userId = UserSession.getInstance().getUserId();
				String contactId = UserSession.getInstance().getContactId();
				
				String warehouseId = ioJson.getString(IoInListAdapter.warehouseId);
				// A second store-state reply while a save is in flight only shows a
				// repeated-submit toast.
				if(!isSubmitting)
				{
					isSubmitting = true;
					ioAddService.saveIOOut(myBillId, billNo, warehouseId, this.userId, date, userId, 
							contactId, remark,companyId,logisticsNo,logisticsFee,accountId, productList);
				}
				else
				{
					CommonUtil.showToast(IOOutAddActivity.this,
						getResources().getString(R.string.same_submit_tip), 1);
				}
			}
		}else{
			// State 0 reloads the form only when canChangeStore() is false. State 2 means the
			// ledger is closed, and state 3 means an inventory count has locked it. Any other
			// state reloads the form.
			if (state == 0) 
			{
				if(!canChangeStore())
					initView();
			} 
			else if (state == 2) 
			{
				alert("当前账套为封账状态，不能使用该功能", new CancelDialogListener(IOOutAddActivity.this));
			}
			else if (3 == state) 
			{
				// Users allowed to add inventory are offered an unlock; others only get an alert
				// and leave through the exit listener.
				if(CommonUtil2.canAddInventory())
				{
					confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消", new OutAddSobChangeListener(this),
							new OutAddFinishListener(this));
				}
				else
				{
					alert("当前账套为锁定状态，不能进行该操作",new OutAddExitListener(this));
				}
			}
			else
			{
				initView();
			}
		}
	}
	
	/**
	 * Runs the local checks in order and stops at the first failure. Only when all pass does
	 * querySOBState send the ledger-state request that leads, through handle and handleState, to
	 * the save.
	 */
	public void submitIO(){
		try {
			companyId = companyDropDown.getText();
			logisticsNo = logisticsNoEdit.getText();
			logisticsFee = logisticsFeeEdit.getText();
			accountId = accountDropDown.getSelectValue();
			accountName = accountDropDown.getText();
			try {
				JSONArray formValues = new JSONArray();
				// The fee is optional and is validated as field type 4. A JSONException while
				// building the form is only logged, and the checks go on.
				formValues.put(new JSONObject().put(FormValidator.tipKey, "运费")
						.put(FormValidator.mustInputKey, false)
						.put(FormValidator.valueKey, logisticsFee)
						.put(FormValidator.typeKey, 4));
				JSONObject validFormValues = FormValidator.validateForm(formValues);
				if(!validFormValues.getBoolean(FormValidator.canExecuteKey))
				{
					this.alert(validFormValues.getString(FormValidator.errorMsgKey));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A non-zero fee needs a settlement account: fee "12.5" with no account shows a toast,
			// while a blank fee or "0" passes.
			if(StringUtil.isNotBlank(logisticsFee)&&StringUtil.parseDoubleSafe(logisticsFee)!=0 && StringUtil.isBlank(accountId)){
				Toast.makeText(baseAct,"请选择结算账户",Toast.LENGTH_LONG).show();
			}else{
				if(StringUtil.isBlank(userId)){
					Toast.makeText(baseAct,"请选择经手人",Toast.LENGTH_LONG).show();
				}else{
					for(int i=0;i<productList.size();i++){
						String productName = ((Map) productList.get(i)).get(IoInListAdapter.productName)
								.toString();
						//判断商品数量是否为整数
						String ioCount = ((Map) productList.get(i)).get(IoInListAdapter.ioCount)
								.toString();
						// Blank counts pass. A non-blank count that fails isNumeric stops
						// submission and names the product.
						if(StringUtil.isNotBlank(ioCount) && !CommonUtil3.isNumeric(ioCount)){
							CommonUtil.showToast(baseContext, "商品["+productName+"]的出库数量必须输入整数。", 1);
							return;
						}
					}
					querySOBState();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copy mode: replaces ioJson with the fetched bill and appends its rows, formatted through
	 * StringUtil.formatValue and without SNList, so the old bill's serial lists are not carried
	 * over. Rows are appended, relying on initView having cleared the list.
	 */
	public void loadDetail(ResponseHolder holder) throws JSONException
	{
		ioJson = holder.getJson().getJSONObject(ResponseHolder.keyData);
		JSONArray dataList = ioJson.getJSONArray(IoInListAdapter.billDetail);
		for(int i=0;i<dataList.length();i++){
			JSONObject obj = dataList.getJSONObject(i);
			Map item = new HashMap();
			
			Iterator<String> keys = obj.keys();
			while(keys.hasNext()){
				String key = keys.next();
				if(key.equals("SNList"))//出库明细中不带入SN列表
					continue;
				item.put(key, StringUtil.formatValue(obj.get(key)));
			}
			productList.add(item);
		}
		// The handler, relate number, warehouse, partner and remark are also taken from the copied
		// bill.
		userId = ioJson.getString(IoInListAdapter.ioUser);
			userDropDown.setSelection(userId, ioJson
					.getString(IoInListAdapter.busiUserName));
		((FormEditText) findViewById(R.id.RelateNo)).setText(ioJson.getString(IoInListAdapter.busiNo));
		String warehouseName = ioJson.getString(IoInListAdapter.warehouseName);
		((FormEditCanRunText) findViewById(R.id.warehouse)).
				setText(CommonUtil2.formatWithSeparator(ioJson.getString(IoInListAdapter.branchName), warehouseName));
		if(ioJson.has(IoInListAdapter.crName) &&
				StringUtil.isNotBlank(ioJson.getString(IoInListAdapter.crName)))
			((FormEditText) findViewById(R.id.supplierId)).setText(ioJson.getString(IoInListAdapter.crName));
		else
			findViewById(R.id.supplierId).setVisibility(View.GONE);
		((FormRemarkEditText) findViewById(R.id.ioRemark)).setText(ioJson.getString(IoInListAdapter.ioRemark));
		refreshProductList();
	}
	
	/**
	 * Replies are told apart by holder.getText(), the action name. A failed reply shows its
	 * message as a dialog and stops there.
	 */
	@Override
	public void handle(Object result, ResultCode code) {
		try{
		if(result instanceof ResponseHolder)
		{
			ResponseHolder holder = (ResponseHolder) result;
			boolean flag = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
			if(flag==false)
			{
				// Only failures of the save or print-setting request release isSubmitting, so the
				// user can submit again.
				if(StockIOBusiness.saveIOOUTAction.equals(holder.getText()) ||
						"ACT_getSettingByUserIdAndType".equals(holder.getText()))
					isSubmitting = false;
				sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				return;
			}
			if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText()))
			{
				handleState(holder);
			}
			else if(SaleStorageRequest.queryBillNoAction.equals(holder.getText()))
			{
				showBillNo(holder);
			}
			else if(SaleStorageRequest.systemDefaultAction.equals(holder.getText()))
			{
				JSONObject json = holder.getJson().getJSONObject(ResponseHolder.keyData);
				fillDefaultAccount(json);
			}
			else if(CommonBusinessQuery.openSobAction.equals(holder.getText()))//账套解锁
			{
				CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
				// Unlocking the ledger sets state to 1 and stores it in the session.
				state = 1;
				UserSession.getInstance().setSobState(state);
			}
			else if(StockIOBusiness.saveIOOUTAction.equals(holder.getText()))
			{
				JSONObject json = holder.getJson();
				Toast.makeText(this, json.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
				// The new bill's id is read from Data.OUT in the save reply.
				ioId = json.getJSONObject("Data").getJSONObject("OUT")
						.getString(IoInListAdapter.ioId);
				onSaveSuccess();
			}
			else if(StockIOBusiness.queryIOOUTDetailAction.equals(holder.getText()))
			{
				loadDetail(holder);
			}
			else if("ACT_getSettingByUserIdAndType".equals(holder.getText())){
				handlePrintSetting(holder);
			}
			else if(SaleStorageRequest.unlockSobAction.equals(holder.getText()))
			{
				// After a successful unlock the state becomes 1 and the form is rebuilt through
				// initView, which also clears and reloads the rows.
				state = 1;
				CommonUtil.showToast(baseContext, "解锁账套成功", 1);
				//确定之后重新加载界面
				initView();
			}
		}
		}catch(JSONException ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Preselects the default account only when the reply has defaultaccount; otherwise the
	 * dropdown is left unchanged.
	 */
	private void fillDefaultAccount(JSONObject json) {
		try {
			if(json.has("defaultaccount")){
				JSONObject info = json.getJSONObject("defaultaccount");
				if(info != null){
					accountId = info.getString("accountid");	
					accountDropDown.setSelection(accountId, info.getString("accountsimplename"));
				}	
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Results without data are ignored. Request 2 returns a settlement account and request 3 a
	 * handler. Request 97, or any other request with result code 1, returns a logistics company.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data == null)
			return;
		if(2 == requestCode){
			accountId = data.getStringExtra("Id");
			accountName = data.getStringExtra("Name");
			accountDropDown.setSelection(accountId, accountName);
		}else if(3 == requestCode){
			userId = data.getStringExtra("Id");
			userDropDown.setSelection(userId, data.getStringExtra("Name"));
		}else if(97 == requestCode || resultCode == 1){
			String id = data.getStringExtra("Id");
			String name = data.getStringExtra("Name");
			// Choosing the same company twice clears it: picking A sets lastCompanyId to A, and
			// picking A again empties both the selection and lastCompanyId.
			if(id.equals(lastCompanyId)){
				id = "";
				name = "";
				lastCompanyId = "";
			}else{
				lastCompanyId = id;
			}
			companyDropDown.setSelection(id, name);
		}
		
	}
	/**
	 * Last company chosen; it is used only for the toggle in onActivityResult.
	 */
	String lastCompanyId = "";

	/**
	 * The bill being copied, from the IOObj extra or from the detail reply. handleState and the
	 * handler picker read ids from it.
	 */
	JSONObject ioJson = null;
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.show_base_data:
			// Reveals the hidden base-info section and removes the link that opened it.
			findViewById(R.id.show_base_data).setVisibility(View.GONE);
			findViewById(R.id.base_info).setVisibility(View.VISIBLE);
			break;
		case R.id.ioUser:
			// Preselects the chosen handler, or the logged-in user when none is chosen. The result
			// returns as request code 3. A missing warehouseId key is only logged, and that extra
			// is left out.
			Intent intent = new Intent();
			intent.putExtra(
					"SelectedId",StringUtil.isBlank(userId)?UserSession.getInstance().getUserId():userId);
			intent.putExtra("ActionType", "3");
			try {
				intent.putExtra("WarehouseId", ioJson.getString(IoInListAdapter.warehouseId));
			} catch (JSONException e) {e.printStackTrace();}
			intent.putExtra("SelectType", "1");
			intent.putExtra("BranchId", branchId);
			intent.putExtra("ClassType", ActivityNames.ioOutAddActivity);
			intent.setAction(ActivityNames.commonHasHeadSelect);
			intent.putExtra("VerifyWarehousePerm", userDropDown.getVerifyWarehousePerm());
			this.startActivityForResult(intent,3);
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and routed through confirmExit, so unsaved rows prompt before
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            confirmExit();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onRestart()
    {
		// Rebuilds the rows on return because the shared static list may have changed while this
		// activity was stopped.
		refreshProductList();
        super.onRestart();
    }
}
