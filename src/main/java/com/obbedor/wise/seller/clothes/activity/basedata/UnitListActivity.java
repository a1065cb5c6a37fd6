/*
 * Shows the paged list of units, loads each page from the server, opens the add/edit screen on a
 * tap and asks to delete on a long press. onCreate first checks rights and builds the title bar in
 * initMenu. It then calls onDataChanged to request the page held in tabPage0. The reply arrives in
 * handle, which dispatches on the action name and passes list replies to handleListData to append
 * rows to tabData0. Save and remove replies reload the list through resetList. The list state
 * (tabData0, tabPage0, hasMore0, listView0 and the scroll positions) is shared with the base
 * class.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.UnitListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位列表管理
 *
 */
public class UnitListActivity extends BaseTabListActivity {

	/**
	 * Created in initMenu and used by onDataChanged, so initMenu must run first, as onCreate does.
	 */
	SaleStorageRequest unitService = null;

	//选中的单位ID
	private String selectedUnitId = "";

	/**
	 * Trimmed and sent as the query filter by onDataChanged.
	 */
	String searchKey = "";

	TitleBarView titleBar = null;
	private ViewPager viewPager;

	/**
	 * Permission key checked for the view, add/edit and delete rights of this screen.
	 */
	private String menuId = "140104";

	/**
	 * Set by handle from the count the server returns: false once that count reaches 100.
	 */
	boolean hasMore = true;
	/**
	 * 菜单的初始化,判断是否从增加单位过来的，直接打开新增页面
	 * */
	private void initMenu() {
		// Without view rights a toast is shown and the activity is finished.
		if(!CommonUtil2.hasMenuField(menuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}
		unitService = new SaleStorageRequest(this);

		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("单位设置");

		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new UnitListSearchListener(this),"单位搜索");

		// The add button appears only for users with add/edit rights.
		if(CommonUtil2.hasMenuField(menuId, CommonUtil2.permAddEdit))
			titleBar.setRightSecondButton(R.drawable.title_add_btn,
					new UnitListAddListener(this),"新增单位");
		
		// An extra of "add" opens the add-unit screen at once, on top of this list.
		String operateParam = getIntent().getStringExtra("operateParam");
		if("add".equals(operateParam))
		{
			//打开新增单位页面
			Intent intent = new Intent();
			intent.setAction(ActivityNames.addUnit);
			startActivity(intent);
		}
		
	}

	/**
	 * 设置当前TAB的索引
	 */
	public void setTabIndex(int tabIndex) {
		// currentTab is read by initData to pick the page the ViewPager shows first.
		currentTab = tabIndex;
	}
	
	/**
	 * 处理单位列表的回来的数据
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void handleListData(ResponseHolder response, String tag) throws JSONException {
		JSONObject json = response.getJson();
		if(json.getBoolean(ResponseHolder.keyIsSuccess)){
			JSONArray jsonArray = json.getJSONArray(ResponseHolder.keyData);

			// Each row keeps only the keys listed in tabKeys0. A key absent from the JSON is left
			// out of the map, while a null or the text "null" is stored as an empty string, so the
			// adapter never shows "null".
			for(int i = 0;i < jsonArray.length();i++){
				Map<String,Object> temp = new HashMap<String,Object>();
				for(String tabKey : (List<String>) tabKeys0){
					if(jsonArray.getJSONObject(i).has(tabKey)){
						Object value =jsonArray.getJSONObject(i).get(tabKey);
						if(value!=null&&!"null".equals(value.toString()))
							temp.put(tabKey, value);
						else
							temp.put(tabKey, "");
					}
				}
				tabData0.add(temp);
			}
			// A full page means more may follow: if pageSizeLarge were 20, 20 returned rows keep
			// load-more on and 19 turn it off.
			if(jsonArray.length() == AppConfig.pageSizeLarge){
				hasMore0 = true;
			}
			else{
				hasMore0 = false;
			}

			tabAdapter0.notifyDataSetChanged();

			// On later pages the selection is moved near the boundary between old and new rows,
			// computed from totalCount and prevCount.
			if(tabPage0 > 1)
				listView0.setSelection(totalCount-prevCount+2);

			// A count of 1 is treated as no data rows, so the list is swapped for the no-data
			// view.
			if(listView0.getCount() == 1){
				showEmptyState(true);
			} else {
				showEmptyState(false);
			}

			// The first page triggers loadData; later pages restore the scroll position saved in
			// scrollPos1.
			if(tabPage0 == 1)
				loadData();
			else
				listView0.setSelectionFromTop(scrollPos1, 0);

			// Remembers the index of the last adapter row.
			scrollPos0 = tabAdapter0.getCount() -1;

			// Unless holdRefresh is set, load-more is turned off and the footer hidden, overriding
			// the page-size check above.
			if(!holdRefresh){
				hasMore0 = false;
				pullDownView0.hideFooter();
			}
		} else {
			if(listView0.getCount() == 1){
				showEmptyState(true);
			} else {
				showEmptyState(false);
			}
			// The server message is shown in a dialog; rows already loaded stay in tabData0.
			sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
		}
	}

	/**
	 * Swaps the pull-down list and the no-data view so that exactly one of them is visible.
	 */
	@Override
	public void showEmptyState(boolean isShow){
		if(isShow){
			pullDownView0.setVisibility(View.GONE);
			noDataView0.setVisibility(View.VISIBLE);
		} else {
			pullDownView0.setVisibility(View.VISIBLE);
			noDataView0.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		setTabIndex(0);

		// Only one page view is added, so tab index 0 is the only page the ViewPager holds.
		viewPager = (ViewPager) findViewById(R.id.vPager);
		
		LayoutInflater inflater = getLayoutInflater();

		View view0 = inflater.inflate(R.layout.unit_inner_list, null);
		pageViews.add(view0);
	
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentTab);

	}

	@Override
	public void resetList() {
		super.resetList();
	}

	@Override
	public int getLayoutId() {
		return R.layout.unit_list;
	}

	@Override
	public void onDataChanged() {
		try {

			String optId = UserSession.getInstance().getContactId();
			String sob = UserSession.getInstance().getSobId();

			// Asks for page tabPage0 with pageSizeLarge rows, using the contact and sob ids from
			// UserSession; the reply is handled in handle.
			unitService.queryUnitSettingList(searchKey.trim(), optId, sob, tabPage0, AppConfig.pageSizeLarge, "-1");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// super.onDataChanged runs after the request is sent, and also when building the request
		// threw.
		super.onDataChanged();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// The adapter is built on tabData0, so rows appended by handleListData show after
		// notifyDataSetChanged.
		return new UnitListAdapter(this, tabData0);
	}

	@Override
	public void initViews() {
			// These keys decide which fields handleListData copies from each JSON row; a field the
			// adapter reads must be listed here.
			tabKeys0.add(UnitListAdapter.unitId);
			tabKeys0.add(UnitListAdapter.unitCode);
			tabKeys0.add(UnitListAdapter.unitName);
			tabKeys0.add(UnitListAdapter.unitRemark);
			tabKeys0.add(UnitListAdapter.isSys);
			tabKeys0.add(UnitListAdapter.isStop);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try{
			if(data instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)data;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					// Replies are told apart by the action name in response.getText().
					if(SaleStorageRequest.unitSettingListAction.equals(response.getText())){
						// For this action the message field holds a count: 120 sets hasMore to
						// false, 35 sets it to true.
						int count = Integer.parseInt(response.getJson().getString(ResponseHolder.keyMessage));
						if (count >= 100){
							hasMore = false;
						} else {
							hasMore = true;
						}
						handleListData(response, "");
					}
					else if("ACT_UnitSetting_RemoveUnit".equals(response.getText())){
						CommonUtil.showToast(UnitListActivity.this, response.getJson().getString(ResponseHolder.keyMessage), 1);
						// A removal changes the list, so it is reloaded through resetList.
						resetList();
					}
					else if("ACT_UnitSetting_SaveUnit".equals(response.getText()))
					{
						CommonUtil.showToast(UnitListActivity.this, response.getJson().getString(ResponseHolder.keyMessage), 1);
						resetList();
					}
				}else{
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					// A failed page is asked for again by the next load-more.
					if(SaleStorageRequest.unitSettingListAction.equals(response.getText())){
						// Page 1 is never stepped below, and clearing isLoading allows the next
						// load-more request.
						if(tabPage0 > 1)
							tabPage0--;
						isLoading = false;
					}
					if("ACT_UnitSetting_SaveUnit".equals(response.getText()))
					{
						// A failed save still reloads the list.
						resetList();
					}
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 点击列表监听
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps during a pull-down are ignored, and positions past tabData0, such as extra rows of
		// the list view, are skipped.
		if(!isPullingDown()){
			if(position<tabData0.size()){
				Map temp = (Map) tabData0.get(position);
				// String.valueOf turns a missing id into the text "null"; the id is sent as
				// UnitId, with ClassType naming this list as the caller.
				selectedUnitId = String.valueOf(temp.get(UnitListAdapter.unitId));
				
				Intent intent = new Intent();
				intent.setAction(ActivityNames.addUnit);
				intent.putExtra("ClassType", ActivityNames.unitList);
				intent.putExtra("UnitId", selectedUnitId);
				startActivity(intent);
			}
		}
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(!isPullingDown()){
			// Without delete rights, or on a row beyond the data, false leaves the long press
			// unconsumed. Otherwise a confirm dialog is shown and its listener gets the row
			// position.
			if(!CommonUtil2.hasMenuField(menuId, CommonUtil2.permDelete) || position >= tabData0.size()) return false;
			confirm("确定要删除该单位？", new UnitListDeleteDialogListener(this, position));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent Event) {
		boolean isCanKeyDown = true;
		switch (KeyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open search box and is consumed; only a later back reaches the
			// base class.
			if(titleBar.getSearchIsShow()){
				titleBar.hideSearch();
			}else{
				return super.onKeyDown(KeyCode, Event);
			}
			break;
		default:
			isCanKeyDown = super.onKeyDown(KeyCode, Event);
			break;
		}
		return isCanKeyDown;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initMenu looks up views, so it follows super.onCreate, and it creates unitService, which
		// onDataChanged needs for the first request.
		initMenu();
		onDataChanged();
	}
	
	@Override
	public void onRestart() {
		// needReload is inherited from the base class; when set, the list is reloaded once on
		// return and the flag is cleared.
		if (needReload) {
			needReload = false;
			resetList();
		}
		super.onRestart();
	}
}
