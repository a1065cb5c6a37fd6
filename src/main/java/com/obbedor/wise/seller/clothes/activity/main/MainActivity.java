/*
 * Drives the main screen of a sales, purchase and stock app: a bottom bar of up to five tabs, each
 * filling a four-column grid of menu cells, plus a chart and unread badges updated from server
 * replies. The current tab lives in menuType. loadMenuByTab rebuilds the shared menuItems list,
 * and bindMenuItems pads it and attaches a fresh MenuAdapter whose getView maps each id to a label
 * and icon. refreshAll then sends the status queries, whose replies come back through handle;
 * handle switches on the action name and rebuilds the grid when the order or in/out switches in
 * UserSession change. Lifecycle methods re-send these queries on restart and start, and the back
 * key needs two presses within two seconds to exit.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.MainGridView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activitydialog.FreeUseDialog;
import com.obbedor.wise.seller.clothes.activitydialog.SeedUserDialog;
import com.obbedor.wise.seller.clothes.activity.dd.GetRewardActivity;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.setting.CommonSettingActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YZMerchandiseListActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanOrderListActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.api.VersionService;
import com.obbedor.wise.seller.clothes.api.YouZanService;
import com.obbedor.wise.seller.clothes.views.MainBottomBarView;
import com.obbedor.wise.seller.clothes.views.MainTopBarView;
import com.obbedor.wise.seller.clothes.views.SaleLineChart;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity{
	SaleStorageRequest dataManager = null;
	private boolean firstLoad = true;
	int menuType = 0; //0 进销存,1 收支记账,2 报表中心,3 基础数据, 4 有赞
	MainGridView menuGridView = null;
	LinearLayout reportLayout = null;
	private MenuAdapter menuAdapter;
	/**
	 * Shared static flag. onResume opens the reward screen when it is true and the session reports
	 * the task done, then clears it so the screen opens only once.
	 */
	public static boolean needReward = false;
	public static Activity currentActivity = null;
	/**
	 * Raw list of menu id strings for the current tab. The same list object is handed to
	 * MenuAdapter, so clearing or padding it changes what the adapter shows until a new adapter is
	 * bound.
	 */
	List menuItems = new ArrayList();
	
	/**
	 * Cell views captured by getView for the 出库单 and 入库单 entries. They stay null until those cells
	 * are drawn, and handle toggles their new_record_icon badges.
	 */
	private View newRecordInView = null;
	private View newRecordOutView = null;
	/**
	 * Chooses where a successful 有赞 info reply leads: the order list when true, the merchandise
	 * list when false.
	 */
	boolean yzOrderMode = false;
	/**
	 * True only between onCreate's info query and its first reply, so that reply is used for the
	 * authorization expiry check instead of for navigation.
	 */
	private boolean checkYouZanExpire = false;
	FreeUseDialog noticeDialog = null;
	SeedUserDialog taskDialog = null;
	/**
	 * Comes from the Is_show intent extra. It also gates the label and icon of the free-use cell
	 * in getView.
	 */
	boolean showFreeTip = false;
	private Button yzGuideButton = null;
	private int tabCount = 3;
	private int defaultTab = 1;
	
	/**
	 * 绑定数据
	 */
	private void bindMenuItems(final List menuItems)
	{		
		// Pads the list in place, so the caller's menuItems keeps the blank entries until
		// loadMenuByTab clears it again.
		if(menuItems != null)
		{
			//九宫图是4列，补空项到4的倍数
			int mod = menuItems.size()%4;
			if(mod > 0 && mod<4) {
				for(int i=0; i<4-mod; i++)
					menuItems.add("");				
			}
			
			// A new adapter and both listeners are created on every call. The listeners receive
			// the same padded list, so a tapped position maps to the same id as the drawn cell.
			menuAdapter = new MenuAdapter(this, menuItems);
			menuGridView.setAdapter(menuAdapter); 
			
			menuGridView.setOnItemLongClickListener(new MainMenuLongClickListener(this,menuItems));
			menuGridView.setOnItemClickListener(new AdminMainMenuItemClickListener(this, menuItems));
		}
	}
	
	/**
	 * Grid adapter over menu id strings. It reads the outer menuType at draw time to decide which
	 * id set to match, so menuType must already name the tab whose ids are in the list.
	 */
	class MenuAdapter extends BaseAdapter{

		private Context context = null;
		private List items = new ArrayList();
		private LayoutInflater inflater = null;
		
		public MenuAdapter(Context context, List items){
			this.items = items;				
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int loc) {
			return items.get(loc);
		}

		@Override
		public long getItemId(int loc) {
			// Every position reports id 0; cells are told apart by position and by the id string
			// in items.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			// Inflates a new cell on each call rather than reusing the passed view, so
			// newRecordInView and newRecordOutView always point at the most recently drawn cells.
			view = inflater.inflate(R.layout.main_nine_view_item, null);
			TextView textView = (TextView) view.findViewById(R.id.report_label);
			ImageView image = (ImageView) view.findViewById(R.id.report_img);
			
			// An id that matches no branch for the current menuType keeps the label and image from
			// the layout.
			String menuId = (String) items.get(position);
			if(menuType == 0)
			{
				if(saleOrderMenuId.equals(menuId))
				{
					textView.setText("销售订单");
					image.setImageResource(R.drawable.main_sale_order_icon);
				}
				else if(saleMenuId.equals(menuId))
				{
					textView.setText("销售单");
					image.setImageResource(R.drawable.main_sale_icon);
				}
				else if(saleReturnMenuId.equals(menuId))
				{
					textView.setText("销售退货单");
					image.setImageResource(R.drawable.main_sale_return_icon);
				}
				else if(outMenuId.equals(menuId))
				{
					textView.setText("出库单");
					newRecordInView = view;
					image.setImageResource(R.drawable.main_out_icon);
				}
				else if(buyOrderMenuId.equals(menuId))
				{
					textView.setText("进货订单");
					image.setImageResource(R.drawable.main_buy_order_icon);
				}
				else if(buyMenuId.equals(menuId))
				{
					textView.setText("进货单");
					image.setImageResource(R.drawable.main_buy_icon);
				}
				else if(buyReturnMenuId.equals(menuId))
				{
					textView.setText("进货退货单");
					image.setImageResource(R.drawable.main_buy_return_icon);
				}
				else if(inMenuId.equals(menuId))
				{
					textView.setText("入库单");
					newRecordOutView = view;
					image.setImageResource(R.drawable.main_in_icon);
				}
				else if(transferMenuId.equals(menuId))
				{
					textView.setText("库存调拨");
					image.setImageResource(R.drawable.main_transfer_icon);
				}
				else if(stockQueryMenuId.equals(menuId))
				{
					textView.setText("库存查询");
					image.setImageResource(R.drawable.main_stock_query_icon);
				}
				else if(inv_menu_id.equals(menuId))
				{
					textView.setText("盘点");
					image.setImageResource(R.drawable.main_inventory_icon);
				}
				else if(freeUser.equals(menuId) && showFreeTip) {
					textView.setText("免费试用");
					image.setImageResource(R.drawable.main_free_use);
				}
			}
			else if(1 == menuType)
			{
				
				if(receiveMenuId.equals(menuId))
				{
					textView.setText("客户欠款");
					image.setImageResource(R.drawable.main_receive_icon);
				}
				else if(payMenuId.equals(menuId))
				{
					textView.setText("供应商欠款");
					image.setImageResource(R.drawable.main_pay_icon);
				}
				else if(expressReceiveMenuId.equals(menuId))
				{
					textView.setText("物流机构欠款");
					image.setImageResource(R.drawable.main_express_debt_icon);
				}
				else if(incomeAndPayMenuId.equals(menuId))
				{
					textView.setText("日常收支");
					image.setImageResource(R.drawable.main_income_icon);
				}
				else if(incomeAndPayProjectMenuId.equals(menuId))
				{
					textView.setText("收支项目");
					image.setImageResource(R.drawable.main_incom_project_type_icon);
				}
				else if(capitalDetailMenuId.equals(menuId))
				{
					textView.setText("资金流水");
					image.setImageResource(R.drawable.main_capital_icon);
				}
				else if(accountTransMenuId.equals(menuId))
				{
					textView.setText("账户转账");
					image.setImageResource(R.drawable.main_account_trans_icon);
				}
			}
			else if(2 == menuType)
			{
				if(buyReportMenuId.equals(menuId))
				{
					textView.setText("进货报表");
					image.setImageResource(R.drawable.main_buy_report_icon);
				}
				else if(saleReportMenuId.equals(menuId))
				{
					textView.setText("销售报表");
					image.setImageResource(R.drawable.main_sale_report_icon);
				}
				else if(busiStatusReportMenuId.equals(menuId))
				{
					textView.setText("经营状况报告");
					image.setImageResource(R.drawable.main_busi_state_icon);
				}
				else if(profitReportMenuId.equals(menuId))
				{
					textView.setText("利润报表");
					image.setImageResource(R.drawable.main_profit_report_icon);
				}
				else if(employeeReportMenuId.equals(menuId))
				{
					textView.setText("业绩报表");
					image.setImageResource(R.drawable.main_emplee_report_icon);
				}
				else if(stockReportMenuId.equals(menuId))
				{
					textView.setText("库存报表");
					image.setImageResource(R.drawable.main_stock_report_icon);
				}
			}
			else if(3 == menuType)
			{
				if(PRODUCT_MENU_ID.equals(menuId))
				{
					textView.setText("商品管理");
					image.setImageResource(R.drawable.main_product_icon);
				}else if(product_yc_id.equals(menuId)) {
					textView.setText("颜色尺码");
					image.setImageResource(R.drawable.main_color_size_icon);
				}
				else if(clientMenuId.equals(menuId))
				{
					textView.setText("客户管理");
					image.setImageResource(R.drawable.main_client_icon);
				}
				else if(supplierMenuId.equals(menuId))
				{
					textView.setText("供应商管理");
					image.setImageResource(R.drawable.main_supplier_icon);
				}
				else if(expressMenuId.equals(menuId))
				{
					textView.setText("物流机构管理");
					image.setImageResource(R.drawable.main_express_icon);
				}
				else if(bank_account_id.equals(menuId))
				{
					textView.setText("结算账户");
					image.setImageResource(R.drawable.main_account_icon);
				}
				else if(warehouse_id.equals(menuId))
				{
					textView.setText("仓库管理");
					image.setImageResource(R.drawable.main_warehouse_icon);
				}
				else if(init_query_id.equals(menuId))
				{
					textView.setText("期初查询");
					image.setImageResource(R.drawable.main_init_query_icon);
				}
				else if(init_menu_id.equals(menuId))
				{
					textView.setText("期初建账");
					image.setImageResource(R.drawable.main_init_icon);
				}
			}
			else if(4 == menuType) {
				if(yzMenuOne.equals(menuId))
				{
					textView.setText("我的店铺");
					image.setImageResource(R.drawable.main_yz_one_icon);
				}
				else if(yzMenuTwo.equals(menuId))
				{
					textView.setText("商品对应关系");
					image.setImageResource(R.drawable.main_yz_two_icon);
				}
				else if(yzMenuThree.equals(menuId))
				{
					textView.setText("有赞订单");
					image.setImageResource(R.drawable.main_yz_three_icon);
				}
			}
			
			return view;
		}
	}
	
	/**
	 * Rebuilds menuItems for the tab named by menuType, binds it, sets which of the tip text and
	 * the 有赞 panel is visible, and ends with refreshAll. An unknown menuType leaves the list and
	 * grid as they were but still refreshes.
	 */
	final void loadMenuByTab()
	{
		switch (menuType) {
		case 0: //0 进销存
			// Which entries appear depends on the session's order and in/out switches. With both
			// on there are 12 entries. With both off there are 8: sale, sale return, buy, buy
			// return, transfer, stock query, count and free use.
			menuItems.clear();
			if(UserSession.getInstance().isOpenOrder())
				menuItems.add(saleOrderMenuId);
			
			menuItems.add(saleMenuId);
			menuItems.add(saleReturnMenuId);
			
			if(UserSession.getInstance().isOpenIO())
				menuItems.add(outMenuId);
			
			if(UserSession.getInstance().isOpenOrder())
				menuItems.add(buyOrderMenuId);
			
			menuItems.add(buyMenuId);
			menuItems.add(buyReturnMenuId);
			
			if(UserSession.getInstance().isOpenIO())
				menuItems.add(inMenuId);
			
			menuItems.add(transferMenuId);
			menuItems.add(stockQueryMenuId);
			menuItems.add(inv_menu_id);
			menuItems.add(freeUser);
			bindMenuItems(menuItems);
			// Tabs 0, 1 and 3 show the tip text, while 2 and 4 hide it; only tab 4 shows the 有赞
			// panel.
			this.findViewById(R.id.tv_main_tip).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_main_yz).setVisibility(View.GONE);
			break;
			
		case 1://1 收支记账
			menuItems.clear();	
			menuItems.add(incomeAndPayMenuId);
			menuItems.add(incomeAndPayProjectMenuId);
			menuItems.add(receiveMenuId);
			menuItems.add(payMenuId);
			menuItems.add(expressReceiveMenuId);
			menuItems.add(capitalDetailMenuId);
			menuItems.add(accountTransMenuId);
			
			bindMenuItems(menuItems);
			this.findViewById(R.id.tv_main_tip).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_main_yz).setVisibility(View.GONE);
			break;
			
		case 2://2 报表中心
			menuItems.clear();
			menuItems.add(buyReportMenuId);
			menuItems.add(saleReportMenuId);
			menuItems.add(stockReportMenuId); //库存报表
			menuItems.add(busiStatusReportMenuId); //经营状况报告
			menuItems.add(profitReportMenuId); //利润报表	
			menuItems.add(employeeReportMenuId); //员工业绩报表
			bindMenuItems(menuItems);
			this.findViewById(R.id.tv_main_tip).setVisibility(View.GONE);
			this.findViewById(R.id.ll_main_yz).setVisibility(View.GONE);
			break;
			
		case 3://3 基础数据
			menuItems.clear();
			menuItems.add(PRODUCT_MENU_ID);
			menuItems.add(product_yc_id);
			menuItems.add(clientMenuId);
			menuItems.add(supplierMenuId);
			menuItems.add(expressMenuId);
			menuItems.add(bank_account_id);
			menuItems.add(warehouse_id);
			menuItems.add(init_query_id);
			// 期初建账 only while the account set is in its opening state (SOBState 0): once opened it is gone
			if(UserSession.getInstance().getSobState() == 0)
				menuItems.add(init_menu_id);
			bindMenuItems(menuItems);
			this.findViewById(R.id.tv_main_tip).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_main_yz).setVisibility(View.GONE);
			break;
		case 4://4 有赞
			menuItems.clear();	
			menuItems.add(yzMenuOne);
			menuItems.add(yzMenuTwo);
			menuItems.add(yzMenuThree);
			
			bindMenuItems(menuItems);
			this.findViewById(R.id.tv_main_tip).setVisibility(View.GONE);
			this.findViewById(R.id.ll_main_yz).setVisibility(View.VISIBLE);
			// The guide button listener is attached again each time tab 4 is loaded.
			findViewById(R.id.btn_you_zan_guide).setOnClickListener(new YouZanGuideClickListener(this));
			break;
		default:
			break;
		}
		// Each reload re-sends the status queries. When a reply changes the order or in/out switch
		// on tab 0, handle calls back here. Because handle updates the session first, the next
		// round finds no difference and stops.
		refreshAll();
	}
	
	
	
	public static MainTopBarView mainTopBar = null; 
	public static MainBottomBarView mainBottomBar = null;
	
	/**
	 * Fires the decimal-digit, in/out state and open-order status queries, then updates the bottom
	 * bar. handle has branches for replies carrying those action names.
	 */
	private void refreshAll()
	{
		queryDecimalNum();
		queryIOState();
		queryOrderState();
		updateBottomBar();	
	}
	
	/**
	 * Looks up the static bottom bar if it has not been set yet. Client type 1 shows the last
	 * bottom-bar entry and checks whether a 有赞 shop is connected; any other type hides that entry.
	 */
	public void updateBottomBar() {
		if(MainActivity.mainBottomBar == null)
			MainActivity.mainBottomBar = (MainBottomBarView) this.findViewById(R.id.main_bottom);
		
		int clientType = CommonUtil2.getClientType();
		if(1 == clientType) {
			MainActivity.mainBottomBar.setLastMenuDisplay(true);
			queryYZIsConnect();
		} else {
			MainActivity.mainBottomBar.setLastMenuDisplay(false);
		}
	}

	/**
	 * Stores the reported account-set state in the session. A value of -1 means the lookup failed,
	 * so the cached session value is kept and written back unchanged.
	 */
	public void handleStateResponse(ResponseHolder holder) throws JSONException
	{
		state = holder.getJson().getInt(ResponseHolder.keyData);
		if(state == -1) //状态查询出错则用缓存中的值
			state = UserSession.getInstance().getSobState();
		
		UserSession.getInstance().setSobState(state);
	}
	
	/**
	 * The first back press sets exitPending and posts message 0 to exitHandler after 2000 ms. A
	 * second press while exitPending is still set sends the user to the home screen, finishes
	 * every activity in activityList and ends the process.
	 */
	public void exitApp(){
		if(!exitPending ){
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		}else{	
			//回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
			
			for(int i=0;i<activityList.size();i++) {
				((Activity)activityList.get(i)).finish();
			}
			
			System.exit(0);
			
			isLogin = false;}
		}		
	
	boolean exitPending;
	/**
	 * MainHandler is given this activity and receives the delayed message posted by exitApp.
	 */
	Handler exitHandler = new MainHandler(this);
	
	/**
	 * Only ResponseHolder replies with keyIsSuccess true are dispatched, keyed by the action name
	 * from getText(). JSON and date-parse errors are printed and swallowed, and super.handle then
	 * runs on the same object.
	 */
	@Override
	public void handle(Object obj,ResultCode resCode)
	{	
		try {
			if(obj instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)obj;	
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if (CommonBusinessQuery.storeReserveSobStateAction.equals(holder.getText())){
						handleStateResponse(holder);
					} else if (CommonBusinessQuery.openSobAction.equals(holder.getText())){
						// Opening the account set moves the state to 1 in both the field and the
						// session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					} else if("ACT_SysConfig_PriceDecimalDigits".equals(holder.getText())){
						int digit = holder.getJson().getInt("Data");
						// Digit counts below 2 are raised to 2: a reply of 3 keeps 3, and a reply
						// of 0 or 1 gives 2.
						if(digit >= 2){
							MoneyDecimalDigits = digit;
						}else{
							MoneyDecimalDigits = 2;
						}
					}else if(CommonBusinessQuery.queryIoStateAction.equals(holder.getText())){
						JSONObject IoStateObj = holder.getJson().getJSONObject(ResponseHolder.keyData);
						
						IsOpenIO = IoStateObj.getInt("IsOpenIO");
						// Only the value 1 means in/out is on; any other value counts as off.
						boolean ioopen = IsOpenIO == 1 ? true : false;						
						// Reloads the grid only when the server value differs from the session and
						// tab 0 is showing. The session is updated first because loadMenuByTab
						// reads it to decide whether the 出库单 and 入库单 cells appear. On other tabs
						// the session keeps its old value.
						if(((ioopen && !UserSession.getInstance().isOpenIO()) || (!ioopen && UserSession.getInstance().isOpenIO())) && menuType == 0)
						{
							UserSession.getInstance().setIsOpenIO(ioopen);
							loadMenuByTab();						
						}
						
						// With in/out off, the unread counts and badges are left as they were and
						// the method returns here.
						if(IsOpenIO == 0)
							return;
						
						JSONObject OutObject = IoStateObj.getJSONObject("IOOut");
						
						out_not_read = OutObject.getInt("Count");
						last_read_out_list_time = OutObject.getString("LastDate");
						
						JSONObject InObject = IoStateObj.getJSONObject("IOIn");
						
						in_not_read = InObject.getInt("Count");
						last_read_in_list_time = InObject.getString("LastDate");
						
						// Example: an IOOut count of 0 and an IOIn count of 3 make hasNoReadIO
						// true, light the bottom-bar dot and badge only the 入库单 cell.
						hasNoReadIO = out_not_read != 0 || in_not_read !=0;
						((MainBottomBarView) findViewById(R.id.main_bottom)).setNoReadIcon(hasNoReadIO); 
						
						// newRecordInView holds the 出库单 cell, so its badge follows the IOOut
						// count, while newRecordOutView holds the 入库单 cell and follows IOIn.
						if (newRecordInView != null) {
							if(out_not_read > 0)
								newRecordInView.findViewById(R.id.new_record_icon).setVisibility(View.VISIBLE);
							else
								newRecordInView.findViewById(R.id.new_record_icon).setVisibility(View.GONE);
						}
						
						if (newRecordOutView != null) {
							if(in_not_read > 0)
								newRecordOutView.findViewById(R.id.new_record_icon).setVisibility(View.VISIBLE);
							else
								newRecordOutView.findViewById(R.id.new_record_icon).setVisibility(View.GONE);
						}					
					}else if("ACT_SysConfig_IsOpenOrder".equals(holder.getText())){
						// Any Data value other than 1 counts as off. As with in/out, the grid is
						// rebuilt only on tab 0 and only when the value differs from the session.
						boolean isopen = holder.getJson().getInt("Data") == 1;
							if(((isopen && !UserSession.getInstance().isOpenOrder()) || (!isopen && UserSession.getInstance().isOpenOrder())) && menuType == 0)
							{
								UserSession.getInstance().setIsOpenOrder(isopen);
								loadMenuByTab();						
							}
					}else if("ACT_QueryTotalSaleTrendChartReport".equals(holder.getText())) {

						JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
						SaleLineChart chartView = new SaleLineChart(this);
						chartView.showChart(data);
						LinearLayout chartViewLayout = (LinearLayout)this.findViewById(R.id.chart_view);
						// The new chart replaces whatever chart_view held, so repeated replies do
						// not stack charts.
						chartViewLayout.removeAllViews();
						chartViewLayout.addView(chartView);
					}else if("ACT_queryHasConnectedYouZan".equals(holder.getText())) {
						LogUtil.logError("MainActivity", "检查有赞是否已绑定:" + holder.getJson());
						// A Data key in the reply counts as connected, and this branch only ever
						// sets the flag to true. The token and YZOpenIO are copied only when
						// present.
						if(holder.getJson().has(ResponseHolder.keyData)) {
							hasConnectedYouZan = true;
							JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
							if(data.has("AccessToken"))
								youzanAccessToken = data.getString("AccessToken");
							if(data.has("YZOpenIO"))
								yzOpenIO = StringUtil.parseIntSafe(data.getString("YZOpenIO"));
						}
					} else if("ACT_queryYouZanInfo".equals(holder.getText())){
						if(checkYouZanExpire) {
							JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
							//验证店铺授权期限
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date expiresDate = format.parse(data.getString("ExpiresDate"));
							// Formatting the current time and parsing it back drops milliseconds,
							// so both dates have second precision. Date.compareTo returns -1 when
							// the expiry is earlier than now, which is when the reauthorization
							// dialog appears.
							Date currDate = format.parse(format.format(new Date()));
							
							int daysNum = expiresDate.compareTo(currDate);
							if(daysNum == -1){
								CommonUtil.createDefaultAlertDialog(this, "您的有赞店铺授权遇到问题，请尽快前往授权。未授权将使商品和订单无法同步。", "友情提示","前往授权",null, new YouZanConnectDialogListener(this), null, false).show();
							}
							// Cleared after one check, so later info replies take the navigation
							// path.
							checkYouZanExpire = false;
						} else {
							boolean isHasShopParams = false;
							if(holder.getJson().has(ResponseHolder.keyData)) {
								JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
								// Both AccountId and WarehouseId must be present and non-blank
								// before either 有赞 list opens; otherwise a toast asks for the shop
								// settings.
								if(data.has("AccountId")
										&& data.has("WarehouseId") 
										&& StringUtil.isNotBlank(data.getString("AccountId")) 
										&& StringUtil.isNotBlank(data.getString("WarehouseId")))
									isHasShopParams = true;
							}
							
							if(isHasShopParams) {
								if(yzOrderMode) {
									Intent intent = new Intent(baseContext,YouZanOrderListActivity.class);
									intent.putExtra("operateParam", "Custom");
									startActivity(intent);
								} else {
									Intent intent = new Intent(baseContext,YZMerchandiseListActivity.class);
									intent.putExtra("operateParam", "Custom");
									startActivity(intent);
								}
							} else {
								CommonUtil.showToast(MainActivity.this, "请先完成店铺参数设置", 1);
							}
								
						}
					}
				}
			}			
		}catch(JSONException e){		
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		super.handle(obj,resCode);
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already true while the base setup runs.
		mustLogin = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        
        noticeDialog = new FreeUseDialog(this);
        taskDialog = new SeedUserDialog(this);
        
        mainTopBar = (MainTopBarView) findViewById(R.id.top);
        
        showFreeTip = getIntent().getBooleanExtra("Is_show",false);
        if(showFreeTip) {
        	// The free-use dialog is pinned near the top, offset 150 pixels down, and its register
        	// button gets its listener after it is shown.
        	noticeDialog.getWindow().getAttributes().gravity=Gravity.TOP;  
			noticeDialog.getWindow().getAttributes().y=150;
        	noticeDialog.show();
			noticeDialog.setFreeUseListener(new RegisterClickListener(this));
        }
	   	  
	   	  new SystemConfigRequest(this);
	   	  
	   	  //版本检测更新
	   	  new VersionService(this);
	   	  CommonUtil.getVersionName(this);
	   	  
	   	  dataManager = new SaleStorageRequest(this);
		  
	   	  // This refresh runs before the grid is looked up, and loadMenuByTab below refreshes
	   	  // again, so the status queries go out twice during creation.
	   	  refreshAll();
	   	  SharedPreferences mPrefs = this.getSharedPreferences(AppConfig.settingsPrefsName, Activity.MODE_PRIVATE);
	   	  //是否只在WIFI下加载图片
	   	  if(mPrefs.contains(CommonSettingActivity.justWifiLoadPictureKey+suffix)){
	   		  isJustWifi = mPrefs.getBoolean(CommonSettingActivity.justWifiLoadPictureKey+suffix,false);
	   	  }
	   	  
	   	  //是否隐藏列表中的图片
	   	  if(mPrefs.contains(CommonSettingActivity.hideListProductPictureKey+suffix)){
	   		  isHidePicture = mPrefs.getBoolean(CommonSettingActivity.hideListProductPictureKey+suffix,false);
	   	  }
	   	  
	   	  menuGridView = (MainGridView) findViewById(R.id.GridView);
	   	  mainBottomBar = (MainBottomBarView) findViewById(R.id.main_bottom);
	   	  // Index 0 is selected to match the initial menuType of 0. Indexes 0 to 4 get listeners
	   	  // for the tabs in the same order as the menuType values.
	   	  mainBottomBar.setSelectMenuByIndex(0);
	   	  reportLayout = (LinearLayout) findViewById(R.id.ll_report);
	   	  mainBottomBar.setMenuClickListener(0,new InOutTabClickListener(this));
		  mainBottomBar.setMenuClickListener(1,new AccountTabClickListener(this));
		  mainBottomBar.setMenuClickListener(2,new ReportTabClickListener(this));
		  mainBottomBar.setMenuClickListener(3,new BaseDataTabClickListener(this));
		  mainBottomBar.setMenuClickListener(4,new YouZanTabClickListener(this));
	   	 loadMenuByTab();
	   	 
	   	 SharedPreferences mPrefs2 = this.getSharedPreferences(AppConfig.settingsPrefsName, Activity.MODE_PRIVATE);
	   	 // The seed-user task dialog appears only once per contact id. It needs a registered
	   	 // activity with payment off, and the IsOverTask key for that contact is committed right
	   	 // after showing, so later launches skip it.
	   	 if(LoginActivity.isActivityRegistered && !(LoginActivity.isPayEnabled) && !(mPrefs2.getBoolean("IsOverTask" + UserSession.getInstance().getContactId(), false))){
	   		taskDialog.getWindow().getAttributes().gravity=Gravity.TOP;  
			taskDialog.getWindow().getAttributes().y=150;
			taskDialog.show();
			mPrefs2.edit().putBoolean("IsOverTask" + UserSession.getInstance().getContactId(),true).commit();
			
			taskDialog.setCloseListener(new GetRewardClickListener(this));
			taskDialog.setBuyListener(new ProductPayClickListener(this));
	   	 }
	   	 // Set before the query so the first info reply is used only for the expiry check.
	   	 checkYouZanExpire = true;
		 YouZanService youZanService = new YouZanService(this);
		 try {
			 youZanService.queryYouZanInfo();
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
    }
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		// Back is consumed by the two-press exit; every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitApp();
			return false;
		}else {
			return super.onKeyDown(keyCode, keyEvent);
		}			
	}
	
	
	@Override
	protected void onRestart() {
		// Status queries are re-sent each time the activity comes back from being stopped.
		refreshAll();
		super.onRestart();
	}


	@Override
	protected void onResume() {
		SharedPreferences mPrefs = this.getSharedPreferences(AppConfig.settingsPrefsName, Activity.MODE_PRIVATE);
		// Fires once per needReward: the flag is cleared before the reward screen with Type 5 is
		// started.
		if(needReward && UserSession.getInstance().isOverTask()) {
			Intent intent = new Intent();
			intent.setClass(baseContext, GetRewardActivity.class);
			mPrefs.edit().putBoolean("IsOverTask", true);
			intent.putExtra("Type",5);
			needReward = false;
			baseAct.startActivity(intent);
		}
		super.onResume();
		// Umeng analytics session tracking, paired with the activity's resume.
		MobclickAgent.onResume(this);
	}

	@Override
    public void onStart() {	
		super.onStart();
		// The account-set state is queried on every start. A reply tagged with the store-reserve
		// state action goes through handleStateResponse.
		querySOBState();
	}

}
