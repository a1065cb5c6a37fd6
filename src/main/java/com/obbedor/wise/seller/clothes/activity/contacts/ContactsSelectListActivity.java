/*
 * Shows a paged, searchable list of either customers or suppliers and hands the row the user taps
 * back to the calling screen. onCreate fixes the customer/supplier mode from the intent, builds
 * the title bar and the sliding filter menu, then reloads. requestData combines the menu fields,
 * session branch rules and intent extras into one query, and handle puts the server reply into the
 * list. A pick returns with result code 5 as RelateId/RelateName, plus contact details for
 * customers, while tapping the already-related banner returns empty values. The filter views,
 * classId, queryType and keyword are shared state read on every request.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchFormEditText;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ContactsSelectAdapter;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 联系人列表界面
 */
public class ContactsSelectListActivity extends BaseListActivity implements View.OnClickListener {
	/** 日志TAG **/
	private String tag = "CustomListActivity";

	// 标题栏
	TitleBarView titleBar;
	
	// Business
	CustomerRequest contactBusiness = null;
	/**
	 * Both request helpers are created in loadNextPage; requestData calls only the one matching
	 * isCustomer.
	 */
	SupplierBusiness supplierBusiness = null;
	
	// 是否是客户
	boolean isCustomer = true;
	
	// 分类ID
	String classId = "";
	
	// 查询类型，1.普通 2.分类查询
	String queryType = "1";
	
	// 菜单视图
	private View menuView = null;
	
	// 关键字
	String keyword = "";

	//搜索显示的控件
	private SearchFormEditText searchCode;
	private SearchFormEditText searchName;
	private SearchFormEditText searchLink;
	private SearchFormEditText searchTel;
	/**
	 * Filled from the Id, Name and ShowRelate extras: relateId and the ShowRelate flag go into
	 * every query, and a non-blank relateName shows the already-related banner.
	 */
	private String relateId = ""; // 传递过来的联系人id
	private String relateName = ""; // 传递过来的联系人姓名
	/**
	 * Set from the Id returned for requestCode 6; the query itself reads the share-state
	 * dropdown's selected value.
	 */
	private String shareId = "";
	private boolean showRelate = false; // 是否显示该联系人
	
	/*权限用变量*/
	private String customerRightCode = "120101"; //往来客户
	/**
	 * Checked with permAddEdit before the add button is offered for customers or suppliers
	 * respectively.
	 */
	private String supplierRightCode = "120102"; //往来供应商

	/** 初始化界面 **/
	private void loadNextPage() {
		// The sliding menu is built first because menuView and every filter view are looked up
		// inside it, and requestData reads them later.
		slidingMenu = initSlidingMenu(R.layout.custom_supplier_list_menu);

		menuView = slidingMenu.getMenu();
		
		supplierBusiness = new SupplierBusiness(this);
		contactBusiness = new CustomerRequest(this);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		// Product type 42 shows the branch and share-state filters; any other type hides the
		// branch filter and its top divider instead.
		if( CommonUtil2.getProductType() == 42 ){
			menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
			menuView.findViewById(R.id.share_state).setVisibility(View.VISIBLE);
		}else{
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			menuView.findViewById(R.id.top_line).setVisibility(View.GONE);
		}
		
	    searchCode = (SearchFormEditText) menuView.findViewById(R.id.code);
		searchName = (SearchFormEditText) menuView.findViewById(R.id.name);
		searchLink = (SearchFormEditText) menuView.findViewById(R.id.link);
		searchTel = (SearchFormEditText) menuView.findViewById(R.id.tel);
		// getStringExtra returns null for a missing extra; StringUtil is used below to test
		// relateName, so a null name leaves the banner hidden.
		relateId = getIntent().getStringExtra("Id");
		relateName = getIntent().getStringExtra("Name");
		showRelate = getIntent().getBooleanExtra("ShowRelate",false);
		
		if(StringUtil.isNotBlank(relateName)){
			findViewById(R.id.already_relate).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.relateName)).setText(relateName);
		}
		
		findViewById(R.id.already_relate).setOnClickListener(this);
		

		// An explicit Title extra wins; otherwise the title follows isCustomer, which onCreate has
		// already read.
		String title = getIntent().getStringExtra("Title");
		if(StringUtil.isBlank(title)){
			if(!isCustomer){
				titleBar.setTitle("关联供应商");
			}else{
				titleBar.setTitle("关联客户");
			}
		}else{
			titleBar.setTitle(title);
		}
		
		/** 设置右侧第一位按钮 **/
		titleBar.setRightFirstButton(R.drawable.title_search_btn, new ContactsSearchListener(this), "搜索往来单位");
		// The add button needs both the ShowAdd extra and add/edit permission on the matching
		// right code; the two checks test opposite isCustomer values, so at most one button is
		// set.
		boolean showAdd = getIntent().getBooleanExtra("ShowAdd",false);
		if(showAdd){
			if(isCustomer&&CommonUtil2.hasMenuField(customerRightCode,CommonUtil2.permAddEdit))
				/** 设置右侧第二位按钮 **/
				titleBar.setRightSecondButton(R.drawable.title_add_btn, new ContactsSelectAddListener(this), "新增客户");
			if(!isCustomer&&CommonUtil2.hasMenuField(supplierRightCode,CommonUtil2.permAddEdit))
				/** 设置右侧第二位按钮 **/
				titleBar.setRightSecondButton(R.drawable.title_add_btn, new ContactsSelectCreateListener(this), "新增供应商");
		}
		
		/** 设置右侧第三位下拉菜单 **/
		List<View.OnClickListener> listeners = new LinkedList<View.OnClickListener>();		
		// Listeners and titles are built in the same order, one listener for each title.
		listeners.add(new ContactsSelectPickListener(this));
		listeners.add(new ContactsSelectMenuShowListener(this));
		List<String> titles = new LinkedList<String>();
		titles.add("按分类查看");
		titles.add("筛选");
		titleBar.setRightThirdMenu(R.drawable.title_more_btn, listeners, titles, "更多");

		// 点击菜单栏查询之后的点击事件
		LinearLayout ll_finish_btn = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
		// The row and the button inside it share one toggle listener; setAddStatesFromChildren
		// lets the row show the button's pressed state.
		ll_finish_btn.setOnClickListener(finishClickListener);
		ll_finish_btn.setAddStatesFromChildren(true);
		
		Button finish_btn = (Button) menuView.findViewById(R.id.finish_btn);
		finish_btn.setOnClickListener(finishClickListener);
		
		// Routed to onClick, which calls clearSearchFields.
		menuView.findViewById(R.id.clear_btn).setOnClickListener(this);

		// 共享状态默认为全部
		((SearchDropDownView)menuView.findViewById(R.id.share_state)).setSelection("", "全部");
		
	}

	//搜索菜单栏查询按钮
	private View.OnClickListener finishClickListener = new ContactsSelectMenuToggleListener(this);

	/**
	 * Empties every menu filter, sets share state back to 全部 and branch to no selection; keyword,
	 * classId and queryType are left alone and nothing is reloaded.
	 */
	private void clearSearchFields(){
		this.searchCode.setText("");
		this.searchName.setText("");
		this.searchLink.setText("");
		this.searchTel.setText("");
		((SearchDropDownView)menuView.findViewById(R.id.share_state)).setSelection("", "全部");
		((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection("", "");
		((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");
	}
	
	/**
	 * Called before a selection is returned: drops text-field focus, goes back to plain query type
	 * 1 with no class, hides the title search and empties keyword and remark.
	 */
	private void resetSearchState(){
		searchCode.clearFocus();
		searchName.clearFocus();
		searchLink.clearFocus();
		searchTel.clearFocus();

		this.classId = ""; // 设置分类ID为“”
		this.queryType = "1"; // 设置为普通的查询

		titleBar.hideSearch();
		this.keyword = "";
		((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");
	}
	
	@Override
	public void setNoDataVisible(boolean isVisable){
		// Exactly one of the list and the empty view is visible at a time.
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
		return R.layout.contacts_select_list;
	}

	@Override
	public void requestData() {
		try {

			String clientcode = searchCode.getText().toString();
			String clientname = searchName.getText().toString();
			String clientlink = searchLink.getText().toString();
			String clienttel = searchTel.getText().toString();
			// Sub-organisation and account-set ids come from the logged-in session, not from the
			// menu.
			String subOrgId = UserSession.getInstance().getContactId();
			String sobid = UserSession.getInstance().getSobId();
			String remark = ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).getText().toString();
			String shareState = ((SearchDropDownView)menuView.findViewById(R.id.share_state)).getSelectValue();
			
			String branchId = "";
			String passedBranchId = "";
			String filterBranchId = "",isFilterBranchId = "";
			
			// When the caller passes BranchId together with IsSelectContact, that branch goes out
			// as passedBranchId with isFilterBranchId "1"; otherwise only the branch dropdown is
			// used.
			if( getIntent().hasExtra("BranchId") && getIntent().hasExtra("IsSelectContact") ){
				passedBranchId = getIntent().getStringExtra("BranchId");
				isFilterBranchId = "1";
			}else{
				// 分支机构
				filterBranchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			}
				
			// Users who are neither admin nor in the system branch are limited to their own
			// branch; for everyone else branchId stays empty.
			if( !UserSession.getInstance().isAdmin()
					&& !UserSession.getInstance().isSysBranch() )
				branchId = UserSession.getInstance().getBranchId();

			// Trimmed and written back, so the stored keyword also loses surrounding spaces.
			keyword = keyword.trim();
			
			// In the passed-branch case the dropdown is read as well, so filterBranchId comes from
			// the dropdown on both paths.
			if("1".equals(isFilterBranchId)){
				filterBranchId = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
			}
			
			// 请求数据
			if (isCustomer) {
				// Uses the current pageIndex with the large page size; the argument after relateId
				// is "" when ShowRelate is true and "1" otherwise. The supplier call below takes
				// the same filters with fewer trailing slots.
				this.contactBusiness.queryCustom(filterBranchId, branchId, isFilterBranchId, 
						passedBranchId, shareState, queryType, keyword.trim(),
						classId, remark, clientcode, clientname, clientlink, clienttel, "", "", subOrgId, sobid,
						pageIndex, AppConfig.pageSizeLarge,relateId,showRelate?"":"1","1","1","","");
			} else {
				this.supplierBusiness.querySupplier(filterBranchId, branchId, isFilterBranchId, 
						passedBranchId, shareState, queryType, keyword.trim(),
						classId, remark, clientcode, clientname, clientlink, clienttel, subOrgId, sobid,
						pageIndex, AppConfig.pageSizeLarge,relateId,showRelate?"":"1","1","","");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The base request step runs even when building the query threw JSONException.
		super.requestData();
	}

	@Override
	public ArrayAdapter<?> createAdapter() {
		// The adapter gets the mode so it can show customer or supplier fields.
		return new ContactsSelectAdapter(this, dataList,isCustomer);
	}

	@Override
	public void beforeInitView() {
		// Cleared first so repeated calls don't add duplicates; customer and supplier name/id keys
		// are both listed whatever the mode.
		fieldNames.clear();
		fieldNames.add(ContactsSelectAdapter.clientNameKey);
		fieldNames.add(ContactsSelectAdapter.clientIdKey);
		fieldNames.add(ContactsSelectAdapter.supplierNameKey);
		fieldNames.add(ContactsSelectAdapter.supplierIdKey);

		fieldNames.add("recedate");
		fieldNames.add("clientlink");
		fieldNames.add("clienttel");
		fieldNames.add("clientaddress");
		fieldNames.add("pricetypestr");
	}

	@Override
	public void handle(Object msg, ResultCode status) {
		try {
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;

				// On success the reply's action text picks the branch; on failure the server
				// message is shown as a dialog.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (CustomerRequest.queryCustomAction.equals(holder.getText())) {
						handleListResponse(holder,"");
						// A list reply closes the filter menu if it is still open, so the results
						// are visible.
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					}else if (SupplierBusiness.querySupplierAction.equals(holder.getText())) {
						handleListResponse(holder,"");
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					} else if (CustomerRequest.removeCustomAction.equals(holder.getText())){
						// After a remove, the server message is shown and the list reloads from
						// the first page state.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			// requestCode 6 sets the share-state filter and 2 the branch filter, both applied on
			// the next query; 111 or 222 switch to class query type 2 and reload at once. A null
			// data intent skips all of these.
			if(6==requestCode){ //共享状态
				this.shareId = data.getStringExtra("Id");
				String shareName = data.getStringExtra("Name");
				((SearchDropDownView)menuView.findViewById(R.id.share_state)).setSelection(shareId, shareName);
			}else if(2==requestCode){
				if(data.hasExtra("Id"))
					((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
			}else if(111==requestCode||222==requestCode){
				// 选中分组
				this.classId = data.getStringExtra("ClassId");
				this.queryType = "2"; // 设置为分组查询
				reloadData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Returns empty RelateId and RelateName with code 5, so the caller receives a cleared
			// relation.
			case R.id.already_relate: // 返回原界面
				Intent intent = new Intent();
				intent.putExtra("RelateId", "");
				intent.putExtra("RelateName", "");
				setResult(5, intent);
				finish();
				break;
			case R.id.clear_btn:
				clearSearchFields();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the mode is already set if base setup calls createAdapter
		// or beforeInitView; the default is supplier mode.
		this.isCustomer = getIntent().getBooleanExtra("ActionType", false);
		super.onCreate(savedInstanceState);
		// Views and menu must exist before reloadData, since requestData reads the menu fields.
		loadNextPage();
		reloadData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// Taps during a refresh or pull are ignored.
			if (!isRefreshingOrPulled()) {
				resetSearchState();
				Intent intent = new Intent();
				String clientId = "",clientName = "";
				if (isCustomer) {
					// Taps beyond the loaded rows, such as a footer, return without a result.
					if(position>=dataList.size())
						return;
					clientId = ((Map<String, Object>) dataList.get(position))
							.get(ContactsSelectAdapter.clientIdKey).toString();
					clientName = ((Map<String, Object>) dataList.get(position))
							.get(ContactsSelectAdapter.clientNameKey).toString();
					// These keys are looked up ignoring case, unlike the id and name keys above.
					String clientlink = CommonUtil2.getMapValueIgnoreCase(((Map<String, Object>) dataList.get(position))
							 , "ClientLink");
					String clienttel = CommonUtil2.getMapValueIgnoreCase(((Map<String, Object>) dataList.get(position))
							, "ClientTel");
					String clientaddress = CommonUtil2.getMapValueIgnoreCase(((Map<String, Object>) dataList.get(position))
							, "ClientAddress");
					String pricetypestr = CommonUtil2.getMapValueIgnoreCase(((Map<String, Object>) dataList.get(position))
							, "pricetypestr");
					intent.putExtra("ClientLink", clientlink);
					intent.putExtra("ClientTel", clienttel);
					intent.putExtra("ReceAddress", clientaddress);
					intent.putExtra("PricePerm", pricetypestr);
				} else {
					if(position>=dataList.size())
						return;
					clientId = ((Map<String, Object>) dataList.get(position))
							.get(ContactsSelectAdapter.supplierIdKey).toString();
					clientName = ((Map<String, Object>) dataList.get(position))
							.get(ContactsSelectAdapter.supplierNameKey).toString();
				}
				// Both modes return under the same RelateId/RelateName keys with result code 5.
				intent.putExtra("RelateId", clientId);
				intent.putExtra("RelateName", clientName);
				setResult(5, intent);
				finish();
			}
		}catch(Exception ex){}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isSubmit = false;
		// Back always closes the open filter menu first, otherwise finishes without a result;
		// either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(slidingMenu.isMenuShowing())
				slidingMenu.toggle();
			else
				finish();
			isSubmit = true;
		}else{
			isSubmit = super.onKeyDown(keyCode, event); 
		}
		
		return isSubmit;
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// The static flag is cleared before reloading, so one raised flag causes one reload.
		if (BaseTabListActivity.needReload) {
			BaseTabListActivity.needReload = false;  
			this.reloadData();
		}
	}
}
