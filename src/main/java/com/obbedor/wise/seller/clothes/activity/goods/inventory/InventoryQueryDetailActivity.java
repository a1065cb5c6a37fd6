/*
 * Shows one product's stock summary for a chosen warehouse, colour/size and time range, and opens
 * detail lists or the stock running log from it. onCreate fills the filter side menu from the
 * launching intent, then sends the stock detail request and the real-time IO request. handle
 * receives both replies; the IO reply stores the flag in BaseActivity.IsOpenIO and sends the stock
 * query again, so the panel is redrawn under that flag. The side menu's drop-downs hold the shared
 * filter state: queryStock reads them, showStockData and onActivityResult write into them, and
 * resetFilter clears them. onClick passes on what the last query and reply left in fields.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.InventoryListAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest2;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分仓库存报表
 */
public class InventoryQueryDetailActivity extends BaseActivity implements
		View.OnClickListener, AsyncImageLoader.ImageLoadListener {
	/**
	 * All three helpers are created in initView before any request is sent; ioHelper asks for the
	 * real-time IO flag and stockQuery for the product stock detail.
	 */
	ReportRequest2 stockQuery = null;
	SaleStorageRequest ioHelper = null;
	AsyncImageLoader imageLoader = null;

	/**
	 * Filled from the reply's Sum object in showStockData and empty until the first successful
	 * reply.
	 */
	String stockCount = "";// 当前库存

	String availableStock = "";// 可用库存数量

	String waitInStockCount = "";// 待入库数量
	String waitOutStockCount = "";// 待出库数量

	/**
	 * Menu permission checked in initView; without view rights a toast is shown and the activity
	 * finishes.
	 */
	private String permissionCode = "130103";

	/**
	 * Both are set by each queryStock call: warehouseId from the warehouse drop-down, branchId
	 * from the intent. The stock running screen receives these, so it follows the last query sent
	 * rather than a pick made since.
	 */
	String warehouseId = "";
	String branchId = "";

	Calendar todayCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	String today = "";
	String defaultDate = "";
	ChooseTime chooseTime = null; // 时间组件

	int chooseTimeType = 0;

	private int searchState = 0;

	/**
	 * True only when the intent's Type extra is "0"; forwarded to the inventory detail screen as
	 * IsProduct.
	 */
	private boolean isProduct = false; // 从哪里跳入的
	/**
	 * The List array of the last successful stock reply; onClick hands it to the next screen
	 * through the inherited array field.
	 */
	private JSONArray stockList = null;
	/**
	 * Set true when a reply reports SingleYC "true" and never set back to false here; while true,
	 * resetFilter keeps the colour and size picks.
	 */
	private boolean isSingleYc= false; //是否只有单一颜色/尺码

	/**
	 * Image paths from the first List row of the last reply, forwarded to the stock running
	 * screen.
	 */
	private String productImage = "";
	private String localImage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_query_detail);

		// queryStock reads the drop-downs that initView fills, so initView has to run first. The
		// IO reply later calls queryStock a second time.
		initView();
		queryStock();

		requestStockData();
	}

	private void initView() {
		// finish() does not end this method, so the rest of the setup still runs on a screen that
		// is closing.
		if (!CommonUtil2.hasMenuField(permissionCode,
				CommonUtil2.permView)) {
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}

		ioHelper = new SaleStorageRequest(this);
		stockQuery = new ReportRequest2(this);
		imageLoader = new AsyncImageLoader(this);

		// slidingMenu and menuroot are inherited fields; every filter view below is looked up in
		// the menu layout, not in the content view.
		slidingMenu = initSlidingMenu(R.layout.inventory_query_detail_menu);
		menuroot = slidingMenu.getMenu();

		chooseTime = (ChooseTime) menuroot.findViewById(R.id.choose_time);
		// Type 5 is the whole period, as the labels below show, and it is the default when the
		// extra is absent.
		chooseTime.selectType(getIntent().getIntExtra(
				"chooseTimetype", 5));

		// The caller must put a string Type extra; if it is missing, equals is called on null and
		// a NullPointerException ends onCreate.
		if(getIntent().getStringExtra("Type").equals("0")){
			isProduct = true;
		}
		TextView label3 = (TextView) this.findViewById(R.id.warehouse_name);

		String warehouseStr = getIntent().getStringExtra("WarehouseName");
		// A blank warehouse name shows as 全部 both in the header and in the drop-down.
		if (StringUtil.isBlank(warehouseStr))
			warehouseStr = "全部";

		label3.setText(warehouseStr);

		SearchDropDownView item3 = (SearchDropDownView) menuroot
				.findViewById(R.id.warehouse);
		item3.setSelection(
				getIntent().getStringExtra("WarehouseId"), warehouseStr);

		String ys = getIntent().getStringExtra("ysname");
		String cm = getIntent().getStringExtra("cmname");

		String ysid = getIntent().getStringExtra("ysid");
		String cmid = getIntent().getStringExtra("cmid");

		// Only the colour name is tested: when it is blank, colour and size both show 全部 even if a
		// size name was passed, while the ids are still set as given.
		if (StringUtil.isBlank(ys)) {
			ys = "全部";
			cm = "全部";
		}

		SearchDropDownView ysname = (SearchDropDownView) menuroot
				.findViewById(R.id.ys_name);
		SearchDropDownView cmname = (SearchDropDownView) menuroot
				.findViewById(R.id.cm_name);
		ysname.setSelection(ysid, ys);
		cmname.setSelection(cmid, cm);

		Integer timeType = getIntent().getIntExtra(
				"chooseTimetype", 5);
		chooseTime.selectType(getIntent().getIntExtra("chooseTimetype", 5));
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				todayCalendar.getTimeInMillis()));
		defaultDate = today;

		TextView Time = (TextView) findViewById(R.id.Time);

		// Types 1 to 5 get fixed labels. Any other value is a custom range whose label is the
		// chooseTime extra and whose dates are parsed as yyyy-MM-dd from startTimeStr and
		// endTimeStr.
		if (timeType.intValue() == 1)
			Time.setText("今天");
		else if (timeType.intValue() == 2)
			Time.setText("昨天");
		else if (timeType.intValue() == 3)
			Time.setText("本月");
		else if (timeType.intValue() == 4)
			Time.setText("上个月");
		else if (timeType.intValue() == 5)
			Time.setText("全部");
		else {
			Time.setText(getIntent().getStringExtra("chooseTime"));
			String sTime = getIntent().getStringExtra("startTimeStr");
			String eTime = getIntent().getStringExtra("endTimeStr");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date sDate = sdf.parse(sTime);
				Date eDate = sdf.parse(eTime);
				chooseTime.setSelfDefineDates(sDate, eDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Copied for every type, not only custom ranges, and queryStock sends them as the range;
		// with no extras they stay null.
		chooseTime.startDate = getIntent().getStringExtra("startTimeStr");
		chooseTime.endDate = getIntent().getStringExtra("endTimeStr");

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("商品库存");
		titleBarView.setRightFirstButton(R.drawable.title_filter_btn,
				new QueryDetailMenuClickListener(this), "高级搜索");

		LinearLayout finishLayout = (LinearLayout) menuroot.findViewById(R.id.ll_finish_btn);
		finishLayout.setOnClickListener(finishClickListener);
		// Lets the layout take on its button's pressed state, so tapping either one looks the
		// same; both share one listener.
		finishLayout.setAddStatesFromChildren(true);
		Button finishBtn = (Button) menuroot.findViewById(R.id.finish_btn);
		finishBtn.setOnClickListener(finishClickListener);
		View clearButton = menuroot.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new QueryDetailRefreshClickListener(this));
	}

	/**
	 * 恢复为初始状态
	 */
	final void resetFilter() {

		((SearchDropDownView) menuroot.findViewById(R.id.warehouse))
				.setSelection("", "全部");
		((SearchDropDownView) menuroot.findViewById(R.id.warehouse))
				.setBranchId("");
		// For a single colour/size product showStockData pinned these drop-downs to the one
		// combination, so they are kept; otherwise both return to 全部.
		if(!isSingleYc){
			((SearchDropDownView) menuroot.findViewById(R.id.ys_name))
					.setSelection("", "全部");
			((SearchDropDownView) menuroot.findViewById(R.id.cm_name))
					.setSelection("", "全部");
		}

		// Custom dates are cleared before type 5 is chosen so the picker falls back to the whole
		// period. No query is sent from here.
		chooseTime.clearSelfDefineDates();
		chooseTime.selectType(5);
	}

	private void requestStockData(){
		try{
			// An exception is only printed; IsOpenIO then keeps its earlier value and no second
			// stock query follows.
			ioHelper.queryRealTimeIo();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void queryStock() {
		try {
			// Sends the detail request with the picker's current dates, the intent's product and
			// branch, and the ids now selected in the warehouse, colour and size drop-downs. The
			// reply arrives in handle.
			String productId = getIntent().getStringExtra("ProductId");
			warehouseId = ((SearchDropDownView) menuroot
					.findViewById(R.id.warehouse)).getSelectValue();

			// The branch always comes from the launch intent; the branch id that resetFilter sets
			// on the drop-down is not read here.
			branchId = getIntent().getStringExtra("BranchId");

			String ysId = ((SearchDropDownView) menuroot
					.findViewById(R.id.ys_name)).getSelectValue();
			String cmId = ((SearchDropDownView) menuroot
					.findViewById(R.id.cm_name)).getSelectValue();

			stockQuery.queryProductStockDetail(chooseTime.startDate,
					chooseTime.endDate, branchId, warehouseId, productId, ysId, cmId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showStockData(ResponseHolder holder) throws JSONException {
		// The reply must hold data.Sum and data.List; a missing key throws JSONException, which
		// handle catches and prints, so the screen keeps its old values.
		JSONObject sum = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("Sum");
		JSONArray jsonArray = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("List");

		String productName =  getIntent().getStringExtra("ProductName");// 产品名称
		String productId = getIntent().getStringExtra("ProductId");

		((SearchDropDownView) menuroot
				.findViewById(R.id.ys_name)).setProductId(productId);
		((SearchDropDownView) menuroot
				.findViewById(R.id.cm_name)).setProductId(productId);


		SearchDropDownView item3Temp = (SearchDropDownView) menuroot
				.findViewById(R.id.warehouse);
		String warehouse = item3Temp.getText();
		String basicUnit = "";
		// The unit comes from the first row only and is appended to every quantity label; with an
		// empty List it stays empty.
		if(jsonArray.length() >= 1){
			basicUnit = jsonArray.getJSONObject(0).getString("mainunitname");
			if(StringUtil.isBlank(basicUnit))
				basicUnit = "";
		}

		if (StringUtil.isBlank(warehouse))
			warehouse = "全部";

		TextView ycName = (TextView) findViewById(R.id.ycName);

		String ysName = ((SearchDropDownView) menuroot.findViewById(R.id.ys_name)).getText();
		String ysId = ((SearchDropDownView) menuroot
				.findViewById(R.id.ys_name)).getSelectValue();
		String cmName = ((SearchDropDownView) menuroot.findViewById(R.id.cm_name)).getText();
		String cmId = ((SearchDropDownView) menuroot
				.findViewById(R.id.cm_name)).getSelectValue();

		// With no colour picked the label falls back to 全部颜色 only when SingleYC is "false";
		// otherwise the drop-down's own text stays. Size works the same below. Example: colour
		// unset, size S picked and SingleYC "false" give 全部颜色/S.
		if (StringUtil.isBlank(ysId)) {
			if(holder.getJson().getJSONObject(ResponseHolder.keyData ).getString("SingleYC").equals("false") )
				ysName = "全部颜色";
		}

		if (StringUtil.isBlank(cmId)) {
			if(holder.getJson().getJSONObject(ResponseHolder.keyData).getString("SingleYC").equals("false"))
				cmName = "全部尺码";
		}

		ycName.setText(ysName + "/" + cmName);

		if(holder.getJson().getJSONObject(ResponseHolder.keyData ).getString("SingleYC").equals("true"))
			isSingleYc = true;

		// For a single colour/size product both drop-downs lose their click listeners and are
		// pinned to the first row's ids and names; this reads row 0, so an empty List throws here.
		// ycName was already set from the earlier selection.
		if(holder.getJson().getJSONObject(ResponseHolder.keyData ).getString("SingleYC").equals("true")){
			((SearchDropDownView) menuroot
					.findViewById(R.id.ys_name)).setOnClickListener(null);
			((SearchDropDownView) menuroot
					.findViewById(R.id.ys_name)).setSelection(jsonArray.getJSONObject(0).getString("ysid"),
					jsonArray.getJSONObject(0).getString("ysname"));
			((SearchDropDownView) menuroot
					.findViewById(R.id.cm_name)).setOnClickListener(null);
			((SearchDropDownView) menuroot
					.findViewById(R.id.cm_name)).setSelection(jsonArray.getJSONObject(0).getString("cmid"),
					jsonArray.getJSONObject(0).getString("cmname"));

		}

		stockCount = CommonUtil2.getJsonStringIgnoreCase(sum, "StockCount");// 现有库存
		availableStock = CommonUtil2.getJsonStringIgnoreCase(sum, "availablestock");// 可用库存
		waitInStockCount = CommonUtil2.getJsonStringIgnoreCase(sum, "winstockcount");// 待入库数
		waitOutStockCount = CommonUtil2.getJsonStringIgnoreCase(sum, "woutstockcount");// 待出库数


		// Reads the image paths from the first row; an empty List leaves both paths empty.
		String productImageTemp = jsonArray.length() >= 1 ? CommonUtil2.getJsonStringIgnoreCase(jsonArray.getJSONObject(0), "productimg") : "";
		String localImageTemp = jsonArray.length() >= 1 ? CommonUtil2.getJsonStringIgnoreCase(jsonArray.getJSONObject(0), "localimg") : "";

		productImage = productImageTemp;
		localImage = localImageTemp;


		String stockMinCost = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.MinCostKey);// 单个商品当前库存中的成本价(最小)
		String stockMaxCost = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.MaxCostKey);// 单个商品当前库存中的成本价(最大)
		String stockCost = stockMaxCost;

		// The raw strings are compared, so only identical text counts as one price. Example: min
		// 80 and max 95 show as the two formatted values joined by " ~ ", while 80 and 80 show one
		// value.
		if(stockMaxCost.equals(stockMinCost)){
			stockCost = StringUtil.formatNumber(stockMaxCost);
		}else{
			stockCost = StringUtil.formatNumber(stockMinCost) + " ~ " + StringUtil.formatNumber(stockMaxCost);
		}

		String pfPrice = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.PfPriceKey);// 批发价
		String costAmt = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.ProductAmtKey);// 总成本价
		String stockTotalOutCount = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.OutStockCountKey); // 总出库数量
		String stockTotalInCount = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.InStockCountKey); // 总入库数量
		String currentStock = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.CurrentStockCountKey); // 当前库存数
		String stockTotalInitCount = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.InitStockCountKey); // 初始库存数
		String pfPriceAmt = CommonUtil2.getJsonStringIgnoreCase(sum,
				InventoryListAdapter.PfPriceAmtKey); // 批发价总额

		StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(sum,"WarehouseCount"));

		TextView productNameLabel = (TextView) findViewById(R.id.product_name);
		TextView warehouseName = (TextView) findViewById(R.id.warehouse_name);
		MenuView availableStockLabel = (MenuView) findViewById(R.id.available_stock);
		MenuView curStockLabel = (MenuView) findViewById(R.id.cur_stock);
		MenuView waitInStockLabel = (MenuView) findViewById(R.id.wait_in_stock_count);
		MenuView waitOutStockLabel = (MenuView) findViewById(R.id.wait_out_stock_count);
		MenuView costAmtLabel = (MenuView) findViewById(R.id.stock_amt); // 总成本
		MenuView stockTotalOutCountLabel = (MenuView) findViewById(R.id.out_stock_count);
		MenuView stockTotalInCountLabel = (MenuView) findViewById(R.id.in_stock_count);
		MenuView stockTotalInitCountLabel = (MenuView) findViewById(R.id.init_stock_count);
		MenuView stockRunningHolder = (MenuView) findViewById(R.id.stock_running);

		FormEditCanRunText costPriceLabel = (FormEditCanRunText) findViewById(R.id.price);
		TextView Time = (TextView) findViewById(R.id.Time);

		//商品图片
		final ImageView uploadImage = (ImageView) findViewById(R.id.upload_image);
		// The click listener and loader are set when either path is present. A drawable returned
		// at once is shown; otherwise the activity is passed as listener so imageLoaded can set
		// it.
		if(StringUtil.isNotBlank(productImageTemp) || StringUtil.isNotBlank(localImageTemp)){
			uploadImage.setOnClickListener(new QueryDetailImageClickListener(this,productImageTemp,localImageTemp));
			imageLoader = new AsyncImageLoader(this);
			Drawable cacheImage = imageLoader.loadDrawable(uploadImage, productImageTemp, localImageTemp, this, false);

			if (cacheImage != null) {
				uploadImage.setImageDrawable(cacheImage);
			}
		}else{
			uploadImage.setImageResource(R.drawable.no_photo);
		}

		// Read from the picker rather than the intent, so after a new search the label follows the
		// new range; a custom range shows start~end.
		Integer timeType = chooseTime.selectedType;

		if (timeType.intValue() == 1)
			Time.setText("今天");
		else if (timeType.intValue() == 2)
			Time.setText("昨天");
		else if (timeType.intValue() == 3)
			Time.setText("本月");
		else if (timeType.intValue() == 4)
			Time.setText("上个月");
		else if (timeType.intValue() == 5)
			Time.setText("全部");
		else
			Time.setText(chooseTime.startDate + "~" + chooseTime.endDate);

		LinearLayout counnt = (LinearLayout)findViewById(R.id.stock_count_close_io_ll);
		LinearLayout curStockCountLayout = (LinearLayout)findViewById(R.id.curStockCount);
		LinearLayout curLineLayou = (LinearLayout)findViewById(R.id.curline);

		MenuView curMenu = (MenuView)findViewById(R.id.cur_stock);
		MenuView amtMenu = (MenuView)findViewById(R.id.stock_amt);
		MenuView initCountMenu = (MenuView)findViewById(R.id.init_stock_count);
		MenuView wiatOutMenu =(MenuView)findViewById(R.id.wait_out_stock_count);
		MenuView waitInMenu =(MenuView)findViewById(R.id.wait_in_stock_count);

		// Any range other than the whole period (type 5) hides the count layout and the current,
		// amount, initial and pending rows; type 5 shows them again, which undoes an earlier
		// narrower search.
		if(chooseTime.selectedType != 5){
			counnt.setVisibility(View.GONE);
			curMenu.setVisibility(View.GONE);
			amtMenu.setVisibility(View.GONE);
			initCountMenu.setVisibility(View.GONE);
			wiatOutMenu.setVisibility(View.GONE);
			waitInMenu.setVisibility(View.GONE);
		}else {
			counnt.setVisibility(View.VISIBLE);
			curMenu.setVisibility(View.VISIBLE);
			amtMenu.setVisibility(View.VISIBLE);
			initCountMenu.setVisibility(View.VISIBLE);
			wiatOutMenu.setVisibility(View.VISIBLE);
			waitInMenu.setVisibility(View.VISIBLE);
		}

		// This must run after the time-type block: with IO off it hides the pending rows and
		// current-stock layout even when type 5 has just made them visible. With IO on it shows
		// the current-stock layout again, which an earlier reply drawn with IO off hid.
		if(BaseActivity.IsOpenIO == 0 ){
			curStockCountLayout.setVisibility(View.GONE);
			wiatOutMenu.setVisibility(View.GONE);
			waitInMenu.setVisibility(View.GONE);
			curLineLayou.setVisibility(View.GONE);
		}else {
			curStockCountLayout.setVisibility(View.VISIBLE);
			curLineLayou.setVisibility(View.VISIBLE);
		}

		// The intent must carry stockTotalAmt. Cost mode needs typeSeparator5 and wholesale mode
		// typeSeparator2; without the permission the label is set but both amounts show "-". Any
		// other value leaves the price and total rows unchanged.
		if(getIntent().getStringExtra("stockTotalAmt").equals("按成本价") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
			costPriceLabel.setLabel("成本价");
			costAmtLabel.setText(StringUtil.formatNumber(costAmt));
			costPriceLabel.setText(stockCost);
		}else if(getIntent().getStringExtra("stockTotalAmt").equals("按批发价") && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
			costPriceLabel.setLabel("批发价");
			costAmtLabel.setText(StringUtil.formatNumber(pfPriceAmt));
			costPriceLabel.setText(StringUtil.formatNumber(pfPrice));
		}else if(getIntent().getStringExtra("stockTotalAmt").equals("按批发价")){
			costPriceLabel.setLabel("批发价");
			costAmtLabel.setText("-");
			costPriceLabel.setText("-");
		}else if(getIntent().getStringExtra("stockTotalAmt").equals("按成本价")){
			costPriceLabel.setLabel("成本价");
			costAmtLabel.setText("-");
			costPriceLabel.setText("-");
		}

		availableStockLabel.setText(StringUtil.formatStockQuantity(availableStock) + basicUnit);
		// With IO off the same available figure is labelled as plain stock quantity.
		if(BaseActivity.IsOpenIO ==0)
			availableStockLabel.setLabel("库存数量");
		else
			availableStockLabel.setLabel("可用库存");

		curStockLabel.setText(StringUtil.formatStockQuantity(currentStock) + basicUnit);
		waitInStockLabel.setText(StringUtil.formatStockQuantity(waitInStockCount) + basicUnit);
		waitOutStockLabel.setText(StringUtil.formatStockQuantity(waitOutStockCount) + basicUnit);
		stockTotalOutCountLabel.setText(StringUtil.formatStockQuantity(stockTotalOutCount) + basicUnit);
		stockTotalInCountLabel.setText(StringUtil.formatStockQuantity(stockTotalInCount) + basicUnit);
		stockTotalInitCountLabel.setText(StringUtil.formatStockQuantity(stockTotalInitCount) + basicUnit);

		productNameLabel.setText(productName);
		warehouseName.setText(warehouse);

		// When warehouse, colour and size ids are all set, the seven quantity rows stop opening
		// detail lists; otherwise each row sends its click to onClick.
		if(StringUtil.isNotBlank(((SearchDropDownView)menuroot.findViewById(R.id.ys_name)).getSelectValue())
				&& StringUtil.isNotBlank(((SearchDropDownView)menuroot.findViewById(R.id.cm_name)).getSelectValue())
				&& StringUtil.isNotBlank(((SearchDropDownView)menuroot.findViewById(R.id.warehouse)).getSelectValue())){
			stockTotalInCountLabel.setCanClick(false);
			stockTotalInCountLabel.setOnClickListener(null);
			stockTotalOutCountLabel.setCanClick(false);
			stockTotalOutCountLabel.setOnClickListener(null);
			curStockLabel.setCanClick(false);
			curStockLabel.setOnClickListener(null);
			availableStockLabel.setCanClick(false);
			availableStockLabel.setOnClickListener(null);
			waitInStockLabel.setCanClick(false);
			waitInStockLabel.setOnClickListener(null);
			waitOutStockLabel.setCanClick(false);
			waitOutStockLabel.setOnClickListener(null);
			stockTotalInitCountLabel.setCanClick(false);
			stockTotalInitCountLabel.setOnClickListener(null);
		}else {
			availableStockLabel.setCanClick(true);
			availableStockLabel.setOnClickListener(this);
			curStockLabel.setCanClick(true);
			curStockLabel.setOnClickListener(this);
			waitInStockLabel.setCanClick(true);
			waitInStockLabel.setOnClickListener(this);
			waitOutStockLabel.setCanClick(true);
			waitOutStockLabel.setOnClickListener(this);
			stockTotalInCountLabel.setCanClick(true);
			stockTotalInCountLabel.setOnClickListener(this);
			stockTotalOutCountLabel.setCanClick(true);
			stockTotalOutCountLabel.setOnClickListener(this);
			stockTotalInitCountLabel.setCanClick(true);
			stockTotalInitCountLabel.setOnClickListener(this);
		}

		// The running-log row is clickable whatever the filter; the total cost row never is.
		stockRunningHolder.setOnClickListener(this);

		costAmtLabel.setCanClick(false);
		costPriceLabel.setLabelColor(getResources().getColor(R.color.form_label));

	}

	public void doSearch() {
		// Shows the progress dialog before sending; the successful stock reply in handle clears
		// isSearching.
		CommonUtil.showProgressDialog(this);

		queryStock();
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) data;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// Replies are told apart by holder.getText(); a successful stock reply stores
					// the List before drawing, so every row that showStockData makes clickable has
					// stockList ready.
					if (ReportRequest2.queryInventoryStockDetailAction.equals(holder.getText())) {
						stockList = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONArray("List");
						showStockData(holder);
						isSearching = false;

						// The filter menu closes only after a successful stock reply, so a failed
						// search leaves it open.
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					}else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())){
						// The flag goes into the static shared with BaseActivity and the stock
						// query is sent again, so showStockData redraws the panel with the IO
						// rules; the first stock reply may have been drawn under the older flag.
						IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
						queryStock();
					}
				} else {
					// A failed reply of either kind is shown as a dialog with the server message,
					// and the screen keeps its last data.
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		if (imageDrawable != null) {
			// Clearing first makes the view update even if the loader hands back the Drawable it
			// already shows; a null result shows the placeholder.
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Request codes choose the drop-down to update: 3 warehouse, 112 colour, 113 size. The
			// result code is not checked, only the Id extra, and no query is sent here.
			if(3 == requestCode){
				if(data.hasExtra("Id")){
					((SearchDropDownView) menuroot
							.findViewById(R.id.warehouse)).setSelection(data.getStringExtra("Id"),
							data.getStringExtra("Name"));
				}
			}else if(112 == requestCode){
				if (data.hasExtra("Id")) {
					((SearchDropDownView) menuroot.findViewById(R.id.ys_name)).setSelection(
							data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}else if(113 == requestCode){
				if(data.hasExtra("Id")){
					((SearchDropDownView) menuroot.findViewById(R.id.cm_name)).setSelection(
							data.getStringExtra("Id"), data.getStringExtra("Name"));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		String productId = getIntent().getStringExtra("ProductId");
		Intent intent = new Intent();
		TextView Time = (TextView) findViewById(R.id.Time);
		switch (v.getId()) {
		// The seven quantity rows open the same detail screen and differ only by Type: available
		// 1, current 2, initial 3, out 4, in 5, pending out 6, pending in 7. The list goes through
		// the inherited array field instead of the intent, so it is set before startActivity.
		case R.id.available_stock:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 1);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.cur_stock:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 2);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.init_stock_count:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 3);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.out_stock_count:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 4);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.in_stock_count:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 5);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.wait_out_stock_count:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 6);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.wait_in_stock_count:{
			intent.setAction(ActivityNames.productInventoryDetailActivity);
			intent.putExtra("Type", 7);
			intent.putExtra("IsProduct", isProduct);
			array = stockList;
			startActivity(intent);
			break;
		}
		case R.id.stock_running:{

			// Colour and size are read from the drop-downs at click time, while warehouse and
			// branch come from the fields set by the last queryStock.
			TextView productNameLabel = (TextView) findViewById(R.id.product_name);
			String ysId = ((SearchDropDownView) menuroot
					.findViewById(R.id.ys_name)).getSelectValue();
			String cmId = ((SearchDropDownView) menuroot
					.findViewById(R.id.cm_name)).getSelectValue();
			// 商品库存流水
			intent.setAction(ActivityNames.stockRunningListActivity);
			intent.putExtra("ProductId", productId);
			intent.putExtra("ProductName", productNameLabel.getText());
			intent.putExtra("BranchId", branchId);
			intent.putExtra("Time",Time.getText());
			intent.putExtra("WarehouseId", warehouseId);
			intent.putExtra("startTime", chooseTime.startDate);
			intent.putExtra("endTime", chooseTime.endDate);
			intent.putExtra("YsId",ysId);
			intent.putExtra("CmId",cmId);
			intent.putExtra("productimg",productImage);
			intent.putExtra("localimg",localImage);

			// The header text, which showStockData sets to 全部 for a blank warehouse, is sent as
			// the warehouse name.
			TextView warehouseName = (TextView) findViewById(R.id.warehouse_name);
			intent.putExtra("warehosuename",warehouseName.getText());
			startActivity(intent);
			break;
		}

		}
	}

	/**
	 * Built by a field initializer, so it exists before initView attaches it to the finish layout
	 * and button.
	 */
	private View.OnClickListener finishClickListener =new  QueryDetailDateClickListener(this);

}
