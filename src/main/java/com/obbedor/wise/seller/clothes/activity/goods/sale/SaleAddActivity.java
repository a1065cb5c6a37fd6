/*
 * Drives the first step of creating a sale: once the account-set state check allows it, the user
 * picks an outbound warehouse and a customer, the form is filled with server defaults, and control
 * passes to product selection or barcode scanning. Every server reply comes back through handle,
 * which dispatches on the action text to handleBusinessState, setClientData or loadFormDefaults,
 * so the order is state query, view setup, then customer list and branch defaults. Warehouse,
 * branch and customer details live in instance fields shared by onActivityResult and
 * saveSaleParams, which copies them into the static SaleCart before any product screen opens.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSaleSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleAddActivity extends BaseActivity implements View.OnClickListener{
	
	public static List cartItems = new ArrayList();
	
	/**
	 * Permission code passed to hasMenuField to decide whether the customer field may be edited.
	 */
	private String functionCode = "120101";
	
	SaleStorageRequest saleService = null;
	CommonBusinessQuery commonHelper = null;

	private DropDownView warehouseView = null;//仓库
	private FormCanEditSaleSpinner clientSpinner = null;//客户
	private TitleBarView titleBarView = null;
	
	/**
	 * Empty until a warehouse is chosen or a default arrives; loadFormDefaults and validateInput
	 * treat blank as no warehouse, which keeps customer input disabled and blocks adding products.
	 */
	String warehouseId = "";
	private String branchName = "";
	/**
	 * Mapped to SaleCart.status in saveSaleParams: true gives 0, false gives 1.
	 */
	private boolean isDefaultBranch = true;
	private  String warehouseName = "";
	/**
	 * Branch of the chosen warehouse, compared with the returned BranchId in onActivityResult to
	 * decide whether the customer list must be requested again.
	 */
	String branchId = "";
	
	AutoCompleteTextView clientInput = null;

	/**
	 * Customer details taken from either the default client or the customer picker; saveSaleParams
	 * writes the contact fields into SaleCart.extraInfo, and priceType is passed on to product
	 * selection.
	 */
	String clientLink = "";
	String clientTel = "";
	String receAddress = "";
	String receDate = "";
	String relateId = "";
	String priceType = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resets the cart state so a new sale starts from state 0; saveSaleParams sets it again.
		SaleCart.state = 0;
		setContentView(R.layout.sale_add);
		
		if(CommonUtil2.isServiceAvailable())
		{
			showTimeoutDialog();
		}

		clientSpinner = (FormCanEditSaleSpinner)findViewById(R.id.clientId);
		// Without add/edit permission for this function code the customer field is made
		// non-editable.
		if(!CommonUtil2.hasMenuField(functionCode, CommonUtil2.permAddEdit))
			clientSpinner.setCanEdit(false);
		clientSpinner.setShowTip(true);
		clientSpinner.setTip("请先选择出库仓库");
		clientSpinner.setBtnEnabled(true);
		
		saleService = new SaleStorageRequest(SaleAddActivity.this);
		commonHelper = new CommonBusinessQuery(SaleAddActivity.this);
		
		// Views are not wired here; initViews runs only after the account-set state reply is
		// handled in handleBusinessState.
		querySOBState();
		
	}
	
	/**
	 * Applies branch system defaults without overwriting user choices: the warehouse default is
	 * used only while warehouseId is blank, and the client default only while the customer text is
	 * blank. It reads warehouseView and clientInput, so it must run after initViews. A
	 * JSONException stops the remaining steps but keeps those already applied.
	 */
	private void loadFormDefaults(JSONObject data)
	{
		try {
			
			// On the first call the branch falls back to the logged-in user's branch.
			if(StringUtil.isBlank(branchId))
			{
				branchId = UserSession.getInstance().getBranchId();
				branchName  = UserSession.getInstance().getBranchName();
				clientSpinner.setBranchId(branchId);
				clientSpinner.setIsSelectContact(true);
			}
			
			JSONObject warehouseDefault = null;
			// A reply without this key simply skips the warehouse default.
			if(data.has("defaultwarehouse")){
				warehouseDefault = data.getJSONObject("defaultwarehouse");
			}
			
			//默认仓库
			if(warehouseDefault != null && StringUtil.isBlank(warehouseId))
			{
				warehouseId = CommonUtil2.getJsonStringIgnoreCase(warehouseDefault, SaleMerchandiseAdapter.wareHouseId);
				warehouseName = CommonUtil2.getJsonStringIgnoreCase(warehouseDefault, SaleMerchandiseAdapter.warehouseName);
				branchName = CommonUtil2.getJsonStringIgnoreCase(warehouseDefault,SaleListAdapter.branchName);
				// The displayed label joins branch and warehouse names through
				// formatWithSeparator.
				warehouseView.setSelection(warehouseId, CommonUtil2.formatWithSeparator(branchName,warehouseName));
				clientSpinner.setWarehouseId(warehouseId);
			}
			
			// Customer entry is enabled only once a warehouse is known; otherwise the selection is
			// cleared and the text field made unfocusable.
			if(StringUtil.isNotBlank(warehouseId))
			{
				clientSpinner.setClickable(true);
				clientInput.setFocusable(true);
				clientInput.setFocusableInTouchMode(true);
			
				JSONObject clientDefault = null;
				if(data.has("defaultclient")){
					clientDefault = data.getJSONObject("defaultclient");
				}
				
				//默认客户
				if(clientDefault != null && StringUtil.isBlank(clientSpinner.getText()))
				{
					//绑定选择默认客户id和name
					clientSpinner.setSelection(clientDefault.getString(SaleListAdapter.clientId), clientDefault.getString(SaleListAdapter.clientName));
					
					relateId= clientDefault.getString(SaleListAdapter.clientId);
					//查询应收账款
					saleService.queryTotalReceiveAmt(clientDefault
							.getString(SaleListAdapter.clientName), clientDefault
							.getString(SaleListAdapter.clientId));
					clientLink = CommonUtil2.getJsonStringIgnoreCase(clientDefault,SaleListAdapter.clientLink);
					
					clientTel = CommonUtil2.getJsonStringIgnoreCase(clientDefault,SaleListAdapter.clientTel);
					receAddress = CommonUtil2.getJsonStringIgnoreCase(clientDefault, "clientaddress");
					receDate = CommonUtil2.getJsonStringIgnoreCase(clientDefault, "ReceDate");
					priceType = CommonUtil2.getJsonStringIgnoreCase(clientDefault, "pricetype");
					
					// Turns the numeric price-type code into its label, e.g. "2" becomes 批发价; any
					// other code is kept as received.
					if(priceType.equals("1"))
						priceType = "零售价";
					else if(priceType.equals("2"))
						priceType = "批发价";
					else if(priceType.equals("3"))
						priceType = "批发价1";
					else if(priceType.equals("4"))
						priceType = "批发价2";
				}			
			}else{
				clientSpinner.setSelection("","");
				clientInput.setFocusable(false);
				clientInput.setFocusableInTouchMode(false);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Wires clicks, requests customer data and the system defaults for the session branch.
	 * clientSpinner must already exist from onCreate, and clientInput starts unfocusable until a
	 * warehouse is chosen.
	 */
	private void initViews()
	{
		titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("新增销售");
		
		warehouseView = (DropDownView) findViewById(R.id.warehouse);
		warehouseView.setOnClickListener(this);
		clientSpinner.setOnClickListener(this);
		findViewById(R.id.code_btn).setOnClickListener(this);
		findViewById(R.id.add_product).setOnClickListener(this);

		requestSaleData();
		
		clientInput = clientSpinner.getValueView();
		clientInput.setFocusable(false);
		clientInput.setFocusableInTouchMode(false);
		// Clicks and list selections on the text field go to separate listener classes that hold
		// this activity.
		clientInput.setOnClickListener(new WarehouseRequiredClickListener(SaleAddActivity.this));
		clientInput.setOnItemClickListener(new SaleAddItemSelectListener(SaleAddActivity.this));
		
		try {
			// Defaults are asked for the session branch here; after a warehouse change
			// onActivityResult asks again for the new branch.
			saleService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Stores the reply's state in the inherited state field and routes it: 0 sets up the form
	 * unless canChangeStore reports true, 2 shows a blocking alert, 3 offers unlocking only when
	 * inventory may be added, any other value sets up the form.
	 */
	private void handleBusinessState(ResponseHolder rHolder) throws JSONException
	{
		state = rHolder.getJson().getInt(ResponseHolder.keyData);
		if(state == 0)
		{
			if(!canChangeStore())
				initViews();
		}
		else if(state == 2)
		{
			alert("当前账套为封账状态，不能使用该功能",
					new SaleAddExitDialogListener(SaleAddActivity.this));
		}
		else if(3 == state)
		{
			if(CommonUtil2.canAddInventory()){
				// A successful unlockSobAction reply in handle later sets state to 1 and calls
				// initViews.
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",new SobChangeDialogListener(SaleAddActivity.this), new SaleAddCloseDialogListener(SaleAddActivity.this));
			}else{
				alert("当前账套为锁定状态，不能进行该操作", new BaseActivityFinishDialogListener(SaleAddActivity.this));
			}
		}
		else
		{
			initViews();
		}
	}
	
	/**
	 * Returns false and shows one toast for the first failing check, in order: no warehouse, blank
	 * customer text, or client type 1 with the built-in customer name. Both product buttons call
	 * it before saveSaleParams.
	 */
	private boolean validateInput()
	{
		boolean isInputValidated = true;
		if(!StringUtil.isNotBlank(warehouseId) ||
				!StringUtil.isNotBlank(clientSpinner.getText()) ||
				(1 == CommonUtil2.getClientType() && "有赞客户".equals(clientSpinner.getText())))
		{
			if(StringUtil.isBlank(warehouseId))
			{
				Toast.makeText(baseAct, "请先选择出库仓库", Toast.LENGTH_LONG).show();
			}
			else if(StringUtil.isBlank(clientSpinner.getText()))
			{
				Toast.makeText(baseAct, "请先输入/选择客户信息", Toast.LENGTH_LONG).show();
			}
			else
			{
				if(1 == CommonUtil2.getClientType() && "有赞客户".equals(clientSpinner.getText())){
					CommonUtil.showToast(baseContext, "\"有赞客户\"为系统内置客户,无法使用.", Toast.LENGTH_LONG);
				}
			}
			isInputValidated = false; 
		}
		
		return isInputValidated;
	}
	
	/**
	 * Copies the form into static SaleCart fields right before product selection or scanning
	 * starts; contact details go into a fresh JSON object stored as extraInfo, and a JSONException
	 * leaves that object partly filled.
	 */
	private void saveSaleParams()
	{
		SaleCart.state = 0;
		
		if(isDefaultBranch)
		{
			SaleCart.status = 0;
		}
		else
		{
			SaleCart.status = 1;
		}
		
		SaleCart.orderId = warehouseView.getSelectValue();
		SaleCart.memberId = clientSpinner.getText(); 
	
		JSONObject data = new JSONObject();
		try {
			
			data.put(SaleListAdapter.clientLink, clientLink);
			data.put(SaleListAdapter.clientTel, clientTel);
			data.put(SaleListAdapter.receAddress, receAddress);
			data.put(SaleListAdapter.receDate, receDate);
			data.put(SaleListAdapter.clientId, clientSpinner.getSelectedId());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		SaleCart.extraInfo = data;
		
	}
	
	/**
	 * Sends containsAction with an empty branch id, except when the product type is 42 and the
	 * user is not on the system branch, where the user's own branch is passed.
	 */
	public void requestSaleData()
	{
		try {
			// This local shadows the branchId field, which stays unchanged here.
			String branchId = "";
			if(42 == CommonUtil2.getProductType()&&!UserSession.getInstance().isSysBranch()){
				branchId = UserSession.getInstance().getBranchId();
			}
			saleService.containsAction(branchId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Replaces the customer spinner's options with the reply's data array.
	 */
	public void setClientData(ResponseHolder rHolder) throws JSONException
	{
		JSONArray clients = rHolder.getJson().getJSONArray(ResponseHolder.keyData);
		clientSpinner.setDataArray(clients);
	}
	
	/**
	 * Routes each successful reply by its action text and shows failure messages as a dialog;
	 * super.handle runs afterwards in every case, also after a JSONException.
	 */
	@Override
	public void handle(Object data,ResultCode resultCode){
		try {
			if(data instanceof ResponseHolder){
				ResponseHolder rHolder = (ResponseHolder)data;
				if(rHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{	
					if(SaleStorageRequest.storeReserveSobStateAction.equals(rHolder.getText()))
					{
						handleBusinessState(rHolder);
					}
					else if(SaleStorageRequest.queryCustomerListAction.equals(rHolder.getText()))
					{
						setClientData(rHolder);
					}
					else if(SaleStorageRequest.systemDefaultAction.equals(rHolder.getText()))
					{
						loadFormDefaults(rHolder.getJson().getJSONObject(ResponseHolder.keyData));//默认信息加载
					}
					else if(CommonBusinessQuery.openSobAction.equals(rHolder.getText()))
					{
						CommonUtil.showToast(this, rHolder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        // Opening the account set marks state 1 and stores it in the session.
                        state = 1;
                        UserSession.getInstance().setSobState(state);
					}
					else if((SaleStorageRequest.unlockSobAction.equals(rHolder.getText())))
					{
						//解锁 
                        state = 1;
                        CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
                        initViews();
					}					
					
				}else{
					sendMessageToActivity(rHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		super.handle(data,resultCode);
	}
	
	/**
	 * Request 1 returns a warehouse, 10 a customer, 12 a scan and 33 product selection; 12 and 33
	 * are checked even when data is null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(data!=null){
			//选择仓库
			if(1 == requestCode){
				warehouseId = data.getStringExtra("Id");
				branchName = data.getStringExtra("BranchName");
				clientInput.setFocusable(true);
				clientInput.setFocusableInTouchMode(true);
				clientSpinner.setWarehouseId(warehouseId);
				warehouseView.setSelection(warehouseId, data.getStringExtra("Name"));
				// On a branch change, a system-branch user with product type 42 reloads the
				// customer list, sending an empty id when the new branch is the user's own.
				if(!branchId.equals(data.getStringExtra("BranchId"))){
					branchId = data.getStringExtra("BranchId");
					if(UserSession.getInstance().isSysBranch()&&
							42 == CommonUtil2.getProductType()){
						try {
							if(branchId.equals(UserSession.getInstance().getBranchId()))
								saleService.containsAction("");
							else
								saleService.containsAction(branchId);
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				}
				// A blank BranchId in the result falls back to the session branch.
				clientSpinner.setBranchId(StringUtil.isBlank(data.getStringExtra("BranchId"))? 
						UserSession.getInstance().getBranchId():
							data.getStringExtra("BranchId"));
				clientSpinner.setIsSelectContact(true);
				
				try {
					// Uses the branchId field, which changed above only when the branch differed.
					saleService.queryBranchSystemDefault(branchId);
				} catch (JSONException e) {
					e.printStackTrace();
				}					
				
			}
			//选择客户
			else if(10 == requestCode){			
				if(data.hasExtra("RelateId")){
					// Focus is switched off while setSelection runs and turned back on afterwards.
					clientInput.setFocusable(false);
					clientInput.setFocusableInTouchMode(false);
					clientSpinner.setSelection(data.getStringExtra("RelateId"), data.getStringExtra("RelateName"));
					
					clientInput.setFocusable(true);
					clientInput.setFocusableInTouchMode(true);
					clientLink = data.getStringExtra("ClientLink");
					clientTel = data.getStringExtra("ClientTel");
					receAddress = data.getStringExtra("ReceAddress");
					receDate = data.getStringExtra("ReceDate");
					relateId = data.getStringExtra("RelateId");
					priceType = data.getStringExtra("PricePerm");
				}		
			}
		}
		
		// Product selection ending with result 1 flags the list for reload and closes this screen;
		// a scan ending with result 1 saves the form again and opens product selection, whose
		// result returns as request 33.
		if(requestCode == 33&&resultCode == 1) {
			BaseListActivity.needReload = true;
			this.finish();
		}else if (requestCode == 12 && resultCode == 1){ //扫码后打开商品选择界面
			saveSaleParams(); 
			Intent intent = new Intent(SaleAddActivity.this,CommonSelectProductActivity.class);
			startActivityForResult(intent, 33);
		}
	}	
	
	@Override
	public void onClick(View source) {
		
		Intent intent;
		switch (source.getId()) {
			case R.id.warehouse://选择仓库
				intent = new Intent();
				intent.putExtra("SelectedId", warehouseId);
				intent.putExtra("ActionType", "1");
				intent.putExtra("ClassType", ActivityNames.addWarehouse);
				intent.setAction(ActivityNames.commonHasHeadSelect);
				startActivityForResult(intent, 1);
				break;
				
			//直接添加一个商品列表
			case R.id.add_product:
				//选择商品	
				if(!validateInput())
				{
					return;
				}
				saveSaleParams();

				intent = new Intent(SaleAddActivity.this,CommonSelectProductActivity.class);
				intent.putExtra("ClientId", clientSpinner.getSelectedId());
				intent.putExtra("pricePerm", priceType);
				startActivityForResult(intent, 33);

				break;
			case R.id.code_btn://扫码智能添加
				if(!validateInput())
				{
					return;
				}
				saveSaleParams();
				
				Intent captIntent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");

				captIntent.putExtra("IsBusiScan", true);
				captIntent.putExtra("ClientId", clientSpinner.getSelectedId());
			    // The scan result comes back as request 12 in onActivityResult.
			    startActivityForResult(captIntent, 12);	    

				break;	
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
}
