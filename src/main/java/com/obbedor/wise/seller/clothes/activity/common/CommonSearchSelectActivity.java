/*
 * Generic pick-one list screen whose mode comes from the ActionType extra. Every hook branches on
 * that string: field setup, adapter choice, the request sent, reply parsing and the title.
 * onCreate reads the extras, sets the title and creates the loaders, and reloadData then starts
 * the first load; replies arrive in handle and go on to handleListResponse. Tapping a row copies
 * its id and name into selectedId and selectedName, and returnResult sends them back with a result
 * code for that mode before finishing. selectedId, actionType and needRefresh are static, so all
 * instances share them and they outlive a single screen.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.AccountSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.BankAccountListAdapter;
import com.obbedor.wise.seller.clothes.adapter.BranchSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.CmSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.CommonSearchSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.CommonSelectHeadAdapter;
import com.obbedor.wise.seller.clothes.adapter.ProjectSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.ValueTextSelectAdapter;
import com.obbedor.wise.seller.clothes.adapter.YsSelectAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSearchSelectActivity extends BaseListActivity{

	SaleStorageRequest dataLoader = null;
	PropertyLabelBusiness productLoader = null;
	private TitleBarView titleBar = null;
	/**
	 * Static, so the last pick stays readable after the screen finishes. initData overwrites it
	 * from the Id extra on every creation.
	 */
	public static  String selectedId = "";
	String selectedName = "";
	public static String actionType = "";
	private String branchId = "";
	private boolean verifyWarehousePerm = false;

	/**
	 * Read only in onRestart; this class never sets or clears it.
	 */
	public static boolean needRefresh = false; 
	/**
	 * Filled when a row is picked in mode 14 (and sizeProductId in mode 15), and passed as the
	 * first argument of queryProductYCList in the opposite mode.
	 */
	private String colorProductId = "";
	private String sizeProductId = "";

	@Override
	public void setNoDataVisible(boolean visible){
		// Exactly one of the list and the empty view is visible at a time, so an empty result
		// hides the list completely.
		if(visible){
			this.pullDownView.setVisibility(View.GONE);
			this.noDataView.setVisibility(View.VISIBLE);
		}else{
			this.pullDownView.setVisibility(View.VISIBLE);
			this.noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void reloadData() {
		super.reloadData();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past dataList.size() are ignored, so only loaded rows can be returned.
		if(position < dataList.size()){
			// Each mode reads the id and name with its own adapter's keys. Modes 3 and 4, and any
			// unknown mode, fall through to the ValueTextSelectAdapter keys. A row that lacks the
			// key throws on toString().
			if("1".equals(actionType)){
				selectedId = dataList.get(position).get(BranchSelectAdapter.branchIdKey).toString();
				selectedName = dataList.get(position).get(BranchSelectAdapter.branchNameKey).toString();
			}else if("2".equals(actionType)){
				selectedId = dataList.get(position).get(CommonSearchSelectAdapter.valueKey).toString();
				selectedName = dataList.get(position).get(CommonSearchSelectAdapter.textKey).toString();
			}else if("11".equals(actionType) || "12".equals(actionType)){
				selectedName = dataList.get(position).get(ProjectSelectAdapter.projectNameKey).toString();
				selectedId = dataList.get(position).get(ProjectSelectAdapter.projectIdKey).toString();
			}else if("13".equals(actionType)){
				selectedName = dataList.get(position).get(AccountSelectAdapter.accountSimpleNameKey).toString();
				selectedId = dataList.get(position).get(AccountSelectAdapter.accountIdKey).toString();
			}else if("14".equals(actionType)){
				selectedName = dataList.get(position).get(YsSelectAdapter.ysName).toString();
				selectedId = dataList.get(position).get(YsSelectAdapter.ysId).toString();
				colorProductId = selectedId;
			}else if("15".equals(actionType)){
				selectedName = dataList.get(position).get(CmSelectAdapter.cmName).toString();
				selectedId = dataList.get(position).get(CmSelectAdapter.cmId).toString();
				sizeProductId = selectedId;
			}else{
				selectedName = dataList.get(position).get(ValueTextSelectAdapter.textKey).toString();
				selectedId = dataList.get(position).get(ValueTextSelectAdapter.valueKey).toString();
			}

			returnResult();
		}
	}
	
	void returnResult(){
		// Example: modes 11 and 12 both return result code 11, mode 14 returns 112 and mode 15
		// returns 113. A mode outside the listed strings reaches finish() without any setResult
		// call here.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Id",selectedId);
		resultIntent.putExtra("Name", selectedName);
		
		if("1".equals(actionType))
			setResult(2, resultIntent);
		else if("2".equals(actionType))
			setResult(3, resultIntent);
		else if("3".equals(actionType))
			setResult(4, resultIntent);
		else if("4".equals(actionType))
			setResult(5, resultIntent);
		else if("11".equals(actionType) || "12".equals(actionType))
			setResult(11, resultIntent);
		else if("13".equals(actionType))
			setResult(13, resultIntent);
		else if("14".equals(actionType))
			setResult(112, resultIntent);
		else if("15".equals(actionType))
			setResult(113, resultIntent);
		finish();
	}

	@Override
	public ArrayAdapter createAdapter() {
		ArrayAdapter adapter;
		// Modes 3 and 4 and unknown modes share ValueTextSelectAdapter. The adapter picked here
		// must match the keys onItemClick reads for the same mode.
		if("1".equals(actionType)){
			adapter = new BranchSelectAdapter(this, dataList);
		}else if("2".equals(actionType)){
			adapter = new CommonSearchSelectAdapter(this, dataList);
		}else if("12".equals(actionType) || "11".equals(actionType)){
			adapter = new ProjectSelectAdapter(this, dataList);
		}else if("13".equals(actionType)){
			adapter = new AccountSelectAdapter(this, dataList);
		}else if("14".equals(actionType)){
			adapter = new YsSelectAdapter(this, dataList);
		}else if("15".equals(actionType)){
			adapter = new CmSelectAdapter(this,dataList);
		}else{
			adapter = new ValueTextSelectAdapter(this,dataList);
		}
		return adapter;
	}

	@Override
	public int getLayoutId() {
		return R.layout.common_search_select_list;
	}

	@Override
	public void beforeInitView() {
		// Lists the keys each row is expected to carry in the active mode. Modes outside these
		// branches add no keys.
		if("1".equals(actionType)){
			fieldNames.add(BranchSelectAdapter.branchIdKey);
			fieldNames.add(BranchSelectAdapter.branchNameKey);
		}else if("2".equals(actionType)){
			fieldNames.add(BranchSelectAdapter.branchIdKey);
			fieldNames.add(BranchSelectAdapter.branchNameKey);
			fieldNames.add(CommonSearchSelectAdapter.valueKey);
			fieldNames.add(CommonSearchSelectAdapter.textKey);
		}else if("3".equals(actionType) || "4".equals(actionType)){
			fieldNames.add(BranchSelectAdapter.branchIdKey);
			fieldNames.add(BranchSelectAdapter.branchNameKey);
			fieldNames.add(ValueTextSelectAdapter.valueKey);
			fieldNames.add(ValueTextSelectAdapter.textKey);
		}else if("11".equals(actionType) || "12".equals(actionType)){
			fieldNames.add(ProjectSelectAdapter.projectIdKey);
			fieldNames.add(ProjectSelectAdapter.projectNameKey);
		}else if("13".equals(actionType)){
			fieldNames.add(AccountSelectAdapter.accountIdKey);
			fieldNames.add(AccountSelectAdapter.accountSimpleNameKey);
			fieldNames.add(AccountSelectAdapter.branchIdKey);
			fieldNames.add(AccountSelectAdapter.branchNameKey);
		}else if("14".equals(actionType)){
			fieldNames.add(YsSelectAdapter.ysId);
			fieldNames.add(YsSelectAdapter.ysName);
		}else if("15".equals(actionType)){
			fieldNames.add(CmSelectAdapter.cmId);
			fieldNames.add(CmSelectAdapter.cmName);
		}
	}

	@Override
	public void requestData() {
		
		try {
			// Paged modes pass pageIndex with the large page size. A JSONException thrown while
			// building a request is only printed, and super.requestData runs in every case.
			if("1".equals(actionType)){
				dataLoader.queryBranchList("", pageIndex, 
						AppConfig.pageSizeLarge);
			}else if("2".equals(actionType)){
				String userId = "";
				// When NotNeedUserId is present, an empty user id is sent in place of the session
				// user's id.
				if(!getIntent().hasExtra("NotNeedUserId")){
					userId = UserSession.getInstance().getUserId();
				}
				dataLoader.queryWareHouseDropDownListByBranch(branchId, pageIndex, 
						AppConfig.pageSizeLarge,userId, "1");
			}else if("3".equals(actionType) || "4".equals(actionType)){

				// With SelectType "1" the query is limited to the session branch. Otherwise the
				// lock query runs with an empty name and an empty branch.
				if(getIntent().hasExtra("SelectType") && "1".equals(getIntent().getStringExtra("SelectType"))) {
					if(getIntent().hasExtra("queryCreateUser")){
						String userName = getIntent().getStringExtra("queryCreateUser");
						dataLoader.queryEmployeeListWithLock(userName,pageIndex, AppConfig.pageSizeLarge,
								UserSession.getInstance().getBranchId(),"0",verifyWarehousePerm,1);
					}else{
						// Example: without ShowAllUserForBranch, showAllUser is "0" unless the
						// user holds the typeSeparator6 permission, which turns it to "1". With
						// the extra present it stays "1".
						String showAllUser = "1";
						if(!getIntent().hasExtra("ShowAllUserForBranch")) {
							showAllUser = "0";
							//有查看所有业务员权限时显示所有业务员
							if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
								showAllUser = "1";
							}
						}
						dataLoader.queryEmployeeListWithOtherBill("",pageIndex, AppConfig.pageSizeLarge,
								UserSession.getInstance().getBranchId(),"0",verifyWarehousePerm,showAllUser,1);
					}
				}else
					dataLoader.queryEmployeeListWithLock("",pageIndex, AppConfig.pageSizeLarge,"","0",verifyWarehousePerm,1);
			}else if("11".equals(actionType) || "12".equals(actionType)){
				FinanceRequest financeRequest = new FinanceRequest(this);

				// Mode 11 requests project type "1" and mode 12 requests "2".
				String reqType = actionType.equals("11") ? "1" : "2";
				financeRequest.queryProject(reqType, pageIndex,AppConfig.pageSizeLarge);
			}else if("13".equals(actionType)){
				AccountService accountService = new AccountService(this);
				// IsSearch defaults to 0 and IsSale to false; SelectType "1" adds the session
				// branch id, and any other value sends an empty branch.
				if(getIntent().hasExtra("SelectType") && "1".equals(getIntent().getStringExtra("SelectType"))) {
					accountService.loadAccountList(pageIndex, AppConfig.pageSizeLarge, UserSession.getInstance().getBranchId(),
							getIntent().getIntExtra("IsSearch", 0), getIntent().getBooleanExtra("IsSale", false));
				}else{
					accountService.loadAccountList(pageIndex, AppConfig.pageSizeLarge, "",
							getIntent().getIntExtra("IsSearch", 0), getIntent().getBooleanExtra("IsSale", false));
				}
			}else if("14".equals(actionType)){
				// The product lists are not paged. Both modes pass the productId extra and the
				// other mode's last pick, with type "1" for mode 14 and "2" for mode 15.
				String productId = getIntent().getStringExtra("productId");
				productLoader.queryProductYCList(sizeProductId, "1", productId);
			} else if("15".equals(actionType)){
				String productId = getIntent().getStringExtra("productId");
				productLoader.queryProductYCList(colorProductId, "2", productId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	private void addExpressReceive(ResponseHolder respHolder) throws JSONException{
		// Appends one extra row to the end of the reply's Data array in place, so the list shows
		// it after the server rows. getJSONArray throws if Data is not an array.
		JSONArray array = respHolder.getJson().getJSONArray("Data");

		JSONObject accountJson = new JSONObject();
		accountJson.put(CommonSelectHeadAdapter.accountIdKey, "ExpressReceive");
		// The branch name key receives the session branch id, not a name.
		accountJson.put(CommonSelectHeadAdapter.branchNameKey,UserSession.getInstance().getBranchId());
		accountJson.put(CommonSelectHeadAdapter.defaultOptionKey, "0");
		accountJson.put(CommonSelectHeadAdapter.accountSimpleNameKey, "物流代收");
		accountJson.put(CommonSelectHeadAdapter.accountTypeKey, "0");

		array.put(accountJson);
	}

	@Override
	public void handle(Object msg, ResultCode resultCode) {
		try {
			// Only ResponseHolder messages are handled and anything else is ignored. When
			// IsSuccess is false, the server message is shown as a dialog and the list is not
			// touched.
			if(msg instanceof ResponseHolder){
				ResponseHolder respHolder = (ResponseHolder)msg;
				boolean isSuccess = respHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				
				if(isSuccess){
					// This runs before handleListResponse so the added row becomes part of the
					// list. It needs both IsSale and notShowLogictics to be true.
					if(actionType.equals("13") && getIntent().getBooleanExtra("IsSale", false)
							&& getIntent().getBooleanExtra("notShowLogictics", false)){ //是否显示物流代收
						addExpressReceive(respHolder);
					}

					// Key passed to handleListResponse: empty for modes 1, 11 and 12. In product
					// type 42 it is BankAccountListAdapter.branchId for every mode except 14 and
					// 15. In all other cases it is empty.
					if("1".equals(actionType) || "11".equals(actionType) || "12".equals(actionType) ){
						handleListResponse(respHolder,"");
					}else if(CommonUtil2.getProductType() == 42 && !"14".equals(actionType) && !"15".equals(actionType)){
						this.handleListResponse(respHolder, BankAccountListAdapter.branchId);
					}else {
						if(actionType.equals("14")){ //颜色
							// This reply nests its rows inside Data. The nested YSList (or CMList
							// for mode 15) replaces Data, so the shared list handler receives a
							// flat array.
							JSONObject data = respHolder.getJson().getJSONObject(ResponseHolder.keyData);
							JSONArray array = data.getJSONArray("YSList");
							respHolder.getJson().put(ResponseHolder.keyData,array);
							this.handleListResponse(respHolder,"");
						}else if(actionType.equals("15")){ //尺码
							JSONObject data = respHolder.getJson().getJSONObject(ResponseHolder.keyData);
							JSONArray array = data.getJSONArray("CMList");
							respHolder.getJson().put(ResponseHolder.keyData,array);
							this.handleListResponse(respHolder,"");
						}else
							this.handleListResponse(respHolder,"");
					}
				}else{
					sendMessageToActivity(respHolder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, and the list stays as it was.
			e.printStackTrace();
		}
	}
	
	private void loadNextPage(){
		// Sets the title text from actionType, with 11 and 12 sharing one title; an unknown mode
		// leaves the title unchanged. It then attaches a ResetFilterListener to the main view.
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		
		if("1".equals(actionType))
			titleBar.setTitle("选择门店");
		else if("2".equals(actionType))
			titleBar.setTitle("选择仓库");
		else if("3".equals(actionType))
			titleBar.setTitle("选择经手人");
		else if("4".equals(actionType))
			titleBar.setTitle("选择制单人");
		else if("11".equals(actionType))
			titleBar.setTitle("选择账目类型");
		else if("12".equals(actionType))
			titleBar.setTitle("选择账目类型");
		else if("13".equals(actionType))
			titleBar.setTitle("选择账户");
		else if("14".equals(actionType))
			titleBar.setTitle("选择颜色");
		else if("15".equals(actionType))
			titleBar.setTitle("选择尺码");
		findViewById(R.id.main).setOnClickListener(new ResetFilterListener(this));
	}
	
	private void initData(){
		// Both loaders are created before reloadData, so any request it starts finds them in
		// place.
		dataLoader = new SaleStorageRequest(this);
		productLoader = new PropertyLabelBusiness(this);
		
		selectedId = getIntent().getStringExtra("Id");

		// A missing or blank Id marks the select_check_icon view as checked from the start.
		if(StringUtil.isBlank(selectedId)){
			((ImageView)findViewById(R.id.select_check_icon)).setImageResource(R.drawable.checked_s);
		}

		reloadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any of this class's overrides called during base creation
		// read this screen's mode instead of the static value left by an earlier instance.
		actionType = getIntent().getStringExtra("ActionType");
		super.onCreate(savedInstanceState);
		if(getIntent().hasExtra("BranchId")){
			branchId  = getIntent().getStringExtra("BranchId");
		}
		verifyWarehousePerm = getIntent().getBooleanExtra("VerifyWarehousePerm", false);
		// The title and listener are set first; initData then creates the loaders and starts the
		// first load.
		loadNextPage();
		initData();
	}

	@Override
	public void onRestart() {
		// needRefresh is static and is not cleared here, so while it stays true every restart
		// reloads the list.
		if(needRefresh){
			reloadData();
		}
		super.onRestart();
	}
	
}
