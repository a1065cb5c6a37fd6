/*
 * Screen that starts a new purchase stock-in. onCreate prepares the supplier spinner and request
 * helpers, then checks the account-book state. handle dispatches each server reply by action name,
 * and views are bound only when that state permits. The user must pick a warehouse and a supplier
 * before scanning or choosing products. Those choices are copied into static SaleCart fields
 * before the next screen starts. Picking a warehouse re-queries branch defaults, and a finished
 * product selection closes this screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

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
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.app.core.response.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Module code checked with the add/edit permission. Without that permission the supplier
	 * spinner is made non-editable.
	 */
	private String moduleCode = "120102";

    SaleStorageRequest buyService = null;
	CommonBusinessQuery commonHelper = null;
	private DropDownView warehouseView = null;
    private FormCanEditSpinner supplierSpinner=null;
	private TitleBarView titleBar = null;
	String warehouseId = "";
	private String branchName = "";
	private String warehouseName = "";
	String branchId = "";
	AutoCompleteTextView supplierInput = null;

    public static List pendingProducts = new ArrayList<>();
    
	@Override
    protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SaleCart holds static fields shared across screens. State 2 is set here and again in
		// saveSelectionState.
		SaleCart.state = 2;
		setContentView(R.layout.buy_add);
        
        if(CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
		}
        
        supplierSpinner=(FormCanEditSpinner)findViewById(R.id.supplierId);

        if(!CommonUtil2.hasMenuField(moduleCode,CommonUtil2.permAddEdit))
        {
			supplierSpinner.setCanEdit(false);
        }
        
        // The tip tells the user to choose the stock-in warehouse first, because supplier entry
        // stays unfocusable until a warehouse is set.
        supplierSpinner.setShowTip(true);
        supplierSpinner.setTip("请先选择入库仓库");
        supplierSpinner.setBtnEnabled(true);

        buyService = new SaleStorageRequest(this);
		commonHelper = new CommonBusinessQuery(this);
		
		// Views are not bound here. initViews runs only from handleAccountState or after a
		// successful unlock.
		querySOBState();

	}

	/**
	 * Binds the views, requests the supplier list and asks for the current branch's defaults. Both
	 * replies arrive later in handle.
	 */
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("新增进货");

		warehouseView = (DropDownView)findViewById(R.id.warehouse);
		warehouseView.setOnClickListener(this);
        supplierSpinner.setOnClickListener(this);

        findViewById(R.id.code_btn).setOnClickListener(this);
        findViewById(R.id.add_product).setOnClickListener(this);

        refreshSuppliers();
		
		// The supplier text input starts unfocusable. applyDefaultSettings or a warehouse pick in
		// onActivityResult enables it.
		supplierInput = supplierSpinner.getValueView();
		supplierInput.setFocusable(false);
		supplierInput.setFocusableInTouchMode(false);

		supplierInput.setOnClickListener(new BuyAddWarehouseClickListener(this));
		
		try {
			buyService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the account-book state from the reply. State 0 binds views only when canChangeStore
	 * returns false. State 2 (sealed) alerts and exits. State 3 (locked by a stock-count unit)
	 * offers unlock when inventory may be added, and otherwise alerts. Any other value, such as 1,
	 * binds views.
	 */
	private void handleAccountState(ResponseHolder responseHolder) throws JSONException{
		state = responseHolder.getJson().getInt(ResponseHolder.keyData);
		if (state == 0) {
			if (!canChangeStore())
				initViews();
		} else if(state == 2){//当前账套为封账状态，不能使用该功能
			alert("当前账套为封账状态，不能使用该功能", new BuyAddExitDialogListener(this));
		}else if(3 == state){//盘点单元锁定
			if(CommonUtil2.canAddInventory()){
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁","取消",
						new BuyAddSobClickListener(this),
						new BuyAddCloseClickListener(this));
			}else{
				alert("当前账套为锁定状态，不能进行该操作", new BuyAddExitClickListener(this));
			}
		}else {
			initViews();
		}
	}
	
	/**
	 * The warehouse is checked before the supplier, so when both are blank only the warehouse
	 * message appears.
	 */
	private boolean validateSelection() {
		if (!StringUtil.isNotBlank(warehouseId) || !StringUtil.isNotBlank(supplierSpinner.getText())) {
			if(StringUtil.isBlank(warehouseId)){
				Toast.makeText(this, "请先选择入库仓库",Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "请先输入/选择供应商信息",Toast.LENGTH_LONG).show();
			}
            return false;
        }
		return true;
	}
    
    /**
     * Copies the selected warehouse value into SaleCart.orderId and the supplier text into
     * SaleCart.memberId for the screens launched next.
     */
    private void saveSelectionState(){
		SaleCart.state = 2;
		SaleCart.orderId = warehouseView.getSelectValue();	
		SaleCart.memberId = supplierSpinner.getText();
    }

    /**
     * Applies the branch defaults. The session branch fills in only when none is set. The default
     * warehouse applies only when none is chosen. The default supplier applies only when a
     * warehouse exists and the supplier is blank. With still no warehouse, the supplier is cleared
     * and its input disabled. A JSONException stops partway and leaves earlier steps applied.
     */
    private void applyDefaultSettings(JSONObject jsonData) {
		try {
			if (StringUtil.isBlank(branchId)) {
				branchId = UserSession.getInstance().getBranchId();
				branchName = UserSession.getInstance().getBranchName();
				supplierSpinner.setBranchId(branchId);
				supplierSpinner.setIsSelectContact(true);
			}

			if (jsonData.has("defaultwarehouse")) {
				JSONObject jsonwHouse = jsonData.getJSONObject("defaultwarehouse");
				if (jsonwHouse != null && StringUtil.isBlank(warehouseId)) {
					warehouseId = jsonwHouse.getString("warehouseid");
					warehouseName = jsonwHouse.getString(BuyItemAdapter.warehouseNameKey);
					// The shown text joins branch and warehouse names. A warehouse picked in
					// onActivityResult shows only its own name.
					warehouseView.setSelection(warehouseId, CommonUtil2.formatWithSeparator(branchName, warehouseName));
					supplierSpinner.setWarehouseId(warehouseId);
					supplierSpinner.setBranchId(jsonwHouse.getString(BuyItemAdapter.BranchIdKey));
				}
			}

			if (StringUtil.isNotBlank(warehouseId)) {
				supplierSpinner.setClickable(true);
				supplierInput.setFocusable(true);
				supplierInput.setFocusableInTouchMode(true);
				if (StringUtil.isBlank(supplierSpinner.getText()) && jsonData.has("defaultsupplier")) {
					JSONObject jsonSupplier = jsonData.getJSONObject("defaultsupplier");
					if (jsonSupplier != null) {
						supplierSpinner.setSelected(jsonSupplier.getString(BuyItemAdapter.SupplierIdKey),
								jsonSupplier.getString(BuyItemAdapter.SupplierNameKey));
					}
				}
			} else {
				supplierSpinner.setSelected("", "");
				supplierInput.setFocusable(false);
				supplierInput.setFocusableInTouchMode(false);
			}
		}catch (JSONException je){
			je.printStackTrace();
		}

    }

	/**
	 * Request codes 1 (warehouse picker), 12 (scanner) and 33 (product selection) are matched
	 * again in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
	        case R.id.warehouse:
				Intent it = new Intent();
				it.putExtra("SelectedId", warehouseId);
            	it.putExtra("ActionType", "1");
				it.putExtra("ClassType", ActivityNames.buyAddActivity);
				it.setAction(ActivityNames.commonHasHeadSelect);
				startActivityForResult(it, 1);
	    		break;
	    		
	        case R.id.code_btn:
            	if(validateSelection()){
    				saveSelectionState();
    				Intent intent1 = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
    				// Marks the scan as a business scan for the capture screen.
    				intent1.putExtra("IsBusiScan", true);
             		startActivityForResult(intent1, 12);
            	}
            	break;
	        	
	        case R.id.add_product:
	        	if(validateSelection()){
					saveSelectionState();
                	Intent intent2 = new Intent(this,CommonSelectProductActivity.class);
                	intent2.putExtra("BuyAdd","buyadd");
                	startActivityForResult(intent2, 33);
	        	}
	            break;
		}
	}
	
	public void refreshSuppliers(){
		try {
			buyService.querySupplierList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Successful replies are routed by the action name in getText. Unmatched actions are ignored.
	 * Failed replies show their message as a dialog, and non-ResponseHolder responses are dropped.
	 */
	@Override
	public void handle(Object httpResponse, ResultCode resultCode) {
		try {
			if(httpResponse instanceof ResponseHolder){
				ResponseHolder responseHolder = (ResponseHolder)httpResponse;
				if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.storeReserveSobStateAction.equals(responseHolder.getText())){
						handleAccountState(responseHolder);
					}else if(SaleStorageRequest.querySupplierAction.equals(responseHolder.getText())){
						fillSupplierSpinner(responseHolder);
					}else if(SaleStorageRequest.systemDefaultAction.equals(responseHolder.getText())){
						applyDefaultSettings(responseHolder.getJson().getJSONObject(ResponseHolder.keyData));
					}else if(CommonBusinessQuery.openSobAction.equals(responseHolder.getText())){
						CommonUtil.showToast(BuyAddActivity.this, responseHolder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
						// Opening the account book sets state 1 locally and in the session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.unlockSobAction.equals(responseHolder.getText())){
						// Unlock success, reached from the state-3 confirm, sets state 1 and binds
						// the views that were held back.
						state = 1;
						CommonUtil.showToast(baseContext, "解锁账套成功",Toast.LENGTH_LONG);
						initViews();
					}
				}else{
					sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	public void fillSupplierSpinner(ResponseHolder responseHolder)
			throws JSONException {
		// One row per supplier, each row holding its id and then its name, as the spinner's data
		// array.
		String datas [][] = new String[responseHolder.getJson().getJSONArray(ResponseHolder.keyData).length()][2];
		
		JSONArray ja = responseHolder.getJson().getJSONArray(ResponseHolder.keyData);
		for(int i=0; i<ja.length(); i++){
			String d[] = new String[2];
			JSONObject jb = ja.getJSONObject(i);
			d[0] = jb.getString(BuyItemAdapter.SupplierIdKey);
			d[1] = jb.getString(BuyItemAdapter.SupplierNameKey);
			datas[i] = d;
		}
		((FormCanEditSpinner)findViewById(R.id.supplierId)).setDataArray(datas);
	}
	
	/**
	 * The first block needs data. The request-code checks at the end run even when data is null,
	 * since they test only the codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			if(1==requestCode){
				// A warehouse pick stores its id, names and branch, enables supplier entry and
				// re-queries defaults for that branch. The default supplier then fills in only if
				// the supplier is still blank.
				warehouseId = data.getStringExtra("Id");
				branchName = data.getStringExtra("BranchName");
				warehouseName = data.getStringExtra("Name");
				warehouseView.setSelection(warehouseId,warehouseName);
				supplierInput.setFocusable(true);
	        	supplierInput.setFocusableInTouchMode(true);
				branchId = data.getStringExtra("BranchId");
				supplierSpinner.setWarehouseId(warehouseId);
				
				try {
					buyService.queryBranchSystemDefault(branchId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				supplierSpinner.setBranchId(branchId);
			}else if(11 == requestCode){
				if(data.hasExtra("RelateId")){
					supplierInput.setFocusable(false);
					supplierInput.setFocusableInTouchMode(false);
					((FormCanEditSpinner)findViewById(R.id.supplierId)).setSelected(data.getStringExtra("RelateId"),data.getStringExtra("RelateName"));
						
					supplierInput.setFocusableInTouchMode(true);
					supplierInput.setFocusable(true);
				}
			}
		}
		
		// Product selection returning 1 flags list screens to reload and closes this screen. A
		// scan returning 1 saves the selection again and chains to product selection under request
		// 33, without the BuyAdd extra.
		if(requestCode == 33 && resultCode == 1){
			BaseListActivity.needReload = true;
			finish();
		}else if(requestCode == 12 && resultCode == 1){
        	saveSelectionState();
    		Intent intent2 = new Intent(this,CommonSelectProductActivity.class);
         	startActivityForResult(intent2, 33);
		}
    }
}
