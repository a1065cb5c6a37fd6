/*
 * Lists products so the user can pick one and send it back to the calling screen. onCreate runs
 * loadNextPage to create the request helpers and wire the title bar, search box and sliding-menu
 * listeners, then requestData loads rows through BaseListActivity. Server replies arrive in
 * handle, which branches on the action name carried by each ResponseHolder. A product list page
 * fills the list. The other actions show a message, reload the list, or update the inherited state
 * field and UserSession. Tapping a row ends the activity with result code 20 and the product's id,
 * name, unit name and form as extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseInventoryListAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;


import org.json.JSONException;

/**
 * 选择商品
 */
public class MerchandiseInventorySelectListActivity extends BaseListActivity{
	public EditText searchEditText;
	private String TAG = "MerchandiseInventorySelectListActivity";
	SaleStorageRequest inventoryService = null;
	CommonBusinessQuery commonHelper = null;
	public String lastKeyword = "";
	public String statusFilter = "1";
	SystemConfigRequest productService = null;
	/**
	 * Barcode used as the search keyword. It is set from the "barCode" extra or from a scan
	 * result; it stays "" when neither supplies one.
	 */
	String barCode = "";

	public View rootView = null;
    private Button selectAllButton = null;

	private String warehouseId = "";

	/**
	 * Creates the three request helpers and attaches every view listener. It must run before
	 * requestData, because the services and the search box are only assigned here. When a
	 * non-blank "barCode" extra is present, the search box is prefilled with it and the scan
	 * button is swapped for the search button.
	 */
	private void loadNextPage(){
        inventoryService = new SaleStorageRequest(this);
        commonHelper = new CommonBusinessQuery(this);
        productService = new SystemConfigRequest(this);

		TitleBarView mainBar = ((TitleBarView)findViewById(R.id.titleBar));
        mainBar.setTitle("选择商品");

    	mainBar.setRightFirstButton(R.drawable.title_filter_btn, new SelectListMenuClickListener(this),"商品搜索");
    	mainBar.backLayout.setOnClickListener(new SelectListBackClickListener(this));
    	
    	searchEditText = (EditText)findViewById(R.id.search_key);

    	// This local shadows the field. The field is only copied from it when the extra is
    	// non-blank.
    	String barCode = getIntent().getStringExtra("barCode");
    	warehouseId = getIntent().getStringExtra("WarehouseId");
    	if(StringUtil.isNotBlank(barCode)){
    		searchEditText.setText(barCode);
    		this.barCode = barCode;
    		findViewById(R.id.btn_bar).setVisibility(View.GONE);
    		findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
    	}
    	// The finish button and its image both live in the sliding menu (menuroot) and share the
    	// one listener created at construction.
    	LinearLayout finishLayout = (LinearLayout) menuroot.findViewById(R.id.finish_btn);
    	finishLayout.setOnClickListener(finishClickListener);
    	finishLayout.setAddStatesFromChildren(true);
    	ImageButton clearBtn = (ImageButton)menuroot.findViewById(R.id.finish_img);
    	clearBtn.setOnClickListener(finishClickListener);

        ((LinearLayout)findViewById(R.id.ll_search)).setAddStatesFromChildren(true);
    	searchEditText.addTextChangedListener(new SelectListSearchTextWatcher(this));
    	
    	findViewById(R.id.btn_search).setOnClickListener(new SelectListSearchClickListener(this));
    	findViewById(R.id.btn_bar).setOnClickListener(new SelectListScanClickListener(this));
		
		searchEditText.setOnClickListener(new SelectListClearFocusClickListener(this));
    	// Requests the product class drop-down list for the session's contact id and sob id. The
    	// reply comes back asynchronously through handle.
    	queryInventory();

        selectAllButton = (Button)findViewById(R.id.select_all_product);
        selectAllButton.setOnClickListener(new SelectListConfirmClickListener(this));
		findViewById(R.id.clear_btn).setOnClickListener(new SelectListRefreshClickListener(this));
		
        searchEditText.clearFocus();
    }

    /**
     * Built while the activity is constructed, with this activity passed in. The menu views
     * receive it in loadNextPage.
     */
    private View.OnClickListener finishClickListener = new SelectListClearClickListener(this);
    
    final void clearRemark()
    {
    	((EditText) menuroot.findViewById(R.id.remark)).setText("");
    }
    
    /**
     * A JSONException while building the request is only printed, so the drop-down stays unloaded
     * and no message is shown.
     */
    private void queryInventory(){
        try {
            String userId = UserSession.getInstance().getContactId();
            String sobId = UserSession.getInstance().getSobId();
			inventoryService.queryProductClassDropDownList(userId, sobId,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Copies the integer under the reply's data key into the inherited state field. getInt throws
     * if the key is missing or not numeric.
     */
    public void applyResponseState(ResponseHolder retData) throws JSONException
    {
    	state = retData.getJson().getInt(ResponseHolder.keyData);
    }
	@Override
	public void setNoDataVisible(boolean visible) {
		if(visible){
            pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
		}
		else{
            selectAllButton.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadData() {
		pageIndex = 1;
		dataList.clear();
		if(adapter != null)
			adapter.notifyDataSetChanged();
		CommonUtil.toggleSoftInput(this);
		requestData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.merchandise_inventory_list;
	}

	@Override
	public void requestData() {
	    super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new MerchandiseInventoryListAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		fieldNames.add(MerchandiseInventoryListAdapter.productId);
		fieldNames.add(MerchandiseInventoryListAdapter.productCode);
		fieldNames.add(MerchandiseInventoryListAdapter.productName);
		fieldNames.add(MerchandiseInventoryListAdapter.productUnit);
		fieldNames.add(MerchandiseInventoryListAdapter.productUnitName);
		fieldNames.add(MerchandiseInventoryListAdapter.curStoreCount);
		fieldNames.add(MerchandiseInventoryListAdapter.productCostPrice);
		fieldNames.add(MerchandiseInventoryListAdapter.productSalePrice);
		fieldNames.add(MerchandiseInventoryListAdapter.storeWarning);
		fieldNames.add(MerchandiseInventoryListAdapter.productForm);
		fieldNames.add(MerchandiseInventoryListAdapter.className);
		fieldNames.add(MerchandiseInventoryListAdapter.propertyValueText);
		fieldNames.add(MerchandiseInventoryListAdapter.avgCostPriceText);
		fieldNames.add(MerchandiseInventoryListAdapter.initStockAmount);
		fieldNames.add(MerchandiseInventoryListAdapter.initStockCount);
		fieldNames.add(MerchandiseInventoryListAdapter.lowStockCount);
		fieldNames.add(MerchandiseInventoryListAdapter.highStockCount);
	}

	@Override
	public void handle(Object t, ResultCode rc) {
		try {
			if (t instanceof ResponseHolder) {
				ResponseHolder retData = (ResponseHolder) t;
				if (retData.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// For a product list page, the rows go through handleListResponse. Focus then
					// moves to the request_focus view, and the sliding menu is closed if it is
					// open.
					if (SaleStorageRequest.productListAction.equals(retData.getText())) {
						handleListResponse(retData, "");
						
						findViewById(R.id.request_focus).requestFocus();
						if (slidingMenu.isMenuShowing())
						{
							slidingMenu.toggle();
						}
						
					} else if ("ACT_RemoveMerchandise".equals(retData.getText())) {
						String message = retData.getJson().getString(ResponseHolder.keyMessage);
						sendMessageToActivity(message, 
								ResultCode.SHOW_DIALOG);
						reloadData();
					}else if(CommonBusinessQuery.openSobAction.equals(retData.getText())){
						String message = retData.getJson().getString(ResponseHolder.keyMessage);
						sendMessageToActivity(message,ResultCode.SHOW_DIALOG);
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(retData.getText())){
							applyResponseState(retData);
					}
				} else {
					String message = retData.getJson().getString(ResponseHolder.keyMessage);
					sendMessageToActivity(message, 
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only a scan that returned RESULT_OK for request 0 is used. The scanned text becomes
		// both the keyword and barCode, and the list reloads from page 1.
		if(requestCode == 0 && resultCode == RESULT_OK){
			String result = intent.getStringExtra("SCAN_RESULT");
			searchEditText.setText(result);
			barCode = searchEditText.getText().toString();
			reloadData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNextPage();
		requestData();
		needReload = false;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored while the list is refreshing or being pulled.
		if(isRefreshingOrPulled())return;
		
		// Positions past the data rows are ignored. For a data row, each of the four values is
		// read with toString, so every one of those keys must hold a non-null value.
		if(position < dataList.size()){

			LogUtil.logDebug("TAG", "" + dataList.get(position));
			String productId = dataList.get(position).get(MerchandiseListAdapter.productId).toString();

            Intent intent = new Intent();
            intent.putExtra("ProductId", productId);
            intent.putExtra("ProductName", dataList.get(position).get(MerchandiseListAdapter.productName).toString());
            intent.putExtra("ProductUnit", dataList.get(position).get(MerchandiseListAdapter.productUnitName).toString());
            intent.putExtra("ProductForm", dataList.get(position).get(MerchandiseListAdapter.productForm).toString());
            // The caller reads back result code 20 and the extras ProductId, ProductName,
            // ProductUnit and ProductForm. ProductUnit carries the unit name, not an id.
            setResult(20, intent);
            finish();

		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
    		if (slidingMenu.isMenuShowing())
    		{
    			slidingMenu.toggle();
    		}
    		else
    		{
    			result = super.onKeyDown(keyCode, event);
    		}
        	break;
        }
        default:
    	    result = super.onKeyDown(keyCode, event);
        }
        
    	return result;
    }
}
