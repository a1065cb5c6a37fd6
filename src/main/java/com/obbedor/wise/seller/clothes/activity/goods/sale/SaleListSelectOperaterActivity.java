/*
 * Lets the user pick an operator for a sales list, either "all" or one row from an employee list
 * or a shop-guide list. The id passed in as "Id" seeds the static selectedId, and a blank id marks
 * the "all" option as already chosen. requestOperators sends both queries. handle routes each
 * reply by its action text to fillEmployeeList or fillShopguideList, and hides a section whose
 * data came back empty. Choosing "all" ends in returnSelection, which hands Id and Name back with
 * result code 2.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.CustomListView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SelectOperaterAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleListSelectOperaterActivity extends BaseActivity implements View.OnClickListener{
	private TitleBarView titleBar;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives it; initViews
	 * overwrites it from the intent each time the screen opens.
	 */
	public static String selectedId = "";
	String selectedName = "";
	/**
	 * Rows are only appended, never cleared, so each fill call adds its own leading "all" row plus
	 * the server rows.
	 */
	JSONArray employeeList = new JSONArray();
	JSONArray shopguideList = new JSONArray();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_list_select_operater);
		
		initViews();
	}
	
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		selectedId = getIntent().getStringExtra("Id");

		titleBar.setTitle("选择经手人");
		// With no incoming id, the "all" row is shown as selected, because "all" is the default.
		if(StringUtil.isBlank(selectedId)){//当前为全部时，选择框显示，默认全部
			findViewById(R.id.select_all_img).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.select_all).setOnClickListener(this);
		requestOperators();
	}
	
	private void fillEmployeeList(JSONArray data){
		try{
			// The synthetic first row has an empty branch and value "0", so position 0 of the
			// employee list is always the "all employees" entry.
			JSONObject oEmployee = new JSONObject();
			oEmployee.put(SelectOperaterAdapter.textKey, "全部员工");
			oEmployee.put(SelectOperaterAdapter.branchNameKey, "");
			oEmployee.put("branchid", "");
			oEmployee.put(SelectOperaterAdapter.valueKey, "0");
			employeeList.put(oEmployee);
			// Server objects are appended unchanged after the synthetic row, keeping their own
			// keys for the adapter.
			for(int i=0;i<data.length();i++){
				employeeList.put(data.getJSONObject(i));
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		CustomListView employeeLv = (CustomListView) findViewById(R.id.employee_list);
		employeeLv.setAdapter(new SelectOperaterAdapter(this, employeeList));
		employeeLv.setOnItemClickListener(new SelectOperaterItemClickListener(this));
	}
	
	/**
	 * Same as fillEmployeeList, but the leading "全部导购员" row carries value "1" under
	 * SelectOperaterAdapter.valueKey, and clicks go to the alternate listener.
	 */
	private void fillShopguideList(JSONArray data){
		try{
			JSONObject oGuide = new JSONObject();
			oGuide.put(SelectOperaterAdapter.textKey, "全部导购员");
			oGuide.put(SelectOperaterAdapter.branchNameKey, "");
			oGuide.put("BranchId", "");
			oGuide.put(SelectOperaterAdapter.valueKey, "1");
			shopguideList.put(oGuide);
			for(int i=0;i<data.length();i++){
				shopguideList.put(data.getJSONObject(i));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		CustomListView shopguideLv = (CustomListView) findViewById(R.id.shopguide_list);
		shopguideLv.setAdapter(new SelectOperaterAdapter(this, shopguideList));
		shopguideLv.setOnItemClickListener(new SelectOperaterAltItemClickListener(this));
	}

	final void returnSelection() {
		Intent data = new Intent();
		data.putExtra("Id", selectedId);
		data.putExtra("Name", selectedName);
		// Result code 2 carries the chosen Id and Name; for "all" these are "" and 全部.
		setResult(2, data);
		finish();
	}

	public void requestOperators(){
		SaleStorageRequest ssr = new SaleStorageRequest(this);
		try{
			// Starts at "1" and stays "1" when the caller passed ShowAllUserForBranch. Otherwise
			// it becomes "1" only if the user holds the typeSeparator6 function permission, else
			// "0".
			String showAllUserForBranch = "1";
			if(getIntent().hasExtra("ShowAllUserForBranch"))
				showAllUserForBranch = "1";
			else
				showAllUserForBranch = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6) ? "1" : "0";
				
			boolean verifyWarehousePerm = getIntent().getBooleanExtra("VerifyWarehousePerm", false);
			
			String branchId = "";
			// Only for product type 42 is the query narrowed to a branch. Users outside the system
			// branch, and non-admins inside it, get their own branch id. A system-branch admin,
			// and every other product type, query with an empty branch id.
			if(CommonUtil2.getProductType() == 42){
				if(!UserSession.getInstance().isSysBranch() || (UserSession.getInstance().isSysBranch() && !UserSession.getInstance().isAdmin()))
					branchId = UserSession.getInstance().getBranchId();
				else
					branchId = "";
			}
			
			// Page 1 with size Integer.MAX_VALUE asks for every employee in one page.
			ssr.queryEmployeeListWithOtherBill("", 1, Integer.MAX_VALUE,
					branchId, "0",verifyWarehousePerm, showAllUserForBranch, 1);
			
			// Both requests go out together; each reply reaches handle on its own and is told
			// apart there by its action text.
			ssr.queryShopGuideList(branchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object resObj, ResultCode resultCode) {
		try {
			if(resObj instanceof ResponseHolder){
				ResponseHolder res = (ResponseHolder) resObj;
				// A failed reply shows the server message in a dialog and leaves both lists
				// untouched.
				if(res.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					JSONArray data = res.getJson().getJSONArray(ResponseHolder.keyData);
					if(SaleStorageRequest.queryEmployeeAction.equals(res.getText())){//获取经手人
						if (data != null && data.length() > 0) {
							findViewById(R.id.employee_ll).setVisibility(View.VISIBLE);
							fillEmployeeList(data);
						}else{
							findViewById(R.id.employee_ll).setVisibility(View.GONE);
						}
					}else if(SaleStorageRequest.queryShopGuideAction.equals(res.getText())){//获取导购员
						if (data != null && data.length() > 0) {
							findViewById(R.id.shopguide_ll).setVisibility(View.VISIBLE);
							fillShopguideList(data);
						}else{
							findViewById(R.id.shopguide_ll).setVisibility(View.GONE);
						}
					}
				}else{
					sendMessageToActivity(res.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all:
			// "All" is returned as an empty id, matching the blank-id check in initViews.
			selectedId = "";
			selectedName = "全部";
			returnSelection();
			break;
		}
	}
}
