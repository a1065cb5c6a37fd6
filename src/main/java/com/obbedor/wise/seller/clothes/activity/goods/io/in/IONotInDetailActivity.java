/*
 * Shows a stock-in document's goods across three ViewPager pages: all goods, received bills, and
 * goods not yet received. Switching pages sets tabIndex, shows the page's no-data state and posts
 * a detail query tagged with that tab. handle sends the matching reply to parseIoDetail, which
 * fills the shared goodsRows through fieldKeys and renders the page. On the third page the user
 * selects rows and edits counts. submitIo then builds ioJson, pings the server, and either opens
 * the add screen directly or first calls checkIOState, whose reply in handle opens it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.network2.ServerPingTask;
import com.obbedor.app.core.views.ScanProductDialog;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入库单未入库详情
 * */
public class IONotInDetailActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener {
	/**
	 * One Map per detail row, built by parseIoDetail for tabs 1 and 3 and read by
	 * renderGoodsSummary, renderGoodsList and submitIo. Being static, it is shared by every
	 * instance of this activity.
	 */
	public static List goodsRows = new ArrayList();//内容列表，库存详情，入库商品列表

	private String logTag = "IOInDetailActivity";
	/**
	 * Created in initActivity; sends the detail query and checkIOState, and handle matches their
	 * replies by action text.
	 */
	StockIOBusiness ioRequest = null;
	CommonBusinessQuery cacheHelper = null;

	/**
	 * Taken from the "IOId" intent extra; sent with every detail query and checkIOState, and
	 * copied into ioJson.
	 */
	private String ioId;//出入库Id
	/**
	 * Always pager position + 1. The default 3 matches currentPage 2, which initViewPager shows
	 * before any page listener exists.
	 */
	int tabIndex = 3;
	private TitleBarView titleBar = null;//标题
	ViewPager viewPager;//滑动的内容
	private LinearLayout header = null;//头部
	private View menuView = null;

	ImageView allSelectIcon;//显示全部
	ImageView inSelectIcon;//已入库
	ImageView notInSelectIcon;//未入库
    
	AsyncImageLoader imageLoader = null;

	/**
	 * When set, onRestart reloads the current tab once and clears it.
	 */
	public static boolean needRefresh = false;
	ScanProductDialog scanDialog = null;
	/**
	 * Parsed from the "ProInfo" extra of request 12; request 21 adds an "SNList" array to it.
	 */
	private JSONObject proInfo = null;
	
	/**
	 * The three page roots in the order all, received, not received; code reaches them by index 0,
	 * 1 and 2.
	 */
	public List pageViews = new ArrayList();
	public int currentPage = 2;

	//入库单相关属性
	private boolean isOfflineAllowed = true;

	/**
	 * Built by submitIo and read later by the ping callback and by the checkIOState reply, so it
	 * must still describe the last submission when those arrive.
	 */
	JSONObject ioJson = null;

	/**
	 * Set by startIoActivity and cleared only in onRestart, so one submission opens at most one
	 * add screen.
	 */
	boolean isNavigating = false;

	/**
	 * submitIo refuses to run while this is 0; toggleSelectAll sets it to 0 or to the row count.
	 */
	int selectedCount = 0;
	Button selectAllButton = null;
	/**
	 * Row views of the not-received page in display order; each holds its record id in a detail_id
	 * TextView that submitIo matches back to goodsRows.
	 */
	public static List itemViews = null;

	/* 基本信息 */
	private String contactId = "";
	/**
	 * These header fields are filled by parseIoDetail and copied unchanged into ioJson by
	 * submitIo.
	 */
	private String contactName = "";
	private String contactType = "";
	private String warehouseName = "";
	String warehouseId = "";
	String branchId = "";
	private String branchName = "";
	private String ioNo = "";
	private String busiType = "";
	private String ioDate = "";
	private boolean isBuyReturn = false;

	/**
	 * Read from the "busidatesdf" key and sent back under the same key.
	 */
	private String busiDate;



	/**
	 * Buid is the current amount and CutCount the limit; the sign of CutCount picks the direction.
	 * Example with CutCount 5: Buid 1 enables plus and disables minus, Buid 3 enables both, Buid 5
	 * disables plus. With CutCount -5: Buid -1 disables plus, Buid -3 enables both, Buid -5
	 * disables minus. A CutCount of 0 leaves both buttons unchanged.
	 */
	final void updateButtonStates(Button btnPlus, Button btnShort, double Buid, double CutCount) {
		if (CutCount < 0) {
			if (Buid >= -1) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_false);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			} else if (Buid > CutCount) {//出库量在最大出库量之前，加减状态不变
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			} else {//出库量在最大出库量，开放加、禁止减
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_false);
			}
		} else if (CutCount > 0) {
			if (Buid <= 1) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_false);
			} else if (Buid < CutCount) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			} else {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_false);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			}
		}
	}

	/**
	 * Passes the document JSON as "IOObj" to the screen registered as
	 * ActivityNames.ioInAddActivity. The flag stays true until onRestart, so repeated taps or a
	 * second callback do nothing.
	 */
	private void startIoActivity(String ioObj){
		if(isNavigating == false)
		{
			isNavigating = true;

			Intent intent = new Intent();
			intent.setAction(ActivityNames.ioInAddActivity);
			intent.putExtra("IOObj", ioObj);

			startActivity(intent);
		}
	}
	/**
	 * Appends one card per element of hasIOList to page 1's container, each listing that bill's
	 * billdetail goods; the caller clears the container first. The card is added only after its
	 * goods loop, so a JSONException keeps the cards finished before it and drops the rest.
	 */
	@SuppressWarnings("unchecked")
	private void renderInItems(JSONArray ioInArr){
		LinearLayout ll2 = (LinearLayout) ((View) pageViews.get(1)).findViewById(R.id.two);
		try {
            for(int i = 0; i < ioInArr.length(); i++) {
            	JSONObject ioin = ioInArr.getJSONObject(i);
				String ioId =ioin.getString(IoInListAdapter.ioId);
				String busiType=ioin.getString(IoInListAdapter.busiType);
				//用户的入库单据明细
                View ioDetail = getLayoutInflater().inflate(R.layout.io_not_in_detail_io_in_item, null);

                // The write-back flag is read ignoring key case and handed, with this bill's own
                // id, to the long-click listener.
                String isWriteBack = CommonUtil2.getJsonStringIgnoreCase(ioin, IoInListAdapter.writeBack);
                ioDetail.findViewById(R.id.listView).setOnLongClickListener(new VoidBillLongClickListener(this, isWriteBack, ioId));
                ioDetail.findViewById(R.id.listView).setOnClickListener(new OpenIODetailListener(this, ioId, busiType));
                //设置入库单编号
                ((TextView)ioDetail.findViewById(R.id.ioNo)).setText("入库单号：" + CommonUtil2.getJsonStringIgnoreCase(ioin, IoInListAdapter.billNo));
                //入库单列表
                LinearLayout ll3 = (LinearLayout) ioDetail.findViewById(R.id.listView);
                //入库单商品列表
                JSONArray gArr = ioin.getJSONArray("billdetail");
                for(int n = 0; n < gArr.length(); n++){
                	View product = getLayoutInflater().inflate(R.layout.io_detail_merchandise_list_item_two, null);
                	JSONObject goods = gArr.getJSONObject(n);
                	
                	// Hides the divider above the first goods row of each card.
                	if(n == 0)
                		product.findViewById(R.id.top_line).setVisibility(View.GONE);
                	//商品图片
                	ImageView goods_image = (ImageView) product.findViewById(R.id.product_image);
                	String imgUrl = CommonUtil2.getJsonStringIgnoreCase(goods, IoInListAdapter.productImg);
                	String localImg = CommonUtil2.getJsonStringIgnoreCase(goods, IoInListAdapter.localImg);
                	// A drawable that is ready now is set at once; otherwise this activity, as the
                	// load listener, receives it later in imageLoaded.
                	Drawable drawable = imageLoader.loadDrawable(goods_image, imgUrl, localImg, this, false);
        			if(drawable != null) {
        				goods_image.setImageDrawable(drawable);
        			}
        			
        			goods_image.setOnClickListener(new IONotInProductImageClickListener(this,imgUrl,localImg));
                	
                	TextView product_name = (TextView)product.findViewById(R.id.product_name);
					// getString throws when the key is missing, which ends rendering of the
					// remaining cards.
					String goodsName = goods.getString(IoInListAdapter.productName);
                	if(StringUtil.isBlank(goodsName))
                		product_name.setVisibility(View.GONE);
                	else
                		product_name.setText(goodsName);
                	//入库数量
                	String Count = goods.getString(IoInListAdapter.ioCount);
                	((TextView)product.findViewById(R.id.IoYCount)).setText(Count + StringUtil.nullToEmpty(goods.getString(IoInListAdapter.unitName)));
                	//商品编码
                	String productCode = StringUtil.emptyIfNull(goods.getString(IoInListAdapter.productCode));
                	((TextView)product.findViewById(R.id.product_code)).setText(productCode);
                	//商品属性
                	String propertyList = StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(goods.getString(IoInListAdapter.propertyList).toString()));
                	((TextView)product.findViewById(R.id.attribute)).setText(propertyList);
                	ll3.addView(product);
                }
				ll2.addView(ioDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Sends one IODetailId/IOCount pair per element to checkIOState, with this document's ioId
	 * and 0. It runs only while the application is in the foreground. A null list sends nothing
	 * and an empty list sends an empty array. A JSONException ends the loop and nothing is sent.
	 */
	private void saveInDetails(JSONArray snList){
		if(JoyinWiseApplication.isForeground()){
			JSONObject record;
			try {
				JSONArray io = new JSONArray();
				if(null != snList){
					for(int i = 0; i < snList.length(); i++){
						JSONObject rd = snList.getJSONObject(i);
						record = new JSONObject();
						record.put("IODetailId", CommonUtil2.getJsonStringIgnoreCase(rd, "Id"));
						record.put("IOCount", CommonUtil2.getJsonStringIgnoreCase(rd, IoInListAdapter.ioCount));
						io.put(record);
					}
					// The reply arrives in handle under checkIOStateAction, which opens the add
					// screen only when the server returns IOState true.
					ioRequest.checkIOState(ioId, 0, io);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Order matters: initViewPager must run before refreshTabContent indexes pageViews, and
	 * initFieldKeys must run before any detail reply is parsed.
	 */
	private void initActivity()
	{
		// Without view permission, shows a no-permission toast and finishes the screen.
		if(!CommonUtil2.hasMenuField(this.inMenuId, CommonUtil2.permView))
		{
			CommonUtil.showToast(IONotInDetailActivity.this, this.getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
		}

		SystemConfigRequest sysConfigReq = new SystemConfigRequest(this);
		// The value comes back in handle as "SystemConfig.SysConfigValue" and sets
		// isOfflineAllowed.
		sysConfigReq.querySysConfigValue("IsAllowOfflineIO");
		querySOBState();

		initViewPager();
		slidingMenu = initSlidingMenu(R.layout.io_in_detail_menu);
		menuView = slidingMenu.getMenu();
		
		initFieldKeys();
		imageLoader = new AsyncImageLoader(this);
		ioId = getIntent().getStringExtra("IOId");
		ioRequest = new StockIOBusiness(this);
		cacheHelper = new CommonBusinessQuery(this);
		header = (LinearLayout)findViewById(R.id.header); 
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		String ioType="";
		String busiType = getIntent().getStringExtra("BusiType");
		// The title is the operation name for direction "0" and the intent's BusiType, followed by
		// "单".
		ioType= CommonUtil2.getStockOperationName("0", busiType);
		titleBar.setTitle(ioType + "单");
		titleBar.setRightFirstButton(R.drawable.title_info_btn, new MenuClickListener(this), ioType + "单");
		((TextView)findViewById(R.id.detail_label)).setText(ioType + "单详细");

		allSelectIcon = (ImageView)findViewById(R.id.all_select);
		inSelectIcon = (ImageView)findViewById(R.id.in_select);
		notInSelectIcon = (ImageView)findViewById(R.id.not_in_select);

		((Button)findViewById(R.id.all_btn)).setOnClickListener(new TabOneClickListener(this));
		((Button)findViewById(R.id.in_btn)).setOnClickListener(new TabTwoClickListener(this));
		((Button)findViewById(R.id.not_in_btn)).setOnClickListener(new TabThreeClickListener(this));

		// Loads the default tab 3. No page-change event fires for it, because the listener is
		// attached after setCurrentItem.
		refreshTabContent();
		updateTabColors();
	}

	/**
	 * Marks the button for tabIndex with the selection color and the other two with black; any
	 * other value changes nothing.
	 */
	final void updateTabColors(){
		if(1 == tabIndex){
			((Button)findViewById(R.id.all_btn)).setTextColor(this.getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.in_btn)).setTextColor(this.getResources().getColor(R.color.black));
			((Button)findViewById(R.id.not_in_btn)).setTextColor(this.getResources().getColor(R.color.black));
			
		}else if(2 == tabIndex){
			((Button)findViewById(R.id.all_btn)).setTextColor(this.getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(this.getResources().getColor(R.color.tab_select_line));
			((Button)findViewById(R.id.not_in_btn)).setTextColor(this.getResources().getColor(R.color.black));
		}else if(3 == tabIndex){
			((Button)findViewById(R.id.all_btn)).setTextColor(this.getResources().getColor(R.color.black));
			((Button)findViewById(R.id.in_btn)).setTextColor(this.getResources().getColor(R.color.black));
			((Button)findViewById(R.id.not_in_btn)).setTextColor(this.getResources().getColor(R.color.tab_select_line));
		}
	}
	
	/**
	 * Hides the current page's content and shows its no-data view until parseIoDetail answers. The
	 * bottom llBtn bar is hidden for every tab.
	 */
	final void refreshTabContent(){
		if(1 == tabIndex){
			((View) pageViews.get(0)).findViewById(R.id.sv_one).setVisibility(View.GONE);
			((View) pageViews.get(0)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
			findViewById(R.id.llBtn).setVisibility(View.GONE);
		}else if(2 == tabIndex){
			((View) pageViews.get(1)).findViewById(R.id.sv_two).setVisibility(View.GONE);
			((View) pageViews.get(1)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
			findViewById(R.id.llBtn).setVisibility(View.GONE);
		}else if(3 == tabIndex){
			((View) pageViews.get(2)).findViewById(R.id.sv_three).setVisibility(View.GONE);
			((View) pageViews.get(2)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
			findViewById(R.id.llBtn).setVisibility(View.GONE);
		}
		loadIoDetail();
	}

	/**
	 * tabIndex goes out as "1", "2" or "3", and its action carries it too, so handle passes a
	 * reply to parseIoDetail only while its tab is still the current one.
	 */
	private void loadIoDetail(){
		try {
			JSONObject params = new JSONObject();
			params.put("IOState", tabIndex + "");
			params.put("IOId", ioId);
			ioRequest.postAsync(params, ApiPaths.passThrough(ApiPaths.queryIoInDetail), StockIOBusiness.queryIOINDetailAction + tabIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds page 3's rows from goodsRows and resets itemViews and selectedCount; parseIoDetail
	 * clears the container first. Each row's is_open text ("0"/"1") is its selection flag, and the
	 * hidden detail_id holds recordId for submitIo.
	 */
	private void renderGoodsList(){
		LinearLayout ll3 = ((LinearLayout) ((View) pageViews.get(2)).findViewById(R.id.three));
		itemViews = new LinkedList();
		selectedCount = 0;
		//绘制入库商品列表
		for(int i = 0; i < goodsRows.size(); i++){
			Map item = (Map) goodsRows.get(i);
			View goods = getLayoutInflater().inflate(R.layout.io_in_detail_merchandise_list_item_three, null);
			// Unlike the received-page cards, this page shows the divider above its first row.
			if(i ==0)
				goods.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
					
			String busiId = item.get(IoInListAdapter.relateHasDetailIoId).toString();
			String busiDetailId = item.get(IoInListAdapter.busiDetailId).toString();
			((TextView)goods.findViewById(R.id.detail_id)).setText(item.get(IoInListAdapter.recordId).toString());
			//商品名称
			TextView product_name = (TextView)goods.findViewById(R.id.product_name);
			String product_nameStr = item.get(IoInListAdapter.productName).toString();
			if(StringUtil.isNotBlank(product_nameStr)){
				product_name.setText(product_nameStr);
				product_name.setVisibility(View.VISIBLE);
			}else{
				product_name.setVisibility(View.GONE);
			}
			//商品编码
			TextView product_code = (TextView)goods.findViewById(R.id.product_code);
			// Rows built without this key show "无"; a JSON null, by contrast, becomes an empty
			// string in parseIoDetail.
			if(item.containsKey(IoInListAdapter.productCode))
				product_code.setText(StringUtil.emptyIfNull(item.get(IoInListAdapter.productCode).toString()));
			else
				product_code.setText("无");
			//商品属性
			TextView attribute = (TextView)goods.findViewById(R.id.attribute);
			if(item.containsKey(IoInListAdapter.propertyList))
				attribute.setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(item.get(IoInListAdapter.propertyList).toString())));
			else
				attribute.setText("无");

			ImageView product_image = (ImageView) goods.findViewById(R.id.product_image);
			String product_imageStr = CommonUtil2.getMapValueIgnoreCase(item,"ProductImg");
			String product_localImg = CommonUtil2.getMapValueIgnoreCase(item,"LocalImg");
			Drawable drawable = imageLoader.loadDrawable(product_image, product_imageStr, product_localImg, this, false);
			if(drawable != null)
			{
				product_image.setImageDrawable(drawable);
			}

			product_image.setOnClickListener(new ProductImageClickListener(this,product_imageStr,product_localImg));
			//未入库数量
			String IoNCount = item.get(IoInListAdapter.ioNCount).toString();
			((TextView)goods.findViewById(R.id.IoNCount)).setText(IoNCount + StringUtil.nullToEmpty(item.get(IoInListAdapter.unitName).toString()));
			String productId=item.get(IoInListAdapter.productId).toString();
			final TextView boxFlg = (TextView)goods.findViewById(R.id.is_open);
			ImageView check_box = (ImageView)goods.findViewById(R.id.check_icon);
			final LinearLayout more_info = (LinearLayout)goods.findViewById(R.id.more_info);
			
			goods.setOnClickListener(new CheckToggleListener(this, boxFlg, more_info, check_box));

			Button shortBtn = (Button)goods.findViewById(R.id.short_btn);
			Button plusBtn = (Button)goods.findViewById(R.id.plus_btn);
			final EditText amount = (EditText)goods.findViewById(R.id.amount);

			LinearLayout ll_code_btn = (LinearLayout)goods.findViewById(R.id.io_in_detail_ll_code_btn);
			// The not-received count, parsed safely, is the limit handed to the plus/minus
			// listeners and the text watcher.
			double outCount = StringUtil.parseDoubleSafe(IoNCount);
			ll_code_btn.setVisibility(View.GONE);
			shortBtn.setVisibility(View.VISIBLE);
			plusBtn.setVisibility(View.VISIBLE);
			amount.setEnabled(true);
			plusBtn.setOnClickListener(new FloorCountClickListener(this,amount,outCount,plusBtn,shortBtn));
			shortBtn.setOnClickListener(new CeilCountClickListener(this,amount,outCount,plusBtn,shortBtn));
			
			amount.addTextChangedListener(new NotInCountTextWatcher(this,outCount,amount,plusBtn,shortBtn));
			// Set after the watcher is attached, so the watcher also sees the initial value, for
			// example "3" when IoNCount is "3.0".
			amount.setText(StringUtil.stripIntegerDecimal(IoNCount));

			ll3.addView(goods);
			itemViews.add(goods);
		}
		// The button label always starts as "全选" because selectedCount was just reset to 0.
		selectAllButton = ((Button)((View) pageViews.get(2)).findViewById(R.id.selectAllBtn));
		selectAllButton.setText("全选");
		selectAllButton.setOnClickListener(new RefreshClickListener(this));
		((Button)((View) pageViews.get(2)).findViewById(R.id.ioInBtn)).setOnClickListener(new SecondActionClickListener(this));
	}
	
	/**
	 * Selects all rows unless all are already selected, in which case it clears all. Example with
	 * 3 rows and 1 selected: all three become "1", the count becomes 3 and the label "全不选"; a
	 * second tap sets all three to "0".
	 */
	final void toggleSelectAll(){
		if(selectedCount == itemViews.size()){//全不选
			for(int i = 0; i < selectedCount; i++){
				View v = (View) itemViews.get(i);
				((TextView)v.findViewById(R.id.is_open)).setText("0");
				((ImageView)v.findViewById(R.id.check_icon)).setImageResource(R.drawable.class_uncheck);
				((LinearLayout)v.findViewById(R.id.more_info)).setVisibility(View.GONE);
			}
			selectedCount = 0;
			selectAllButton.setText("全选");
		}else{
			for(int i = 0, len = itemViews.size(); i < len; i++){
				View v = (View) itemViews.get(i);
				((TextView)v.findViewById(R.id.is_open)).setText("1");
				((ImageView)v.findViewById(R.id.check_icon)).setImageResource(R.drawable.class_check);
				((LinearLayout)v.findViewById(R.id.more_info)).setVisibility(View.VISIBLE);
			}
			selectedCount = itemViews.size();
			selectAllButton.setText("全不选");
		}
	}

	/**
	 * Checks stock-in permission and a non-empty selection, copies the header into ioJson, then
	 * adds one entry per selected row. Each entry carries the edited count, after checking that
	 * count against the not-received count.
	 */
	final void submitIo(){
		try{
			if(!CommonUtil2.hasMenuField(this.inMenuId, CommonUtil2.permWarehouseIn)){
				CommonUtil.showToast(IONotInDetailActivity.this, this.getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
				return;
			}

			if(selectedCount == 0){
				CommonUtil.showToast(IONotInDetailActivity.this, "请选择入库商品。", Toast.LENGTH_LONG);
				return;
			}
			ioJson = new JSONObject();
			//客户信息
			ioJson.put(IoInListAdapter.crId, contactId);
			ioJson.put(IoInListAdapter.crName, contactName);
			ioJson.put(IoInListAdapter.crType, contactType);
			ioJson.put(IoInListAdapter.warehouseId, warehouseId);
			ioJson.put(IoInListAdapter.warehouseName, warehouseName);
			ioJson.put(IoInListAdapter.branchId, branchId);
			ioJson.put(IoInListAdapter.branchName, branchName);
			ioJson.put(IoInListAdapter.busiNo, ioNo);
			ioJson.put(IoInListAdapter.ioId, ioId);
			ioJson.put(IoInListAdapter.busiType, busiType);
			ioJson.put(IoInListAdapter.isSaleReturn, this.isBuyReturn);
			ioJson.put(IoInListAdapter.busiDateStr, this.ioDate);

			ioJson.put("busidatesdf", busiDate);
			//商品列表
			JSONArray goods = new JSONArray();
			
			View v;
			// Unselected rows are skipped. Each selected row is joined back to every goodsRows
			// entry with the same recordId; that entry gets IOCount set to the edited text and is
			// copied key by key into the goods array.
			for(int i = 0, len = itemViews.size(); i < len; i++){
				v = (View) itemViews.get(i);
				String flg = ((TextView)v.findViewById(R.id.is_open)).getText().toString();
				if(!"1".equals(flg))
					continue;
				String detailId = ((TextView)v.findViewById(R.id.detail_id)).getText().toString();
				String count = ((EditText)v.findViewById(R.id.amount)).getText().toString();
				
				for(int n = 0, l = goodsRows.size(); n < l; n++){
					Map obj = (Map) goodsRows.get(n);
					if(detailId.equals(obj.get(IoInListAdapter.recordId).toString())){
						obj.put("IOCount", count);
						JSONObject jobj = new JSONObject();
                		for(String key : (Set<String>)obj.keySet()) {
	                        jobj.put(key, obj.get(key));
	                    }	               
                		goods.put(jobj);
					}
				}
				// The name checked and shown is taken from the entry just added, falling back to
				// the product code when the name is blank.
				String productName = "";	
				if(StringUtil.isBlank(goods.getJSONObject(goods.length()-1).getString(IoInListAdapter.productName)))
					productName = goods.getJSONObject(goods.length()-1).getString(IoInListAdapter.productCode);
				else
					productName = goods.getJSONObject(goods.length()-1).getString(IoInListAdapter.productName);
				
				// The check runs only when the not-received count is positive. Example: ioNCount
				// "5" with an entered "6" shows the toast and returns without sending anything; an
				// ioNCount of 0 or an unparseable one skips the check.
				String keyCount = goods.getJSONObject(goods.length()-1).getString(IoInListAdapter.ioNCount);
				if(StringUtil.parseDoubleSafe(keyCount) > 0)
				{
					if(StringUtil.parseDoubleSafe(count) > StringUtil.parseDoubleSafe(keyCount))
					{
						CommonUtil.showToast(this, "商品["+ productName + "]入库数量已大于未入库数量！",Toast.LENGTH_LONG);
						return;
					}
				}
			}
			
			// The selected goods go into ioJson under billDetail, which startIoActivity later
			// passes on as "IOObj".
			ioJson.put(IoInListAdapter.billDetail, goods);
			
			// The ping answers in notifyResult on the UI thread, so the tap does not wait for it and
			// the branch below runs once it is in.
			new ServerPingTask(){
				@Override
				protected void notifyResult(Boolean isConn) {
					boolean canWebReq = false;
					// When login_flag is set, the add screen opens at once. Otherwise an offline
					// device may continue only if isOfflineAllowed, and an online one first sends
					// the goods to saveInDetails and waits for handle.
					if(!LoginActivity.login_flag){
						if(!isConn){
							if(isOfflineAllowed)
								canWebReq = true;
							else{
								CommonUtil.showToast(IONotInDetailActivity.this, "当前处于离线状态，不允许进行出入库操作", Toast.LENGTH_LONG);
							}
						}else{
							saveInDetails(goods);
						}
					}else{
						canWebReq = true;
					}

					if(canWebReq)
					{
						startIoActivity(ioJson.toString());
					}
				}
			}.execute("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders page 0 from goodsRows, clearing its own container first.
	 */
	private void renderGoodsSummary(){
		LinearLayout ll = (LinearLayout) ((View) pageViews.get(0)).findViewById(R.id.listView);
		ll.removeAllViews();
		for(int i = 0; i < goodsRows.size(); i++){
			View goods = getLayoutInflater().inflate(R.layout.io_detail_merchandise_list_item_one, null);
			Map item = (Map) goodsRows.get(i);
			if(i ==0)
				goods.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			ImageView product_image = (ImageView) goods.findViewById(R.id.product_image);
			String product_imageStr = CommonUtil2.getMapValueIgnoreCase(item,"ProductImg");
			String product_localImg = CommonUtil2.getMapValueIgnoreCase(item,"LocalImg");
			Drawable drawable = imageLoader.loadDrawable(product_image, product_imageStr, product_localImg, this, false);
			if(drawable != null)
			{
				product_image.setImageDrawable(drawable);
			}

			product_image.setOnClickListener(new ProductImageViewListener(this,product_imageStr,product_localImg));
			//商品名称
			TextView product_name = (TextView)goods.findViewById(R.id.product_name);
			String product_nameStr = item.get(IoInListAdapter.productName).toString();
			if(StringUtil.isNotBlank(product_nameStr)){
				product_name.setText(product_nameStr);
				product_name.setVisibility(View.VISIBLE);
			}else{
				product_name.setVisibility(View.GONE);
			}
			TextView state= (TextView)goods.findViewById(R.id.state);
			TextView stateLabel= (TextView)goods.findViewById(R.id.state_label);
			stateLabel.setText("入库状态：");
			//已入库数量
			String IoHasCount = item.get(IoInListAdapter.ioHasCount).toString();
			//未入库数量
			String IoNCount = item.get(IoInListAdapter.ioNCount).toString();
			//原始入库数量
			String IoCount = item.get(IoInListAdapter.ioCount).toString();

			((TextView)goods.findViewById(R.id.IoCount)).setText(IoCount + StringUtil.nullToEmpty((String)item.get(IoInListAdapter.unitName)));
			
			// Example: IoCount 10, IoHasCount 4, IoNCount 6 shows "部分入库" and a received line of 4.
			// With IoNCount 0 it shows "全部入库", and with IoHasCount 0 the state row is hidden.
			if(0 != StringUtil.parseDoubleSafe(IoHasCount)){
				goods.findViewById(R.id.state_ll).setVisibility(View.VISIBLE);
				state.setVisibility(View.VISIBLE);
				if(StringUtil.parseDoubleSafe(IoNCount)  == 0){
					state.setText("全部入库");
				}else{
					state.setText("部分入库");
				}
			}else{
				goods.findViewById(R.id.state_ll).setVisibility(View.GONE);
				state.setVisibility(View.GONE);
			}

			if(0 != StringUtil.parseDoubleSafe(IoHasCount)){
				goods.findViewById(R.id.ll_IOYCount).setVisibility(View.VISIBLE);
				((TextView)goods.findViewById(R.id.IoYCount)).setText(IoHasCount + StringUtil.nullToEmpty((String)item.get(IoInListAdapter.unitName)));
			}

			((TextView)goods.findViewById(R.id.product_code)).setText(StringUtil.emptyIfNull(item.get(IoInListAdapter.productCode).toString()));
			
			((TextView)goods.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(item.get(IoInListAdapter.propertyList).toString())));
			//备注
			if(item.containsKey(IoInListAdapter.ioRemark)){
				String remark = item.get(IoInListAdapter.ioRemark).toString();
				if(StringUtil.isNotBlank(remark)){
					goods.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
					((TextView)goods.findViewById(R.id.remark)).setText(remark);
				}else{
					goods.findViewById(R.id.remark_ll).setVisibility(View.GONE);
				}
			}
				
			ll.addView(goods);
		}
	}

	/**
	 * The three pages are inflated once and reused. setCurrentItem runs before the listener is
	 * set, so initActivity loads the first shown page itself.
	 */
	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		//根据tab的个数加载数据 
		LayoutInflater inflater = getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.io_in_detail_inner_one, null));
		pageViews.add(inflater.inflate(R.layout.io_in_detail_inner_two, null));
		pageViews.add(inflater.inflate(R.layout.io_in_detail_inner_three, null));

		viewPager.setAdapter(new PageViewAdapter(pageViews)); 
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new PageChangeListener());  
	}

	/**
	 * Maps pager position 0, 1, 2 to tabIndex 1, 2, 3, shows that tab's marker icon, then recolors
	 * and reloads.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int position) { }

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tabIndex = 1;
				setCurrentPage(0);
				allSelectIcon.setVisibility(View.VISIBLE);
				inSelectIcon.setVisibility(View.GONE);
				notInSelectIcon.setVisibility(View.GONE);
				refreshTabContent();
				updateTabColors();
				break;
			case 1:
				tabIndex = 2;
				setCurrentPage(1);
				allSelectIcon.setVisibility(View.GONE);
				inSelectIcon.setVisibility(View.VISIBLE);
				notInSelectIcon.setVisibility(View.GONE);
				updateTabColors();
				refreshTabContent();
				break;
			case 2:
				tabIndex = 3;
				// Entering the not-received page clears the selection count, because
				// renderGoodsList rebuilds the rows unselected.
				selectedCount = 0;
				setCurrentPage(2);
				allSelectIcon.setVisibility(View.GONE);
				inSelectIcon.setVisibility(View.GONE);
				notInSelectIcon.setVisibility(View.VISIBLE);
				updateTabColors();
				refreshTabContent();
				break;
			default:
				break;
			}
		}
	}

	public void setCurrentPage(int curPage)
	{
		this.currentPage = curPage;
	}

	/**
	 * Serves the pre-inflated page views. instantiateItem adds the view itself, and
	 * isViewFromObject compares by identity. saveState keeps nothing, so pages are not restored
	 * from a saved state.
	 */
	public class PageViewAdapter extends PagerAdapter {  
		public List views = null;
		public PageViewAdapter(List views) {  
			this.views = views;  
		}  

		public void destroyItem(View container, int position, Object object) {  
			((ViewPager) container).removeView((View) views.get(position));  
		}  

		public void finishUpdate(View container) { }  

		public int getCount() {  
			return views.size();  
		}  

		public Object instantiateItem(View container, int position) {  
			((ViewPager) container).addView((View) views.get(position), 0);  
			return views.get(position);  
		}  

		public boolean isViewFromObject(View container, Object object) {  
			return container == object;  
		}  

		public void restoreState(Parcelable state, ClassLoader loader) {}  

		public Parcelable saveState() { return null; }  

		public void startUpdate(View container) { }  
	}

	/**
	 * Copies the header into the basic-info fields and views, then builds the current tab's page
	 * from billDetail. Required keys throw JSONException, which handle catches, leaving the page
	 * in its no-data state. Optional contact and return keys keep their previous values when
	 * absent.
	 */
	@SuppressWarnings("unchecked")
	public void parseIoDetail(ResponseHolder holder) throws JSONException{
		JSONObject ret = holder.getJson();
		JSONObject data = ret.getJSONObject(ResponseHolder.keyData);
		JSONObject io = data.getJSONObject("INDetail");
		warehouseId=io.getString(IoInListAdapter.warehouseId);
		warehouseName=io.getString(IoInListAdapter.warehouseName);
		branchId=io.getString(IoInListAdapter.branchId);
		branchName=io.getString(IoInListAdapter.branchName);
		ioNo=io.getString(IoInListAdapter.busiNo);
		if(io.has(IoInListAdapter.crId))
			contactId=io.getString(IoInListAdapter.crId);
		if(io.has(IoInListAdapter.crName))
			contactName=io.getString(IoInListAdapter.crName);
		if(io.has(IoInListAdapter.crType))
			contactType=io.getString(IoInListAdapter.crType);
		busiType=io.getString(IoInListAdapter.busiType);
		ioDate=io.getString(IoInListAdapter.busiDateStr);
		if(io.has(IoInListAdapter.isSaleReturn))
			isBuyReturn=io.getBoolean(IoInListAdapter.isSaleReturn);
		busiDate = io.getString("busidatesdf");
		LogUtil.logDebug("PARAM_IsBuyReturn",isBuyReturn + "");

		// The writeBack key must hold an int, or parsing stops here before any page is built.
		int writeBack = io.getInt(IoInListAdapter.writeBack);

		((SearchDropDownView)findViewById(R.id.io_in_warehouse)).setText(CommonUtil2.formatWithSeparator(io.getString(IoInListAdapter.branchName) , io.getString(IoInListAdapter.warehouseName)));
		((SearchDropDownView)findViewById(R.id.busiNo)).setText(ioNo);
		((SearchDropDownView)findViewById(R.id.io_user)).setText(io.getString(IoInListAdapter.busiUserName));
		((SearchDropDownView)findViewById(R.id.io_date)).setText(io.getString(IoInListAdapter.busiDateStr));
		((SearchDropDownView)findViewById(R.id.create_user)).setText(io.getString(IoInListAdapter.createUserName));
		((SearchDropDownView)findViewById(R.id.create_date)).setText(io.getString(IoInListAdapter.createDate));
		((TextView)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(io.getString(IoInListAdapter.ioRemark)));
		
		JSONArray details = io.getJSONArray(IoInListAdapter.billDetail);

		// Rebuilds goodsRows keeping only fieldKeys. Example: {"ProductName": null, "Foo": 1}
		// yields ProductName "" and no Foo; keys missing from the reply stay missing from the row.
		if(1 == tabIndex){
			if(details.length() > 0){
				// 解析明细
				Map row;
				goodsRows.clear();
				for(int i = 0; i < details.length(); i++){
					row = new HashMap();
				
					for(Object key : fieldKeys) {
						if(details.getJSONObject(i).has(key + "")) {
							Object data1=details.getJSONObject(i).get(key + "");
							if(null == data1 || "null".equals(data1.toString()))
								row.put(key + "", "");
							else
								row.put(key + "", details.getJSONObject(i).get(key + ""));
						}
					}
					goodsRows.add(row);
				}
				renderGoodsSummary();
				((View) pageViews.get(0)).findViewById(R.id.sv_one).setVisibility(View.VISIBLE);
				((View) pageViews.get(0)).findViewById(R.id.llNoDataRoot).setVisibility(View.GONE);
			}else{
				((View) pageViews.get(0)).findViewById(R.id.sv_one).setVisibility(View.GONE);
				((View) pageViews.get(0)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
				findViewById(R.id.llBtn).setVisibility(View.GONE);
			}
		}else if(2 == tabIndex){
			// The detail count only decides between content and no data; the cards themselves come
			// from hasIOList.
			if(details.length() > 0){
				JSONArray ioInArr = io.getJSONArray("hasIOList");//入库列表
				((View) pageViews.get(1)).findViewById(R.id.llNoDataRoot).setVisibility(View.GONE);
				((View) pageViews.get(1)).findViewById(R.id.sv_two).setVisibility(View.VISIBLE);
				((LinearLayout) ((View) pageViews.get(1)).findViewById(R.id.two)).removeAllViews();
				renderInItems(ioInArr);
			}else{
				((View) pageViews.get(1)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
				((View) pageViews.get(1)).findViewById(R.id.sv_two).setVisibility(View.GONE);
			}
		}else if(3 == tabIndex){
			// Same row building as tab 1, then page 3 is cleared, rebuilt, and shows its bottom
			// menu.
			if(details.length() > 0){
				// 解析明细
				Map row;
				goodsRows.clear();
				for(int i = 0; i < details.length(); i++){
					row = new HashMap();
					
					for(Object key : fieldKeys) {
						if(details.getJSONObject(i).has(key + "")) {
							Object data1=details.getJSONObject(i).get(key + "");
							if(null == data1 || "null".equals(data1.toString()))
								row.put(key + "", "");
							else
								row.put(key + "", details.getJSONObject(i).get(key + ""));
						}
					}
					goodsRows.add(row);
				}
				((View) pageViews.get(2)).findViewById(R.id.llNoDataRoot).setVisibility(View.GONE);
				((View) pageViews.get(2)).findViewById(R.id.sv_three).setVisibility(View.VISIBLE);
				((LinearLayout) ((View) pageViews.get(2)).findViewById(R.id.three)).removeAllViews();
				renderGoodsList();
				((View) pageViews.get(2)).findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
			}else{
				((View) pageViews.get(2)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
				((View) pageViews.get(2)).findViewById(R.id.sv_three).setVisibility(View.GONE);
				((View) pageViews.get(2)).findViewById(R.id.bottom_menu).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The detail keys that parseIoDetail keeps. initFieldKeys appends to the list, and within this
	 * class it is called only from initActivity.
	 */
	public List fieldKeys = new ArrayList();
	public void initFieldKeys() {
		fieldKeys.add(IoInListAdapter.productCode);        
		fieldKeys.add(IoInListAdapter.ioHasCount);   
		fieldKeys.add(IoInListAdapter.ioNCount);   
		fieldKeys.add(IoInListAdapter.ioCount); 
		fieldKeys.add(IoInListAdapter.unitName);    
		fieldKeys.add(IoInListAdapter.productUnit);  
		fieldKeys.add(IoInListAdapter.recordId);       
		fieldKeys.add(IoInListAdapter.productName);  
		fieldKeys.add(IoInListAdapter.productImg);  
		fieldKeys.add(IoInListAdapter.localImg);  
		fieldKeys.add(IoInListAdapter.snList);
		fieldKeys.add(IoInListAdapter.productId);
		fieldKeys.add(IoInListAdapter.busiDetailId);
		fieldKeys.add(IoInListAdapter.ioRemark);
		fieldKeys.add(IoInListAdapter.relateHasDetailIoId);
		fieldKeys.add(IoInListAdapter.propertyList);
		fieldKeys.add(IoInListAdapter.curStoreCount);
		fieldKeys.add("PTId");
		fieldKeys.add("PackageDetail");
	}

	/**
	 * Routes each successful reply by its action text. A detail reply counts only if it carries
	 * the current tabIndex. A write-back shows its message and reloads. A state check opens the
	 * add screen or toasts the server message. A config reply sets isOfflineAllowed. Any failed
	 * reply shows its message as a dialog.
	 */
	@Override
	public void handle(Object sender, ResultCode resultCode) {
		try{
			if(sender instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder)sender;
				JSONObject ret = holder.getJson();
				boolean isSuccess = ret.getBoolean(ResponseHolder.keyIsSuccess);
				
				if(isSuccess){
					if((StockIOBusiness.queryIOINDetailAction + tabIndex).equals(holder.getText())){
						parseIoDetail(holder);
					}else if(StockIOBusiness.ioinWriteBackAction.equals(holder.getText())){
						String message = ret.getString(ResponseHolder.keyMessage);
						sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
						loadIoDetail();
					}else if(StockIOBusiness.checkIOStateAction.equals(holder.getText())){
						JSONObject data = ret.getJSONObject(ResponseHolder.keyData);
						boolean state = false;
						if(data.has("IOState"))
							state= data.getBoolean("IOState");
						if(state){
                    		startIoActivity(ioJson.toString());
                		}else{
                			CommonUtil.showToast(IONotInDetailActivity.this, ret.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                		}
					}else if("SystemConfig.SysConfigValue".equals(holder.getText())){
						JSONObject json = ret.getJSONObject(ResponseHolder.keyData);
						if("IsAllowOfflineIO".equals(json.getString("ConfigCode")))
							isOfflineAllowed = "1".equals(json.getString("ConfigValue"));
					} else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())) {
                        state = ret.getInt(ResponseHolder.keyData);
                    }
				}else{
					sendMessageToActivity(ret.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Called when an image started by loadDrawable finishes; without a drawable the placeholder
	 * no_photo is shown.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		if(imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}else{
			imageView.setImageResource(R.drawable.no_photo);
		}
	}

	/**
	 * Request 12 with result 20 stores the scanned product and shows the scan dialog, which is
	 * built once and reused with fresh listeners. Request 1 takes the chosen warehouse and branch.
	 * Request 21 with result 1 attaches the SN list to proInfo and shows how many codes it holds.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null) {
			if(requestCode == 12 && resultCode == 20) {
				String ProInfoStr = data.getStringExtra("ProInfo");
				
				if(scanDialog == null)
					scanDialog = ScanProductDialog.build(this);
				
				if(StringUtil.isNotBlank(ProInfoStr)){
					try {
						this.proInfo = new JSONObject(ProInfoStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				((Button)scanDialog.findViewById(R.id.btn_continue_scan)).setOnClickListener(new ScanClickListener(this));
				((Button)scanDialog.findViewById(R.id.btn_done)).setOnClickListener(new DismissClickListener(this));
				scanDialog.show();
			}else if(requestCode == 1){
				warehouseId = data.getStringExtra("Id");
				branchName = data.getStringExtra("BranchName");
				if(!branchId.equals(data.getStringExtra("BranchId"))){
					branchId= data.getStringExtra("BranchId");
				}
			}else if(requestCode == 10){
				
			}else if(requestCode == 21){
				if(resultCode == 1 && data != null && data.hasExtra("SNList")) {
					String SnListStr = data.getStringExtra("SNList");
					JSONArray snList = null;
					if(StringUtil.isNotBlank(SnListStr))
						try {
							snList = new JSONArray(SnListStr);
							proInfo.put("SNList", snList);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					if(snList != null && snList.length() != 0){
						scanDialog.setCount(snList.length() + "");//设置条码数量
					}
				}
			}
		}
	}

	/**
	 * The layout must be set before initActivity, which looks up its views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.io_not_in_detail);
		initActivity();
	}

	/**
	 * With the sliding menu open, Back closes it and is still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()){
			slidingMenu.toggle();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning from the add screen clears isNavigating so another submission can open it, and
	 * reloads the current tab once when needRefresh is set.
	 */
	@Override
	protected void onRestart() {
		isNavigating = false;
		if(needRefresh){
			loadIoDetail();
			needRefresh = false;
		}
		super.onRestart();
	}
}
