/*
 * Builds the screen for starting a new purchase order, but first asks the server for the
 * account-set state and wires up the supplier picker, scan button and add-product button only if
 * that state allows it. All server replies come back through handle(), which uses the action name
 * to load the supplier list, fill a default supplier or react to opening or unlocking. The chosen
 * supplier is written into the shared SaleCart (state 5 plus memberId) before the
 * product-selection or scan activity starts. Their results return through onActivityResult, which
 * closes this screen, reopens a fresh copy or chains a scan into product selection.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedOrderAdd extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Sends the supplier-list and branch-default requests; it is created in onCreate and its
	 * replies arrive in handle().
	 */
	SaleStorageRequest purchaseOrderService = null;
	CommonBusinessQuery requestHelper = null;
	
	/**
	 * Its getText() is what checkSupplier tests and what is copied into SaleCart.memberId.
	 */
	private FormCanEditSpinner supplierSpinner = null;

	private TitleBarView titleBar = null;
	/**
	 * Text view inside supplierSpinner, assigned in initViews; it stays null if the state check
	 * never reaches initViews.
	 */
	AutoCompleteTextView supplierInput = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Puts the shared cart in purchase mode (5) from the start; prepareSelectProduct and the
		// scan branch set it again.
		SaleCart.state = 5;
		this.setContentView(R.layout.buy_order_add);
		if(CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
		}
		
		supplierSpinner = (FormCanEditSpinner) findViewById(R.id.supplierId);
		// Without add/edit permission on the supplier menu, the supplier value cannot be edited.
		if(!CommonUtil2.hasMenuField(supplierMenuId, CommonUtil2.permAddEdit))
			supplierSpinner.setCanEdit(false);
		supplierSpinner.setShowTip(false);

		supplierSpinner.setBtnEnabled(true);
		
		purchaseOrderService = new SaleStorageRequest(PurchasedOrderAdd.this);
		requestHelper = new CommonBusinessQuery(PurchasedOrderAdd.this);
		// Nothing else is set up here; the reply reaches handle(), and onStateResult decides
		// whether initViews runs.
		querySOBState();
	}


	private void initViews(){
		// This extra is set when onActivityResult restarts this screen after a product-selection
		// result of 2, together with the saved order id.
		if(getIntent().hasExtra("PrintLastBusi")){
			final String lastSaleId = getIntent().getStringExtra("LastSaleId");
			confirm("立即打印该单据吗？", "确定", "取消", 
					new DialogInterface.OnClickListener() {        
						public void onClick(DialogInterface dialog, int which) {
							}
					}, null);
		}

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("新增进货订单");
		
		supplierSpinner.setOnClickListener(this);
		
		findViewById(R.id.code_btn).setOnClickListener(this);
		findViewById(R.id.add_product).setOnClickListener(this);
		loadData();

		supplierInput = supplierSpinner.getValueView();
		// The supplier field stays unfocusable until fillDefaultSupplier turns focus back on when
		// the branch-default reply arrives.
		supplierInput.setFocusable(false);
		supplierInput.setFocusableInTouchMode(false);
		
		try {
			purchaseOrderService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onStateResult(ResponseHolder responseHolder) throws JSONException{
		// State 0 runs initViews only when canChangeStore() is false, and state 2 shows an alert
		// and builds no views. Any other value, for example 1, falls through to initViews.
		state = responseHolder.getJson().getInt(ResponseHolder.keyData);
		if (state == 0){
			if(!canChangeStore())
				initViews();
			return;
		}else if(state == 2){
			alert("当前账套为封账状态，不能使用该功能", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			return;
		}
		initViews();
	}


	/**
	 * 检查是否已填写供应商
	 * @return
	 */
	private boolean checkSupplier(){
		boolean pass = true;

		// A blank supplier shows a toast and returns false, so neither the product picker nor the
		// scanner opens.
		if(!StringUtil.isNotBlank(supplierSpinner.getText())){
			Toast.makeText(baseAct, "请先输入/选择供应商信息", Toast.LENGTH_LONG).show();
			pass = false;
		}

		return pass;
	}

	private void prepareSelectProduct(){
		SaleCart.state = 5;
		SaleCart.memberId = supplierSpinner.getText();
	}
	
	public void loadData(){
		try {
			purchaseOrderService.querySupplierList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setSupplierData(ResponseHolder rh) throws JSONException{
		JSONArray arr = rh.getJson().getJSONArray(ResponseHolder.keyData);
		// Builds one row per supplier, with the id in column 0 and the name in column 1, so two
		// suppliers give a 2×2 array. A missing key throws JSONException, which handle() catches
		// and prints.
		String[][] list = new String[arr.length()][2];
		for(int i =0;i<arr.length();i++){
			String[] str = new String[2];
			JSONObject obj = arr.getJSONObject(i);
			str[0] = obj.getString(BuyItemAdapter.SupplierIdKey);
			str[1] = obj.getString(BuyItemAdapter.SupplierNameKey);
			list[i] = str;
		}
		supplierSpinner.setDataArray(list);
	}

	private void fillDefaultSupplier(JSONObject data){
		try {
			supplierSpinner.setClickable(true);
			supplierInput.setFocusable(true);
			supplierInput.setFocusableInTouchMode(true);

			// A supplier that is already filled in is never replaced by the branch default.
			if(StringUtil.isBlank(supplierSpinner.getText()) && data.has("defaultsupplier"))
			{
				//供应商
				JSONObject supplierInfo = data.getJSONObject("defaultsupplier");
				if(supplierInfo != null){
					supplierSpinner.setSelected(supplierInfo.getString(BuyItemAdapter.SupplierIdKey), supplierInfo.getString(BuyItemAdapter.SupplierNameKey));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object msgObj, ResultCode resultCode) {
		
		try{
			if(msgObj instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder) msgObj;
				// A failed reply for any action shows the server message in a dialog instead of
				// being dispatched.
				if(rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.storeReserveSobStateAction.equals(rh.getText())){
						onStateResult(rh);
					}else if(SaleStorageRequest.querySupplierAction.equals(rh.getText())){
						setSupplierData(rh);
					}else if(SaleStorageRequest.systemDefaultAction.equals(rh.getText())){
						fillDefaultSupplier(rh.getJson().getJSONObject(ResponseHolder.keyData));
					}else if(CommonBusinessQuery.openSobAction.equals(rh.getText())){
						CommonUtil.showToast(this, rh.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						// Opening the account set records state 1 here and in the user session but
						// does not build the views.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.unlockSobAction.equals(rh.getText())){
						state = 1;
						CommonUtil.showToast(baseContext,"解锁账套成功",Toast.LENGTH_LONG);
						// The views are built here after unlocking, because onStateResult returned
						// without building them.
						initViews();
					}
				}else{
					sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException ex){
			ex.printStackTrace();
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
	
	public static List purchasedOrders = new ArrayList();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 returns a supplier as RelateId/RelateName; focus is switched off while the
		// selection is written and restored afterwards.
		if(null != data && 11 == requestCode && data.hasExtra("RelateId")){
			supplierInput.setFocusable(false);
			supplierInput.setFocusableInTouchMode(false);

			supplierSpinner.setSelected(data.getStringExtra("RelateId"),data.getStringExtra("RelateName"));

			supplierInput.setFocusableInTouchMode(true);
			supplierInput.setFocusable(true);
		}

		// When product selection (33) returns 1, this screen closes and marks the list for reload.
		// When it returns 2, a fresh copy of this screen opens with the last order id so it offers
		// printing, and this one closes.
		if (requestCode == 33 && resultCode == 1) {
			BaseListActivity.needReload = true;
			finish();
		}else if(requestCode == 33 && resultCode == 2){
			Intent intent = new Intent(PurchasedOrderAdd.this,PurchasedOrderAdd.class);
			if(null != data && data.hasExtra("LastSaleId")){
				intent.putExtra("PrintLastBusi", true);
				intent.putExtra("LastSaleId", data.getStringExtra("LastSaleId"));
			}
			startActivity(intent);
			BaseListActivity.needReload = true;
			finish();
		}else if (requestCode == 12 && resultCode == 1) {
			prepareSelectProduct();
			Intent intent = new Intent(this,CommonSelectProductActivity.class);
			startActivityForResult(intent, 33);
		}
	}


	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.add_product:
				if(checkSupplier()){
					prepareSelectProduct();
					Intent intent = new Intent(this, CommonSelectProductActivity.class);
					intent.putExtra("BuyAdd","buyadd");
					startActivityForResult(intent, 33);
				}
				break;
			case R.id.code_btn:
				if(checkSupplier()){
					SaleCart.state = 5;
					SaleCart.memberId = supplierSpinner.getText();
					// The scanner is started by an action string rather than a class, and its
					// result returns under request code 12.
					Intent intent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
					intent.putExtra("IsBusiScan", true);
					this.startActivityForResult(intent, 12);
				}
				break;
		}
	}
	
}
