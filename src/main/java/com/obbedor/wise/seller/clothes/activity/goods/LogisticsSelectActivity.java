/*
 * List screen for picking a logistics entry. It asks ExpressRequest for every entry matching
 * searchKeyword in a single page and fills dataList through handleListResponse. A tap on a row
 * returns its name, id, rate and upper and lower limits with result code 0. The loading2 flag
 * stops overlapping list requests; it is cleared by a list reply or a JSON error. When
 * LogisticsAddActivity returns result 1 for a new entry, the search is cleared and the list
 * reloads.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ExpressAdapter;
import com.obbedor.wise.seller.clothes.adapter.ExpressSelectAdapter;
import com.obbedor.wise.seller.clothes.api.ExpressRequest;


import org.json.JSONException;

public class LogisticsSelectActivity extends BaseListActivity {
	TitleBarView titleBar;

	/**
	 * Created at field initialisation with this activity as the target of the responses.
	 */
	private ExpressRequest logisticsManager = new ExpressRequest(this);
	String searchKeyword = "";
	/**
	 * Guards against a second list request while one is pending.
	 */
	private boolean loading2 = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.logistics_select_activity;
	}

	@Override
	public void requestData() {
		try {
			if(!loading2){
				loading2 = true;
				// The page size of Integer.MAX_VALUE returns all matches in one page.
				logisticsManager.queryExpressList(searchKeyword, pageIndex,Integer.MAX_VALUE,"", "");
			}
		} catch (JSONException e) {
			// Cleared here so an exception does not block every later request.
			loading2 = false;
			e.printStackTrace();
		}
		super.requestData();
	}
	
	@Override
	public ArrayAdapter createAdapter() {
		// The caller's "Id" extra goes to the adapter together with the shared dataList.
		return new ExpressSelectAdapter(this, dataList,getIntent().getStringExtra("Id"));
	}

	@Override
	public void beforeInitView() {
		// The keys listed here include every field onItemClick reads back from the dataList rows.
		fieldNames.add(ExpressAdapter.expressId);
		fieldNames.add(ExpressAdapter.receivables);
		fieldNames.add(ExpressAdapter.expressName);
		fieldNames.add(ExpressAdapter.linkman);
		fieldNames.add(ExpressAdapter.linkPhone);
		fieldNames.add(ExpressAdapter.branchId);

        fieldNames.add(ExpressAdapter.deductionRate);
        fieldNames.add(ExpressAdapter.deductionUpper);
        fieldNames.add(ExpressAdapter.deductionLower);

	}
	
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try{
			if(result instanceof ResponseHolder){
				ResponseHolder responseHolder = (ResponseHolder)result;
				if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){

					if(ExpressRequest.queryExpressList.equals(responseHolder.getText())){
						handleListResponse(responseHolder,"");
                        loading2 = false;
					}
				}else{
					// Only a failed list request clears the flag; other failures just show their
					// message.
					if(ExpressRequest.queryExpressList.equals(responseHolder.getText())){
						loading2 = false;
					}
					this.sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
				
				
			}
		}catch(JSONException jsonExcp){
			loading2 = false;
			jsonExcp.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 is what LogisticsAddActivity sets after creating an entry; the search is
		// cleared so the new entry appears in the reloaded list.
		if(requestCode == 0 && resultCode == 1){
			searchKeyword = "";
			reloadData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("选择物流");
		
		titleBar.setRightFirstButton(R.drawable.title_search_btn, 
						new SearchClickListener(this),"搜索物流机构");
		titleBar.setRightSecondButton(R.drawable.title_add_btn, 
				new AddLogisticsClickListener(this),"新增物流机构");
		// First load, sent as soon as the title bar is set up.
		requestData();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Taps at positions at or past dataList.size() are ignored, and so are taps made while the
		// list is refreshing.
		if(position<dataList.size() && !isRefreshingOrPulled()){
			String name = CommonUtil2.getMapValueIgnoreCase(
					dataList.get(position), ExpressAdapter.expressName);
			String code = CommonUtil2.getMapValueIgnoreCase(
					dataList.get(position), ExpressAdapter.expressId);

            String rate = CommonUtil2.getMapValueIgnoreCase(
                    dataList.get(position), ExpressAdapter.deductionRate);
            String upper = CommonUtil2.getMapValueIgnoreCase(
                    dataList.get(position), ExpressAdapter.deductionUpper);

            String lower = CommonUtil2.getMapValueIgnoreCase(
                    dataList.get(position), ExpressAdapter.deductionLower);
			
			Intent intent = new Intent();
			intent.putExtra("Name", name);
			intent.putExtra("Id", code);
            intent.putExtra("Rate", rate);
            intent.putExtra("Upper", upper);
            intent.putExtra("Lower", lower);
			// The caller receives result code 0 with the chosen row's values.
			this.setResult(0,intent);
			this.finish();
		}
	}
	
}
