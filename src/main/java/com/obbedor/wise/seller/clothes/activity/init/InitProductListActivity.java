/*
 * Pages through opening product stock, with a text or barcode search box and tap-through to a
 * product screen, on top of BaseListActivity. onCreate calls super, then loadNextPage creates the
 * services and wires the search box and buttons to listeners that hold this activity, then
 * requestData queries with the trimmed searchKey. handle passes successful list replies to
 * handleListResponse and clears isSearching. A barcode scan returned to onActivityResult fills the
 * search box and reloads from page 1. Tapping a row opens the product with its id.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.ProductListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONException;

public class InitProductListActivity extends BaseListActivity {
	/**
	 * Public, so the search listeners that hold this activity can reach the box.
	 */
	public EditText searchEdit;
	private String TAG = "InitProductListActivity";
	SaleStorageRequest productService = null;
	CommonBusinessQuery productHelper = null;
	public String searchText = "";
	String searchKey = "";

	/**
	 * Must run before requestData, which calls productService.
	 */
	private void loadNextPage() {
		this.productService = new SaleStorageRequest(this);
		this.productHelper = new CommonBusinessQuery(this);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("期初商品库存");
		((LinearLayout) findViewById(R.id.ll_search)).setAddStatesFromChildren(true);
		searchEdit = (EditText) findViewById(R.id.search_key);
		// Product type 43 gets the shorter hint, and every other type includes the attribute.
		if (CommonUtil2.getProductType() != 43) {
			searchEdit.setHint("请输入品名/属性/条形码");
		} else {
			searchEdit.setHint("请输入品名/条形码");
		}
		// Each listener receives this activity and works through its public fields and methods.
		searchEdit.addTextChangedListener(new ProductSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new ProductSearchEditorListener(this));
		findViewById(R.id.btn_bar).setOnClickListener(new ProductAddClickListener(this));
		findViewById(R.id.btn_clear_search).setOnClickListener(new ProductClearSearchListener(this));
	}

	@Override
	public void setNoDataVisible(boolean visible) {
		if (visible) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void reloadData() {
		// Resets to page 1, clears the rows and redraws the empty list before querying. It does
		// not call super.reloadData. For example, a search from page 3 restarts at page 1 with no
		// old rows left.
		this.pageIndex = 1;
		this.dataList.clear();
		if (this.adapter != null)
		{
			this.adapter.notifyDataSetChanged();
		}

		// Toggles the soft keyboard before the new query is sent.
		CommonUtil.toggleSoftInput(this);
		//主动重新获取数据
		requestData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.merchandise_list;
	}

	@Override
	public void requestData() {
		try {
            // The base requestData runs afterwards, even if this call threw.
            productService.queryInitMerchandiseList(searchKey.trim(), pageIndex,
                    AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		ProductListAdapter adapter = new ProductListAdapter(InitProductListActivity.this,
				dataList);
		return adapter;
	}

	@Override
	public void beforeInitView() {
		// Names of the fields each list row keeps.
		fieldNames.add(ProductListAdapter.productIdKey);
		fieldNames.add(ProductListAdapter.productCodeKey);		
		fieldNames.add(ProductListAdapter.productNameKey);
		fieldNames.add(ProductListAdapter.productUnitKey);
		fieldNames.add(ProductListAdapter.productUnitNameKey);
		fieldNames.add(ProductListAdapter.productFormKey);
		fieldNames.add(ProductListAdapter.classNameKey);
		fieldNames.add(ProductListAdapter.initStockAmtKey);
		fieldNames.add(ProductListAdapter.initStockCountKey);
		fieldNames.add(ProductListAdapter.productSalePriceKey);
		fieldNames.add(ProductListAdapter.productStateKey);
		fieldNames.add(MerchandiseListAdapter.propertyList);
		fieldNames.add(MerchandiseListAdapter.productRemark);
		// the image keys as ProductListAdapter reads them (MerchandiseListAdapter's constants are lower-cased)
		fieldNames.add("ProductImg");
		fieldNames.add("LocalImg");
	}

	@Override
	public void handle(Object returnData, ResultCode code) {
		try {
			if (returnData instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) returnData;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.initMerchandiseListAction.equals(holder
							.getText())) {
						handleListResponse(holder, "");
						// isSearching is cleared only after a successful list reply, not after a
						// failure.
						this.isSearching = false;
					}
				} else {
					this.sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only requestCode 0 with RESULT_OK is handled. The scanned text goes into the box,
		// searchKey is read back from it, and the list reloads from page 1.
		if (requestCode == 0) { // 如果是识别条码
			if (resultCode == RESULT_OK) { // 并且返回成功
				String result = intent // 获取条码内容
						.getStringExtra("SCAN_RESULT");
				searchEdit.setText(result);
				this.searchKey = searchEdit.getText().toString();
				this.reloadData();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.loadNextPage();
		this.requestData();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

		// Positions at or beyond dataList.size() are ignored, and so are taps while refreshing or
		// pulled.
		if (!this.isRefreshingOrPulled() && arg2 < this.dataList.size()) {
			// 即只能点击非底端的列表
			LogUtil.logDebug("TAG", "" + dataList.get(arg2));
			Object id = this.dataList.get(arg2).get(
					ProductListAdapter.productIdKey);

			Intent intent = new Intent();
			intent.setAction(ActivityNames.addMerchandise);
			// The id is passed as a string, and classType tells the target screen to show details
			// rather than create a product.
			intent.putExtra("ProductId", id.toString());
			intent.putExtra("classType",
					"ViewMerchandiseDetail");
			intent.putExtra("CanOperate", true);
			this.startActivity(intent);

		}
	}
}
