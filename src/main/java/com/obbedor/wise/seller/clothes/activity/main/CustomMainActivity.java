/*
 * Drives the main home screen: it shows a sales summary, a top bar and up to five grids of menu
 * tiles, and handles the replies to the requests it sends. onCreate looks up the views, sends the
 * activity-list, recommend-app and sales-summary queries, and calls refreshMain, which sends the
 * decimal-digit, IO-state and (for client type 1) yz connection queries. Every reply comes back
 * through handle, which branches on the response text and writes inherited fields such as state,
 * IsOpenIO and MoneyDecimalDigits. The IO-state reply is what calls loadMenus, so IsOpenIO is set
 * before the menus are filtered, classified into groups and bound to the grids. A back key press
 * arms a two-step exit that is disarmed by a delayed handler message.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.youzan.YZMerchandiseListActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanOrderListActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.MainTopBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu grids are rebuilt on every IO-state reply, not once, because refreshMain runs from both
 * onCreate and onRestart.
 */
public class CustomMainActivity extends BaseActivity {
	/**
	 * Created in onCreate; onRestart calls it directly, so it relies on onCreate having run first.
	 */
	com.obbedor.wise.seller.clothes.api.SaleStorageRequest saleHelper = null;
	//重置退出标志
	boolean exitPending = false;
	
	private boolean isInitialized = true;
	private MainTopBarView topBar = null;
	/**
	 * Chooses the branch taken for the ACT_queryYouZanInfo reply: true opens
	 * YouZanOrderListActivity and needs both AccountId and WarehouseId; false opens
	 * YZMerchandiseListActivity and needs only AccountId.
	 */
	boolean hasYouZanParam = false;
	
	/**
	 * The sales total is shown split across two views: the part before the decimal point here and
	 * the part from the point onward in saleMoneyDecimal.
	 */
	private TextView saleMoneyInteger = null;
	private TextView saleMoneyDecimal = null;
	private TextView saleThirdText = null;
	private TextView saleCount = null;
	/**
	 * Set at the end of loadMenus even when every group came out empty or the scan stopped on an
	 * exception.
	 */
	boolean menusLoaded = false; //菜单是否已加载
	
	/**
	 * onCreate schedules timerTask on this timer with no delay and a 500 ms period; onDestroy
	 * cancels the timer.
	 */
	Timer timer = new Timer();
	TimerTask timerTask = new FlagResetTimerTask(this);
	
	/**
	 * Each list holds the ids for one grid group. loadMenus clears them before refilling them, and
	 * bindMenuGrid pads them with "" entries. The same list objects are handed to the adapters and
	 * click listeners, so those see later changes.
	 */
	List yzMenuIds = new ArrayList();
	List tradeMenuIds = new ArrayList();
	List accountMenuIds = new ArrayList();
	List reportMenuIds = new ArrayList();
	List manageMenuIds = new ArrayList();
	
	/**
	 * Looked up in onCreate; bindMenuGrid uses them without null checks, so menus can only be
	 * bound after onCreate has set them.
	 */
	private GridView yzGrid = null;
	private GridView tradeGrid = null;
	private GridView accountGrid = null;
	private GridView reportGrid = null;
	private GridView manageGrid = null;
	
	/**
	 * tradeAdapter is kept and refreshed on later binds. The other four are replaced with a new
	 * adapter on each bind.
	 */
	private MenuAdapter yzAdapter = null;
	private MenuAdapter tradeAdapter = null;
	private MenuAdapter accountAdapter = null;
	private MenuAdapter reportAdapter = null;
	private MenuAdapter manageAdapter = null;
	/**
	 * Set by MenuAdapter.getView when it renders the out or in tile; handle uses them to show or
	 * hide that tile's new_record_icon. They stay null until that tile has been drawn.
	 */
	private View outView = null;
	private View inView = null;
	private Button actionButton = null;
	
	private int curPage = 1;
	private int pageSize = 1;

	/**
	 * @description 分类Menu
	 */
	private void classifyMenu(String menuId) {
		// Maps the id to a group: 0 yz, 1 trade, 2 account, 3 report, 4 manage. An id that matches
		// no group keeps -1, and the switch below drops it. For example, saleMenuId goes to group
		// 1, and if the user holds permAdd on it the main tip is shown too.
		int classifyFlag = -1;
		if(menuId.equals(yzMenuOne) || menuId.equals(yzMenuTwo) || menuId.equals(yzMenuThree)){
			//有赞
			classifyFlag = 0;
		}else if(menuId.equals(buyOrderMenuId) || menuId.equals(buyMenuId) ||
				menuId.equals(buyReturnMenuId) || menuId.equals(saleOrderMenuId) ||
				menuId.equals(saleMenuId) || menuId.equals(saleReturnMenuId)
				|| menuId.equals(outMenuId) || menuId.equals(inMenuId)
				|| menuId.equals(stockQueryMenuId)
				){
			//交易
			classifyFlag = 1;
			// Shows the tip when the user may add to one of these trade menus. stockQueryMenuId
			// falls into the trade group but is not checked here. This method only ever shows the
			// tip and never hides it.
			if((menuId.equals(buyOrderMenuId) && CommonUtil2.hasMenuField(buyOrderMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(buyMenuId) && CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(buyReturnMenuId) && CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(saleOrderMenuId) && CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(saleMenuId) && CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(saleReturnMenuId) && CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permAdd))){
				findViewById(R.id.tv_main_tip).setVisibility(View.VISIBLE);
			}
		}else if(menuId.equals(receiveMenuId) || menuId.equals(payMenuId)
				|| menuId.equals(incomeAndPayMenuId) || menuId.equals(incomeAndPayProjectMenuId)
				|| menuId.equals(capitalDetailMenuId) || menuId.equals(accountTransMenuId)
				|| menuId.equals(expressReceiveMenuId)){
			//账务
			classifyFlag = 2;
			// Same tip rule for the account group; capitalDetailMenuId is grouped here but not
			// checked for add permission.
			if((menuId.equals(receiveMenuId) && CommonUtil2.hasMenuField(receiveMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(payMenuId) && CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(incomeAndPayMenuId) && CommonUtil2.hasMenuField(incomeAndPayMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(incomeAndPayProjectMenuId) && CommonUtil2.hasMenuField(incomeAndPayProjectMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(expressReceiveMenuId) && CommonUtil2.hasMenuField(expressReceiveMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(accountTransMenuId) && CommonUtil2.hasMenuField(accountTransMenuId, CommonUtil2.permAdd))){
				findViewById(R.id.tv_main_tip).setVisibility(View.VISIBLE);
			}
		}else if(menuId.equals(saleReportMenuId) || menuId.equals(buyReportMenuId) ||
				menuId.equals(employeeReportMenuId) || menuId.equals(profitReportMenuId)
				|| menuId.equals(busiStatusReportMenuId)){
			//报表
			classifyFlag = 3;
		}else if(menuId.equals(PRODUCT_MENU_ID) || menuId.equals(product_yc_id) || menuId.equals(clientMenuId)
				|| menuId.equals(supplierMenuId) || menuId.equals(bank_account_id)
				|| menuId.equals(warehouse_id) || menuId.equals(init_query_id) ||
				menuId.equals(expressMenuId)
				){
			//操作
			classifyFlag = 4;
			// Same tip rule for the manage group; product_yc_id and init_query_id are grouped but
			// not checked.
			if((menuId.equals(PRODUCT_MENU_ID) && CommonUtil2.hasMenuField(PRODUCT_MENU_ID, CommonUtil2.permAdd)) ||
					(menuId.equals(clientMenuId) && CommonUtil2.hasMenuField(clientMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(supplierMenuId) && CommonUtil2.hasMenuField(supplierMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(bank_account_id) && CommonUtil2.hasMenuField(bank_account_id, CommonUtil2.permAdd)) ||
					(menuId.equals(expressMenuId) && CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permAdd)) ||
					(menuId.equals(warehouse_id) && CommonUtil2.hasMenuField(warehouse_id, CommonUtil2.permAdd))
					){
				findViewById(R.id.tv_main_tip).setVisibility(View.VISIBLE);
			}
		}
		
		// The order of the calls to classifyMenu sets the order of the tiles within each grid.
		switch(classifyFlag){
		case 0:
			yzMenuIds.add(menuId);
			break;
		case 1:
			tradeMenuIds.add(menuId);
			break;
		case 2:
			accountMenuIds.add(menuId);
			break;
		case 3:
			reportMenuIds.add(menuId);
			break;
		case 4:
			manageMenuIds.add(menuId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pads the list with "" so its size is a multiple of 4 and the last grid row is full. With 6
	 * ids, 6 % 4 = 2, so 2 blanks are added and the size becomes 8; with 8 ids nothing is added.
	 * The padded list is then bound to the grid chosen by index (0 to 4, matching the classifyMenu
	 * groups) and passed to that grid's listeners, so blank cells are part of what they receive.
	 */
	private void bindMenuGrid(List mLists, int index){
		if(mLists != null){
			int lastPageNum = mLists.size() % 4;
			// lastPageNum is in 1 to 3 here, so between 1 and 3 blanks are added.
			if((lastPageNum > 0) && (lastPageNum < 4)){
				for(int i = 0; i < 4 - lastPageNum; i++){
					mLists.add("");
				}
			}
			if(index == 0){
				yzAdapter = new MenuAdapter(this, mLists);
				yzGrid.setAdapter(yzAdapter);
				yzGrid.setOnItemClickListener(new YouZanMenuClickListener(this, mLists));
			}else if(1 == index){
				// loadMenus refills the same tradeMenuIds object that the existing adapter holds,
				// so notifying it is enough to show the new contents.
				if(tradeAdapter == null){
					tradeAdapter = new MenuAdapter(this, mLists);
					tradeGrid.setAdapter(tradeAdapter);
				}else{
					tradeAdapter.notifyDataSetChanged();
				}
				// Listeners are replaced on every bind, so they get the current list reference.
				tradeGrid.setOnItemClickListener(new ListMenuClickListener(this, mLists));
				tradeGrid.setOnItemLongClickListener(new AddMenuLongClickListener(this, mLists));	
			}else if(2 == index){
				accountAdapter = new MenuAdapter(this, mLists);
				accountGrid.setAdapter(accountAdapter);
				accountGrid.setOnItemClickListener(new FinanceListClickListener(this, mLists));
				accountGrid.setOnItemLongClickListener(new FinanceAddLongClickListener(this, mLists));
			}else if(3 == index){
				reportAdapter = new MenuAdapter(this, mLists);
				reportGrid.setAdapter(reportAdapter);
				reportGrid.setOnItemClickListener(new ReportClickListener(this, mLists));
			}else if(4 == index){
				manageAdapter = new MenuAdapter(this, mLists);
				manageGrid.setAdapter(manageAdapter);
				manageGrid.setOnItemClickListener(new MainMenuItemClickListener(this, mLists));
				manageGrid.setOnItemLongClickListener(new BasicDataLongClickListener(this, mLists));
			}
		}
	}
	
	/**
	 * Each call only sends a request. The results arrive later in handle, and the IO-state reply
	 * is the one that rebuilds the menus.
	 */
	final void refreshMain() {
		queryDecimalNum();
		queryIOState();
		//检查下有赞连接状态，如果是点卡用户才检查
		checkYouZanConnection();
	}
	
	private void bindFirstItemClick() {
		findViewById(R.id.ll_first).setOnClickListener(new SettingClickListener(this));
	}
	
	/**
	 * Clears all five groups before rebuilding, so repeated IO-state replies do not stack
	 * duplicate tiles.
	 */
	private void loadMenus() {
		yzMenuIds.clear();
		tradeMenuIds.clear();
		accountMenuIds.clear();
		reportMenuIds.clear();
		manageMenuIds.clear();
		
		// Starts from the menus that the session's user permissions allow; the allow-list and
		// flags below narrow them further.
		JSONArray allMenus = UserSession.filterPermittedMenus(UserSession.getInstance().getUserPerm());
		
		try {
			// If allMenus is null or an entry lacks MenuId, the exception ends the loop. Ids
			// classified before that point stay, and the groups are still bound below.
			int perLength = allMenus.length();
			for (int i = 0; i < perLength; i++) {
				String menuId = allMenus.getJSONObject(i).getString("MenuId");
				// Allow-list: any id not named here is skipped. "100200" and "130101" are kept
				// only when the session is a system branch. Ids that pass still go through the
				// checks below and classifyMenu, which drops ids it does not know.
				if (!"170101".equals(menuId)
						&& !"170201".equals(menuId)
						&& !"170301".equals(menuId)
						&& !"100100".equals(menuId)
						&& !("100200".equals(menuId) && UserSession.getInstance().isSysBranch())
						&& !"100101".equals(menuId)
						&& !"100201".equals(menuId)
						&& !"100305".equals(menuId)
						&& !"100306".equals(menuId)
						&& !"100307".equals(menuId)
						&& !"100308".equals(menuId)
						&& !"110101".equals(menuId)
						&& !"110102".equals(menuId)
						&& !"110201".equals(menuId)
						&& !"110202".equals(menuId)
						&& !"110203".equals(menuId)
						&& !"110204".equals(menuId)
						&& !"120101".equals(menuId)
						&& !"120102".equals(menuId)
						&& !"140101".equals(menuId)
						&& !"140104".equals(menuId)
						&& !"140201".equals(menuId)

						&& !"130102".equals(menuId)
						&& !"130103".equals(menuId)
								

						&& !("130101".equals(menuId)&&UserSession.getInstance().isSysBranch())
						&& !"130201".equals(menuId)
						&& !"130202".equals(menuId)
						&& !"130203".equals(menuId)
						&& !"100301".equals(menuId)
						&& !"100302".equals(menuId)
						&& !"140103".equals(menuId)
						&& !"140106".equals(menuId)
						&& !"110205".equals(menuId)
						&& !"120103".equals(menuId)) {
					continue;
				}
				// When IsOpenIO is 0 the out and in tiles are left off. The value comes from the
				// IO-state reply, which is handled just before this method is called.
				if((IsOpenIO==0)&&
						(outMenuId.equals(menuId)
								||inMenuId.equals(menuId))){
					continue;
				}
				
				// Order menus are shown only when the session has ordering turned on.
				if (!UserSession.getInstance().isOpenOrder()&&
						(saleOrderMenuId.equals(menuId)
								||buyOrderMenuId.equals(menuId))){
					continue;
				}
				
				classifyMenu(menuId);
			}
		}catch(Exception e) {
			}
		
		// Each group is bound first and then shown; an empty group has its whole section hidden.
		if(yzMenuIds.size() > 0){
			bindMenuGrid(yzMenuIds, 0);
			findViewById(R.id.ll_menu0).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_menu0).setVisibility(View.GONE);
		}
		
		if(tradeMenuIds.size() > 0){
			bindMenuGrid(tradeMenuIds, 1);
			findViewById(R.id.ll_menu1).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_menu1).setVisibility(View.GONE);
		}
		
		if(accountMenuIds.size() > 0){
			bindMenuGrid(accountMenuIds, 2);
			findViewById(R.id.ll_menu2).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_menu2).setVisibility(View.GONE);
		}
		
		if(reportMenuIds.size() > 0){
			bindMenuGrid(reportMenuIds, 3);
			findViewById(R.id.ll_menu3).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_menu3).setVisibility(View.GONE);
		}
		
		if(manageMenuIds.size() > 0){
			bindMenuGrid(manageMenuIds, 4);
			findViewById(R.id.ll_menu4).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_menu4).setVisibility(View.GONE);
		}
		
		menusLoaded = true;
	}
	
	/**
	 * @method 检查有赞是否已连接
	 */
	public void checkYouZanConnection(){
		//帐套权限（1：点卡用户）
		int accountPermInt = CommonUtil2.getClientType();

		// The connection is checked only for client type 1; its reply is handled in the
		// ACT_queryHasConnectedYouZan branch of handle.
		if(1 == accountPermInt){
			queryYZIsConnect();
		} 
	}
	
	/**
	 * Reads the int under the Data key into the inherited state. A JSONException goes up to the
	 * catch in handle.
	 */
	public void applyState(ResponseHolder respose) throws JSONException {
		state = respose.getJson().getInt(ResponseHolder.keyData);
	}
	
	/**
	 * Two-step exit. The first press shows a "press again to exit" toast and arms the 2000 ms
	 * reset. A press before the reset goes to the home screen, finishes each activity in
	 * activityList and then calls System.exit(0).
	 */
	public void onBackPressedExit(){
		if(!exitPending){
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		}else{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			
			// Walks activityList by index and casts each entry to Activity.
			for (int i = 0; i < activityList.size(); i++) {
				Activity ac = (Activity) activityList.get(i);
				ac.finish();
			}
			System.exit(0);
			isLogin = false;
		}
	}
	
	/**
	 * Branches on the response's text to decide which request this reply answers. Successful
	 * replies update state and the UI; for failed replies only the sale summary is handled.
	 * super.handle runs after the JSONException catch, so the base class still sees the reply when
	 * parsing failed.
	 */
	@Override
	public void handle(Object obj, ResultCode messageType){
		try {
			if (obj instanceof ResponseHolder){
				ResponseHolder respose = (ResponseHolder)obj;
				if (respose.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					// The reserve-SOB-state reply stores the returned state through applyState.
					if(CommonBusinessQuery.storeReserveSobStateAction.equals(respose.getText())){
						applyState(respose);
					} 
					//开账套
					else if(CommonBusinessQuery.openSobAction.equals(respose.getText())){
						// An open-SOB success sets state to 1 here and in the user session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(("ACT_Main_QuerySaleForMain").equals(respose.getText())){
						// Formats SalesMoney and splits it at the first '.'. If the formatted
						// value is "1234.50", the integer view shows "1234" and the decimal view
						// ".50". The split relies on the formatted string containing a '.'.
						JSONObject saleObj = respose.getJson().getJSONObject(ResponseHolder.keyData);
						
						// These two views are hidden by the failure branch, so a success makes
						// them visible again.
						saleMoneyDecimal.setVisibility(View.VISIBLE);
						saleThirdText.setVisibility(View.VISIBLE);
						String saleMoneyStr = StringUtil.formatNumber(saleObj.getString("SalesMoney"));
						String saleTimesCost = saleObj.getString("SalesItems");
						saleMoneyInteger.setText(saleMoneyStr.substring(0, saleMoneyStr.indexOf(".")));
						saleMoneyDecimal.setText(saleMoneyStr.substring(saleMoneyStr.indexOf(".")));
						saleCount.setText(saleTimesCost);
					}else if("ACT_SysConfig_PriceDecimalDigits".equals(respose.getText())){
						// Reads the literal "Data" key and raises anything below 2 to 2: a reply
						// of 0 or 1 gives 2, and 3 stays 3.
						int MoneyDecimalDigitsQuery = respose.getJson().getInt("Data");
						if(MoneyDecimalDigitsQuery < 2){
							MoneyDecimalDigits = 2;
						}else{
							MoneyDecimalDigits = MoneyDecimalDigitsQuery;
						}
					}else if(CommonBusinessQuery.queryIoStateAction.equals(respose.getText())){
						// The inner catch keeps a partial or missing IO payload from skipping the
						// menu rebuild. Fields assigned before the failure keep their new values,
						// and the rest keep their old ones.
						try {
							JSONObject dataObj = respose.getJson().getJSONObject(ResponseHolder.keyData);
							IsOpenIO=dataObj.getInt("IsOpenIO");
							JSONObject dataOutObj=dataObj.getJSONObject("IOOut");
							out_not_read=dataOutObj.getInt("Count");
							last_read_out_list_time=dataOutObj.getString("LastDate");

							JSONObject dataInObj=dataObj.getJSONObject("IOIn");
							in_not_read=dataInObj.getInt("Count");
							last_read_in_list_time=dataInObj.getString("LastDate");
							// True when either the out count or the in count is non-zero.
							hasNoReadIO=out_not_read != 0 || in_not_read != 0;
						} catch (Exception e) {
						} 
						
						// Runs after IsOpenIO has been updated, because loadMenus filters the out
						// and in tiles on it.
						loadMenus();
						
						// The badge views exist only if getView has already drawn those tiles;
						// otherwise no badge is changed here.
						if (outView != null) {
							if (out_not_read > 0) {
								outView.findViewById(R.id.new_record_icon)
										.setVisibility(View.VISIBLE);
							} else {
								outView.findViewById(R.id.new_record_icon)
										.setVisibility(View.GONE);
							}
						}
						if (inView != null) {
							if (in_not_read > 0) {
								inView.findViewById(R.id.new_record_icon)
										.setVisibility(View.VISIBLE);
							} else {
								inView.findViewById(R.id.new_record_icon)
										.setVisibility(View.GONE);
							}
						}
					}else if("ACT_queryHasConnectedYouZan".equals(respose.getText())) {
						LogUtil.logError("CustomMainActivity","检查有赞是否已绑定:"+respose.getJson().has(ResponseHolder.keyData));
						// The presence of the Data key alone marks the account as connected. A
						// reply without it leaves hasConnectedYouZan as it was and does not reset
						// it to false.
						if(respose.getJson().has(ResponseHolder.keyData))
						{
							hasConnectedYouZan =true ;
							JSONObject data = respose.getJson().getJSONObject(ResponseHolder.keyData);
							if(data.has("AccessToken")) {
								youzanAccessToken = data.getString("AccessToken");
							}
							if(data.has("YZOpenIO")) {
								// YZOpenIO comes as a string and is converted with parseIntSafe.
								yzOpenIO = StringUtil.parseIntSafe(data.getString("YZOpenIO"));
							}
						} 
					}
					//从后台请求活动列表
					else if("SystemConfig.GetActivityList".equals(respose.getText()))
					{
						// The list is nested one level deeper: Data, then Data again inside it.
						// Only the first activity is used.
						JSONObject getDataObj = respose.getJson().getJSONObject(ResponseHolder.keyData);
						JSONArray data = getDataObj.getJSONArray(ResponseHolder.keyData);
						
						if (data != null && data.length() > 0) {
							String nowActivityId = CommonUtil2.getJsonStringIgnoreCase(data.getJSONObject(0), "ActivityId");
							// The stored id carries suffix, so the comparison is done per suffix
							// value.
							nowActivityId=nowActivityId+suffix;
							String activityId = CommonUtil2.getPrefString(this, "ActivityId");
							// A new activity id turns all three red-dot flags on. The same id
							// turns only the main flag off. In both cases the current id is stored
							// for the next comparison.
							if (!nowActivityId.equals(activityId)) {
								CommonUtil2
										.putPrefBoolean(this,
												"IsShowedRedDotSlideMenu"
														+ suffix, true);
								CommonUtil2
										.putPrefBoolean(this,
												"IsShowedRedDotMain" + suffix,
												true);
								CommonUtil2.putPrefBoolean(this, "IsShowedRedDotAppRecommend"
										+ suffix, true);
							} else {						
								CommonUtil2.putPrefBoolean(this, "IsShowedRedDotMain" + suffix,
										false);
							}
							
							CommonUtil2.putPrefString(this,
									"ActivityId", nowActivityId);
						}
					} else if("ACT_queryYouZanInfo".equals(respose.getText())) {
						if(hasYouZanParam) {
							boolean hasSetPara = false;
							if(respose.getJson().has(ResponseHolder.keyData)) {
								JSONObject jsonObject = respose.getJson().getJSONObject(ResponseHolder.keyData);
								// Both ids must be present and not blank before the order-list
								// screen opens; otherwise a toast asks for the shop parameters to
								// be set first.
								if(jsonObject.has("AccountId") && jsonObject.has("WarehouseId") 
										&& StringUtil.isNotBlank(jsonObject.getString("AccountId")) 
										&& StringUtil.isNotBlank(jsonObject.getString("WarehouseId"))){
									hasSetPara = true;
								}
							}
							
							if(hasSetPara) {
								Intent intent = new Intent(baseContext, YouZanOrderListActivity.class);
								intent.putExtra("operateParam", "Custom");
								startActivity(intent);
							}else {
								CommonUtil.showToast(CustomMainActivity.this, "请先完成店铺参数设置", Toast.LENGTH_LONG);
							}
						} else {
							boolean hasSetPara = false;
							if(respose.getJson().has(ResponseHolder.keyData)){
								JSONObject jsonObject = respose.getJson().getJSONObject(ResponseHolder.keyData);
								// This path needs only a non-blank AccountId, read with a
								// case-insensitive key lookup.
								if(jsonObject.has("AccountId") && StringUtil.isNotBlank(CommonUtil2.getJsonStringIgnoreCase(jsonObject,"AccountId"))){
									hasSetPara = true;
								}
							}
							
							if(hasSetPara){
								startActivity(new Intent(baseContext,YZMerchandiseListActivity.class));
							}else {
								CommonUtil.showToast(CustomMainActivity.this, "请先完成店铺参数设置", Toast.LENGTH_LONG);
							}
						}
					}
				}else{
					// A failed sale summary hides the decimal and third views and shows the "no
					// data yet" text in both number views.
					if("ACT_Main_QuerySaleForMain".equals(respose.getText())){
						saleMoneyDecimal.setVisibility(View.GONE);
						saleThirdText.setVisibility(View.GONE);
						saleMoneyInteger.setText("暂无数据");
						
						saleCount.setText("暂无数据");
					}
				}
			}       
		}catch (JSONException e) {
			e.printStackTrace();
		}

		super.handle(obj, messageType);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already in place when the base class's onCreate runs.
		mustLogin = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_main_activity);
		
		// Views are looked up before any request is sent, so handle has them when the first
		// replies arrive.
		saleMoneyInteger = (TextView)findViewById(R.id.tv_xiaoshou_first);
		saleMoneyDecimal = (TextView)findViewById(R.id.tv_xiaoshou_second);
		saleThirdText = (TextView)findViewById(R.id.tv_xiaoshou_third);
		saleCount = (TextView)findViewById(R.id.tv_sale_count);
		
		yzGrid = (GridView)findViewById(R.id.GridView0);
		tradeGrid = (GridView)findViewById(R.id.GridView1);
		accountGrid = (GridView)findViewById(R.id.GridView2);
		reportGrid = (GridView)findViewById(R.id.GridView3);
		manageGrid = (GridView)findViewById(R.id.GridView4);

		//获取活动列表信息
		SystemConfigRequest systemConfigRequest = new SystemConfigRequest(this);
		// Both requests share one try, so a JSONException from queryActivityList also skips
		// queryRecommendAppList.
		String versionName = CommonUtil.getVersionName(this);
		try {
			systemConfigRequest.queryActivityList(versionName);
			systemConfigRequest.queryRecommendAppList(versionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		topBar = (MainTopBarView) findViewById(R.id.top);
		topBar.setTitle("首页");
		// Global search is on when any view-permission type exists; otherwise view permission on
		// "120101" or "120102" is enough.
		if(CommonUtil2.getViewPermissionTypes().length() > 0){
			topBar.setOverallSearch(true);
		} else {
			if(CommonUtil2.hasMenuField("120101", CommonUtil2.permView) || CommonUtil2.hasMenuField("120102", CommonUtil2.permView)){
				topBar.setOverallSearch(true);
			} else {
				topBar.setOverallSearch(false);
			}
		}
		
		saleHelper = new SaleStorageRequest(this);
		topBar.initView();
		// The add-sale button follows add permission on saleMenuId.
		if(CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd)){
			topBar.showAddSaleButton();
		} else {
			topBar.hideAddSaleButton();
		}
		// Without warehouse permission the sale panel keeps its layout visibility and no sale
		// query is sent.
		if(UserSession.getInstance().hasWarehousePerm()) {
			findViewById(R.id.ll_sale).setVisibility(View.VISIBLE);
			try {
				saleHelper.queryMainSale();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bindFirstItemClick();
		
		// Starts the periodic task right away, repeating every 500 ms until onDestroy cancels the
		// timer.
		timer.schedule(timerTask, 0, 500);
		// Sent last, after the views and saleHelper exist, because its replies update both the
		// grids and the badges.
		refreshMain();
	}
	
	//实现重置退出标志切换
	Handler exitHandler = new ResetFlagHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to onBackPressedExit and returns false without calling super; every other key
		// goes to the base class.
		boolean ret = true;
		if(keyCode== KeyEvent.KEYCODE_BACK){
			onBackPressedExit();
			ret = false;
		}else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
		
	@Override
	protected void onRestart() {
		// Each return from the stopped state re-sends the sale query and all refreshMain queries,
		// so the figures and menus are rebuilt from fresh replies.
		try {
			saleHelper.queryMainSale();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		refreshMain();
		super.onRestart();
	}		
	
	@Override
	public void onStart() {
		super.onStart();
		// The SOB state is re-queried on every start; the reply is stored through applyState.
		querySOBState();
	}
	
	@Override
	public void onDestroy() {
		// The timer is cancelled before the base teardown, so timerTask does not keep running
		// after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Renders one grid's ids as tiles. It keeps a reference to the caller's list rather than a
	 * copy, so getCount and getView reflect changes made to that list.
	 */
	class MenuAdapter extends BaseAdapter {
		private List items = new ArrayList();
		private Context context = null;
		private LayoutInflater inflater = null;

		public MenuAdapter(Context context, List data) {
			this.items = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item returns id 0; positions are resolved through getItem instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a tile only when there is no view to reuse, and keeps its label and icon in
			// a holder stored as the view's tag, so recycled views skip findViewById.
			MenuItemViewHolder holder = null;
			if(convertView==null) {
				holder = new MenuItemViewHolder();
				convertView = inflater.inflate(R.layout.main_nine_view_item,null);
				holder.label = (TextView)convertView.findViewById(R.id.report_label);
				holder.icon = (ImageView)convertView.findViewById(R.id.report_img);
				convertView.setTag(holder);
			}else {
				holder = (MenuItemViewHolder)convertView.getTag();
			}
			// Chooses the label and icon by comparing the id with each known menu id. An id that
			// matches none, such as a "" padding entry, leaves the label and icon as they were on
			// the inflated or recycled view.
			String menuId = (String)items.get(position);
			if(yzMenuOne.equals(menuId)){
				holder.label.setText("我的店铺");
				holder.icon.setImageResource(R.drawable.main_yz_one_icon);
			}else if(yzMenuTwo.equals(menuId)){
				holder.label.setText("商品对应关系");
				holder.icon.setImageResource(R.drawable.main_yz_two_icon);
			}else if(yzMenuThree.equals(menuId)){
				holder.label.setText("有赞订单");
				holder.icon.setImageResource(R.drawable.main_yz_three_icon);
			}else if(saleOrderMenuId.equals(menuId)){
				holder.label.setText("销售订单");
				holder.icon.setImageResource(R.drawable.main_sale_order_icon);
			}else if(saleMenuId.equals(menuId)){
				holder.label.setText("销售单");
				holder.icon.setImageResource(R.drawable.main_sale_icon);
			}else if(saleReturnMenuId.equals(menuId)){
				holder.label.setText("销售退货单");
				holder.icon.setImageResource(R.drawable.main_sale_return_icon);
			}else if(outMenuId.equals(menuId)){
				holder.label.setText("出库单");
				// Keeps this tile's view so handle can toggle its unread badge when IO counts
				// arrive.
				outView=convertView;			
				holder.icon.setImageResource(R.drawable.main_out_icon);
			}else if(buyOrderMenuId.equals(menuId)){
				holder.label.setText("进货订单");
				holder.icon.setImageResource(R.drawable.main_buy_order_icon);
			}else if(buyMenuId.equals(menuId)){
				holder.label.setText("进货单");
				holder.icon.setImageResource(R.drawable.main_buy_icon);
			}else if(buyReturnMenuId.equals(menuId)){
				holder.label.setText("进货退货单");
				holder.icon.setImageResource(R.drawable.main_buy_return_icon);
			}else if(inMenuId.equals(menuId)){
				holder.label.setText("入库单");
				// Same as outView, for the in tile's unread badge.
				inView=convertView;
				holder.icon.setImageResource(R.drawable.main_in_icon);
			}else if(stockQueryMenuId.equals(menuId)){
				holder.label.setText("库存查询");
				holder.icon.setImageResource(R.drawable.main_stock_query_icon);
			}else if(transferMenuId.equals(menuId)){
				holder.label.setText("库存调拨");
				holder.icon.setImageResource(R.drawable.main_transfer_icon);
			}else if(receiveMenuId.equals(menuId)){
				holder.label.setText("客户欠款");
				holder.icon.setImageResource(R.drawable.main_receive_icon);
			}else if(payMenuId.equals(menuId)){
				holder.label.setText("供应商欠款");
				holder.icon.setImageResource(R.drawable.main_pay_icon);
			}else if(expressReceiveMenuId.equals(menuId)){
				holder.label.setText("物流机构欠款");
				holder.icon.setImageResource(R.drawable.main_express_debt_icon);
			}else if(incomeAndPayMenuId.equals(menuId)){
				holder.label.setText("日常收支");
				holder.icon.setImageResource(R.drawable.main_income_icon);
			}else if(incomeAndPayProjectMenuId.equals(menuId)){
				holder.label.setText("收支项目");
				holder.icon.setImageResource(R.drawable.main_incom_project_type_icon);
			}else if(capitalDetailMenuId.equals(menuId)){
				holder.label.setText("资金流水");
				holder.icon.setImageResource(R.drawable.main_capital_icon);
			}else if(accountTransMenuId.equals(menuId)){
				holder.label.setText("账户转账");
				holder.icon.setImageResource(R.drawable.main_account_trans_icon);
			}else if(PRODUCT_MENU_ID.equals(menuId)){
				holder.label.setText("商品管理");
				holder.icon.setImageResource(R.drawable.main_product_icon);
			}else if(product_yc_id.equals(menuId)){
				holder.label.setText("颜色尺码");
				holder.icon.setImageResource(R.drawable.main_color_size_icon);
			}else if(clientMenuId.equals(menuId)){
				holder.label.setText("客户管理");
				holder.icon.setImageResource(R.drawable.main_client_icon);
			}else if(supplierMenuId.equals(menuId)){
				holder.label.setText("供应商管理");
				holder.icon.setImageResource(R.drawable.main_supplier_icon);
			}else if(expressMenuId.equals(menuId)){
				holder.label.setText("物流机构管理");
				holder.icon.setImageResource(R.drawable.main_express_icon);
			}else if(bank_account_id.equals(menuId)){
				holder.label.setText("结算账户");
				holder.icon.setImageResource(R.drawable.main_account_icon);
			}else if(warehouse_id.equals(menuId)){
				holder.label.setText("仓库管理");
				holder.icon.setImageResource(R.drawable.main_warehouse_icon);
			}else if(init_query_id.equals(menuId)){
				holder.label.setText("期初查询");
				holder.icon.setImageResource(R.drawable.main_init_query_icon);
			}else if(saleReportMenuId.equals(menuId)){
				holder.label.setText("销售报表");
				holder.icon.setImageResource(R.drawable.main_sale_report_icon);
			}else if(buyReportMenuId.equals(menuId)){
				holder.label.setText("进货报表");
				holder.icon.setImageResource(R.drawable.main_buy_report_icon);
			}else if(employeeReportMenuId.equals(menuId)){
				holder.label.setText("业绩报表");
				holder.icon.setImageResource(R.drawable.main_emplee_report_icon);
			}else if(profitReportMenuId.equals(menuId)){
				holder.label.setText("利润报表");
				holder.icon.setImageResource(R.drawable.main_profit_report_icon);
			}else if(busiStatusReportMenuId.equals(menuId)){
				holder.label.setText("经营状况报告");
				holder.icon.setImageResource(R.drawable.main_busi_state_icon);
			}
			
			return convertView;
		}
		
		/**
		 * Caches the two child views of one tile for reuse through the view tag.
		 */
		class MenuItemViewHolder {
			TextView label ;
			ImageView icon;
		}
	}
}
