/*
 * Looks up a product from text typed into the search box; helper listener classes handle typing,
 * the keyboard action key and the clear button. A successful barcode-lookup reply is stored in the
 * static lastResponse and checked for HasData. A hit shows a toast and closes the screen, while a
 * miss shows a toast and leaves it open. Failed replies show the server message in a dialog.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryInventoryProductActivity extends BaseActivity implements View.OnClickListener{
	public EditText searchEditText;
	
	SaleStorageRequest inventoryService = null;
	
	/**
	 * Static, so the latest lookup reply outlives this activity instance and is kept until the
	 * next reply replaces it.
	 */
	public static JSONObject lastResponse = null;
	
	String keyword = "";

    private void initViews(){
    	inventoryService = new SaleStorageRequest(this);

        ((TitleBarView)findViewById(R.id.titleBar)).setTitle("查找商品");

        searchEditText = (EditText)findViewById(R.id.search_key);
        searchEditText.addTextChangedListener(new QueryProductTextWatcher(this));
        
        searchEditText.setOnEditorActionListener(new QueryProductSearchEditorListener(this));
        findViewById(R.id.btn_clear).setOnClickListener(new QueryProductClearTextListener(this));
    }
    
    private void handleQueryResult()
    {
		try {
			// Reads HasData inside the reply's data object. A missing key throws, the error is
			// printed, and no toast appears.
			if(lastResponse.getJSONObject(ResponseHolder.keyData).getBoolean("HasData"))
			{
				CommonUtil.showToast(this,"扫描到商品",1);
				this.finish();
			}
			else
			{
				CommonUtil.showToast(this,"未扫描到商品",1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_inventory_product);
		initViews();
	}
	
	
	@Override
	public void handle(Object t, ResultCode rc) {
		try {
			if (t instanceof ResponseHolder) {
				ResponseHolder retData = (ResponseHolder) t;
				if (retData.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.merchandiseByBarCodeAction.equals(retData.getText())) {
						  // Only the barcode-lookup action is handled here; other successful
						  // actions are ignored.
						  QueryInventoryProductActivity.lastResponse = retData.getJson();
						  handleQueryResult();
						  // Clears the inherited isSearching flag after the result is handled,
						  // even when handleQueryResult has just finished the screen.
						  isSearching = false;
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



}
