/*
 * Runs a paged list screen over a pull-down view. onCreate sets the layout, calls initVariables,
 * then binds the list, its no-data image and the adapter from createAdapter. requestData fetches a
 * page, and its JSON reply goes through handleListResponse, which copies the chosen fields of each
 * row into dataList, can insert group head rows, and refreshes the adapter. pageIndex, loading and
 * hasMore are shared by these calls: loadNextPage advances the page, failures step it back, and
 * reloadData restarts at page 1.
 */
package com.obbedor.app.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.PullDownView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullDownView.OnPullDownListener {

	private Handler handler;
	
	String logTag = "BaseListActivity";
	public PullDownView pullDownView;
	
	/**
	 * Page of the reply being handled, starting at 1: page 1 replaces dataList, later pages append
	 * to it.
	 */
	public int pageIndex = 1;
	public boolean hasMore = false;
	/**
	 * Static, so shared by all list screens: the first one restarted while it is set reloads and
	 * clears it, and later restarts do not reload.
	 */
	public static boolean needReload = false;

	public ArrayAdapter adapter = null;
	public List<Map> dataList = new ArrayList();
	
	// 定义listview中需要显示的字段名
	@SuppressWarnings("rawtypes")
	public List fieldNames = new ArrayList();

	public boolean refreshEnabled = true;
	public ListView listView = null;
	public ImageView noDataView = null;
	
	public int lastPosition = 0;

	/**
	 * 当前正在显示的View
	 */
	public int viewIndex = 0;

	/**
	 * 左右滑动View组集合
	 */
	@SuppressWarnings("rawtypes")
	public List views = new ArrayList();

	Handler messageHandler = new BaseListHandler(this);

	public BaseListActivity() {
		handler = new Handler();
	}

	/**
	 * Activity上相关变量的初始化
	 */
	public void initVariables() {

	}
	
	public int getLayoutId(){
		return R.layout.base_list;
	}
	
	public void requestData(){
		
	}
	
	/**
	 * 获取当前显示的ListView适配器
	 */
	public ArrayAdapter createAdapter() {
		return null;
	}
	
	/**
	 * 在初始化列表之前需要处理的逻辑
	 */
	public void beforeInitView(){ }
	
	@SuppressWarnings("unchecked")
	public void handleListResponse(ResponseHolder response,String uniField) throws JSONException{
		
		JSONObject responseJson = response.getJson();
		if(responseJson.getBoolean(ResponseHolder.keyIsSuccess)){
			JSONArray array = responseJson.getJSONArray(ResponseHolder.keyData);
			// A first page replaces the rows: the reply to a load still under way when the list was reloaded would append to the reload's.
			if(pageIndex == 1)
				dataList.clear();
			for(int i=0;i<array.length();i++){
				Map data = new HashMap();
				// Only the listed fields that the row has are copied, and a null value or the text
				// "null" becomes an empty string.
				for (String fieldName : (List<String>)fieldNames) {
					if (array.getJSONObject(i).has(fieldName)) {
						Object value = array.getJSONObject(i).get(fieldName);
						if(value != null && !"null".equals(value.toString()))
							data.put(fieldName, value);
						else
							data.put(fieldName, "");
					}
				}
		
				try{
					// When a grouping field is given, a head row goes before each row whose value
					// differs from the last entry in dataList, even across pages. For example,
					// values d1, d1, d2 give head, r1, r2, head, r3. A head is a copy of its row
					// without SaleId, flagged with keyShowHead. Any error here is printed and the
					// row is still added.
					if(StringUtil.isNotBlank(uniField)){
						if(dataList.size() == 0){
							Map newMap = new HashMap();
							newMap.putAll(data);
							if(newMap.containsKey("SaleId"))
								newMap.remove("SaleId");
							newMap.put(ResponseHolder.keyShowHead, true);
							dataList.add(newMap);
						}				
						else{
							Map lastRecord = dataList.get(dataList.size()-1);
							if(!lastRecord.get(uniField).toString().equals(data.get(uniField).toString())){
								Map newMap = new HashMap();
								newMap.putAll(data);
								if(newMap.containsKey("SaleId"))
									newMap.remove("SaleId");
								newMap.put(ResponseHolder.keyShowHead, true);
								dataList.add(newMap);
							}
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				dataList.add(data);
			}
			
			// A page is full at pageSize rows, or AppConfig.pageSizeMedium when pageSize is 0.
			// With pageSize 20, a reply of 20 rows sets hasMore and one of 12 clears it.
			int i = pageSize == 0?AppConfig.pageSizeMedium:pageSize;
			if(array.length()>=i){
				hasMore = true;
			}
			else{
				hasMore = false;
			}
			listView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			
			if(pageIndex > 1){
				// For example, selectedPosition 30 with headerSize 1 selects position 31.
				listView.setSelection(selectedPosition - headerSize + 2);
			}
			
			// A list count of exactly one, not zero, shows the no-data image.
			if (listView.getCount() == 1)
				setNoDataVisible(true);
			else
				setNoDataVisible(false);
			
			// Later pages put the row that was last before this page at the top, then lastPosition
			// moves to the new last row.
			if(pageIndex == 1)
				loadData();
			else
				listView.setSelectionFromTop(lastPosition, 0);

			lastPosition = adapter.getCount() - 1;
			
			if (!refreshEnabled) {
				hasMore = false;
				pullDownView.hideFooter();
			}
		}
		else{
			// A failed later page steps pageIndex back so the next loadNextPage asks for the same
			// page again.
			if (loading && pageIndex > 1)
				pageIndex--;
			if (listView.getCount() == 1)
				setNoDataVisible(true);
			else
				setNoDataVisible(false);
			sendMessageToActivity(responseJson.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
		} 

		// Cleared on both paths so another page request can start.
		loading = false; 
	}
	
	/**
	 * 设置列表显示状态
	 */
	public void setNoDataVisible(boolean visible)
	{
		LogUtil.logDebug(logTag, "是否有数据:" + visible);
		if (visible)
		{
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} 
		else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}

		if(findViewById(R.id.large_tip)!=null){
			findViewById(R.id.large_tip).setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 判断下拉视图是否在刷新或者准备刷新，或者准备继续加载
	 */
	public boolean isRefreshingOrPulled(){
		// The flag is read before the check, so a visible header (height above 0) forces
		// isRefreshing on and reports true.
		boolean is = isRefreshing;
		
		if ((pullDownView.headerParams.height > 0))
		{
			isRefreshing = true;
			return true;
		}
		return is;
	}
	
	//是否执行成功，默认返回状态值为0的情况
	public boolean isSuccessCode(String errorCode){
		return "0".equals(errorCode);
	}
	
	public boolean loading = false;

	/**
	 * Only one page request runs at a time, and pageIndex is raised before requestData so the new
	 * page is requested. handleListResponse, or handle_error with a non-SUCCEED code, clears
	 * loading.
	 */
	void loadNextPage() {
		if (!loading) {
			loading = true;
			pageIndex++;
			requestData();
		}
	}
	
	public int pageSize = 0;
	public int headerSize = 0;
	public int selectedPosition=0;
	
	/**
	 * 初始化下拉列表视图
	 */
	public void initPullDownView() {
		beforeInitView();
		
		// With no paged views, the pull-down view and no-data image come from the activity layout
		// and are kept if already set. With paged views they come from the page at viewIndex, so
		// calling this again after changing viewIndex rebinds to that page.
		if(views.size() == 0 && pullDownView == null){
			try{
				pullDownView = (PullDownView)findViewById(R.id.pull_down_view);
			}
			catch (Exception e) {
				
			}
		}
		else{
			if(views.size() > 0)
				pullDownView = (PullDownView)((View)views.get(viewIndex)).findViewById(R.id.pull_down_view);
		}
		listView = pullDownView.getListView();
		if(views.size() == 0 && noDataView == null){
			try{
				noDataView = (ImageView)findViewById(R.id.llNoDataRoot);
			}
			catch (Exception e) {
				
			}
		}
		else{
			if(views.size() > 0)
				noDataView = (ImageView)((View)views.get(viewIndex)).findViewById(R.id.llNoDataRoot);
		}

		pullDownView.setOnPullDownListener(this);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		pullDownView.setAutoLoadMore(true, 1);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * 重新加载内容
	 */
	@SuppressWarnings("unchecked")
	public void reloadData() {
		LogUtil.logInfoTagged("BaseList", "reload");
		// A new adapter is bound and SimpleListAdapter's static shared items are emptied before
		// page 1 is requested, so earlier rows do not carry into the new list.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		if(adapter instanceof SimpleListAdapter)
			SimpleListAdapter.sharedItems.clear();
		pageIndex = 1;
		dataList.clear();
		requestData();
		
		CommonUtil.toggleSoftInput(this);
	}

	@Override
	public void handle_error(Object result, ResultCode resultCode) {
		// A listed action's reply also comes here, as SUCCEED, just before handle reads it.
		if (resultCode != ResultCode.SUCCEED) {
			if (loading && pageIndex > 1)
				pageIndex--;
			loading = false;
		}
		// A ResponseHolder shows the no-data image only when its isSuccess flag is false. Any
		// other result shows it whatever the code, SUCCEED included.
		if(result instanceof ResponseHolder){
			ResponseHolder holder = (ResponseHolder)result;
			try {
				if(!holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
					setNoDataVisible(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			setNoDataVisible(true);
		}
	}

	/**
	 * 加载已经存在的数据，并展示在屏幕上
	 */
	public void loadData() {
		LogUtil.logDebug(logTag, "执行了：loadData方法");
		handler.post(new RefreshDoneRunnable(this));
	}
	

	/**
	 * 是否禁止下拉刷新视图的
	 * @return boolean
	 */
	@Override
	public boolean isLock() {
		return state == 3;
	}

	/**
	 * 下拉刷新的时候被调用
	 */
	@Override
	public void onRefresh() {
		LogUtil.logDebug(logTag, "执行了：onRefresh方法");
		// Both pull-down callbacks post a runnable to the handler made in the constructor instead
		// of acting inside the callback.
		handler.post(new ListRefreshRunnable(this));
	}

	/**
	 * 更多
	 */
	@Override
	public void onLoadMore() {
		LogUtil.logDebug(logTag, "执行了：more方法");
		handler.post(new RefreshStopRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		
		// initVariables runs before initPullDownView, so what it sets is in place when
		// beforeInitView and createAdapter run.
		initVariables();
		initPullDownView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if(needReload){
			needReload = false;
			reloadData();
		}
	}
}
