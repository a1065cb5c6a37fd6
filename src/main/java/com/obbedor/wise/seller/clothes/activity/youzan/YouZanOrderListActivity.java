/*
 * Shows the YouZan order list with keyword search, a right-side filter menu and a manual download
 * of YouZan orders. onCreate builds the views and asks for the shop info, then requests the first
 * page and starts a background thread running YouZanOrderListRefreshTimer, which onDestroy
 * interrupts. Every service reply comes back through handle, which dispatches on the response
 * text. The shop info sets the download and authorization flags that startManualUpdate checks. A
 * manual update goes from YouZanUpdateManuallyActivity through onActivityResult and a
 * no-download-date check, then calls updateYouZanOrder. The views must exist before any reply
 * arrives, because the reply handlers use titleBar and slidingMenu.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleOrderListAdapter;
import com.obbedor.wise.seller.clothes.api.YouZanService;
import com.obbedor.wise.seller.clothes.views.ListMenuView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouZanOrderListActivity extends BaseListActivity {

	/**
	 * Sends every order request; handle dispatches the replies by their response text.
	 */
	YouZanService orderService = new YouZanService(this);
	public EditText searchEdit;
	/**
	 * keyword, clientName, startDate, endDate and searchText are passed unchanged by requestData;
	 * reloadData also checks the two dates.
	 */
	String keyword = "";
	String clientName = "";
	String startDate = "";
	String endDate = "";
	String searchText = "";
	String orderNo = "";
	/**
	 * Sent as the query type (querytype): "0" searches by the keyword (every order while it is
	 * empty), "1" applies the filter menu's choices (YouZanOrderListFilterListener).
	 */
	String orderStatus = "0";
	private ListMenuView filterMenu;
	Handler handler3 = new OrderListHandler(this);
    private TitleBarView titleBar;
	/**
	 * Created with the activity but started only in onCreate and interrupted in onDestroy; the
	 * runnable receives this activity.
	 */
	private Thread syncThread = new Thread(new YouZanOrderListRefreshTimer(this));
	/**
	 * Set by handleShopInfo once ExpiresDate has passed; nothing shown here sets it back to false.
	 */
	private boolean authExpired = false;
	/**
	 * Cleared by handleShopInfo when DownLoadYZOrder is "1"; it starts true, so startManualUpdate
	 * allows a download before the shop info reply arrives.
	 */
	private boolean downloadEnabled = true;
	/**
	 * Attaches a right-side sliding menu to the window, opened by a touch at the screen margin,
	 * with the filter ListMenuView as its content; lis receives the filter confirmation and the
	 * closed listener runs when the menu shuts.
	 */
	private void initFilterSlidingMenu(ListMenuView.FilterConfirmListener lis) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this,
				SlidingMenu.SLIDING_WINDOW);

		filterMenu = new ListMenuView(this, lis);
		slidingMenu.setMenu(filterMenu.getView());
		
		slidingMenu.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
		slidingMenu.setOnClosedListener(new YouZanOrderListMenuClosedListener(this));
	}

	/**
	 * Registers the order field names with the base list before its views are built; saleid, one
	 * of them, is the key onItemClick reads from each row.
	 */
	@Override
	public void beforeInitView() {
		fieldNames.add("orderstatusstr");
		fieldNames.add("clientlink");
		fieldNames.add("saleid");
		fieldNames.add("saleno");
		fieldNames.add("saleamt");
		fieldNames.add("details");
		fieldNames.add("createdatestr");
		fieldNames.add("receaddress");
		fieldNames.add("warehousename");
		fieldNames.add("accountname");
		fieldNames.add("createusername");
		fieldNames.add("saleremark");
		fieldNames.add("disrate");
		fieldNames.add("clienttel");
		fieldNames.add("outerid");
		fieldNames.add("paydatesdf");
	}

	/**
	 * Ignores any response that is not a ResponseHolder, and a successful reply with an unknown
	 * action is dropped. On failure it clears isSearching, shows the server message in a dialog
	 * and swaps the progress bar back for the right text, so a manual update can be tried again.
	 * JSON and date parse errors are only printed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handle(Object responseObj, ResultCode resultCode) {
		try {
			if(responseObj instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)responseObj;
				JSONObject requestRet = response.getJson();
				if(requestRet.getBoolean(ResponseHolder.keyIsSuccess))
				{
					if("ACT_GetYouZanOrderList".equals(response.getText()))
						handleOrderList(response.getJson());
					else if("ACT_UpdataYouZanOrder".equals(response.getText()))
						handleUpdateResult(response.getJson());
					else if("ACT_queryYouZanInfo".equals(response.getText()))
						handleShopInfo(response.getJson());
					else if("ACT_CheckDateIsInTheNoDownDate".equals(response.getText()))
					{
						JSONObject data = response.getJson().getJSONObject("Data");
						boolean exits = data.getBoolean("isExits");
						// When no day is in the no-download range, the download starts without a dialog.
						if(exits){
							alert("筛选时间段内，包括原设置为不下传的有赞订单，系统将自动过滤该部分订单再进行下传","友情提示",new YouZanOrderListSyncDialogListener(this));
						}else
							orderService.updateYouZanOrder(orderType, timeRange, "0");
					}
				}
				else
				{	
					isSearching = false;
					sendMessageToActivity(requestRet.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					titleBar.setProgressBarVisibility(View.GONE);
					titleBar.setRightTextVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The last page of orders as received, kept by handleOrderList.
	 */
	private JSONArray orders;
	
	/**
	 * Reads the shop's authorization expiry and download setting. now goes through format and
	 * parse, so it loses its milliseconds and is compared at the same one-second precision as
	 * ExpiresDate; an expiry equal to now does not count as expired. A missing DownLoadYZOrder key
	 * leaves downloadEnabled as it was. A missing or unparseable ExpiresDate throws before the
	 * download flag is read.
	 */
	@SuppressWarnings("unchecked")
	private void handleShopInfo(JSONObject ret) throws ParseException, JSONException{
		JSONObject data = ret.getJSONObject(ResponseHolder.keyData);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date expiredDate = dateFormat.parse(data.getString("ExpiresDate"));
		Date now = dateFormat.parse(dateFormat.format(new Date()));
		
		if(data.has("DownLoadYZOrder"))
		{
			if(data.getString("DownLoadYZOrder").equals("1"))
				downloadEnabled = false;
			else
				downloadEnabled = true;
		}
		
		if(expiredDate.compareTo(now) == -1)
			authExpired = true;
	}
	
	/**
	 * Ends the progress state started in onActivityResult, then reports newnum; only a nonzero
	 * count reloads the list so that the new orders appear.
	 */
	private void handleUpdateResult(JSONObject res) throws JSONException
	{
		titleBar.setProgressBarVisibility(View.GONE);
		titleBar.setRightTextVisibility(View.VISIBLE);
		
		JSONObject data = res.getJSONObject(ResponseHolder.keyData);
		String num = data.getString("newnum");
		
		if(num.equals("0"))
			alert("未发现需要下载的订单");
		else
		{
			alert("成功下载" + num + "张订单");
			reloadData();
		}			
	}
	
	/**
	 * Builds a new reply whose Data is the resultlist array itself, with IsSuccess, Message and
	 * RequstState copied over, and hands it to handleListResponse together with createdatestr.
	 * Afterwards it moves focus to the request_focus view, closes the filter menu if it is open
	 * and clears isSearching.
	 */
	@SuppressWarnings("unchecked")
	private void handleOrderList(JSONObject info) throws JSONException{
		ResponseHolder response = new ResponseHolder();
		JSONObject orderListJSON = new JSONObject();
		JSONObject data = info.getJSONObject(ResponseHolder.keyData);
		orderListJSON.put("Data", data.getJSONArray("resultlist"));
		orderListJSON.put("IsSuccess", info.get("IsSuccess"));
		orderListJSON.put("Message", info.get("Message"));
		orderListJSON.put("RequstState", info.get("RequstState"));
		
		response.setJson(orderListJSON);
		this.handleListResponse(response,"createdatestr");	
		orders = orderListJSON.getJSONArray(ResponseHolder.keyData);				
		
		this.findViewById(R.id.request_focus).requestFocus();
		if(slidingMenu.isMenuShowing())
		{
			slidingMenu.toggle();
		}
		isSearching = false;
	}
	
	/**
	 * Sets up the screen once: the small page size, the filter menu, the title bar's manual update
	 * and filter buttons, and the search box listeners. It then asks for the shop info that
	 * handleShopInfo stores. onCreate calls it before requestData, so titleBar and slidingMenu
	 * exist when replies come in.
	 */
	private void loadNextPage() {
		pageSize = AppConfig.pageSizeSmall;
		initFilterSlidingMenu(new YouZanOrderListFilterListener(this));
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("有赞订单");
		titleBar.setRightFirstText("手动更新", new YouZanOrderListMenuClickListener(this),"手动更新");
		titleBar.setRightSecondButton(R.drawable.title_filter_btn, new YouZanOrderListSearchCloseListener(this), "订单搜索");
		
		searchEdit = (EditText)findViewById(R.id.search_key);
		searchEdit.addTextChangedListener(new YouZanOrderListSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new YouZanOrderListSearchActionListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(new ClearSearchClickListener(this));
		
		try {
			orderService.queryYouZanInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks in order that the app is in the foreground, that downloads are enabled and that the
	 * authorization has not expired. Only when all three pass does it open
	 * YouZanUpdateManuallyActivity with request code 0, whose result onActivityResult picks up. An
	 * expired authorization instead shows a non-cancelable dialog whose button is handled by
	 * YouZanOrderListConnectDialogListener.
	 */
	final void startManualUpdate() {
		if (JoyinWiseApplication.isForeground()) {
			if (!downloadEnabled) {
				alert("您已经关闭了订单下传功能。如果需要下传有赞订单，可以至[我的店铺]中开启设置项。");
			} else {
				if (!authExpired) {
					this.startActivityForResult(new Intent(YouZanOrderListActivity.this, YouZanUpdateManuallyActivity.class), 0);
				} else {
					CommonUtil.createDefaultAlertDialog(YouZanOrderListActivity.this,
							"您的有赞店铺授权遇到问题，请尽快前往授权，到期未授权会导致商品和订单无法同步！",
							"友情提示", "前往授权", null, new YouZanOrderListConnectDialogListener(YouZanOrderListActivity.this), null, false).show();
				}
			}

		} else {
			CommonUtil.showToast(this, "网络连接失败，请检出网络设置", 3);
		}
	}
	 
	/**
	 * Shows either the pull-down list or the no-data view, never both.
	 */
	@Override
	public void setNoDataVisible(boolean show)
	{
		if(show)
		{
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		else
		{
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);			
		}
	}

	/**
	 * Refuses to reload when both dates are set and startDate sorts after endDate as a string;
	 * equal dates, or only one date set, pass. The comparison is on the text, so it follows date
	 * order only when both dates use the same fixed-width format.
	 */
	@Override
	public void reloadData() {
		if(StringUtil.isNotBlank(startDate) && StringUtil.isNotBlank(endDate)){		
			if(startDate.compareTo(endDate) >= 1)
			{
				alert("开始日期不能大于结束日期");
				return;
			}
		}
		super.reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.you_zan_list;
	}

	/**
	 * Always asks with AppConfig.pageSizeSmall, the same value loadNextPage stores in pageSize,
	 * plus the base class's pageIndex and every filter field.
	 */
	@Override
	public void requestData() {
		try {
			orderService.queryYouZanOrderList(startDate, endDate, searchText, clientName, AppConfig.pageSizeSmall, pageIndex, orderStatus, keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayAdapter createAdapter() {		
		return new SaleOrderListAdapter(this,this.dataList);
	}
	
	/**
	 * Views and the shop info query come first, then the first page, then the refresh thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadNextPage();
		requestData();
		syncThread.start();
	}

	@Override
	public void onDestroy() {
		syncThread.interrupt();
		super.onDestroy();
	}
	
	/**
	 * Request code 0 with result code 1 is the reply from YouZanUpdateManuallyActivity. The date
	 * range goes to the no-download check, while type and time are kept for the updateYouZanOrder
	 * call that handle makes after that check. Any other result is passed to the filter menu.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == 1)
		{
			try {
				orderService.checkDateInNoDownDate(data.getStringExtra("startDate"), data.getStringExtra("endDate"));
				this.orderType = data.getStringExtra("type");
				this.timeRange = data.getStringExtra("time");
				titleBar.setProgressBarVisibility(View.VISIBLE);
				titleBar.setRightTextVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			filterMenu.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Manual update choices set in onActivityResult and read by handle when the no-download-date
	 * check returns.
	 */
	String orderType = "";
	String timeRange = "";
	
	/**
	 * Ignored while the list is refreshing or being pulled; otherwise opens the detail screen with
	 * the row's saleid as the OrderId extra that YouZanOrderListDetailActivity reads.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(isRefreshingOrPulled()) return;
		Intent intent = new Intent(YouZanOrderListActivity.this,YouZanOrderListDetailActivity.class);
		intent.putExtra("OrderId", (String) YouZanOrderListActivity.this.dataList.get(arg2).get("saleid"));
		startActivity(intent);
	}

	/**
	 * Always consumes the long press and does nothing else.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if(isRefreshingOrPulled()) return true;
		return true;
	}
	
	/**
	 * With the filter menu open, Back closes the menu and is consumed, so the activity stays open;
	 * every other key, and Back with the menu closed, goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean  returnValue=true;
		if(keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()){
			slidingMenu.toggle();
		}else{
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
}
