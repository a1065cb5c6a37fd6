/*
 * Shows a server-loaded list from which the user picks one warehouse, payment account or employee,
 * and returns the choice to the calling screen. The ActionType extra ("1", "2" or "3") decides the
 * title, the query and which row keys are read back. onCreate reads the extras first, then builds
 * the two request services and reloads, and only then sets up the optional "isYouZan" tip, which
 * can replace the title. requestData overrides the base list hook and picks a query from the
 * extras, and handle filters account rows and hands each successful response to
 * handleListResponse. A tap in onItemClick copies id, name and branch from the row, and
 * returnResult sends them back with a result code equal to the action type and finishes.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BankAccountListAdapter;
import com.obbedor.wise.seller.clothes.adapter.CommonSelectHeadAdapter;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSelectHasHeadActivity extends BaseListActivity {

    /**
	 * 当前选中项的id
	 */
    public static String selectedId = ""; 
    /**
     * Holds "1" for warehouses, "2" for accounts or "3" for employees. Any other value, null
     * included, sets no title, issues no query and sets no result code. Because it is static, each
     * onCreate overwrites the value seen by every instance.
     */
    public static String actionType = "";
    /**
     * Static flag that onRestart checks and clears together with the base class's needReload.
     * Being static, it can be set while this screen sits in the back stack and still trigger a
     * reload on return.
     */
    public static boolean needRefresh = false;
    
    /**
     * Both services are created in initServices and stay null until onCreate has run.
     */
    SaleStorageRequest warehouseService = null;
    AccountService accountService = null;
    private TitleBarView titleBar = null;

    private String selectedName = "";
    /**
     * Sent back only for action "2". It keeps "0" until an account row is tapped.
     */
    private String accountType = "0";
    /**
     * Both branch fields are filled from the tapped row in onItemClick and returned with every
     * action type.
     */
    private String branchName = "";
    private String branchId = "";

    /**
     * Passed unchanged to each employee query in requestData.
     */
    private boolean verifyWarehousePerm = false;
    /**
     * Passed to loadSaleAccountList, and read in handle to decide whether account types 2 and 3
     * are dropped before the extra rows are appended.
     */
    private boolean isSale = false;
    
    //仅保留类型为2、3、4、5的账户，再按需在数据结尾加两项 物流代收 | 多账户
    private ResponseHolder appendExtraOptions(ResponseHolder result) throws JSONException {
        // Filtering runs before the append, so the synthetic rows of type "0" are not removed by
        // it. Example: server rows of types [1, 2, 4] with both extras requested become [2, 4, id
        // "1", id "2"].
        result = keepSpecialTypes(result);

        JSONArray jsonArray = result.getJson().getJSONArray("Data");

        // Synthetic row with account id "1" and type "0", marked as not default. It is always
        // built but only appended when the AddLogistics extra is true, and its id is what
        // onItemClick returns as Id.
        JSONObject object = new JSONObject();
        object.put(CommonSelectHeadAdapter.accountIdKey, "1");
        object.put(CommonSelectHeadAdapter.branchNameKey, UserSession.getInstance().getBranchId());
        object.put(CommonSelectHeadAdapter.defaultOptionKey, "0");
        object.put(CommonSelectHeadAdapter.accountSimpleNameKey, "\u7269\u6d41\u4ee3\u6536");
        object.put(CommonSelectHeadAdapter.accountTypeKey, "0");
        if (getIntent().getBooleanExtra("AddLogistics", false)) {
            jsonArray.put(object);
        }

        // Second synthetic row with account id "2". It is appended only when the AddMultiAccount
        // extra is true.
        object = new JSONObject();
        object.put(CommonSelectHeadAdapter.accountIdKey, "2");
        object.put(CommonSelectHeadAdapter.branchNameKey, UserSession.getInstance().getBranchId());
        object.put(CommonSelectHeadAdapter.defaultOptionKey, "0");
        object.put(CommonSelectHeadAdapter.accountSimpleNameKey, "\u591a\u8d26\u6237");
        object.put(CommonSelectHeadAdapter.accountTypeKey, "0");
        if (getIntent().getBooleanExtra("AddMultiAccount", false)) {
            jsonArray.put(object);
        }

        return result;
    }

    //去除类型为2和3的账户
    private ResponseHolder removeSpecialTypes(ResponseHolder result) throws JSONException {
        // getString throws JSONException for a row without the type key, which reaches handle's
        // catch, so no list is shown.
        JSONArray jsonArray = result.getJson().getJSONArray("Data");
        JSONArray newArray = new JSONArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString(CommonSelectHeadAdapter.accountTypeKey);
            if (!type.equals("2") && !type.equals("3")) {
                newArray.put(jsonObject);
            }
        }

        // Writes the filtered array back into the same JSON, so the holder passed in is changed as
        // well as returned.
        result.getJson().put("Data", newArray);
        return result;
    }

    //仅保留类型为2、3、4、5的账户
    private ResponseHolder keepSpecialTypes(ResponseHolder result) throws JSONException {
        JSONArray jsonArray = result.getJson().getJSONArray("Data");
        JSONArray newArray = new JSONArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String type = jsonObject.getString(CommonSelectHeadAdapter.accountTypeKey);
            if (type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5")) {
                newArray.put(jsonObject);
            }
        }

        // Same in-place replacement as removeSpecialTypes. Rows of type 0 or 1 are dropped here.
        result.getJson().put("Data", newArray);
        return result;
    }


    private void initYouZanTip() {
        Intent intent = getIntent();
        // Only the presence of the extra matters, not its value. The tip is made visible only on
        // this path.
        if(intent.hasExtra("isYouZan")){
            TextView tvTip = findViewById(R.id.tv_tip);
            tvTip.setVisibility(View.VISIBLE);
            // isAccount defaults to true, so a missing extra picks the account wording. Running
            // after initParams, both branches replace the title set there.
            if(intent.getBooleanExtra("isAccount",true)){
                tvTip.setText("\u4e3a\u6709\u8d5e\u5e97\u94fa\u8bbe\u7f6e\u9ed8\u8ba4\u7ed3\u7b97\u8d26\u6237\u540e\uff0c\u6709\u8d5e\u7684\u6536\u5165\u5c06\u8ba1\u5165\u667a\u6167\u5546\u8d38\u5bf9\u5e94\u7ed3\u7b97\u8d26\u6237\u3002");
                titleBar.setTitle("设置结算账户");
            }else{
                tvTip.setText("\u4e3a\u6709\u8d5e\u5e97\u94fa\u8bbe\u7f6e\u9ed8\u8ba4\u4ed3\u5e93\u540e\uff0c\u6709\u8d5e\u7684\u5e93\u5b58\u53d8\u5316\u5c06\u8ba1\u5165\u667a\u6167\u5546\u8d38\u5bf9\u5e94\u4ed3\u5e93\u3002");
                titleBar.setTitle("设置仓库");
                // Only the warehouse variant gets an add button, handled by
                // WarehouseAddClickListener.
                titleBar.setRightFirstButton(R.drawable.title_add_btn, new WarehouseAddClickListener(this), "新增仓库");
            }
        }
    }
    
    private void initParams(){
    	titleBar = (TitleBarView)this.findViewById(R.id.titleBar);
    	
    	// Either extra may be null. The "1".equals style comparisons make a null action type match
    	// no branch.
    	actionType = this.getIntent().getStringExtra("ActionType");
    	selectedId = this.getIntent().getStringExtra("SelectedId");
        isSale = this.getIntent().getBooleanExtra("IsSale", false);
        verifyWarehousePerm = this.getIntent().getBooleanExtra("VerifyWarehousePerm", false);
    	if("1".equals(actionType)){
	    	titleBar.setTitle("选择仓库");
    	}else if("2".equals(actionType)){
    		titleBar.setTitle("选择收款方式");
    	}else if("3".equals(actionType)){
    		titleBar.setTitle("选择经手人");
    	}
    }
    
    private void initServices(){
    	warehouseService = new SaleStorageRequest(this);
    	accountService = new AccountService(this);
    	
    	// The services must already exist, because requestData calls them.
    	reloadData();
    }
    
	@Override
	public void setNoDataVisible(boolean noDataVisible) {
		// Switches between the base class's pull-down list and its empty view, so that exactly one
		// of them is visible.
		if(noDataVisible){
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			pullDownView.setVisibility(View.VISIBLE);
        	noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.common_has_head_select_list;
	}
    

    private void returnResult(){
    	Intent intent = new Intent();
    	// Every action returns Id, Name, BranchName and BranchId. Only action "2" adds
    	// AccountType, and the result code equals the action number.
    	intent.putExtra("Id", selectedId);
    	intent.putExtra("Name", selectedName);
    	intent.putExtra("BranchName", branchName);
    	intent.putExtra("BranchId", branchId);
    	
    	if("1".equals(actionType)){
    		setResult(1, intent);
    	}else if("2".equals(actionType)){
    		intent.putExtra("AccountType", accountType);
    		setResult(2, intent);
    	}else if("3".equals(actionType)){
    		setResult(3, intent);
    	}
    	// Finishes even when the action type matched nothing, in which case no result was set.
    	this.finish();
    }
    

	@Override
	public void requestData() {
        try {
		  if("1".equals(actionType)){
              // Users outside the system branch always query their own branch with isBranch "0". A
              // system-branch user with a BranchId extra queries that branch with isBranch "1",
              // and otherwise both values stay empty. Example: a system user with BranchId "B7"
              // sends ("1", "B7").
              String isBranch = "0", branchId = "";
              if (!UserSession.getInstance().isSysBranch()) {
                  branchId = UserSession.getInstance().getBranchId();
              } else if (getIntent().hasExtra("BranchId")) {
                  isBranch = "1";
                  branchId = getIntent().getStringExtra("BranchId");
              }
              warehouseService.queryWareHouseDropDownListByUser(isBranch, branchId, pageIndex, AppConfig.pageSizeLarge, UserSession.getInstance().getUserId());
          } else if("2".equals(actionType)) {
              // Branch scoping applies only with SelectType "1". There a BranchId extra wins over
              // OutBranchId, OutBranchId pairs with InBranchId in the transfer query, and
              // otherwise non-system users use their own branch. Without SelectType "1" the branch
              // is always "".
              if (getIntent().hasExtra("SelectType") && "1".equals(getIntent().getStringExtra("SelectType"))) {
                  if (getIntent().hasExtra("BranchId"))
                      accountService.loadSaleAccountList(pageIndex, AppConfig.pageSizeLarge, getIntent().getStringExtra("BranchId"), isSale);
                  else if (getIntent().hasExtra("OutBranchId")) {
                      String outBranchId = getIntent().getStringExtra("OutBranchId");
                      String inBranchId = getIntent().getStringExtra("InBranchId");
                      accountService.loadTransferAccountList(pageIndex, AppConfig.pageSizeLarge, outBranchId, inBranchId);
                  } else {
                      String branchId = "";
                      if (!UserSession.getInstance().isSysBranch()) {
                          branchId = UserSession.getInstance().getBranchId();
                      }
                      accountService.loadSaleAccountList(pageIndex, AppConfig.pageSizeLarge, branchId, isSale);
                  }
              } else {
                  accountService.loadSaleAccountList(pageIndex, AppConfig.pageSizeLarge, "", isSale);
              }
          } else if("3".equals(actionType)) {
              // With SelectType "1", the branch source is SelectBranchId (flag "1"), then
              // BranchId, then the session branch (flag "0"). A non-blank InWarehouseId selects
              // the transfer query. On the SelectBranchId path the warehouse query is used even
              // when warehouseId is blank.
              if (getIntent().hasExtra("SelectType") && "1".equals(getIntent().getStringExtra("SelectType"))) {
                  String warehouseId = "";
                  if (getIntent().hasExtra("WarehouseId"))
                      warehouseId = getIntent().getStringExtra("WarehouseId");
                  if (getIntent().hasExtra("SelectBranchId")) {
                      String inWarehouseId = "";
                      if (getIntent().hasExtra("InWarehouseId"))
                          inWarehouseId = getIntent().getStringExtra("InWarehouseId");
                      if (StringUtil.isNotBlank(inWarehouseId)) {
                          warehouseService.queryEmployeeListByTransfer(inWarehouseId, warehouseId, "", pageIndex, AppConfig.pageSizeLarge, getIntent().getStringExtra("SelectBranchId"), "1", verifyWarehousePerm);
                      } else{
                          warehouseService.queryEmployeeListByWarehouse(warehouseId, "", pageIndex, AppConfig.pageSizeLarge, getIntent().getStringExtra("SelectBranchId"), "1", verifyWarehousePerm, "");
                      }
                  }
                  else if(getIntent().hasExtra("BranchId")) {
                      if(StringUtil.isBlank(warehouseId)){
                          warehouseService.queryEmployeeList("", pageIndex, AppConfig.pageSizeLarge, getIntent().getStringExtra("BranchId"), "0", verifyWarehousePerm);
                      } else {
                          String inWarehouseId = "";
                          if (getIntent().hasExtra("InWarehouseId"))
                              inWarehouseId = getIntent().getStringExtra("InWarehouseId");
                          if (StringUtil.isNotBlank(inWarehouseId)) {
                              warehouseService.queryEmployeeListByTransfer(inWarehouseId, warehouseId, "", pageIndex, AppConfig.pageSizeLarge, getIntent().getStringExtra("BranchId"), "0", verifyWarehousePerm);
                          } else {
                              warehouseService.queryEmployeeListByWarehouse(warehouseId, "", pageIndex, AppConfig.pageSizeLarge, getIntent().getStringExtra("BranchId"), "0", verifyWarehousePerm, "");
                          }
                      }
                  }
                  else {
                      if (StringUtil.isBlank(warehouseId))
                          warehouseService.queryEmployeeList("", pageIndex, AppConfig.pageSizeLarge, UserSession.getInstance().getBranchId(), "0", verifyWarehousePerm);
                      else
                          warehouseService.queryEmployeeListByWarehouse(warehouseId, "", pageIndex, AppConfig.pageSizeLarge, UserSession.getInstance().getBranchId(), "0", verifyWarehousePerm, "");
                  }
              } else {
                  warehouseService.queryEmployeeList("", pageIndex, AppConfig.pageSizeLarge, "", "0", verifyWarehousePerm);
              }
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.requestData();
	}
    

	@Override
	public ArrayAdapter createAdapter() {
		return new CommonSelectHeadAdapter(this, dataList);
	}


	@Override
	public void beforeInitView() {
        // Lists the row keys for all three action types, including every key onItemClick reads
        // back.
        fieldNames.add(CommonSelectHeadAdapter.branchIdKey);
        fieldNames.add(CommonSelectHeadAdapter.branchNameKey);
		fieldNames.add(CommonSelectHeadAdapter.warehouseIdKey);
		fieldNames.add(CommonSelectHeadAdapter.warehouseNameKey);
		fieldNames.add(CommonSelectHeadAdapter.defaultOptionKey);
		fieldNames.add(CommonSelectHeadAdapter.userIdKey);
		fieldNames.add(CommonSelectHeadAdapter.userNameKey);
		fieldNames.add(CommonSelectHeadAdapter.accountIdKey);
		fieldNames.add(CommonSelectHeadAdapter.accountSimpleNameKey);
		fieldNames.add(CommonSelectHeadAdapter.accountTypeKey);
		fieldNames.add(CommonSelectHeadAdapter.textKey);
		fieldNames.add(CommonSelectHeadAdapter.valueKey);
		fieldNames.add(CommonSelectHeadAdapter.selectedKey);
	}

	@Override
	public void handle(Object result, ResultCode code) {

		try {
			if(result instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)result;
				// A response without the success key throws and ends in the catch below, so
				// nothing is shown.
				boolean isSuccess = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess){
                    // For accounts, "isYouZan" drops types 2 and 3 and adds no extras. A non-sale
                    // call drops 2 and 3, then appendExtraOptions keeps only 2 to 5, which leaves
                    // types 4 and 5 plus the extras. A sale call keeps 2 to 5 plus the extras.
                    // Example: types [1, 2, 3, 4, 5] in a non-sale call become [4, 5] plus the
                    // extras.
                    if ("2".equals(actionType)) {
                        if (getIntent().hasExtra("isYouZan"))
                            holder = removeSpecialTypes(holder);
                        else if (!isSale)
                            holder = appendExtraOptions(removeSpecialTypes(holder));
                        else
                            holder = appendExtraOptions(holder);
                    }

                    // Product type 42 passes BankAccountListAdapter.branchId as the second
                    // argument, and every other type passes "".
                    if (CommonUtil2.getProductType() == 42)
                        handleListResponse(holder, BankAccountListAdapter.branchId);
                    else
                        handleListResponse(holder, "");
				}else{
					// A failed response shows the server message as a dialog.
					String message = holder.getJson().getString(ResponseHolder.keyMessage);
					sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initParams must run first, because initServices reloads with actionType, and
        // initYouZanTip needs titleBar.
        initParams();
        initServices();
        initYouZanTip();
    }

	@SuppressWarnings("unchecked")
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions that dataList does not back are ignored.
        if(position < dataList.size())
        {
        	if("1".equals(actionType)){
        		selectedId = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.valueKey).toString();
                selectedName = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.textKey).toString();
        	}else if("2".equals(actionType)){
        		selectedId = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.accountIdKey).toString();
                selectedName = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.accountSimpleNameKey).toString();
        		accountType = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.accountTypeKey).toString();
        	}else if("3".equals(actionType)){
                // Without the typeSeparator6 permission only the current user's own id may be
                // picked. On refusal a toast is shown and the screen stays open, with selectedId
                // already holding the tapped value.
                String hasPerm = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)?"1":"0";
                //当前有权限，可以所有人都选，无权限只可以选自己

                selectedId = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.valueKey).toString();

                if("0".equals(hasPerm) && !UserSession.getInstance().getUserId().equals(selectedId)){
                    CommonUtil.showToast(this, "您没有查看他人单据权限，不能替他人代开单哦~", Toast.LENGTH_LONG);
                    return;
                }

                selectedName = ((Map<String, String>)dataList.get(position)).get(CommonSelectHeadAdapter.textKey).toString();
        	}

            // Both values are read with key case ignored, for every action type.
            branchName = CommonUtil2.getMapValueIgnoreCase((Map<String, String>)dataList.get(position), CommonSelectHeadAdapter.branchNameKey);
            branchId  = CommonUtil2.getMapValueIgnoreCase((Map<String, String>)dataList.get(position), CommonSelectHeadAdapter.branchIdKey);


        	returnResult();
        }
	}

	@Override
	public void onRestart() {
		// Both flags are cleared before reloading, so each restart triggers at most one reload.
		if(needRefresh || needReload){
			needReload = false;
			needRefresh = false;
			reloadData();
		}
		super.onRestart();
	}
}
