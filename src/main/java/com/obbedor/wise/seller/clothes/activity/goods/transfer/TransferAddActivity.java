/*
 * Builds a new stock-transfer bill that moves products from an out warehouse to an in warehouse,
 * either blank or copied from an existing transfer passed in the intent. Screen setup is deferred:
 * onCreate asks for the account-set state, and handle routes each server reply by its action text,
 * so initView runs only once handleStateResponse or an unlock reply allows it. Pickers and the
 * barcode scanner return through onActivityResult, which updates the warehouse, branch, operator
 * and account fields and the shared selectedProducts list. Saving validates the form in
 * checkAndSubmit, then sends the bill from handleStateResponse, guarded by the submitting flag.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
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
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.adapter.TransferListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled from the "SystemConfig.SysConfig" reply; 0 makes checkStockEnough refuse a product
	 * whose stock is short, and the value is also passed as OweState to the product picker.
	 */
	int configValue;
	SaleStorageRequest request = null;
	String tempText = "";
	boolean pendingCheck = false;
	List cachedList = null;
	JSONObject responseJson = null;
	private boolean baseDataShown = false;
	/**
	 * Rows of the bill, each a Map keyed by ProductId, ProductUnit, TranCount and similar; public
	 * static, so it outlives this activity instance and is reachable from other classes, which is
	 * why initView, openTransferList, resetSubmit and exitActivity each clear it.
	 */
	public static List selectedProducts = new ArrayList();
	private TitleBarView titleBar = null;
	private DropDownView warehouseOutView = null;
	private DropDownView warehouseInView = null;
	private DropDownView operatorView = null;
	private FormEditText billNoEdit = null;
	private DropDownView accountView = null;
	/**
	 * Taken from the "TranId" extra; a non-blank value means copy mode, which selects the
	 * detail-loading branch in initView, the disabled-product toast and tranState 1 on save.
	 */
	String tranId = "";
	/**
	 * Read by the barcode query and the operator picker, so it must be set before scanning; it is
	 * filled from the transfer detail, the out-warehouse picker or the branch default.
	 */
	String outWarehouseId = "";
	String outWarehouseName = "";
	/**
	 * The product from the latest scan reply; checkStockEnough reads its stock and unit ratio, and
	 * the serial-number result (request 21) adds it to the list, so it must be set before either
	 * runs.
	 */
	private JSONObject currentProduct = null;
	JSONObject tranJson = null;
	/**
	 * Both branch ids start as the session branch in initView and are overwritten by the copied
	 * detail or the warehouse pickers; the operator picker refuses to open while either is blank.
	 */
	private String outBranchId = "";
	private String inBranchId = "";
	private String accountId = "";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_save);
        
		// The timeout dialog appears only when the product type differs from 43 and the service
		// check passes; the account-set query below runs in both cases.
		if(43 != CommonUtil2.getProductType() && CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
		}
        
        request = new SaleStorageRequest(TransferAddActivity.this);
        // The reply arrives in handle and goes to handleStateResponse, which decides whether
        // initView runs, so no click listeners exist until then.
        querySOBState();
    }
	
	/**
	 * Set just before saveTransfer and cleared by resetSubmit or a failed save reply, so a second
	 * tap while a save is in flight only shows a toast.
	 */
	private boolean submitting = false;
	
	/**
	 * With no products it closes at once; otherwise the user must confirm leaving, and
	 * ConfirmExitDialogListener receives isExit.
	 */
	void exitActivity(boolean isExit){
		if(selectedProducts.size() <= 0){
			finish();
			selectedProducts.clear();
		}
		else{
			confirm("您的数据未保存，确定离开?","确定","取消",
					new ConfirmExitDialogListener(this, isExit),new NoOpDialogListener(this));
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so leaving always goes through the unsaved-data check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	exitActivity(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Set when the copied transfer contains a product with ProductState 0; refreshListState then
	 * tells the user those rows were dropped.
	 */
	private boolean hasDisabledProduct = false;
	
	/**
	 * The list is cleared before leaving, so rows chosen here are not carried into the transfer
	 * list screen.
	 */
	final void openTransferList(){
		selectedProducts.clear();
		Intent intent = new Intent();
		intent.setAction(ActivityNames.transferListActivity);
		startActivity(intent);
	}
	
	View emptyView = null;

	private String currentProductId = "";
	
	/**
	 * Wires every view and listener and fills the header; in new mode it requests a fresh bill
	 * number and the branch defaults, in copy mode it rebuilds the bill from the "TranDetail"
	 * JSON. loadDefaults runs in both modes, so the date is reset to today even for a copy.
	 */
	private void initView(){
		outBranchId = UserSession.getInstance().getBranchId();
		inBranchId = UserSession.getInstance().getBranchId();
		selectedProducts.clear();
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		accountView = findViewById(R.id.account);
		accountView.setOnClickListener(this);
		// The save button starts disabled and is enabled by refreshListState only once the list
		// has at least one row.
		titleBar.setRightFirstButton(R.drawable.title_finish_btn, new TransferAddFlagClickListener(this),"保存");
		
		if (getIntent().hasExtra("TranId"))
        {
        	tranId = getIntent().getStringExtra("TranId");
        }
		
		titleBar.setBtnRightFirst(false);
		try {
			SystemConfigRequest req = new SystemConfigRequest(this);
			// The config reply sets configValue, which decides whether short stock blocks adding
			// products.
			req.containsAction(UserSession.getInstance().getContactId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		titleBar.setBtnLeftOnClickListener(new AccessCheckClickListener(TransferAddActivity.this));
		
		findViewById(R.id.show_base_data).setOnClickListener(this);
		
		warehouseOutView = findViewById(R.id.warehouse_out);
		warehouseOutView.setOnClickListener(this);
		
		warehouseInView = findViewById(R.id.warehouse_in);
		warehouseInView.setOnClickListener(this);
		
		operatorView = findViewById(R.id.operator);
		operatorView.setOnClickListener(this);
		((ImageButton)findViewById(R.id.code_btn)).setOnClickListener(this);
		billNoEdit = findViewById(R.id.BillNo);
		((LinearLayout)findViewById(R.id.add_product)).setOnClickListener(this);
        // A blank tranId means a brand-new transfer; the bill number and default warehouses arrive
        // later through handleBillNoResponse and applyDefaultWarehouse.
        if(StringUtil.isBlank(tranId)){
        	titleBar.setTitle("新增调拨");
        	try {
				request.queryBillNo(CommonBusinessQuery.typeCodeFifteen, UserSession.getInstance().getContactId(), UserSession.getInstance().getSobId());
				request.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }else{
        	titleBar.setTitle("复制新增调拨");
        	
        	if (getIntent().hasExtra("TranDetail"))
            {
    			String json = getIntent().getStringExtra("TranDetail");
    			// A blank or missing "TranDetail" leaves the copy with an empty list and header;
    			// malformed JSON is only logged.
    			if(StringUtil.isNotBlank(json))
    			{
    				try {
						tranJson = new JSONObject(json);
						loadTransferDetail();
					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}
            }
        }  
        
        loadDefaults();
	}

	private int tempCount = 0;
	
	/**
	 * Rebuilds every row from selectedProducts, so after any change to the list this must run,
	 * through refreshListState, for the screen to match; a row's click and long-click listeners
	 * receive its index, which shifts after a deletion and rebuild.
	 */
	private void refreshProductList()
	{
		LinearLayout listView = (LinearLayout)findViewById(R.id.listView);
		listView.removeAllViews();
		
		int size = selectedProducts.size();
		for(int i=0;i<size;i++)
		{
			LayoutInflater inflater = getLayoutInflater();
			View item = inflater.inflate(R.layout.tran_product_list_item, null);
			
			Map pInfo = (Map)selectedProducts.get(i);
			// The divider above a row is hidden only for the first row, so there is no line above
			// the list.
			if(i==0){
				item.findViewById(R.id.top_line).setVisibility(View.GONE);
			}else{
				item.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			
			((TextView)item.findViewById(R.id.productName)).setText(CommonUtil2.getMapValueIgnoreCase(pInfo, SaleMerchandiseAdapter.productName));
			// TranCount must be present in every row or toString throws; rows built by
			// addProductToList and loadTransferDetail both supply it.
			String saleCount = pInfo.get("TranCount").toString();
			String unitName = "";
			// Prefers the case-insensitive ProductUnitName key used by rows added here, falling
			// back to UnitName as copied from a transfer detail; with neither, only the count is
			// shown, e.g. "3.00" plus "Pcs" gives "3.00Pcs".
			if(!CommonUtil2.getMapValueIgnoreCase(pInfo, SaleMerchandiseAdapter.productUnitName).isEmpty())
				unitName = CommonUtil2.getMapValueIgnoreCase(pInfo, SaleMerchandiseAdapter.productUnitName);
			else if(pInfo.containsKey("UnitName")){
				unitName = pInfo.get("UnitName").toString();
			}
			((TextView)item.findViewById(R.id.count)).setText(saleCount+StringUtil.emptyIfNull(unitName));
			
			String productId = CommonUtil2.getMapValueIgnoreCase(pInfo, SaleMerchandiseAdapter.productId);
			item.findViewById(R.id.item_main).setOnClickListener(new ProductDetailClickListener(this,pInfo,productId,i));
			item.findViewById(R.id.item_main).setOnLongClickListener(new DeleteProductLongClickListener(this,i));
			
			listView.addView(item);
		}
	}
		
	/**
	 * Sets the operator to the logged-in user only when none is chosen yet, so a copied or
	 * hand-picked operator is kept.
	 */
	private void setOperatorDefault(){
		String operator = UserSession.getInstance().getUserName();
		if(StringUtil.isBlank(operatorView.getSelectValue())){
			operatorView.setSelection(UserSession.getInstance().getUserId(), operator);
		}
	}
	
	/**
	 * Copies each detail row except those with ProductState 0 and drops the SNList key, so serial
	 * numbers from the source bill are not reused; each row keeps the server's own keys, and
	 * ProductId, ProductUnit and TranCount must be among them for later matching and display. Then
	 * the header fields and ids are restored from tranJson.
	 */
	public void loadTransferDetail() throws JSONException{
		
		JSONArray tranDetails = tranJson.getJSONArray(TransferListAdapter.tranDetails);
		for(int i=0;i<tranDetails.length();i++)
		{
			JSONObject pJson = tranDetails.getJSONObject(i);
			int productState = pJson.getInt("ProductState");
			if(productState == 0){
				hasDisabledProduct = true;
				continue;
			}
			Map pInfo = new HashMap();
			Iterator<String> keys = pJson.keys();
			while(keys.hasNext())
			{
				String key = keys.next();
				if(key.equals("SNList")){
					continue;
				}
				pInfo.put(key, pJson.get(key));
			}
			selectedProducts.add(pInfo);
		}
		
		// The source bill's number is shown as well; in copy mode no new number is requested.
		String tranNo = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.tranNo);
		//仓库信息
		String outBranchName = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.outBranchName);
		outWarehouseName = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.outWarehouseName);
		outWarehouseId = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.outWarehouseId);
		String inBranchName = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.inBranchName);
		String inWarehouseName = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.inWarehouseName);
		String inWarehouseId = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.inWarehouseId);
		// Branch ids from the copied bill replace the session branch set earlier in initView,
		// which the operator and account pickers depend on.
		inBranchId = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.inBranchId);
		outBranchId = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.outBranchId);
		
		String tranDate = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.tranDate);
		String tranUserName = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.tranUserName);
		String tranUser = CommonUtil2.getJsonStringIgnoreCase(tranJson,TransferListAdapter.tranUser);
		String tranRemark = CommonUtil2.getJsonStringIgnoreCase(tranJson, TransferListAdapter.tranRemark);
		String otherFee = CommonUtil2.getJsonStringIgnoreCase(tranJson, "OtherFee");
		String aName = CommonUtil2.getJsonStringIgnoreCase(tranJson, "AccountName");
		accountId = CommonUtil2.getJsonStringIgnoreCase(tranJson,"AccountId");
		
		((FormEditText)findViewById(R.id.BillNo)).setText(tranNo);
		((FormEditText)findViewById(R.id.otherAmt)).setText(otherFee);

		((TextView)findViewById(R.id.billNo_txt)).setText(tranNo);
        
		warehouseOutView.setSelection(outWarehouseId, CommonUtil2.formatWithSeparator(outBranchName, outWarehouseName));
		warehouseInView.setSelection(inWarehouseId, CommonUtil2.formatWithSeparator(inBranchName, inWarehouseName));
		
		((DropDownView)findViewById(R.id.tranDate)).setText(tranDate);
		operatorView.setSelection(tranUser, tranUserName);
		((FormRemarkEditText)findViewById(R.id.remark)).setText(tranRemark);
		accountView.setSelection(accountId, aName);
		// Shows the rows just added and, since tranId is set, warns about any filtered disabled
		// products.
		refreshListState();
	}
	
	/**
	 * Puts the server-issued bill number into both the editable field and the read-only label so
	 * they agree.
	 */
	public void handleBillNoResponse(ResponseHolder response) throws JSONException{
		JSONObject result = response.getJson();
		JSONObject data = result.getJSONObject(ResponseHolder.keyData);
		
		String billNo = data.getString(BuyItemAdapter.BillNoKey);
		((FormEditText)findViewById(R.id.BillNo)).setText(billNo);
		((TextView)findViewById(R.id.billNo_txt)).setText(billNo);
	}
	
	/**
	 * A reply with HasData false only shows a toast and adds nothing; on success currentProduct is
	 * set first because checkStockEnough reads stock from it, then cleared so a later
	 * serial-number result cannot reuse it.
	 */
	public void handleProductScan(JSONObject json) {
		try {
			JSONObject result = json.getJSONObject(ResponseHolder.keyData);
			currentProduct = result;
			if (result.getBoolean("HasData")) {
            
				currentProductId = currentProduct.getString("ProductId");
				
				addOrIncreaseProduct(currentProduct,1,currentProductId);
				currentProduct = null;
			}
			else{
				CommonUtil.showToast(this, "未扫描到商品",Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Rows match when both ProductId and ProductUnit agree, so the same product in another unit
     * becomes a separate row. On a match the count grows, e.g. an existing "2.00" plus 1 gives 3,
     * checked against stock and stored as "3.00"; without a match a new row is appended. Returns
     * false, leaving the list untouched, when the stock check refuses.
     */
    private boolean addOrIncreaseProduct(JSONObject product, int tranCount,String id) {

        if (selectedProducts != null && selectedProducts.size() != 0) {
                //判断列表中是否已经存在该商品
        	String productUnit = "";
			try {
				// A missing UnitId leaves productUnit empty, which then matches only rows whose
				// ProductUnit is also empty.
				productUnit = product.getString("UnitId");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			int current = 0;
			boolean isInList = false;
			int size = selectedProducts.size();
			for (int i = 0; i < size; i++) {
                String productId = ((Map) selectedProducts.get(i)).get("ProductId").toString();
                String saleUnit = ((Map) selectedProducts.get(i)).get("ProductUnit").toString();
                if (productId.equals(id) && productUnit.equals(saleUnit)) {
                	isInList = true;
                    current = i;
                    break;
                }
            }

            if (isInList) {
            	double destCount = StringUtil.parseDoubleSafe(((
                        Map) selectedProducts.get(current)).get("TranCount").toString()) + tranCount;
               
            	if(!checkStockEnough(destCount))
            		return false;
            	((Map) selectedProducts.get(current)).put("TranCount", StringUtil.formatTwoDecimals(destCount));
            } else {
            	if(!checkStockEnough(1))
            		return false;

            	addProductToList(product,tranCount);
            }
        }
        else {
        	if(!checkStockEnough(1))
        		return false;
        
            addProductToList(product,tranCount);

        }
        
        
        refreshListState();

        return true;
    }
    
    /**
     * Compares currentProduct's stock with the requested count in base units: stock "10",
     * UnitRatio "6" and destCount 2 give 12 > 10, so it is short. With configValue 0 it alerts and
     * returns false; otherwise it only warns by toast when the product type is not 43, and still
     * returns true.
     */
    private boolean checkStockEnough(double destCount){
    	
    	String currentStoreAmt = CommonUtil2.getJsonStringIgnoreCase(currentProduct,MerchandiseListAdapter.currentStoreCount);
        
        String unitRatio = CommonUtil2.getJsonStringIgnoreCase(currentProduct,"UnitRatio");
        
        // A ratio of "0" would make any count need zero stock, so it is treated as 1.
        if ("0".equals(unitRatio)){
            unitRatio = "1";
        }
        Double valueCount = destCount*StringUtil.parseDoubleSafe(unitRatio);
    	if(StringUtil.parseDoubleSafe(currentStoreAmt) < valueCount){
			if(configValue == 0){
				alert("库存不足，无法添加扫描商品");
				return false;
			}
			else if(CommonUtil2.getProductType() != 43){
				CommonUtil.showToast(this, "库存不足，继续调拨将会导致负库存",Toast.LENGTH_LONG);
			}
		}
    	
    	return true;
    }

	/**
	 * When IsMain is "0" the curUnitName and curUnitRatio fields describe the chosen unit,
	 * otherwise the plain UnitName and UnitRatio are used. A missing field aborts the copy after
	 * logging, yet the partly filled row is still appended.
	 */
	public void addProductToList(JSONObject curProduct,double tranCount){
		Map product = new HashMap();
		try {

			String productCode = curProduct.getString("ProductCode");
			String productUnitName = "";
			String unitRatio = "";
			String isMain = CommonUtil2.getJsonStringIgnoreCase(curProduct, "IsMain");

			if("0".equals(isMain)){
				productUnitName = curProduct.getString("curUnitName");
				unitRatio = curProduct.getString("curUnitRatio");
			}else{
				productUnitName = curProduct.getString("UnitName");
				unitRatio = curProduct.getString("UnitRatio");
			}
			
			String productUnit = curProduct.getString("UnitId");
			
			String productName = curProduct.getString("ProductName");
			String productId = curProduct.getString("ProductId");
			
			product.put("UnitRatio", unitRatio);
			product.put("ProductCode", productCode);
			product.put("ProductUnitName", productUnitName);
			product.put("ProductUnit", productUnit);
			product.put("ProductName", productName);
			product.put("ProductId", productId);
			// Counts are stored as two-decimal strings; other code parses them back with
			// parseDoubleSafe before adding.
			product.put("TranCount", StringUtil.formatTwoDecimals(tranCount));
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		
		if (selectedProducts == null)
        {
			selectedProducts = new ArrayList();
        }
			  
		selectedProducts.add(product);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the barcode scanner; the code is looked up in the out warehouse, so stock
		// figures refer to the warehouse goods leave from.
		if(requestCode == 0){
			if(resultCode == Activity.RESULT_OK){
				if (data != null) {
					String scanResult = data.getStringExtra(
					            "SCAN_RESULT");
					if(StringUtil.isNotBlank(scanResult)){
						try {
							request.queryMerchandiseByBarCodeAndType(
									scanResult,
									outWarehouseId,"1","", "1","1");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}else if (2 == requestCode)
        {
            if (data != null)
            {
            	outBranchId = data.getStringExtra("BranchId");
            	if(StringUtil.isNotBlank(inBranchId) && StringUtil.isNotBlank(outBranchId)){
            		setOperatorDefault();
    			}
                outWarehouseId = data.getStringExtra("Id");
                outWarehouseName = data.getStringExtra("Name");
                String cBranchName = data.getStringExtra("BranchName");
                warehouseOutView.setSelection(outWarehouseId,CommonUtil2.formatWithSeparator(cBranchName, outWarehouseName));
                
                try {
                	request.queryTransferDefault(UserSession.getInstance().getBranchId(),inBranchId,outBranchId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }else if (3 == requestCode)
        {
            if (data != null)
            {
            	inBranchId = data.getStringExtra("BranchId");
            	if(StringUtil.isNotBlank(inBranchId) && StringUtil.isNotBlank(outBranchId)){
            		setOperatorDefault();
    			}
                String inWarehouseId = data.getStringExtra("Id");
                String cBranchName = data.getStringExtra("BranchName");
                String inWarehouseName = data.getStringExtra("Name");
                warehouseInView.setSelection(inWarehouseId, CommonUtil2.formatWithSeparator(cBranchName, inWarehouseName));
				try {
					request.queryTransferDefault(UserSession.getInstance().getBranchId(),inBranchId,outBranchId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }else if (5 == requestCode && resultCode == 1)
        {
			refreshListState();
        }else if (6 == requestCode && resultCode == 1)
        {
			refreshListState();
        }else if(7 == requestCode && data != null){
        	operatorView.setSelection(data.getStringExtra("Id"), data.getStringExtra("Name"));
        }else if(21 == requestCode && resultCode == 1){
        	if(data != null){
        		JSONArray currentSNList = null;
        		if(data.hasExtra("SNList")){
        			String snList = data.getStringExtra("SNList");
        			if(StringUtil.isNotBlank(snList)){
        				try {
        					currentSNList = new JSONArray(snList);
        					currentProduct.put("SNList", currentSNList);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        			}
        		}
        		
        		if(currentSNList != null && currentSNList.length() != 0){
    				try {
        				String productId = currentProduct.getString("ProductId");
						addOrIncreaseProduct(currentProduct,currentSNList.length(),productId);
						currentProduct = null;
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        	}
        }else if(100 == requestCode && data != null){
        	accountId = data.getStringExtra("Id");
        	accountView.setSelection(accountId, data.getStringExtra("Name"));
        }
	}
	
	
    /**
     * Also asks for the transfer settings of type code fifteen; the reply is routed by action text
     * in handle.
     */
    public void loadDefaults()
    {
    	try {
			((DropDownView)findViewById(R.id.tranDate)).setText(CommonUtil3.currentDate());//业务日期默认为当前日期
			String userId = UserSession.getInstance().getContactId();
    		String sobId = UserSession.getInstance().getSobId();
			request.querySettingByType(CommonBusinessQuery.typeCodeFifteen);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Only when both warehouse pickers are empty does it put the branch default warehouse into
	 * both, so the user must change one before checkWarehouses lets products be added. The account
	 * is taken from "defaulstaccount" when a branch id is known and present, otherwise cleared;
	 * nothing changes if "defaultwarehouse" is absent.
	 */
	private void applyDefaultWarehouse(JSONObject data){
		try {
			if(data.has("defaultwarehouse")){
				JSONObject defaultwarehouse = data.getJSONObject("defaultwarehouse");
				if(StringUtil.isBlank(warehouseInView.getText()) && StringUtil.isBlank(warehouseOutView.getText())){
				if (defaultwarehouse != null) {
					outWarehouseId = defaultwarehouse.getString("warehouseid");
					outWarehouseName = defaultwarehouse.getString("warehousename");
					warehouseOutView.setSelection(outWarehouseId,
							CommonUtil2.formatWithSeparator(UserSession.getInstance().getBranchName(), outWarehouseName));
					warehouseInView.setSelection(outWarehouseId,
							CommonUtil2.formatWithSeparator(UserSession.getInstance().getBranchName(), outWarehouseName));
					setOperatorDefault();
				}
				}

				if(StringUtil.isNotBlank(outBranchId) || StringUtil.isNotBlank(inBranchId)){
					if (data.has("defaulstaccount")) {
						JSONObject defaulstaccount = data.getJSONObject("defaulstaccount");
						if (defaulstaccount != null) {
							accountId = defaulstaccount.getString("accountid");
							accountView.setSelection(accountId, defaulstaccount.getString("accountname"));
						} else {
							accountId = "";
							accountView.setSelection(accountId, "");
						}
					} else {
						accountId = "";
						accountView.setSelection(accountId, "");
					}
				}else{
					accountId = "";
					accountView.setSelection(accountId,"");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order: out missing, in missing, then equal ids, so only the first problem is
	 * reported.
	 */
	private boolean checkWarehouses(String outId,String inId){
		if(StringUtil.isBlank(outId)){
			alert("请选择出库仓库");
			return false;
		}
		else if(StringUtil.isBlank(inId)){
			alert("请选择入库仓库");
			return false;
		}
		else if(outId.equals(inId)){
			alert("出库仓库和入库仓库不能相同");
			return false;
		}else{
			return true;
		}
	}
	
	
    @Override
    public void onClick(View v) { 
    	Intent intent = null;
    	switch(v.getId())
        {
            case R.id.add_product: 
            	
            	// Products may only be added once both warehouses are chosen and differ, because
            	// the picker lists stock of the out warehouse.
            	if(!checkWarehouses(warehouseOutView.getSelectValue(), warehouseInView.getSelectValue()))
            		break;
            	intent = new Intent();
            	intent.setAction(ActivityNames.merchandiseTransferSelectListActivity);
            	intent.putExtra("product_state", "1");//过滤已停用
            	intent.putExtra("OweState", configValue);//过滤库存
            	intent.putExtra("WarehouseId", warehouseOutView.getSelectValue());//从出库仓库添加商品
				startActivityForResult(intent,5);
            	
            	break;
            case R.id.code_btn: 
            	if(!checkWarehouses(warehouseOutView.getSelectValue(), warehouseInView.getSelectValue()))
            		break;
            	startActivityForResult(new Intent(ActivityNames.scan),0);
            	break;
            case R.id.operator:
            	// The operator list depends on both warehouses' branches, so it refuses to open
            	// until both branch ids are set.
            	if(StringUtil.isBlank(inBranchId) || StringUtil.isBlank(outBranchId)){
        			CommonUtil.showToast(this, "请先选择出库仓库和入库仓库", Toast.LENGTH_LONG);
        			break;
        		}
		        intent = new Intent();
		        String operatorId = operatorView.getSelectValue();
		        if(StringUtil.isBlank(operatorId))
		        	operatorId = UserSession.getInstance().getUserId();
		        intent.putExtra("SelectedId",operatorId);
		        intent.putExtra("ActionType","3");
		        intent.putExtra("SelectType","1");
		        intent.putExtra("WarehouseId",outWarehouseId);//调出仓库Id
		        intent.putExtra("InWarehouseId",warehouseInView.getSelectValue());//调入仓库Id
		        intent.putExtra("VerifyWarehousePerm",operatorView.getVerifyWarehousePerm());

		        // A system-branch user moving stock within one branch gets the list limited to
		        // that branch.
		        if(UserSession.getInstance().isSysBranch() && inBranchId.equals(outBranchId)){
					intent.putExtra("SelectBranchId", inBranchId);
				}
				intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
		        intent.setAction(ActivityNames.commonHasHeadSelect);
		        startActivityForResult(intent,7);
		        break;
            case R.id.warehouse_out:
            	intent = new Intent();
            	intent.putExtra("SelectedId",warehouseOutView.getSelectValue());
            	intent.putExtra("ActionType", "1");
            	intent.setAction(ActivityNames.commonHasHeadSelect);
     			startActivityForResult(intent, 2);
            	break; 
            case R.id.warehouse_in:
            	intent = new Intent();
            	intent.putExtra("SelectedId",warehouseInView.getSelectValue());
            	intent.putExtra("ActionType", "1");
            	intent.setAction(ActivityNames.commonHasHeadSelect);
            	startActivityForResult(intent, 3);
            	
            	break;
            // Collapses the header: the button hides itself, the warehouse pickers stop responding
            // to clicks and the bill-number row and base info are shown.
            case R.id.show_base_data:
            	findViewById(R.id.show_base_data).setVisibility(View.GONE);
            	warehouseOutView.setDisable(false);
            	warehouseOutView.setClickable(false);
            	warehouseInView.setDisable(false);
            	warehouseInView.setClickable(false);
            	billNoEdit.setEditState(false,false);
            	billNoEdit.setVisibility(View.VISIBLE);
            	findViewById(R.id.busi_no_line).setVisibility(View.VISIBLE);
            	findViewById(R.id.base_info).setVisibility(View.VISIBLE);
            	
            	break;
            case R.id.account:
                intent = new Intent();
                intent.putExtra("SelectedId",accountId);
                intent.putExtra("SelectType","1");
                intent.putExtra("OutBranchId", outBranchId);
    			intent.putExtra("InBranchId", inBranchId);
                intent.putExtra("ActionType", "2");
                intent.setAction(ActivityNames.commonHasHeadSelect);
                startActivityForResult(intent, 100);
                break;
            default:
            	break;
	      }
    }
    
    /**
     * Called after a successful save: clears the shared list before finishing so the next screen
     * starts empty, and resets the submit guard.
     */
    public void resetSubmit(){
		selectedProducts.clear();
		submitting = false;
		finish();
	}
	
	/**
	 * Bill number and business date are always required; the settlement account becomes required
	 * only when the other-fee amount parses to a non-zero value, so "5" or "-5" need it while "0"
	 * does not. Passing validation asks for the account-set state again, and the save itself
	 * happens in handleStateResponse.
	 */
	public void checkAndSubmit()
	{
		try {
			String tranDate = ((DropDownView)findViewById(R.id.tranDate)).getText();

			String tranCode = ((FormEditText)findViewById(R.id.BillNo)).getText();
			JSONArray list = new JSONArray();
        	list.put(new JSONObject().put(FormValidator.tipKey,"单号")
    				.put(FormValidator.mustInputKey, true)
    				.put(FormValidator.valueKey, tranCode)
    				.put(FormValidator.fieldTypeKey,4));
        	
        	list.put(new JSONObject().put(FormValidator.tipKey,"业务日期")
    				.put(FormValidator.mustInputKey, true)
    				.put(FormValidator.valueKey, tranDate)
    				.put(FormValidator.fieldTypeKey,2));
			double otherAmt = StringUtil.parseDoubleSafe(((FormEditText)findViewById(R.id.otherAmt)).getText());
			if(otherAmt > 0 || otherAmt < 0)
				list.put(new JSONObject().put(FormValidator.tipKey,"结算账户")
						.put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, accountView.getText())
						.put(FormValidator.fieldTypeKey,2));
			
			JSONObject  jobj = FormValidator.validateForm(list);
			boolean canCommit = jobj.getBoolean(FormValidator.canExecuteKey);
			if(!canCommit)
			{
				alert(jobj.getString(FormValidator.errorMsgKey));
			}
			else
			{
				querySOBState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The first time the list becomes non-empty, baseDataShown makes the header collapse once and
	 * never again, so a header the user has expanded stays open.
	 */
	public void refreshListState()
	{
		if(selectedProducts.size() > 0)
		{
			findViewById(R.id.listView).setVisibility(View.VISIBLE);
			findViewById(R.id.info).setVisibility(View.VISIBLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			refreshProductList();
			if(!baseDataShown){
				findViewById(R.id.show_base_data).setVisibility(View.VISIBLE);
				findViewById(R.id.warehouse_top_line).setVisibility(View.GONE);
				warehouseOutView.setFirstLineVisiable(true);
				findViewById(R.id.base_info).setVisibility(View.GONE);
				baseDataShown = true;
			}
			((TextView)findViewById(R.id.txt_product_tip)).setText("共选择了"
					+selectedProducts.size()+"商品");
			findViewById(R.id.has_product_line).setVisibility(View.VISIBLE);
			titleBar.setBtnRightFirst(true);
		}
		else
		{
			findViewById(R.id.listView).setVisibility(View.GONE);
			findViewById(R.id.info).setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			((TextView)findViewById(R.id.txt_product_tip)).setText("请选择商品");
			findViewById(R.id.has_product_line).setVisibility(View.GONE);
			titleBar.setBtnRightFirst(false);
		}
		// Runs on every refresh, so in copy mode the filtered-products toast repeats whenever the
		// list is redrawn.
		if(StringUtil.isNotBlank(tranId) && hasDisabledProduct){
			CommonUtil.showToast(this, "已为您过滤原单据中停用的商品。", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
	    	if(data instanceof ResponseHolder)
			{
	    		ResponseHolder response = (ResponseHolder)data; 
	    		
	    		if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess))
	    		{
	    			if(SaleStorageRequest.storeReserveSobStateAction.equals(response.getText()))
	    			{
	    				handleStateResponse(response);
	    			}
	    			else if("SystemConfig.SysConfig".equals(response.getText()))
	    			{
	    				configValue = response.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
	    			}
	    			if(SaleStorageRequest.queryBillNoAction.equals(response.getText()))
	    			{
	    				handleBillNoResponse(response);
	    			}else if(SaleStorageRequest.systemDefaultAction.equals(response.getText())){
	    				applyDefaultWarehouse(response.getJson().getJSONObject(ResponseHolder.keyData));

	    			}
	    			
	    			// A successful save shows the server message, tells list screens to reload and
	    			// closes this screen.
	    			if("ACT_Transfer_SaveTransfer".equals(response.getText()))//新增调拨
	    			{
						Toast.makeText(TransferAddActivity.this, response.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();

						BaseListActivity.needReload = true;
						resetSubmit();
	    			}else if(CommonBusinessQuery.openSobAction.equals(response.getText())){ //恢复帐套
        				String msg = response.getJson().getString(ResponseHolder.keyMessage);
  	    				sendMessageToActivity(msg, ResultCode.SHOW_DIALOG);
  	    				// Reopening the account set records state 1 both here and in the session.
  	    				state = 1;
	    				UserSession.getInstance().setSobState(state);
	
        			}else if(SaleStorageRequest.unlockSobAction.equals(response.getText()))
        			{
        				initView();
        			}else if(SaleStorageRequest.merchandiseByBarCodeAction.equals(response.getText()))
					{
						 responseJson = response.getJson();
						 handleProductScan(responseJson);
					}
		    	}else{
					// Only a failed save or settings reply frees the submit guard so the user can
					// try again.
					if("ACT_Transfer_SaveTransfer".equals(response.getText()) || "ACT_getSettingByUserIdAndType".equals(response.getText())){
						submitting = false;
					}
					String message = response.getJson().getString(ResponseHolder.keyMessage);
		    		sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
		    	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stores the account-set state. With pendingCheck set it reads every field and sends the save
	 * when canChangeStore allows it, using tranState 1 for a copied bill. Otherwise state 0 opens
	 * the form when canChangeStore() is false, 2 alerts and closes, 3 offers an unlock or exits,
	 * and any other value opens the form.
	 */
	public void handleStateResponse(ResponseHolder response) throws JSONException{
		state = response.getJson().getInt(ResponseHolder.keyData);
    	if(pendingCheck){
	        if(canChangeStore(TransferAddActivity.this,true)){
				String tranDate = ((DropDownView)findViewById(R.id.tranDate)).getText();

				String operator = ((DropDownView)findViewById(R.id.operator)).getSelectValue();
				
				String outWarehouseId = warehouseOutView.getSelectValue();//调出仓库
				
				String inWarehouseId = warehouseInView.getSelectValue();//调入仓库
				
				String tranRemark = ((FormRemarkEditText)findViewById(R.id.remark)).getText();
				
				String tranCode = ((FormEditText)findViewById(R.id.BillNo)).getText();
				String userId = UserSession.getInstance().getUserId();
				String branchId = UserSession.getInstance().getBranchId();
				String otherAmt = ((FormEditText)findViewById(R.id.otherAmt)).getText();
				int tranState = 0;
				if (StringUtil.isNotBlank(tranId) )
				{
					tranState = 1;
				}
				if(!submitting){
					submitting = true;
				request.saveTransfer(outWarehouseId,inWarehouseId,tranCode,tranDate,operator,userId,tranRemark,branchId
							,selectedProducts,otherAmt,accountId,tranState);
				}else{
					CommonUtil.showToast(this,getResources().getString(R.string.same_submit_tip), Toast.LENGTH_LONG);
				}
			}
	    }else{
	    	if(state == 0){ //正常状态
	    		if(!canChangeStore()){
	    			initView();
	    		}
	    	}else if(state == 2){ //封帐状态
	    		alert("当前账套为封账状态，不能使用该功能", new FinishDialogListener(TransferAddActivity.this));
	    	}else if(3 == state){ //锁定状态
				// When inventory counting is allowed the user is sent to unlock; otherwise the
				// screen can only be left.
				if(CommonUtil2.canAddInventory()){
					confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "去解锁","取消", new OpenIntentDialogListener(TransferAddActivity.this),new CloseDialogListener(TransferAddActivity.this));
				}else{
					alert("当前账套为锁定状态，不能进行该操作", new BaseExitDialogListener(TransferAddActivity.this));
				}
			}else{
	    		initView();
	    	}
	    }
	}



	public static boolean isFromResult = false;
}
