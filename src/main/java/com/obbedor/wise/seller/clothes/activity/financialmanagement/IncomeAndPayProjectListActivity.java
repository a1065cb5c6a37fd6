/*
 * Manages income and expense projects in a two-page ViewPager built on BaseTabListActivity. The
 * isIn flag picks the active side: page 0 uses tabKeys0, tabData0, tabPage0 and query type "1",
 * and page 1 uses the matching 1-suffixed members with type "2". isIn is set from the "is_in"
 * extra, the two tab buttons and page swipes, and most methods branch on it. onCreate runs
 * advancePage and then onDataChanged, which starts the project query. handle sends query results
 * to handleListData and resets the list after a removal. A click opens the save screen, and a long
 * click offers deletion for items not marked as system items.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ProjectListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * 收支项目管理
 */
public class IncomeAndPayProjectListActivity extends BaseTabListActivity 
implements View.OnClickListener {
	
	/**
	 * Permission code checked against the view, add/edit and delete permission flags.
	 */
	private String permCode = "110102";
	
	FinanceRequest capitalService = null;
	SaleStorageRequest projectService = null;
	
	/**
	 * Defaults to true (income) unless the "is_in" extra says otherwise.
	 */
	boolean isIn = true;
	private ViewPager viewPager;
	private ImageView inSelectIcon;
	private ImageView outSelectIcon;
	private String keyword = "";
	
	/**
	 * Checks the view permission, creates both request objects and applies the "is_in" extra to
	 * the selection icons and tab colors. When the screen starts on the expense side it also calls
	 * initPullDownViews. The add button appears in the title bar only when the user has add/edit
	 * permission.
	 */
	private void advancePage(){
		if(!CommonUtil2.hasMenuField(permCode, CommonUtil2.permView))
		{
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}
		
		capitalService = new FinanceRequest(IncomeAndPayProjectListActivity.this);
		projectService = new SaleStorageRequest(IncomeAndPayProjectListActivity.this);
		inSelectIcon = (ImageView) findViewById(R.id.in_select);
		outSelectIcon = (ImageView) findViewById(R.id.out_select);

		// hasExtra keeps the default of true when the caller sent no flag.
		if(getIntent().hasExtra("is_in"))
			isIn = getIntent().getBooleanExtra("is_in",true);
		
		if(isIn){
			inSelectIcon.setVisibility(View.VISIBLE);
			outSelectIcon.setVisibility(View.GONE);
		}
		else{
			inSelectIcon.setVisibility(View.GONE);
			outSelectIcon.setVisibility(View.VISIBLE);
			initPullDownViews();
		}
		updateTabColors();
		
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("收支项目管理");

		if (CommonUtil2.hasMenuField(permCode,CommonUtil2.permAddEdit))
			titleBar.setRightSecondButton(R.drawable.title_add_btn,new IncomeAndPayProjectAddListener (
					IncomeAndPayProjectListActivity.this), "新增项目");
		
		((Button) findViewById(R.id.in_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.out_btn)).setOnClickListener(this);
	}
	
	/**
	 * The selected side's button text gets the tab_select_line color, and the other side's button
	 * turns black.
	 */
	private void updateTabColors(){
		
		if(isIn){
			((Button) findViewById(R.id.in_btn)).setTextColor(getResources().getColor(
							R.color.tab_select_line));
			((Button) findViewById(R.id.out_btn)).setTextColor(getResources().getColor(
					R.color.black));
		}
		else{
			((Button) findViewById(R.id.in_btn)).setTextColor(getResources().getColor(
					R.color.black));
			((Button) findViewById(R.id.out_btn)).setTextColor(getResources().getColor(
					R.color.tab_select_line));
		}
	}
	/**
	 * Clears the keyword, sets up the pull-down views again and resets the list; it runs on every
	 * page change.
	 */
	private void reloadList(){
		keyword = "";
		initPullDownViews();
		resetList();
	}
	public void setPageIndex(int page){
		this.currentTab = page;
	}
	
	/**
	 * Switches between the list and the no-data view on the current side only; the other page is
	 * left as it was.
	 */
	@Override
	public void showEmptyState(boolean flag) {
		if(flag){
			if(isIn){
				this.pullDownView0.setVisibility(View.GONE);
				this.noDataView0.setVisibility(View.VISIBLE);
			}else{
				this.pullDownView1.setVisibility(View.GONE);
				this.noDataView1.setVisibility(View.VISIBLE);
			}
		}else{
			if(isIn){
				this.pullDownView0.setVisibility(View.VISIBLE);
				this.noDataView0.setVisibility(View.GONE);
			}else{
				this.pullDownView1.setVisibility(View.VISIBLE);
				this.noDataView1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both pages inflate the same layout. setCurrentItem runs before the page-change listener is
	 * attached, so the initial page does not trigger onPageSelected or reloadList.
	 */
	@Override
	public void initData() {
		if(isIn)
			setPageIndex(0);
		else
			setPageIndex(1);
		LayoutInflater mInflater = getLayoutInflater(  );
		View mTab1 = mInflater.inflate( R.layout.running_type_inner_list, null);
		View mTab2 = mInflater.inflate( R.layout.running_type_inner_list, null);
		pageViews.add( mTab1 );
		pageViews.add( mTab2 );

		this.viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new BaseTabListActivity.TabPagerAdapter(pageViews));
		viewPager.setCurrentItem(currentTab);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	/**
	 * Only the string "1" marks a system item. Anything else is deletable, including "null", which
	 * String.valueOf yields for a missing value; for example "0" gives true and "1" gives false.
	 */
	public boolean isDeletable(String isSys){
		if(!"1".equals(isSys))
			return true;
		else
			return false;
	}
	
	@Override
	public void resetList() {
		super.resetList();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.running_type_list;
	}

	/**
	 * Queries type "1" with tabPage0 or type "2" with tabPage1, using the medium page size, and
	 * then calls the base onDataChanged.
	 */
	@Override
	public void onDataChanged() {
		try {
			if(isIn)
				capitalService.queryProject("1",tabPage0,AppConfig.pageSizeMedium);
			else
				capitalService.queryProject("2",tabPage1,AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onDataChanged();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// The adapter is bound to the data list of whichever side is active when it is created.
		return isIn?new ProjectListAdapter(this, tabData0):new ProjectListAdapter(this, tabData1);
	}

	/**
	 * Adds the seven column keys to the current side's key list only.
	 */
	@Override
	public void initViews() {
		if(isIn){
			tabKeys0.add(ProjectListAdapter.isSysKey);
			tabKeys0.add(ProjectListAdapter.projectNameKey);
			tabKeys0.add(ProjectListAdapter.projectIdKey);
			tabKeys0.add(ProjectListAdapter.projectCodeKey);
			tabKeys0.add(ProjectListAdapter.projectAmountKey);
			tabKeys0.add(ProjectListAdapter.projectRemarkKey);
			tabKeys0.add(ProjectListAdapter.projectStatusKey);
		}else{
			tabKeys1.add(ProjectListAdapter.isSysKey);
			tabKeys1.add(ProjectListAdapter.projectNameKey);
			tabKeys1.add(ProjectListAdapter.projectIdKey);
			tabKeys1.add(ProjectListAdapter.projectCodeKey);
			tabKeys1.add(ProjectListAdapter.projectAmountKey);
			tabKeys1.add(ProjectListAdapter.projectRemarkKey);
			tabKeys1.add(ProjectListAdapter.projectStatusKey);
		}

	}

	/**
	 * A successful query goes to handleListData. A successful removal shows the server message and
	 * resets the list. Any failure message is shown as a dialog.
	 */
	@Override
	public void handle(Object response, ResultCode resultCode) {
		try {
			if (response instanceof ResponseHolder) {
				ResponseHolder responseHolder = (ResponseHolder) response;
				if (responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					
					if (FinanceRequest.queryProject.equals(responseHolder.getText())) {
						handleListData(responseHolder,"");
					} else if (FinanceRequest.removeProject.equals(responseHolder.getText())) {
						CommonUtil.showToast(
								IncomeAndPayProjectListActivity.this, 
								(responseHolder.getJson()).getString(ResponseHolder.keyMessage),
								1);
						resetList();
					}
				}
				else{
					String message = responseHolder.getJson().getString(ResponseHolder.keyMessage);
					// For messages longer than ten characters, the delete-failure prefix is
					// removed before the dialog shows the rest.
					if(message.length()>10){
						message = message.replace("删除收支项目信息失败:", "");
					}
					sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing while the list is pulling down or when the position is past the data size.
	 * Otherwise it opens the save screen by action name, passing the "Id", "is_in" and "IsSys"
	 * extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!isPullingDown()) {
			String isSys = "";
			String itemId = "";
			if (isIn) {
				if (position >= tabData0.size())
					return;
				Map<String, String > objMap = (Map<String, String >)
						tabData0.get(position);
				isSys = String.valueOf(objMap.get(ProjectListAdapter.isSysKey));
				itemId = String.valueOf(objMap.get(ProjectListAdapter.projectIdKey));
			} else {
				if (position >= tabData1.size())
					return;
				Map<String, String > objMap = (Map<String, String >)
						tabData1.get(position);
				isSys = String.valueOf(objMap.get(ProjectListAdapter.isSysKey));
				itemId = String.valueOf(objMap.get(ProjectListAdapter.projectIdKey));
			}
			
			Intent intent = new Intent();		
			intent.setAction(ActivityNames.incomeAndPayProjectSaveActivity);
			intent.putExtra("Id", itemId);
			intent.putExtra("is_in", isIn);
			intent.putExtra("IsSys", isSys);
			startActivity(intent);
		}
	}

	/**
	 * Returns false when the user lacks delete permission, when the position is out of range, or,
	 * after an alert, when the item is a system item. Otherwise it asks for confirmation, with a
	 * delete listener that holds the position. It returns true while pulling down as well.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (!isPullingDown()) {
			if(!CommonUtil2.hasMenuField(permCode, CommonUtil2.permDelete))
				return false;
			
			String isSys = "";
			if (isIn) {
				if (position >= tabData0.size())
					return false;
				Map<String, String > objMap = (Map<String, String >)
						tabData0.get(position);
				isSys = String.valueOf(objMap.get(ProjectListAdapter.isSysKey));
			} else {
				if (position >= tabData1.size())
					return false;
				Map<String, String > objMap = (Map<String, String >)
						tabData1.get(position);
				isSys = String.valueOf(objMap.get(ProjectListAdapter.isSysKey));
			}
		
			if(!isDeletable(isSys)){
				alert("系统内置账目类型不能删除!");
				return false;
			}
			
			confirm("确定要删除该账目类型？",new IncomeAndPayProjectDeleteListener(
	    			IncomeAndPayProjectListActivity.this,position));
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// advancePage must run first, because it creates capitalService and sets isIn, and
		// onDataChanged uses both.
		advancePage();
		onDataChanged();
	}

	/**
	 * Each button updates the flag, icons and colors, then moves the pager. Moving to a different
	 * page also fires onPageSelected, which reloads the list.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.in_btn:
				currentTab = 0;
				isIn = true;
				inSelectIcon.setVisibility(View.VISIBLE);
				outSelectIcon.setVisibility(View.GONE);
				updateTabColors();
				viewPager.setCurrentItem(currentTab);
				break;
			case R.id.out_btn:
				currentTab = 1;
				isIn = false;
				inSelectIcon.setVisibility(View.GONE);
				outSelectIcon.setVisibility(View.VISIBLE);
				updateTabColors();
				viewPager.setCurrentItem(currentTab);
				break;
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart(); 
	}
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * isIn and currentTab are set before reloadList runs, and the tab colors are updated
		 * afterwards.
		 */
		@Override
		public void onPageSelected(int index) {
			switch(index){
			case 0:
				isIn = true;
				setPageIndex(0);
				inSelectIcon.setVisibility(View.VISIBLE);
				outSelectIcon.setVisibility(View.GONE);
				reloadList();
				updateTabColors();
				break;
			case 1:
				isIn = false;
				setPageIndex(1);
				inSelectIcon.setVisibility(View.GONE);
				outSelectIcon.setVisibility(View.VISIBLE);
				reloadList();
				updateTabColors();
				break;
			}
		}
	}

}
