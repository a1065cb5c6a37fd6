/*
 * Shows one stock-out bill across three swipeable pages and lets the user choose rows and
 * quantities to send out. initView sets up the views and fires the config and set-of-books state
 * queries. updateTabVisibility then calls loadDetailData for the current tab. handle routes each
 * reply by its action text, and handleDetail stores the header fields, refills the static
 * detailItems and renders the page for currentTab. On the third page, submitOut builds ioJson from
 * the header and the checked rows. After a network ping, it either opens the out-add screen at
 * once or first asks the server to check stock, whose reply in handle opens it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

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

import com.obbedor.app.core.activity.BaseActivity;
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
import com.obbedor.app.core.response.ResponseHolder;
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
 * Detail screen for one stock-out bill with three tabs. Pages 0, 1 and 2 map to currentTab 1, 2
 * and 3. Every tab switch queries the server again, and a response is rendered only if its tab is
 * still current when it arrives.
 */
public class IONotOutDetailActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener {
	private String logTag = "IONotOutDetailActivity";
	StockIOBusiness stockIOBusiness = null;
	CommonBusinessQuery commonBusinessQuery = null;
	ViewPager viewPager;
	ImageView allSelectIcon,inSelectIcon,notInSelectIcon;
	/**
	 * Starts at 3 to match currentPage 2, the page the pager opens on; the two initial values must
	 * change together.
	 */
	int currentTab = 3;
	private TitleBarView titleBar = null;
	private LinearLayout headerLayout = null;
	private View menuView = null;
	AsyncImageLoader imageLoader = null;
	/**
	 * Holds the three inflated page roots in pager order, so index 0, 1 and 2 belong to tabs 1, 2
	 * and 3; every renderer looks up its container by that index.
	 */
	public List pageViews = new ArrayList();
	public int currentPage = 2;
	
	/**
	 * These four delivery fields are filled by handleDetail and copied into ioJson by submitOut.
	 */
	String receDate = "";
	String sendAddress = "";
	String clientTel = "";
	String clientLink = "";

	private String ioId;
	
	/**
	 * Stays true until the IsAllowOfflineIO config reply says otherwise; submitOut reads it only
	 * when login_flag is false and the ping reports no network.
	 */
	private boolean offlineIoAllowed = true;
	
	/**
	 * Built by submitOut and read again when the checkIOState reply arrives in handle, so it must
	 * hold the last submitted bill at that point.
	 */
	JSONObject ioJson = null;
	
	/**
	 * Set when the out-add screen is launched and cleared in onRestart, so repeated taps or a late
	 * server reply cannot start it twice.
	 */
	boolean navigating = false;

	/**
	 * Static list of maps, one per bill row, each holding only the keyList keys that the row's
	 * JSON had; handleDetail rebuilds it for tabs 1 and 3, and submitOut writes entered amounts
	 * back into it.
	 */
	public static List detailItems = new ArrayList();
	/**
	 * This class only reads and clears this flag; when it is true at onRestart, the current tab is
	 * fetched again.
	 */
	public static boolean needReload = false;
	/**
	 * Row views of the third page in render order; toggleSelectAll and submitOut walk it and read
	 * each row's is_open, detail_id and amount children.
	 */
	public static List itemViews = null;
	/**
	 * Count of checked rows on the third page; zero blocks submitOut, and equality with
	 * itemViews.size() makes toggleSelectAll clear everything instead of selecting.
	 */
	int selectedCount = 0;
	
	Button selectAllButton = null;
	
	private String crId = "";
	private String crName = "";
	private String crType = "";
	private String warehouseName = "";
	private String warehouseId = "";
	private String branchId = "";
	private String branchName = "";
	private String busiNo = "";
	String busiType = "";
	private String unusedText = "";
	private String busiDateSdf;
	private boolean isBuyReturn = false; //是否采购退货，默认为false
	
	/**
	 * Passes the bill as a JSON string extra under "IOObj" and resolves the screen by action name;
	 * the navigating guard means only the first call before onRestart has any effect.
	 */
	private void startOutAddActivity(String IOObj){
		if(navigating) return;
		navigating = true;
		
		Intent intent = new Intent();
		intent.setAction(ActivityNames.ioOutAddActivity);
		intent.putExtra("IOObj", IOObj);
		startActivity(intent);
	}
	
	/**
	 * Renders the second page: one card per earlier out record, each listing its billdetail rows.
	 * A JSONException stops the loop, and cards already added stay on screen.
	 */
	private void renderInItems(JSONArray items){
		LinearLayout two = (LinearLayout) ((View)pageViews.get(1)).findViewById(R.id.two);
		
		try {
			View.OnLongClickListener onLongClickListener;
			View.OnClickListener IODetailOpenListener ;//出入库单详情监听器
		    View.OnClickListener imageViewListener; //商品缩略图跳转监听器
			int ioInCount = items.length();
			
			for(int i = 0 ; i < ioInCount ; i++){
				
				JSONObject o = items.getJSONObject(i);
				// This local ioId is the record's own id and shadows the field that holds the bill
				// id.
				String ioId = o.getString(IoInListAdapter.ioId);
				String type = o.getString(IoInListAdapter.busiType);
				View item = getLayoutInflater().inflate(
						R.layout.io_not_out_detail_io_in_item, null);
				String writeBack = CommonUtil2.getJsonStringIgnoreCase(o,IoInListAdapter.writeBack);
				// The long-click and click listeners sit on the card's inner row container, so
				// both gestures act on this record's id.
				onLongClickListener = new NotOutLongClickListener(this,writeBack,ioId);
				item.findViewById(R.id.listView).setOnLongClickListener(onLongClickListener);
				IODetailOpenListener = new NotOutDetailOpenListener(this,ioId,type); //出入库单详情监听器
				item.findViewById(R.id.listView).setOnClickListener(IODetailOpenListener);
				
				((TextView) item.findViewById(R.id.ioNo)).setText("出库单号："
						+ o.getString(IoInListAdapter.ioNo));
				LinearLayout listView = (LinearLayout) item.findViewById(R.id.listView);
				JSONArray list = o.getJSONArray("billdetail");
				int listCount = list.length();
				for (int j = 0; j < listCount; j++) {
					View li = getLayoutInflater().inflate(
							R.layout.io_detail_merchandise_list_item_two, null);
					JSONObject obj = list.getJSONObject(j);
					// The first row hides its top divider so the card does not start with a line.
					if(j==0){
						li.findViewById(R.id.top_line).setVisibility(View.GONE);
					}
					
					ImageView product_image = (ImageView) li.findViewById(R.id.product_image);
					String productImg = CommonUtil2.getJsonStringIgnoreCase(obj, "ProductImg");
					String LocalImg = CommonUtil2.getJsonStringIgnoreCase(obj, "LocalImg");
					
					// A drawable that is already available is shown at once; otherwise this
					// activity gets it later through imageLoaded.
					Drawable imageDw = imageLoader.loadDrawable(product_image, productImg, LocalImg, this, false);
				    if(imageDw != null){
				      product_image.setImageDrawable(imageDw);
				    }
				    imageViewListener = new NotOutImageViewListener(this,productImg,LocalImg);
					product_image.setOnClickListener(imageViewListener);
					
					
					TextView product_name =((TextView) li.findViewById(R.id.product_name));
	                String name = obj.getString(IoInListAdapter.productName);
	                if(StringUtil.isBlank(name)) 
	                	product_name.setVisibility(View.GONE);
	                else 
	                	product_name.setText(name);

					((TextView) li.findViewById(R.id.count_label)).setText("已出库数量：");
	                String IoCount = obj.getString(IoInListAdapter.ioCount);
					((TextView) li.findViewById(R.id.IoYCount)).setText(IoCount+StringUtil.nullToEmpty(obj.getString(IoInListAdapter.unitName)));
					// The record's own busiType is checked here, and type "31" hides the product
					// code row.
					if("31".equals(type)){
						li.findViewById(R.id.ll_productcode).setVisibility(View.GONE);
					}
					else
					{
						((TextView) li.findViewById(R.id.product_code)).setText(StringUtil.emptyIfNull(obj.getString(IoInListAdapter.productCode)));
					}
					((TextView) li.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(obj.getString(IoInListAdapter.propertyList).toString())));
					
					listView.addView(li);
				}
				two.addView(item);
			}//for
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends one {IODetailId, IOCount} pair per chosen row to the server's state check in mode 1;
	 * the answer returns to handle as checkIOStateAction. For example, a row with Id "D1" and
	 * amount "3" becomes {"IODetailId":"D1","IOCount":"3"}. Nothing is sent while the app is not
	 * in the foreground, and then the out-add screen is not opened.
	 */
	private void saveOutDetails(JSONArray items){
		if(!JoyinWiseApplication.isForeground()) return ;
			
		try {
			JSONArray outliststr = new JSONArray(); //提交到后台的JSON格式
			
			// A null array returns before any request, so no reply and no screen follow.
			if(items == null) return;
			int len = items.length();
			
			for(int i = 0 ; i < len ; i++){
				JSONObject o = items.getJSONObject(i);
				JSONObject ioObj = new JSONObject();
				// Keys are read case-insensitively because the maps mix the server's key spelling
				// with the lowercase "iocount" that submitOut writes.
				ioObj.put("IODetailId",CommonUtil2.getJsonStringIgnoreCase(o, "Id"));
				ioObj.put("IOCount",CommonUtil2.getJsonStringIgnoreCase(o, IoInListAdapter.ioCount));
				outliststr.put(ioObj);
			}
			
			stockIOBusiness.checkIOState(ioId, 1, outliststr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
			
		
		
	}
	
	/**
	 * Order matters here. initViewPager must fill pageViews, and ioId and stockIOBusiness must be
	 * set, before updateTabVisibility runs, because that method indexes pageViews and posts the
	 * first detail query. keyList must also be filled before that query's reply is parsed.
	 */
	private void initView(){
		if(!CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}
		
		String key = "IsAllowOfflineIO";
		
		SystemConfigRequest systemConfigRequest = new SystemConfigRequest(this);
		// The reply comes back through handle as "SystemConfig.SysConfigValue" and sets
		// offlineIoAllowed.
		systemConfigRequest.querySysConfigValue(key);
		
		querySOBState();
		
		initViewPager();

		slidingMenu = initSlidingMenu(R.layout.io_out_detail_menu);
		menuView = slidingMenu.getMenu();
		
		initKeyList();
		
		imageLoader = new AsyncImageLoader(IONotOutDetailActivity.this);
		ioId = getIntent().getStringExtra("IOId");
		stockIOBusiness = new StockIOBusiness(this);
		commonBusinessQuery = new CommonBusinessQuery(this);
		headerLayout = (LinearLayout) findViewById(R.id.header);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		// This local holds the display name built from operation "1" and the intent's BusiType;
		// the busiType field is filled later from the server reply.
		String busiType = CommonUtil2.getStockOperationName("1", getIntent().getStringExtra("BusiType"));
		titleBar.setTitle(busiType + "单");
		titleBar.setRightFirstButton(R.drawable.title_info_btn, new NotOutMenuClickListener(this),busiType + "单");
		
		TextView btnTitle  = (TextView) findViewById(R.id.detail_label);
		btnTitle.setText(busiType + "单详细");
		
		allSelectIcon = (ImageView) findViewById(R.id.all_select);
		inSelectIcon = (ImageView) findViewById(R.id.in_select);
		notInSelectIcon = (ImageView) findViewById(R.id.not_in_select);
		
		((Button) findViewById(R.id.all_btn))
				.setOnClickListener(new NotOutTabOneListener(this)); //未出库单
		((Button) findViewById(R.id.in_btn))
				.setOnClickListener(new NotOutTabTwoListener(this)); //出库记录
		((Button) findViewById(R.id.not_in_btn))
				.setOnClickListener(new NotOutTabThreeListener(this)); //未出库单明细
		
		// First load: currentTab is 3 here, so the third page's data is requested.
		updateTabVisibility();
		updateTabColors();
		
	}

	/**
	 * Colours the button of currentTab with tab_select_line and the other two black; a value
	 * outside 1 to 3 leaves all colours unchanged.
	 */
	final void updateTabColors() {
		if (1 == currentTab) {
			((Button) findViewById(R.id.all_btn))
					.setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button) findViewById(R.id.in_btn))
					.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.not_in_btn))
					.setTextColor(getResources().getColor(R.color.black));
					
		} else if (2 == currentTab) {
			((Button) findViewById(R.id.all_btn))
					.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.in_btn))
					.setTextColor(getResources().getColor(R.color.tab_select_line));
			((Button) findViewById(R.id.not_in_btn))
					.setTextColor(getResources().getColor(R.color.black));
		} else if (3 == currentTab) {
			((Button) findViewById(R.id.all_btn))
					.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.in_btn))
					.setTextColor(getResources().getColor(R.color.black));
			((Button) findViewById(R.id.not_in_btn))
					.setTextColor(getResources().getColor(R.color.tab_select_line));
			
		}
	}
	
	/**
	 * Hides the current page's content and shows its no-data view and hides llBtn until the reply
	 * arrives; handleDetail switches them back when rows are returned. It then requests that tab's
	 * data, so every call costs one server query.
	 */
	final void updateTabVisibility() {
		if (1 == currentTab) {
			((View)pageViews.get(0)).findViewById(R.id.sv_one).setVisibility(View.GONE);
			((View)pageViews.get(0)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
			findViewById(R.id.llBtn).setVisibility(View.GONE);
		
		} else if (2 == currentTab) {
			((View)pageViews.get(1)).findViewById(R.id.sv_two).setVisibility(View.GONE);
			((View)pageViews.get(1)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
			findViewById(R.id.llBtn).setVisibility(View.GONE);
		} else if (3 == currentTab) {
			((View)pageViews.get(2)).findViewById(R.id.sv_three).setVisibility(View.GONE);
			((View)pageViews.get(2)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
			findViewById(R.id.llBtn).setVisibility(View.GONE);
		}
		
		loadDetailData();
	}
	
	private void loadDetailData(){
		try {
			// currentTab is sent as the query mode, so the response carries the data for that tab.
			// The action carries it too, so handle takes a reply only while its tab is current.
			JSONObject params = new JSONObject();
			params.put("IOState", currentTab + "");
			params.put("IOId", ioId);
			stockIOBusiness.postAsync(params, ApiPaths.passThrough(ApiPaths.queryIoOutDetail), StockIOBusiness.queryIOOUTDetailAction + currentTab);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the selectable rows of the third page from detailItems. Each row gets a check toggle,
	 * plus and minus buttons and an amount field limited by the row's remaining quantity. It
	 * resets itemViews and selectedCount, so previous selections are dropped on every render.
	 */
	private void renderOutItems() {
		LinearLayout three = (LinearLayout) ((View)pageViews.get(2)).findViewById(R.id.three);
		
		itemViews = new LinkedList();
		selectedCount = 0;
		int ioOutItemCount = detailItems.size();
		for(int i = 0 ; i < ioOutItemCount ; i++){
			Map item = (Map) detailItems.get(i);
			View li = getLayoutInflater().inflate(
					R.layout.io_out_detail_merchandise_list_item_three, null);
			
			if(i==0){
				li.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			((TextView)li.findViewById(R.id.detail_id)).setText(item.get(IoInListAdapter.recordId).toString());
            if(item.containsKey("OurProductName"))
            {
            	li.findViewById(R.id.relate_product_ll).setVisibility(View.VISIBLE);
            	((TextView)li.findViewById(R.id.relate_product_name)).setText(item.get("OurProductName").toString());
            }
			item.get(IoInListAdapter.busiDetailId).toString();
			TextView product_name =((TextView)li.findViewById(R.id.product_name));
            String name = item.get(IoInListAdapter.productName).toString();
            if(StringUtil.isNotBlank(name)) {
            	product_name.setText(name);
            	product_name.setVisibility(View.VISIBLE);
            }
            else {
            	product_name.setVisibility(View.GONE);
            }
			
            if("31".equals(busiType)){
            	li.findViewById(R.id.ll_productcode).setVisibility(View.GONE);
            }
            else
            {
            	TextView product_code =((TextView)li.findViewById(R.id.product_code));
            	// Keys missing from the row's JSON are never put into the map, so the code shows
            	// "无" when productCode is absent.
            	if(item.containsKey(IoInListAdapter.productCode)) {       		
            		product_code.setText(StringUtil.emptyIfNull(item.get(IoInListAdapter.productCode).toString()));
            	}else {
            		product_code.setText("无");
            	}
            }
            
            TextView attribute =((TextView)li.findViewById(R.id.attribute));
            if(item.containsKey(IoInListAdapter.propertyList)) {       		
            	attribute.setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(item.get(IoInListAdapter.propertyList).toString())));
            	}else {
            		attribute.setText("无");
            	}
            
            ImageView product_image = (ImageView) li.findViewById(R.id.product_image);
            String productImg = CommonUtil2.getMapValueIgnoreCase(item, "ProductImg");
            String LocalImg = CommonUtil2.getMapValueIgnoreCase(item, "LocalImg");
            
            Drawable imageDw = imageLoader.loadDrawable(product_image, productImg, LocalImg, this, false);
            if(imageDw != null){
            	product_image.setImageDrawable(imageDw);
            }
            product_image.setOnClickListener(new NotOutPictureListener(this,productImg,LocalImg));
            
            // ioNCount is the quantity still not sent out; it is the limit passed to the plus,
            // minus and watcher listeners.
            final String ioNCount = item.get(IoInListAdapter.ioNCount).toString();
            ((TextView)li.findViewById(R.id.IoNCount)).setText(ioNCount+StringUtil.nullToEmpty(item.get(IoInListAdapter.unitName).toString()));
            item.get(IoInListAdapter.productId).toString();
            final TextView is_open = (TextView) li.findViewById(R.id.is_open);
            final ImageView check_icon = (ImageView) li.findViewById(R.id.check_icon);
            final LinearLayout more_info = (LinearLayout) li.findViewById(R.id.more_info);
			// The row's is_open text works as its selection flag, "1" for checked and "0" for not;
			// toggleSelectAll and submitOut read and write the same text.
			li.setOnClickListener(new NotOutCheckToggleListener(this,is_open,more_info,check_icon));
				
			final Button short_btn = (Button)li.findViewById(R.id.short_btn);
			final Button plus_btn = (Button)li.findViewById(R.id.plus_btn);
			final EditText amount = (EditText) li.findViewById(R.id.amount);
			LinearLayout code_btn_ll = (LinearLayout) li.findViewById(R.id.io_in_detail_ll_code_btn);
			
			final double IoNCount = StringUtil.parseDoubleSafe(ioNCount);
			// The code-scan buttons are hidden and the plus, minus and editable amount are always
			// enabled on this page.
			code_btn_ll.setVisibility(View.GONE);
			short_btn.setVisibility(View.VISIBLE);
			plus_btn.setVisibility(View.VISIBLE);
			amount.setEnabled(true);

			plus_btn.setOnClickListener(new NotOutQtyIncreaseListener(this,amount,IoNCount,plus_btn,short_btn));
			short_btn.setOnClickListener(new NotOutQtyDecreaseListener(this,amount,IoNCount,plus_btn,short_btn));
			
			amount.addTextChangedListener(new NotOutQtyWatcher(this,IoNCount,amount,plus_btn,short_btn));
			// The amount field starts at the row's full remaining quantity, formatted by
			// stripIntegerDecimal.
			if(3 == StringUtil.parseIntSafe(busiType)){
				amount.setText(StringUtil.stripIntegerDecimal(ioNCount));
			}
			else{
				amount.setText(StringUtil.stripIntegerDecimal(ioNCount));
				
			}
			three.addView(li);
			itemViews.add(li);
		}

		// The label starts at "全选" because selectedCount was just reset to zero.
		selectAllButton = ((Button) ((View)pageViews.get(2))
				.findViewById(R.id.selectAllBtn)); //全选、全不选按钮
		selectAllButton.setText("全选");
		selectAllButton.setOnClickListener(new NotOutReloadListener(this));
		
		Button ioInBtn = ((Button) ((View)pageViews.get(2)).findViewById(R.id.ioInBtn)); //出库按钮
		ioInBtn.setOnClickListener(new NotOutConfirmClickListener(this));
		
		// For busiType "31", both bottom buttons are drawn in the detail_label colour.
		if("31".equals(busiType)){
			selectAllButton.setTextColor(getResources().getColor(R.color.detail_label));
			ioInBtn.setTextColor(getResources().getColor(R.color.detail_label));
		}
	}

	
	/**
	 * Sets the plus and minus backgrounds from a value and its limit, mirrored for negative
	 * limits. With warehouseCount 5: value 1 gives plus on and minus off, 3 gives both on, and 5
	 * gives plus off and minus on. With warehouseCount -5: value -1 gives plus off and minus on,
	 * -3 gives both on, and -5 gives plus on and minus off. With warehouseCount 0, neither button
	 * is touched.
	 */
	final void updateButtonStates(Button btnPlus, Button btnShort,
			double originalValue, double warehouseCount) {
		if (warehouseCount < 0) {
			if (originalValue >= -1) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_false);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			} else if (originalValue > warehouseCount) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			} else {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_false);
			}
		} else if (warehouseCount > 0) {
			if (originalValue <= 1) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_false);
			} else if (originalValue < warehouseCount) {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_true);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			} else {
				btnPlus.setBackgroundResource(R.drawable.plus_btn_false);
				btnShort.setBackgroundResource(R.drawable.short_btn_true);
			}
		}
	}
	
	/**
	 * When every row is checked, all rows are cleared; otherwise all rows are checked, even if
	 * some already were. For example, with 3 rows and 1 checked, all 3 become checked,
	 * selectedCount becomes 3 and the label becomes "全不选". Each row's is_open flag, check icon and
	 * more_info panel are set together so they stay consistent.
	 */
	final void toggleSelectAll(){
		if(selectedCount == itemViews.size()){
			selectedCount = 0;
			selectAllButton.setText("全选");
			
			for(int i = 0 ; i < itemViews.size() ; i++){
				View view = (View) itemViews.get(i);
				((TextView) view.findViewById(R.id.is_open)).setText("0");
				((ImageView) view.findViewById(R.id.check_icon)).setImageResource(R.drawable.class_uncheck);
				((LinearLayout) view.findViewById(R.id.more_info)).setVisibility(View.GONE);
			}
			
		}else{
			selectedCount = itemViews.size();
			selectAllButton.setText("全不选");
			
			for(int i = 0 ; i < itemViews.size() ; i++){
				View view = (View) itemViews.get(i);
				((TextView) view.findViewById(R.id.is_open)).setText("1");
				((ImageView) view.findViewById(R.id.check_icon)).setImageResource(R.drawable.class_check);
				((LinearLayout) view.findViewById(R.id.more_info)).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Validates and packs the checked rows of the third page into ioJson, then hands it to the
	 * ping callback. It needs out permission and at least one checked row. Any JSONException ends
	 * it without feedback.
	 */
	final void submitOut(){		
		try {
				
				if(!CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permWarehouseOut)){
					CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
					return;
				}
				
				if(0 == selectedCount){
					CommonUtil.showToast(this, "请选择出库商品。", 1);
					return;
				}
				
				// The header values come from the last handleDetail call; optional cr fields keep
				// "" when the reply lacked them.
				ioJson = new JSONObject();
				ioJson.put(IoInListAdapter.crId, crId);
				ioJson.put(IoInListAdapter.crName, crName);
				ioJson.put(IoInListAdapter.crType, crType);
				ioJson.put(IoInListAdapter.warehouseName, warehouseName);
				ioJson.put(IoInListAdapter.warehouseId, warehouseId);
				ioJson.put(IoInListAdapter.branchId, branchId);
				ioJson.put(IoInListAdapter.branchName, branchName);
				ioJson.put(IoInListAdapter.busiNo, busiNo);
				ioJson.put(IoInListAdapter.ioId, ioId);
				ioJson.put(IoInListAdapter.busiType, busiType);
				ioJson.put(IoInListAdapter.isBuyReturn,isBuyReturn);
				
				ioJson.put(IoInListAdapter.receDate, receDate);
				ioJson.put(IoInListAdapter.clientAddress, sendAddress);
				ioJson.put(IoInListAdapter.clientLink, clientLink);
				ioJson.put(IoInListAdapter.clientTel, clientTel);
				ioJson.put("busidatesdf", busiDateSdf);
				JSONArray billDetail = new JSONArray();
				for(int i = 0 ; i < itemViews.size() ; i++){
					View view = (View) itemViews.get(i);
					// Only rows flagged "1" are sent; unchecked rows are skipped even if their
					// amounts were edited.
					if("1".equals(((TextView) view.findViewById(R.id.is_open)).getText().toString())){
						String detailId = ((TextView) view.findViewById(R.id.detail_id)).getText().toString();
						String count = ((EditText) view.findViewById(R.id.amount)).getText().toString();
						
						for(int j = 0 ; j < detailItems.size() ; j++){
							Map item = (Map) detailItems.get(j);
							if(detailId.equals(item.get(IoInListAdapter.recordId).toString()))
							{
								// The entered amount is written into the shared detailItems map
								// under "iocount", and then every key of that map is copied into
								// the JSON row.
								item.put("iocount", count);
								JSONObject o = new JSONObject();
								for(String key : (Set<String>) item.keySet()){
									o.put(key, item.get(key));
								}
								billDetail.put(o);
							}
						}

						// The entry appended last is the one just matched for this row, so the
						// product name and remaining quantity in the messages belong to it; a
						// blank name falls back to the product code.
						String productName =billDetail.getJSONObject(billDetail.length()-1).getString(IoInListAdapter.productName);
						if(StringUtil.isBlank(productName)) productName = billDetail.getJSONObject(billDetail.length()-1).getString(IoInListAdapter.productCode);
						String ioCount =billDetail.getJSONObject(billDetail.length()-1).getString(IoInListAdapter.ioNCount);
						if(StringUtil.isBlank(count)){
							CommonUtil.showToast(baseContext, "商品["+productName+"]出库数量不能为空！", 1);
							return;
						}
						// The upper bound applies only when the remaining quantity is positive.
						// With ioNCount "5", an amount of "6" is rejected and "5" passes; with "0"
						// or a negative value, any non-blank amount passes.
						if(StringUtil.parseDoubleSafe(ioCount)> 0 && StringUtil.parseDoubleSafe(count)> StringUtil.parseDoubleSafe(ioCount)){
							CommonUtil.showToast(baseContext, "商品["+productName+"]出库数量已大于未出库数量！", 1);
							return;
						}
					}
				}
				
				ioJson.put(IoInListAdapter.billDetail, billDetail);
				
				// The ping answers in notifyResult on the UI thread, so the tap does not wait for it
				// and the branch below runs once it is in.
				new ServerPingTask(){
					@Override
					protected void notifyResult(Boolean hasNetwork) {
						// The screen opens directly when login_flag is true, or when offline and
						// offline IO is allowed. Offline with IO not allowed shows a toast
						// instead. Online, saveOutDetails sends the stock check, and the screen
						// opens only if the checkIOState reply in handle reports success.
						boolean startIOAddActivity = true;
						if(!LoginActivity.login_flag){
							if(!hasNetwork){
								if(!offlineIoAllowed){
									CommonUtil.showToast(IONotOutDetailActivity.this, "当前处于离线状态，不允许进行出入库操作", 1);
									startIOAddActivity = false;
								}
							}else{
								//在线：先校验库存，根据返回结果来启动IOAddActivity。
								saveOutDetails(billDetail);
								startIOAddActivity = false;
							}
						}
				
						if(startIOAddActivity){
							startOutAddActivity(ioJson.toString());
						}
					}
				}.execute("");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Renders the read-only first page from detailItems after clearing its list. Each row shows
	 * the due quantity, the quantity already sent, a status and an optional remark.
	 */
	private void renderOneItems() {
		LinearLayout listView = (LinearLayout) ((View)pageViews.get(0)).findViewById(R.id.listView);
		listView.removeAllViews();
		int oneItemCount = detailItems.size();
		for (int i = 0; i < oneItemCount; i++) {

			View li = getLayoutInflater().inflate(
					R.layout.io_detail_merchandise_list_item_one, null);
            final Map item = (Map) detailItems.get(i);
            if(i==0){
            	li.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            }
            if(item.containsKey("ourproductname"))
            {
            	li.findViewById(R.id.relate_product_ll).setVisibility(View.VISIBLE);
            	((TextView)li.findViewById(R.id.relate_product_name)).setText(item.get("ourproductname").toString());
            }
            final ImageView product_image = (ImageView) li.findViewById(R.id.product_image); //商品图片
            
            // Image keys are looked up case-insensitively, so the lowercase spelling still matches
            // however the map stores them.
            String productImg = CommonUtil2.getMapValueIgnoreCase(item, "productimg");
            String localImg = CommonUtil2.getMapValueIgnoreCase(item, "localimg");
            
            Drawable imageDw = imageLoader.loadDrawable(product_image, productImg, localImg, this, false);
            if(imageDw != null)
              product_image.setImageDrawable(imageDw);
            
            product_image.setOnClickListener(new NotOutImageClickListener(this,productImg,localImg));
                
			TextView product_name =((TextView)li.findViewById(R.id.product_name));
            String name = item.get(IoInListAdapter.productName).toString();
            if(StringUtil.isNotBlank(name)) {
            	product_name.setText(name);
            	product_name.setVisibility(View.VISIBLE);
            }
            else {
            	product_name.setVisibility(View.GONE);
            }

			((TextView)li.findViewById(R.id.state_label)).setText("出库状态：");
			TextView nInState =((TextView)li.findViewById(R.id.state));
			
			// The three counts decide the status. With ioCount 10, ioHasCount 4 and ioNCount 6,
			// the status reads "部分出库". With ioHasCount 10 and ioNCount 0, it reads "全部出库". With
			// ioHasCount 0, the status and sent-quantity rows stay hidden.
			final String ioHasCount1 = item.get(IoInListAdapter.ioHasCount).toString();
			final String ioNCount1 = item.get(IoInListAdapter.ioNCount).toString();
			final String ioCount1 = item.get(IoInListAdapter.ioCount).toString();
			((TextView)li.findViewById(R.id.IoCount)).setText(ioCount1+StringUtil.nullToEmpty((String) item.get(IoInListAdapter.unitName)));//应出库
			
	
			if(0 != StringUtil.parseDoubleSafe(ioHasCount1)){
				li.findViewById(R.id.state_ll).setVisibility(View.VISIBLE);
				nInState.setVisibility(View.VISIBLE);
				if((StringUtil.parseDoubleSafe(ioNCount1)) == 0 )
				nInState.setText("全部出库");
				else
				nInState.setText("部分出库");
			}else{
				li.findViewById(R.id.state_ll).setVisibility(View.GONE);
				nInState.setVisibility(View.GONE);
			}
			
			if(0 != StringUtil.parseDoubleSafe(ioHasCount1)){
				li.findViewById(R.id.ll_IOYCount).setVisibility(View.VISIBLE);
				((TextView)li.findViewById(R.id.count_label)).setText("已出库数量：");
				((TextView)li.findViewById(R.id.IoYCount)).setText(ioHasCount1+StringUtil.nullToEmpty((String) item.get(IoInListAdapter.unitName)));
			}
			if("31".equals(busiType)){
				li.findViewById(R.id.ll_productcode).setVisibility(View.GONE);
			}
			else
			{
				((TextView)li.findViewById(R.id.product_code)).setText(StringUtil.emptyIfNull(item.get(IoInListAdapter.productCode).toString()));
			}
			((TextView)li.findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(item.get(IoInListAdapter.propertyList).toString())));
			
			// The remark row is touched only when the key is present, so a row without one keeps
			// the layout's default visibility.
			if(item.containsKey(IoInListAdapter.ioRemark)) {
				String remark = item.get(IoInListAdapter.ioRemark).toString(); //备注
				if(StringUtil.isNotBlank(remark)){
					li.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
				    ((TextView) li.findViewById(R.id.remark)).setText(remark);
				}
				else
					li.findViewById(R.id.remark_ll).setVisibility(View.GONE);
			}
			listView.addView(li);
		}

	}

	/**
	 * Inflates the three pages once, and the adapter reuses them. setCurrentItem runs before the
	 * listener is attached, so no onPageSelected fires for the first page, and the first load
	 * comes from initView instead.
	 */
	public void initViewPager(){  
        viewPager = (ViewPager)findViewById(R.id.vPager);  
        LayoutInflater inflater = getLayoutInflater();  
        pageViews.add(inflater.inflate(R.layout.io_out_detail_inner_one, null));
        pageViews.add(inflater.inflate(R.layout.io_out_detail_inner_two, null));  
        pageViews.add(inflater.inflate(R.layout.io_out_detail_inner_three, null));
  
        viewPager.setAdapter(new DetailPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(new TabChangeListener());
        
    }
	
	/**
	 * Only records the page index; the pager itself is not moved.
	 */
	public void setCurrentPage(int page){
		this.currentPage = page;
	}
	
	/**
	 * Parses data.OUTDetail. It stores the header values that submitOut later sends and fills the
	 * shared header views. It then renders only the page of currentTab: tabs 1 and 3 rebuild
	 * detailItems from billDetail, and tab 2 uses hasIOList. Any required key that is missing
	 * throws JSONException, and handle catches it, leaving the rest unrendered.
	 */
	public void handleDetail(ResponseHolder holder) throws JSONException {
		JSONObject ioDetailData = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("OUTDetail");//出库明细
		
		warehouseId = ioDetailData.getString(IoInListAdapter.warehouseId);
		warehouseName = ioDetailData.getString(IoInListAdapter.warehouseName);
		branchId = ioDetailData.getString(IoInListAdapter.branchId);
		branchName = ioDetailData.getString(IoInListAdapter.branchName);
		busiNo = ioDetailData.getString(IoInListAdapter.busiNo);
		busiType = ioDetailData.getString(IoInListAdapter.busiType);
		// isBuyReturn and the cr fields are optional and keep their previous values when absent.
		if(ioDetailData.has(IoInListAdapter.isBuyReturn)){
			isBuyReturn = ioDetailData.getBoolean(IoInListAdapter.isBuyReturn);
		}
		LogUtil.logDebug("PARAM_IsBuyReturn", ""+isBuyReturn);

		if(ioDetailData.has(IoInListAdapter.crId))
			crId = ioDetailData.getString(IoInListAdapter.crId);
		if(ioDetailData.has(IoInListAdapter.crName))
			crName = ioDetailData.getString(IoInListAdapter.crName);
		if(ioDetailData.has(IoInListAdapter.crType))
			crType = ioDetailData.getString(IoInListAdapter.crType);
		ioDetailData.getInt(IoInListAdapter.writeBack);
		SearchDropDownView searchDropDownView0=(SearchDropDownView)findViewById(R.id.io_in_warehouse);
		searchDropDownView0.setText(CommonUtil2.formatWithSeparator(ioDetailData.getString(IoInListAdapter.branchName), ioDetailData.getString(IoInListAdapter.warehouseName)));
		((SearchDropDownView)findViewById(R.id.busiNo)).setText(busiNo);
		((SearchDropDownView)findViewById(R.id.io_user)).setText(ioDetailData.getString(IoInListAdapter.busiUserName));
		((SearchDropDownView)findViewById(R.id.io_date)).setText(ioDetailData.getString(IoInListAdapter.busiDateStr));
		((SearchDropDownView)findViewById(R.id.create_user)).setText(ioDetailData.getString(IoInListAdapter.createUserName));
		((SearchDropDownView)findViewById(R.id.create_date)).setText(ioDetailData.getString(IoInListAdapter.createDate));
		
		receDate = ioDetailData.getString(IoInListAdapter.receDate);
		sendAddress = ioDetailData.getString(IoInListAdapter.clientAddress);
		clientTel = ioDetailData.getString(IoInListAdapter.clientTel);
		clientLink = ioDetailData.getString(IoInListAdapter.clientLink);
		busiDateSdf = ioDetailData.getString("busidatesdf");

		// For client type 1 with busiType "31", the common info block and send time are hidden.
		if(1 == CommonUtil2.getClientType()){
			if("31".equals(busiType)){
				findViewById(R.id.ll_common_info).setVisibility(View.GONE);
				findViewById(R.id.sendTime).setVisibility(View.GONE);
			}
		}

		// The delivery block is hidden only when address, contact and phone are all blank; any one
		// of them shows the whole block.
		if(!StringUtil.isNotBlank(sendAddress) && !StringUtil.isNotBlank(clientLink) && !StringUtil.isNotBlank(clientTel)){
			findViewById(R.id.sendGoodsInfo).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.sendGoodsInfo).setVisibility(View.VISIBLE);
			((SearchDropDownView) findViewById(R.id.sendTime)).setText(receDate);
			((SearchDropDownView) findViewById(R.id.linkMan)).setText(clientLink);
			((SearchDropDownView) findViewById(R.id.linkTel)).setText(clientTel);
			((TextView) findViewById(R.id.sendAddress)).setText(sendAddress);
		}
			
		((TextView)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(ioDetailData.getString(IoInListAdapter.ioRemark)));
		
		// billDetail is read for every tab, including tab 2, so the reply must always contain it.
		JSONArray itemJsonArray = ioDetailData.getJSONArray(IoInListAdapter.billDetail);
		//当前Tab为未出库Tab
		if(1 == currentTab){
			if(itemJsonArray.length() > 0){
				detailItems.clear();
				int len = itemJsonArray.length();
				for(int i=0;i<len;i++){
					Map itemMap = new HashMap();
					for(String key : (List<String>) keyList){
						// Only keyList keys present in the row are copied, and a JSON null or the
						// text "null" is stored as "". For example, a row with ProductName null
						// gives a map entry of "".
						if(itemJsonArray.getJSONObject(i).has(key)){
							Object value = itemJsonArray.getJSONObject(i).get(key);
							if(value != null && !"null".equals(value.toString())){
								itemMap.put(key,value);
							}else{
								itemMap.put(key,"");
							}
						}
					}
					detailItems.add(itemMap);
				}
				
				renderOneItems();
				
				((View)pageViews.get(0)).findViewById(R.id.sv_one).setVisibility(View.VISIBLE);
				((View)pageViews.get(0)).findViewById(R.id.llNoDataRoot).setVisibility(View.GONE);
				
			}else{
				((View)pageViews.get(0)).findViewById(R.id.sv_one).setVisibility(View.GONE);
				((View)pageViews.get(0)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
				findViewById(R.id.llBtn).setVisibility(View.GONE);
			}
		}
		else if(2 == currentTab){
			// Tab 2 renders earlier out records from hasIOList, not from billDetail.
			JSONArray ioInList = ioDetailData.getJSONArray("hasIOList");
			
			if(ioInList.length() > 0){
				((View)pageViews.get(1)).findViewById(R.id.llNoDataRoot).setVisibility(View.GONE);
				((View)pageViews.get(1)).findViewById(R.id.sv_two).setVisibility(View.VISIBLE);
				((LinearLayout)((View)pageViews.get(1)).findViewById(R.id.two)).removeAllViews();
				renderInItems(ioInList);
				
			}else{

				((View)pageViews.get(1)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
				((View)pageViews.get(1)).findViewById(R.id.sv_two).setVisibility(View.GONE);
			}
			
		}else if(3 == currentTab){
			if(itemJsonArray.length() > 0){
				detailItems.clear();
				int len = itemJsonArray.length();
				for(int i=0;i<len;i++){
					Map itemMap = new HashMap();
					for(String key : (List<String>) keyList){
						if(itemJsonArray.getJSONObject(i).has(key)){
							Object value = itemJsonArray.getJSONObject(i).get(key);
							if(value != null && !"null".equals(value.toString())){
								itemMap.put(key,value);
							}else{
								itemMap.put(key,"");
							}
						}
					}
					detailItems.add(itemMap);
				}
				
				((View)pageViews.get(2)).findViewById(R.id.llNoDataRoot).setVisibility(View.GONE);
				((View)pageViews.get(2)).findViewById(R.id.sv_three).setVisibility(View.VISIBLE);
				
				((LinearLayout)((View)pageViews.get(2)).findViewById(R.id.three)).removeAllViews();
				renderOutItems();
				((View)pageViews.get(2)).findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
				
			}else{
				((View)pageViews.get(2)).findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
				((View)pageViews.get(2)).findViewById(R.id.sv_three).setVisibility(View.GONE);
				((View)pageViews.get(2)).findViewById(R.id.bottom_menu).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * These are the row fields kept in each detailItems map; any field not listed here is dropped
	 * when rows are parsed and never reaches submitOut.
	 */
	public List keyList = new ArrayList();
	public void initKeyList(){
		keyList.add(IoInListAdapter.productCode);
		keyList.add(IoInListAdapter.ioHasCount);
		keyList.add(IoInListAdapter.ioNCount);
		keyList.add(IoInListAdapter.ioCount);
		keyList.add(IoInListAdapter.unitName);
		keyList.add(IoInListAdapter.productUnit);
		
		keyList.add(IoInListAdapter.recordId);
		keyList.add(IoInListAdapter.productName);
		keyList.add(IoInListAdapter.productImg);
		keyList.add(IoInListAdapter.localImg);
		keyList.add(IoInListAdapter.snList);
		keyList.add(IoInListAdapter.productId);
		
		keyList.add(IoInListAdapter.busiDetailId);
		keyList.add(IoInListAdapter.ioRemark);
		keyList.add(IoInListAdapter.propertyList);

		keyList.add(IoInListAdapter.curStoreCount);
		keyList.add("PTId");
		keyList.add("PackageDetail");
		keyList.add("OurProductName");
		
	}

	/**
	 * Routes each reply by its action text. It handles the detail query, write-back, stock check,
	 * system config and set-of-books state replies. Any reply with isSuccess false shows its
	 * message in a dialog, and a JSONException anywhere is only printed.
	 */
	@Override
	public void handle(Object obj, ResultCode code) {
		try {
			if(obj instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)obj;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){  //判断是否调用接口成功
					// Only the action built from the current tab matches. A detail reply from a
					// tab the user has already left matches no branch and is dropped.
					if((stockIOBusiness.queryIOOUTDetailAction + currentTab).equals(holder.getText()))
						handleDetail(holder);
					else if(stockIOBusiness.ioOutWriteBackAction.equals(holder.getText())){
							sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
							// After a successful write-back, the current tab is queried again, so
							// its counts reflect the server.
							loadDetailData();
					} 
					else if(stockIOBusiness.checkIOStateAction.equals(holder.getText())){
						JSONObject IOState = holder.getJson().getJSONObject(ResponseHolder.keyData);
						// A missing IOState counts as failure, and the server's message is shown
						// as a toast.
						boolean isSuccess = IOState.has("IOState") ? IOState.getBoolean("IOState") : false;
						
						if(isSuccess){
							startOutAddActivity(ioJson.toString());
						} else {
							CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
						}
						
					}
					else if("SystemConfig.SysConfigValue".equals(holder.getText())){
						JSONObject configObj = holder.getJson().getJSONObject(ResponseHolder.keyData);
						if("IsAllowOfflineIO".equals(configObj.getString("ConfigCode"))){
							// Only the value "1" allows offline IO; any other value forbids it.
							offlineIoAllowed  = "1".equals(configObj.getString("ConfigValue"));
						}
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
						state = holder.getJson().getInt(ResponseHolder.keyData);
					}
					
					   
				}
				else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps pager positions 0, 1 and 2 to tabs 1, 2 and 3. It moves the selection icon and triggers
	 * a refresh for the new tab. Entering the third page also resets selectedCount, because its
	 * rows are rebuilt unchecked.
	 */
	public class TabChangeListener implements ViewPager.OnPageChangeListener {
        
        @Override  
        public void onPageSelected(int pageIndex) {  
        	switch (pageIndex) {  
                case 0:  
                	currentTab = 1;
                	setCurrentPage(0);
                	allSelectIcon.setVisibility(View.VISIBLE);
                	inSelectIcon.setVisibility(View.GONE);
            		notInSelectIcon.setVisibility(View.GONE);
                	updateTabVisibility();
                	updateTabColors();
                    break;  
                case 1:  
                	 currentTab = 2;
                	 setCurrentPage(1);
                	 allSelectIcon.setVisibility(View.GONE);
                	 inSelectIcon.setVisibility(View.VISIBLE);
            		notInSelectIcon.setVisibility(View.GONE);
                	 updateTabColors();
                	 updateTabVisibility();
                     break;  
                case 2:
                	 currentTab = 3;
                	 selectedCount = 0;
                	 setCurrentPage(2);
                	 allSelectIcon.setVisibility(View.GONE);
                	 inSelectIcon.setVisibility(View.GONE);
            		notInSelectIcon.setVisibility(View.VISIBLE);
                	 updateTabColors();
                	 updateTabVisibility();
                     break;  
            }  
        }  
        
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
        
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
        }
	}
	/**
	 * Serves a fixed list of pages that were inflated up front. instantiateItem adds the existing
	 * view and returns it as the page key, which is why isViewFromObject compares by identity.
	 */
	public class DetailPagerAdapter extends PagerAdapter {

		public List views;
		  
        public DetailPagerAdapter(List views) {  
            this.views = views;  
        }  
        /**
         * Removes the view but keeps it in the list, so instantiateItem can add the same view back
         * later.
         */
        @Override  
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager)arg0).removeView((View)views.get(arg1));
        }  
  
        @Override  
        public void finishUpdate(View arg0) {
  
        }  
  
        @Override  
        public int getCount() {
            return views.size();
        }  
    
        @Override
    	public Object instantiateItem(View container, int position) {
        	((ViewPager) container).addView((View) views.get(position), 0);
            return views.get(position);
    	}
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }  
  
        @Override  
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
  
        }  
  
        @Override  
        public Parcelable saveState() {  
            return null;  
        }  
  
        @Override  
        public void startUpdate(View arg0) {
  
        }  
          
    }
	/**
	 * Called when an image loads after loadDrawable returned nothing; a null drawable shows
	 * no_photo.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {

		if(imageDrawable != null){
	      imageView.setImageDrawable(imageDrawable);
	    }else{
	      imageView.setImageResource(R.drawable.no_photo);
	    }
	  
	}
	
	/**
	 * The content view must be set before initView, which looks up its views by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.io_not_out_detail);
		initView();
	}
	
	/**
	 * Back with the sliding menu open closes the menu; the event still goes to the default
	 * handling afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode && slidingMenu.isMenuShowing()){
			slidingMenu.toggle();
		}
		return super.onKeyDown(keyCode, event);

	}
	
	/**
	 * Returning to this screen re-enables launching the out-add screen and reloads the current tab
	 * when requested.
	 */
	@Override
	protected void onRestart() {
		navigating = false;
		if(needReload){
			loadDetailData();
			needReload = false;
		}
		super.onRestart();
	}
	
}
