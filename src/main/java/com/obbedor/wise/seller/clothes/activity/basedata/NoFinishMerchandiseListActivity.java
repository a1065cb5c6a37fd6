/*
 * Lists products whose details are incomplete, page by page, and lets a user with add/edit rights
 * pick one to complete or link to an existing product. requestData asks the service for the next
 * page, and handle unwraps the "NOFinish" array into the shared list handler. A tap stores the
 * row's id and code, then loadNextPage builds a three-option panel and shows it on the UI thread;
 * dialogShowing tracks it so the back key can hide the panel before it leaves the screen.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.NoFinishMerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.views.ContentPadView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NoFinishMerchandiseListActivity extends BaseListActivity{
	SaleStorageRequest merchandiseService = null;

	CommonBusinessQuery dialogHelper = null;
	private String permissionCode = "140101";

	View dialogView = null;
	ContentPadView completeDialog = null;
	/**
	 * True while the completion panel is shown; the back key reads it.
	 */
	boolean dialogShowing = false;

	/**
	 * Id and code of the tapped row, kept for the panel's option listeners.
	 */
	String selectedProductId = "";
	String selectedProductCode = "";
	
	private void initViews()
	{
		// Without view rights a toast is shown and finish is called.
		pageSize = AppConfig.pageSizeSmall;
		if (!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permView))
		{
			CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm),1);
			finish();
		}
		merchandiseService = new SaleStorageRequest(this);// 基础资料服务类
		
		dialogHelper=new CommonBusinessQuery(this);
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("待补全资料商品");
		
	}

	@Override
	public void setNoDataVisible(boolean visible) {
		if(visible)
		{
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Paging restarts at 1 with a fresh adapter and an empty dataList before the new query.
	 */
	@Override
	public void reloadData() {
		pageIndex = 1;
		adapter = createAdapter();
		listView.setAdapter(adapter);
		dataList.clear();
		CommonUtil.toggleSoftInput(this);
		
		requestData();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.no_finish_merchandise_list;
	}

	@Override
	public void requestData() 
	{
			try {
					// Only paging is sent; this list takes no filters or sort.
					merchandiseService.queryNoFinishMerchandiseList(pageIndex,AppConfig.pageSizeSmall);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		return new NoFinishMerchandiseListAdapter(this,dataList);
	}

	@Override
	public void beforeInitView() {
		fieldNames.add(NoFinishMerchandiseListAdapter.productId);
		fieldNames.add(NoFinishMerchandiseListAdapter.productState);
		fieldNames.add(NoFinishMerchandiseListAdapter.productName);
		fieldNames.add(NoFinishMerchandiseListAdapter.productCode);
		fieldNames.add(NoFinishMerchandiseListAdapter.salePrice);
		fieldNames.add(NoFinishMerchandiseListAdapter.productImg);
		fieldNames.add(NoFinishMerchandiseListAdapter.localImg);
		fieldNames.add(NoFinishMerchandiseListAdapter.pfPrices);
	}
	
	@Override
	public void handle(Object data,ResultCode resultCode) 
	{
		try 
		{
			if(data instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder)data;

				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) 
				{
					if (SaleStorageRequest.noFinishMerchandiseListAction.equals(holder.getText())) 
					{
						JSONArray jsonArray = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("NOFinish");
						// The data entry is replaced by the NOFinish array so the shared list
						// handler receives a plain array.
						holder.getJson().put(ResponseHolder.keyData, jsonArray);
						//处理一个一个列表的默认实现
						handleListResponse(holder, "");
						isSearching = false;
						// Setting needReload asks the base list to reload when it is flagged for
						// that, so completed products can drop off.
						needReload = true;
					}
				}
				else
				{
					isSearching = false;
					sendMessageToActivity(
							holder.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	/**
	 * 点击列表里的条目
	 */
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		// Without add/edit rights taps do nothing.
		if(CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permAddEdit))
		{
			if (isRefreshingOrPulled())
				return;
			if(position < dataList.size())
			{
				// Both values are read with MerchandiseListAdapter key names from the row map.
				selectedProductId = ((Map<String, Object>)dataList.get(position)).get(MerchandiseListAdapter.productId).toString();
				selectedProductCode=((Map<String, Object>)dataList.get(position)).get(MerchandiseListAdapter.productCode).toString();
				loadNextPage();
			}
		}
	}

	// 显示补全资料的选项面板
	public void loadNextPage()
	{
		completeDialog = new ContentPadView(this);
		completeDialog.setTip("补全资料", "补全商品基本信息有利于后期统计与管理.您可以选择已有商品直接更新,或基于此信息补全.");
		completeDialog.addItem("补全商品资料", R.drawable.btn_cancel,
				new NoFinishMerchandiseCompleteClickListener(this),
				R.color.highlight_blue);

		completeDialog.addItem("关联已有商品", R.drawable.btn_cancel,
				new NoFinishMerchandiseSelectClickListener(this),
				R.color.highlight_blue);

		completeDialog.addItem("取消", R.drawable.btn_cancel,
				new NoFinishMerchandiseDismissClickListener(this),
				R.color.text_color_two);

		dialogView = completeDialog.createView();

		// The panel view is built first, so the runnable only has to place it on screen.
		runOnUiThread(new NoFinishMerchandiseOverlayRunnable(this));

		dialogShowing = true;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		initViews();
		
		requestData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			// Back hides an open panel and stays on this screen, otherwise it closes the activity;
			// back is always consumed here.
			if (dialogShowing) {
				completeDialog.hide();
				dialogShowing = false;
			} else {
				finish();
			} 
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
