/*
 * Pages through suppliers' opening payables, with search and tap-through to a supplier detail
 * screen, on top of BaseListActivity. onCreate calls super, then loadNextPage creates the supplier
 * service and title bar, and requestData queries with the trimmed searchKey, pageIndex and the
 * medium page size. Replies come back to handle. A successful supplier query goes to
 * handleListResponse, and any failure shows the server message as a dialog. Back hides an open
 * search box before leaving the screen.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SupplierListAdapter;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;


import org.json.JSONException;

public class InitPayListActivity extends BaseListActivity {
	private String TAG = "InitPayListActivity";
	SupplierBusiness supplierService = null;
	String searchKey = "";
	TitleBarView titleBar = null;

	/**
	 * Must run before requestData, which calls supplierService.
	 */
	private void loadNextPage() {
		this.supplierService = new SupplierBusiness(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		this.titleBar.setTitle("供应商期初欠款");
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new InitPaySearchListener(this), "查询供应商");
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
	public int getLayoutId() {
		return R.layout.init_custom_supplier_list;
	}

	@Override
	public void requestData() {
		try {
            // searchKey starts as "". The base requestData runs afterwards, even if this call
            // threw.
            supplierService.queryInitSupplier(searchKey.trim(), pageIndex,
                    AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		SupplierListAdapter adapter = new SupplierListAdapter(InitPayListActivity.this,
				dataList);
		return adapter;
	}

	@Override
	public void beforeInitView() {
		// Cleared first, so calling it again cannot leave duplicate field names.
		fieldNames.clear();
		fieldNames.add(SupplierListAdapter.supplierNameKey);
		fieldNames.add(SupplierListAdapter.supplierIdKey);
		fieldNames.add(SupplierListAdapter.initPayAmtKey);
		fieldNames.add(SupplierListAdapter.supplierCodeKey);
		fieldNames.add(SupplierListAdapter.classNameKey);
		fieldNames.add(SupplierListAdapter.supplierLinkKey);
		fieldNames.add(SupplierListAdapter.supplierTelKey);
		fieldNames.add(SupplierListAdapter.supplierFaxKey);
		fieldNames.add(SupplierListAdapter.supplierEmailKey);
		fieldNames.add(SupplierListAdapter.payablesStrKey);
	}

	@Override
	public void handle(Object returnData, ResultCode code) {
		try {
			if (returnData instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) returnData;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// Only the supplier query action is handled. Successful replies to other
					// actions fall through silently.
					if (SupplierBusiness.queryInitSupplierAction.equals(holder
							.getText())) {
						handleListResponse(holder, "");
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.loadNextPage();
		this.requestData();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		try {
			// There is no bounds check here. An out-of-range position or a missing id throws
			// inside the try and is swallowed, so the tap does nothing.
			if (!this.isRefreshingOrPulled()) {
				Object id = this.dataList.get(arg2).get(
						SupplierListAdapter.supplierIdKey);

				Intent intent = new Intent();
				intent.setAction(ActivityNames.customSupplierDetailActivity);
				// The detail screen receives the id under "Id", with is_custom false and
				// CanOperate true.
				intent.putExtra("Id", id.toString());
                intent.putExtra("is_custom",false);
				intent.putExtra("CanOperate", true);
				this.startActivity(intent);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean answer = false;
		// Back hides a visible search box and consumes the key. Otherwise the base class decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.titleBar.getSearchIsShow()) {
				titleBar.hideSearch();
				answer = true;
			} else {
				answer = super.onKeyDown(keyCode, event);
			}
		} else {
			answer = super.onKeyDown(keyCode, event);
		}

		return answer;
	}
}
