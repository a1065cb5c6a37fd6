/*
 * Lets the user pick a customer or supplier from a paged list filtered by code, name and branch,
 * and returns its id, name and amount with RESULT_OK. loadNextPage builds the title bar and
 * sliding filter menu and reads the mode from the is_custom extra, defaulting to customer.
 * requestData builds the matching query from the menu fields and session branch rules, and handle
 * loads the reply into the list. onCreate runs super, then loadNextPage, then requestData, because
 * requestData reads the views loadNextPage looks up.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ClientContactListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SupplierContactListAdapter;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;

import java.util.Map;

import org.json.JSONException;

public class CustomSupplierSelectListActivity extends BaseListActivity {

	/** 日志TAG **/
	private String tag = "CustomSupplierSelectListActivity";

	// Business
	CustomerRequest contactBusiness = null;
	SupplierBusiness supplierBusiness = null;
	
	//客户还是供应商
	boolean isCustomer = true;
	
	// 菜单视图
	private View menuView = null;
	/**
	 * Both fields live in the sliding menu and are the only text filters sent.
	 */
	private EditText searchCode;
	private EditText searchName;

	/** 初始化界面 **/
	private void loadNextPage() {
		slidingMenu = initSlidingMenu(R.layout.custom_supplier_list_menu);

		menuView = slidingMenu.getMenu();
		
		supplierBusiness = new SupplierBusiness(this);
		contactBusiness = new CustomerRequest(this);

		((LinearLayout)findViewById(R.id.header)).setVisibility(View.GONE);
		
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("往来单位");
		
		searchCode = (EditText) menuView.findViewById(R.id.code);
		searchName = (EditText) menuView.findViewById(R.id.name);
		
		// Supplier mode additionally calls initPullDownView.
		isCustomer = getIntent().getBooleanExtra("is_custom", true);
		if(!isCustomer){
			initPullDownView();
		}
		
		/** 新增 **/
		titleBar.setRightFirstButton(R.drawable.title_add_btn, new OpenSupplierDetailClickListener(this), isCustomer ? "新增客户" : "新增供应商");
		/** 设置右侧第二位按钮 **/
		titleBar.setRightSecondButton(R.drawable.title_filter_btn, new ShowSelectMenuClickListener(this), isCustomer ? "搜索客户" : "搜索供应商");
		// 点击菜单栏查询之后的点击事件
		LinearLayout ll_finish_btn = (LinearLayout) menuView.findViewById(R.id.finish_btn);
		// The row and its image button share one toggle listener; the row takes on the child's
		// pressed state.
		ll_finish_btn.setOnClickListener(finishClickListener);
		ll_finish_btn.setAddStatesFromChildren(true);
		
		ImageButton finish_img = (ImageButton) menuView.findViewById(R.id.finish_img);
		finish_img.setOnClickListener(finishClickListener);
		
	}

	//搜索菜单栏查询按钮
	private View.OnClickListener finishClickListener = new CustomSupplierSelectMenuToggleListener(this);

	/**
	 * Only drops focus; the typed filter text is kept.
	 */
	private void clearSearchFocus(){
		searchCode.clearFocus();
		searchName.clearFocus();
	}
	
	@Override
	public void setNoDataVisible(boolean isVisable){
		if( isVisable ){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.custom_supplier_select_list;
	}

	@Override
	public void requestData() {
		try {

			// Only code and name come from the menu; every other text filter slot is sent empty,
			// with the medium page size.
			String clientcode = searchCode.getText().toString();
			String clientname = searchName.getText().toString();
			String subOrgId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			
			String filterBranchId = "";
			String branchId = "";
			// Non-admin users outside the system branch are limited to their own branch.
			if( !UserSession.getInstance().isAdmin()
					&& !UserSession.getInstance().isSysBranch() )
				branchId = UserSession.getInstance().getBranchId();
			
			// The branch filter always comes from the dropdown in this screen.
			filterBranchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			// 请求数据
			if (isCustomer) {
				this.contactBusiness
						.queryCustom(filterBranchId,branchId,"", "", "", "", "", "",
								"", clientcode, clientname, "", "", "", "", subOrgId, sobId, pageIndex,
								AppConfig.pageSizeMedium, "", "", "1", "1", "", "");
			} else {
				this.supplierBusiness.querySupplier(filterBranchId,branchId,"", "", "", "", "", "", "",
						clientcode, clientname, "", "", subOrgId, sobId,
						pageIndex, AppConfig.pageSizeMedium,"", "","1","", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.requestData();
	}

	@Override
	public ArrayAdapter<?> createAdapter() {
		// The adapter type must match the keys added in beforeInitView for the same mode.
		return (isCustomer) ? new ClientContactListAdapter(this, dataList) : new SupplierContactListAdapter(
				this, dataList);
	}

	@Override
	public void beforeInitView() {
		// Cleared first, then filled with either customer or supplier keys; onItemClick reads id,
		// name and amount through the same adapter constants.
		fieldNames.clear();
		if (isCustomer) {
			fieldNames.add(ClientContactListAdapter.clientNameKey);
			fieldNames.add(ClientContactListAdapter.clientIdKey);
			
			fieldNames.add(ClientContactListAdapter.clientCodeKey);
			fieldNames.add(ClientContactListAdapter.clientLinkKey);
			
			fieldNames.add(ClientContactListAdapter.classNameKey);
			fieldNames.add(ClientContactListAdapter.initReceAmtKey);
			
			fieldNames.add(ClientContactListAdapter.clientTelKey);
			fieldNames.add(ClientContactListAdapter.clientEmailKey);
			
			fieldNames.add(ClientContactListAdapter.areaNameKey);
			fieldNames.add(ClientContactListAdapter.receAmtKey);
		} else {
			fieldNames.add(SupplierContactListAdapter.supplierName);
			fieldNames.add(SupplierContactListAdapter.supplierId);
			fieldNames.add(SupplierContactListAdapter.initPayAmt);
			fieldNames.add(SupplierContactListAdapter.supplierCode);
			
			fieldNames.add(SupplierContactListAdapter.className);
			fieldNames.add(SupplierContactListAdapter.supplierLink);
			
			fieldNames.add(SupplierContactListAdapter.supplierTel);
			fieldNames.add(SupplierContactListAdapter.supplierFax);
			
			fieldNames.add(SupplierContactListAdapter.supplierEmail);
			fieldNames.add(SupplierContactListAdapter.payAmt);
		}
	}

	@Override
	public void handle(Object msg, ResultCode status) {
		try {
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;

				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {

					// A customer list reply closes an open filter menu; a supplier list reply only
					// fills the list.
					if (CustomerRequest.queryCustomAction.equals(holder.getText())) {
						handleListResponse(holder,"");
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					}else if (SupplierBusiness.querySupplierAction.equals(holder.getText())) {
						handleListResponse(holder,"");
					} else if (CustomerRequest.removeCustomAction.equals(holder.getText())){
						sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
						reloadData();
					}else if (SupplierBusiness.removeSupplierAction.equals(holder.getText())){
						sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
						reloadData();
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNextPage();
		requestData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps while refreshing or pulling and taps past the loaded rows.
		if (!isRefreshingOrPulled()&&position<dataList.size() ) {
			clearSearchFocus();//清空搜索表单中的焦点
			LogUtil.logDebug("TAG", dataList.get(position)+"");
			String ctId = "";
			String ctName = "";
			String money = "";
			if (isCustomer) {
				ctId = ((Map<String, Object>) dataList.get(position))
						.get(ClientContactListAdapter.clientIdKey).toString();
				ctName = ((Map<String, Object>) dataList.get(position))
						.get(ClientContactListAdapter.clientNameKey).toString();
				// The returned money is the receivable amount for customers and the payable amount
				// for suppliers, under the same id, name and money keys.
				money = ((Map<String, Object>) dataList.get(position))
						.get(ClientContactListAdapter.receAmtKey).toString();
			} else {
				ctId = ((Map<String, Object>) dataList.get(position))
						.get(SupplierContactListAdapter.supplierId).toString();
				ctName = ((Map<String, Object>) dataList.get(position))
						.get(SupplierContactListAdapter.supplierName).toString();
				money = ((Map<String, Object>) dataList.get(position))
						.get(SupplierContactListAdapter.payAmt).toString();
			}
			Intent intent = new Intent();
			intent.putExtra("id", ctId);
			intent.putExtra("name", ctName);
			intent.putExtra("money", money);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSubmit = false;
		// Back is consumed only to close an open menu; otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			isSubmit = true;
		}else{
			isSubmit = super.onKeyDown(keyCode, event); 
		}
		
		return isSubmit;
	}

}
