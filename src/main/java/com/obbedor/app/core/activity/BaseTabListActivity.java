/*
 * Base screen for up to three tabbed lists, kept in parallel fields ending in 0, 1 or 2, with
 * currentTab choosing which set each method touches. Pull-down refresh and load-more callbacks
 * post runnables that send messages to a TabHandler, which resets the list or advances the page.
 * onDataChanged, an empty hook here, runs after each reset or page change. A reply passed to
 * handleListData becomes rows, group head rows, the hasMore flag and the empty-state image.
 * isLoading stops a second page advance while a request is still under way.
 */
package com.obbedor.app.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTabListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullDownView.OnPullDownListener {

	/**
	 * Also read by TabHandler for its debug log.
	 */
	String logTag = "BaseTabListActivity";
	public PullDownView pullDownView0;
	public PullDownView pullDownView1;
	public PullDownView pullDownView2;
	// 当前的页码
	public int tabPage0 = 1;
	public int tabPage1 = 1;
	public int tabPage2 = 1;
	// 是否加载更多
	public boolean hasMore0 = false;
	public boolean hasMore1 = false;
	public boolean hasMore2 = false;
	
	/**
	 * Built by createAdapter, and replaced with a new one on each resetList.
	 */
	public ArrayAdapter tabAdapter0 = null;
	public ArrayAdapter tabAdapter1 = null;
	public ArrayAdapter tabAdapter2 = null;
	
	// 存储listview里面的数据
	public List tabData0 = new ArrayList();
	public List tabData1 = new ArrayList();
	public List tabData2 = new ArrayList();
	// 如果不为空 此listview调用item的此属性
	public List tabKeys0 = new ArrayList();
	public List tabKeys1 = new ArrayList();
	public List tabKeys2 = new ArrayList();
	
	/**
	 * When false, handleListData clears hasMore and hides the footer after every successful reply,
	 * so no further page is offered.
	 */
	public boolean holdRefresh = true;
	
	public ListView listView0 = null;
	public ListView listView1 = null;
	public ListView listView2 = null;
	
	/**
	 * Shown in place of the pull-down view by showEmptyState.
	 */
	public ImageView noDataView0 = null;
	
	public ImageView noDataView1 = null;
	
	public ImageView noDataView2 = null;
	
	/**
	 * The adapter's last index after the previous reply; later pages scroll back to it.
	 */
	public int scrollPos0 = 0;
	public int scrollPos1 = 0;
	public int scrollPos2 = 0;
	
	/**
	 * Bound to the looper of the thread that constructs the activity; loadData, onRefresh and
	 * onLoadMore post to it.
	 */
	private Handler uiHandler = new Handler();
	
	/**
	 * Tab index 0 to 2; any other value makes every tab-specific branch do nothing.
	 */
	public int currentTab = 0;
	
	/**
	 * Root views per tab, indexed by tab; initPullDownViews looks up the pull-down view and
	 * no-data image inside the entry for currentTab.
	 */
	public List pageViews = new ArrayList();

	public boolean resetFlag0 = false;
	public boolean resetFlag1 = false;
	public boolean resetFlag2 = false;
	
	public boolean isLoading = false; // 记录是否正在加载数据
	/**
	 * Zero means handleListData falls back to AppConfig.pageSizeMedium.
	 */
	public int pageSize = 0; //每页数据大小
	public int prevCount = 0; // 上一次加载的数据
	public int totalCount = 0; // 这一次加载数据前总共数据量
		
	/**
	 * Static, so one flag is shared by every instance; the first instance to restart consumes it
	 * and resets its own list.
	 */
	public static boolean needReload = false;

	/**
	 * ViewPager adapter over a fixed list of page views; each view serves as its own key, so
	 * isViewFromObject is an identity check.
	 */
	public class TabPagerAdapter extends PagerAdapter {
		public List views = null;
		
		public TabPagerAdapter(List views){
			this.views = views;
		}
		
		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView((View) views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Inserts the page at index 0 of the container and returns the view itself as the key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View)views.get(position) ,0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		/**
		 * Returning null keeps no pager state across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
	}
		
	public void initData() {
		
	}

	/**
	 * Binds only the current tab. initViews runs first and must fill pageViews for that tab; the
	 * other tabs' fields stay null until this runs again with another currentTab.
	 */
	protected void initPullDownViews() {
		initViews();
		if (currentTab == 0) {
			pullDownView0 = (PullDownView) ((View) pageViews.get(0)).findViewById(R.id.pull_down_view);
			listView0 = pullDownView0.getListView();
			noDataView0 = (ImageView) ((View) pageViews.get(0)).findViewById(R.id.llNoDataRoot);
			
			pullDownView0.setOnPullDownListener(this);
			tabAdapter0 = createAdapter();
			listView0.setAdapter(tabAdapter0);

			pullDownView0.setAutoLoadMore(true, 1);
			
			listView0.setOnItemClickListener(this);
			listView0.setOnItemLongClickListener(this);
		} else if (1 == currentTab) {
			pullDownView1 = (PullDownView) ((View) pageViews.get(1)).findViewById(R.id.pull_down_view);
			listView1 = pullDownView1.getListView();
			noDataView1 = (ImageView) ((View) pageViews.get(1)).findViewById(R.id.llNoDataRoot);
			
			pullDownView1.setOnPullDownListener(this);
			tabAdapter1 = createAdapter();
			listView1.setAdapter(tabAdapter1);

			pullDownView1.setAutoLoadMore(true, 1);
			
			listView1.setOnItemClickListener(this);
			listView1.setOnItemLongClickListener(this);
		} else if (2 == currentTab) {
			pullDownView2 = (PullDownView) ((View) pageViews.get(2)).findViewById(R.id.pull_down_view);
			listView2 = pullDownView2.getListView();
			noDataView2 = (ImageView) ((View) pageViews.get(2)).findViewById(R.id.llNoDataRoot);
			
			pullDownView2.setOnPullDownListener(this);
			tabAdapter2= createAdapter();
			listView2.setAdapter(tabAdapter2);

			pullDownView2.setAutoLoadMore(true, 1);
			
			listView2.setOnItemClickListener(this);
			listView2.setOnItemLongClickListener(this);
		}
	}

	/**
	 * Clears isLoading so the next page can be requested. The empty image is shown unless the
	 * reply is a ResponseHolder whose success flag is true; a JSON parse error leaves the view as
	 * it is.
	 */
	@Override
	public void handle_error(Object object,ResultCode resultCode) {
		isLoading = false;
		if(object instanceof ResponseHolder){
			ResponseHolder resp = (ResponseHolder)object;
			try {
				if(!resp.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					showEmptyState(true);
				}
			}
			catch(JSONException ex){
				ex.printStackTrace();
			}
		}else{
			showEmptyState(true);
		}
	}
	
	/**
	 * Returns the current tab to page 1 with a fresh adapter and no rows, then calls onDataChanged
	 * and toggles the soft keyboard.
	 */
	public void resetList() {
		resetFlag0 = false;
		resetFlag1 = false;
		resetFlag2 = false;
		if (currentTab == 0) {
			tabPage0 = 1;
			tabAdapter0 = createAdapter();
			listView0.setAdapter(tabAdapter0);
			tabData0.clear();
		} else if (1 == currentTab) {
			tabPage1 = 1;
			tabAdapter1 = createAdapter();
			listView1.setAdapter(tabAdapter1);
			tabData1.clear();
		} else 	if (2 == currentTab) {
			tabPage2 = 1;
			tabAdapter2 = createAdapter();
			listView2.setAdapter(tabAdapter2);
			tabData2.clear();
		}
		onDataChanged();
		CommonUtil.toggleSoftInput(this);
	}
	
	/**
	 * True only for the exact string "0"; null or " 0" give false.
	 */
	public boolean isZero(String value) {
		if ("0".equals(value))
			return true;
		else
			return false;
	}

	/**
	 * Message 0 makes TabHandler show or hide the current tab's footer by its hasMore flag.
	 */
	public void loadData() {
		LogUtil.logDebug(logTag, "执行了：loadData方法");
		Runnable runnable = new LoadDataRunnable(this);
		uiHandler.post(runnable);
	}

	/**
	 * On success, each JSON row is copied into a map holding only the tab's keys. When sameKey is
	 * not blank, a head copy tagged keyShowHead comes before any row whose sameKey value differs
	 * from the previous row's. The reply's row count then sets hasMore. On failure, the page is
	 * stepped back and the server message is shown. A JSONException propagates before isLoading is
	 * cleared.
	 */
	public void handleListData(ResponseHolder resp,String sameKey) throws JSONException {
		JSONObject jbask = resp.getJson();
		if(jbask.getBoolean(ResponseHolder.keyIsSuccess)){
			JSONArray arrData = jbask.getJSONArray(ResponseHolder.keyData);
			int dataSize = arrData.length();
			// A first page replaces the rows: the reply to a load still under way when the list was reset would append to the reload's.
			if (1 == (currentTab == 0 ? tabPage0 : 1 == currentTab ? tabPage1 : tabPage2))
				(currentTab == 0 ? tabData0 : 1 == currentTab ? tabData1 : tabData2).clear();

			for (int i = 0; i < dataSize; i++) {
				Map map = new HashMap();
				if (currentTab == 0) {
					for (String key : (List<String>) tabKeys0) {
						if (arrData.getJSONObject(i).has(key)) {
							Object obj2 = arrData.getJSONObject(i).get(key);
							// JSON null prints as "null", so both it and the literal string "null"
							// become an empty string.
							if(obj2 == null || "null".equals(obj2.toString())){
								map.put(key, "");
							}else{
								map.put(key, obj2);
							}
						}
					}
					// Example with sameKey set: values A, A, B give head A, A, A, head B, B, five
					// entries. The check is made against the last stored row, so a group that
					// continues from the previous page gets no new head.
					if(StringUtil.isNotBlank(sameKey)){
						if(tabData0.size()==0||(!Objects.equals(((Map)tabData0.get(tabData0.size()-1)).get(sameKey),map.get(sameKey)))){
							Map headData = new HashMap();
							headData.putAll(map);
							headData.put(ResponseHolder.keyShowHead, true);
							tabData0.add(headData);
						}								
					}					
					tabData0.add(map);
				} else if (1 == currentTab) {
					for (String key : (List<String>) tabKeys1) {
						if (arrData.getJSONObject(i).has(key)) {
							Object obj2 = arrData.getJSONObject(i).get(key);
							if(obj2 == null || "null".equals(obj2.toString())){
								map.put(key, "");
							}else{
								map.put(key, obj2);
							}
						}
					}
					if(StringUtil.isNotBlank(sameKey)){
						if(tabData1.size()==0||(!Objects.equals(((Map)tabData1.get(tabData1.size()-1)).get(sameKey),map.get(sameKey)))){
							Map headData = new HashMap();
							headData.putAll(map);
							headData.put(ResponseHolder.keyShowHead, true);
							tabData1.add(headData);
						}								
					}
					tabData1.add(map);
				} else if (2 == currentTab) {
					for (String key : (List<String>) tabKeys2) {
						if (arrData.getJSONObject(i).has(key)) {
							Object obj2 = arrData.getJSONObject(i).get(key);
							if(obj2 == null || "null".equals(obj2.toString())){
								map.put(key, "");
							}else{
								map.put(key, obj2);
							}
						}
					}
					if(StringUtil.isNotBlank(sameKey)){
						if(tabData2.size()==0||(!Objects.equals(((Map)tabData2.get(tabData2.size()-1)).get(sameKey),map.get(sameKey)))){
							Map headData = new HashMap();
							headData.putAll(map);
							headData.put(ResponseHolder.keyShowHead, true);
							tabData2.add(headData);
						}								
					}
					tabData2.add(map);
				}
			}
			
			// The local variable shadows the field. Example: with the field at 0 and a fallback
			// size of 10, ten rows set hasMore and nine clear it. A final page of exactly ten rows
			// therefore leads to one more request.
			int pageSize = AppConfig.pageSizeMedium;
			if(this.pageSize != 0) {
				pageSize = this.pageSize;
			}
			
			if (dataSize >= pageSize) {
				if (currentTab == 0) {
					hasMore0 = true;
				} else if (1 == currentTab) {
					hasMore1 = true;
				} else 	if (2 == currentTab) {
					hasMore2 = true;
				}
			} else {
				if (currentTab == 0) {
					hasMore0 = false;
				} else if (1 == currentTab) {
					hasMore1 = false;
				} else 	if (2 == currentTab) {
					hasMore2 = false;
				}
			}
			
			if (currentTab == 0) {
				listView0.setVisibility(View.GONE);
				tabAdapter0.notifyDataSetChanged();
				listView0.setVisibility(View.VISIBLE);
				
				if(tabPage0>1) {
					listView0.setSelection(totalCount-prevCount+2);
				}
				
				// A count of one, not zero, is treated as an empty list.
				if(listView0.getCount()==1) {
					showEmptyState(true);
				}else {
					showEmptyState(false);
				}
				
				if (tabPage0 == 1) {
					loadData();
				} else {
					listView0.setSelectionFromTop(scrollPos0, 0);
				}
				scrollPos0 = tabAdapter0.getCount() - 1;
				
				
			} else if (1 == currentTab) {
				listView1.setVisibility(View.GONE);
				tabAdapter1.notifyDataSetChanged();
				listView1.setVisibility(View.VISIBLE);
				
				if(tabPage1>1) {
					listView1.setSelection(totalCount-prevCount+2);
				}
				
				if(listView1.getCount()==1) {
					showEmptyState(true);
				}else {
					showEmptyState(false);
				}
				
				if (tabPage1 == 1) {
					loadData();
				} else {
					listView1.setSelectionFromTop(scrollPos1, 0);
				}
				scrollPos1 = tabAdapter1.getCount() - 1;
				
				
			} else if (2 == currentTab) {
				listView2.setVisibility(View.GONE);
				tabAdapter2.notifyDataSetChanged();
				listView2.setVisibility(View.VISIBLE);
				
				if(tabPage2>1) {
					listView2.setSelection(totalCount-prevCount+2);
				}
				
				if(listView2.getCount()==1) {
					showEmptyState(true);
				}else {
					showEmptyState(false);
				}
				
				if (tabPage2 == 1) {
					loadData();
				} else {
					listView2.setSelectionFromTop(scrollPos2, 0);
				}
				scrollPos2 = tabAdapter2.getCount() - 1;
			}

			// Runs after hasMore was set above, so it overrides that result.
			if (!holdRefresh) {
				if (currentTab == 0) {
					hasMore0 = false;
					pullDownView0.hideFooter();
				} else if (1 == currentTab) {
					hasMore1 = false;
					pullDownView1.hideFooter();
				} else 	if (2 == currentTab) {
					hasMore2 = false;
					pullDownView2.hideFooter();
				}
			}
		}else{
			// On a failed reply, the page counter goes back one, but never below 1, so the next
			// load-more asks for the same page again.
			if (currentTab == 0) {
				if (tabPage0 > 1) tabPage0--;
				if(listView0.getCount()==1) {
					showEmptyState(true);
				}else {
					showEmptyState(false);
				}
			} else if (1 == currentTab) {
				if (tabPage1 > 1) tabPage1--;
				if(listView1.getCount()==1) {
					showEmptyState(true);
				}else {
					showEmptyState(false);
				}
			} else 	if (2 == currentTab) {
				if (tabPage2 > 1) tabPage2--;
				if(listView2.getCount()==1) {
					showEmptyState(true);
				}else {
					showEmptyState(false);
				}
			}
			sendMessageToActivity(jbask.getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG); 
		}
		isLoading = false;
	}
	

	/**
	 * Empty hook; resetList and advancePage call it after changing the page.
	 */
	public void onDataChanged() {

	}

	/**
	 * RefreshRunnable flags refreshing and sends message 1, which makes TabHandler call resetList.
	 */
	@Override
	public void onRefresh() {
		LogUtil.logDebug(logTag, "执行了：onRefresh方法");
		Runnable runnable = new RefreshRunnable(this);
		uiHandler.post(runnable);
	}

	/**
	 * MoreRunnable sends message 2, which makes TabHandler advance the page when more remain.
	 */
	@Override
	public void onLoadMore() {
		LogUtil.logDebug(logTag, "执行了：more方法");
		Runnable runnable = new MoreRunnable(this);
		uiHandler.post(runnable);
	}
	
	/**
	 * Example: with tabPage0 at 1 and no load running, the page becomes 2, isLoading is set, and
	 * onDataChanged runs. While isLoading is set, further calls change nothing until
	 * handleListData or handle_error clears it.
	 */
	void advancePage() {
		if(isLoading==false) {
			isLoading = true;
			if (currentTab == 0) {
				tabPage0++;
			} else if (1 == currentTab) {
				tabPage1++;
			} else 	if (2 == currentTab) {
				tabPage2++;
			}
			onDataChanged();
		}
	}
	
	/**
	 * Swaps visibility between the current tab's pull-down view and its no-data image.
	 */
	public void showEmptyState(boolean isEmpty) {
		LogUtil.logDebug(logTag, "是否有数据:"+isEmpty);
		if (currentTab == 0) {
			if(isEmpty) {
				pullDownView0.setVisibility(View.GONE);
				noDataView0.setVisibility(View.VISIBLE);
			}else {
				pullDownView0.setVisibility(View.VISIBLE);
				noDataView0.setVisibility(View.GONE);
			}
		} else if (1 == currentTab) {
			if(isEmpty) {
				pullDownView1.setVisibility(View.GONE);
				noDataView1.setVisibility(View.VISIBLE);
			}else {
				pullDownView1.setVisibility(View.VISIBLE);
				noDataView1.setVisibility(View.GONE);
			}
		} else 	if (2 == currentTab) {
			if(isEmpty) {
				pullDownView2.setVisibility(View.GONE);
				noDataView2.setVisibility(View.VISIBLE);
			}else {
				pullDownView2.setVisibility(View.VISIBLE);
				noDataView2.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns null here. initPullDownViews and resetList set the result on the list view, and
	 * handleListData calls notifyDataSetChanged on it.
	 */
	public ArrayAdapter createAdapter() {
		return null;
	}
	
	public int getLayoutId() {
		return R.layout.base_list;
	}
	
	@Override
	public boolean isLock() {
		return state == 3;
	}

	/**
	 * The layout is set and initData runs before initPullDownViews, which calls initViews and then
	 * reads pageViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initData();
		initPullDownViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		return false;
	}

	public void initViews() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the inherited isRefreshing flag when the current tab's header has a positive height,
	 * but never clears it here; it returns the flag, which may still be set from earlier.
	 */
	public boolean isPullingDown() {
		if (currentTab == 0) {
			if (pullDownView0.headerParams.height > 0) {
				super.isRefreshing = true;
			}
		} else if (1 == currentTab){
			if (pullDownView1.headerParams.height > 0) {
				super.isRefreshing = true;
			}
		} else if (2 == currentTab){
			if (pullDownView2.headerParams.height > 0) {
				super.isRefreshing = true;
			}
		}
		return super.isRefreshing;
	}
	
	
	/**
	 * Consumes the static needReload flag before resetting, so only one restart acts on it.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (this.needReload) {
			this.needReload = false;
			resetList();
		}
	}
	
	/**
	 * Receives the messages sent by LoadDataRunnable, RefreshRunnable and MoreRunnable.
	 */
	Handler messageHandler = new TabHandler(this);
}
