/*
 * Shows one sale bill in read-only form and lets the user print, copy it into a new bill, void it
 * or finish its payment. On creation it checks view permission, picks title-bar actions from
 * intent flags and menu permissions, then asks the server for the real-time outbound setting and
 * the default print device. Every server reply comes back through handle, which branches on the
 * reply's action text. The outbound-setting reply reads SaleId from the intent and requests the
 * bill detail, and that reply drives showSaleDetail to fill the form, build the product and return
 * lists and render the first page of rows. Pay-state replies switch between the paid and unpaid
 * displays and decide whether voiding goes ahead, while the copy, void and refresh flows reuse the
 * saleDetail JSON and the counters that showSaleDetail leaves in fields.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the void and load-more views, and as the image loader's
 * callback for product thumbnails that are not ready when a row is built.
 */
public class SaleDetailActivity extends BaseActivity implements View.OnClickListener,
		AsyncImageLoader.ImageLoadListener{
	SaleStorageRequest saleService = null ;
	
	/**
	 * Holds one HashMap per bill detail row, with keys copied from the server JSON. showSaleDetail
	 * fills it, then loadMoreProducts reads it 15 rows at a time, so it must be complete before
	 * the first page renders.
	 */
	public List productList = new ArrayList();//明细信息
	/**
	 * Holds one HashMap per return record of this bill. showReturnList renders them all at once,
	 * without paging.
	 */
	public List returnList = new ArrayList();
	private TitleBarView titleBar = null;
	/**
	 * Collects every inflated product row view in render order. It is cleared together with the
	 * list layout when the bill is reloaded.
	 */
	List itemViews = null ;
	JSONObject  js = null ;
	
	/**
	 * Stays at its initial value until the outbound-setting reply copies the SaleId intent extra
	 * into it. The detail, pay-state, void and copy requests all send this value.
	 */
	String saleId = "";
	
	int detailType =0;
	JSONObject saleDetail = null ;
	/**
	 * Comes from the CanOperate extra and defaults to true. When false, the print and copy buttons
	 * are never added and the void button stays hidden.
	 */
	boolean canOperate = true ;
	String saleNo = "";
	private String clientId = "";
	
	private int sumCount = 0 ;
	
	public boolean hasMore = false;//上一次加载回来时的状态，是否还有下一页。true：有下一页，false:没有下一页
	LinearLayout itemListLayout = null ;
	/**
	 * Counts the 15-row pages already rendered, with 0 meaning none. onActivityResult resets it to
	 * 0 before reloading.
	 */
	int pageIndex = 0 ;
	private JSONArray accountList ; 
	/**
	 * Copied from the detail. Value 2 switches rows to the thumbnail layout, drops the row click
	 * target and hides the remark.
	 */
	int saleType = 0 ;; 
	AsyncImageLoader imageLoader = null ;
	/**
	 * Set from the default print device reply, and set to an empty string when that reply reports
	 * no data.
	 */
	String printIp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView runs first and has already sent the first server requests by the time the
		// expand and collapse toggles below are wired. The more_btn and back_btn listeners receive
		// the same group of views.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sale_detail);
		initView();
		RelativeLayout busi_no = (RelativeLayout)findViewById(R.id.busi_no_ll);
		busi_no.setOnClickListener(new WarehouseToggleListener(this));
        LinearLayout more_btn = (LinearLayout)findViewById(R.id.more_btn);
        LinearLayout more_msg = (LinearLayout)findViewById(R.id.more_msg);
		RelativeLayout moremsg = (RelativeLayout)  findViewById(R.id.moremsg);
		LinearLayout line1 = (LinearLayout)  findViewById(R.id.line1);
		TextView back_btn = (TextView)   findViewById(R.id.back_btn);
		more_btn.setOnClickListener(new ShowLayoutListener(this, more_msg, more_btn, moremsg, line1));
	    back_btn.setOnClickListener(new HideLayoutListener(this, more_btn, more_msg, moremsg, line1));
	}
	
	/**
	 * Returns the key's string value, or the initial empty string when the key is absent or
	 * getString throws. This lets callers pass the result straight to setText and string methods
	 * without null checks.
	 */
	private String getJsonString(JSONObject jo,String key){
		String value = "";
		if(jo.has(key))
			try {
				value = jo.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return value;
	}
	
	/**
	 * The order of steps matters here. Both request services must exist before querySaleData and
	 * queryExtraData send anything, and canOperate must be read before the title-bar buttons are
	 * chosen.
	 */
	private void initView(){
		imageLoader = new AsyncImageLoader(this);
		if (!CommonUtil2.hasMenuField(saleMenuId,CommonUtil2.permView)) {
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}
		
		itemListLayout = (LinearLayout)findViewById(R.id.listView);
		itemViews = new ArrayList();
		// Starts from an empty row container, because loadMoreProducts only appends to it.
		itemListLayout.removeAllViews();
		findViewById(R.id.load_more).setOnClickListener(this);
		querySOBState();
		
		canPay = getIntent().getBooleanExtra("CanPay", false);
		
        canOperate = getIntent().getBooleanExtra("CanOperate", true);
        
		saleService = new SaleStorageRequest(this);
		payService = new PaymentRequest(this);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("销售单详细");
		// Product type 43 hides the warehouse row. showSaleDetail checks the same value again and
		// leaves the handler's role suffix off.
		if (43 == CommonUtil2.getProductType()) {
			findViewById(R.id.warehouse).setVisibility(View.GONE);
		}
        // Print needs permPrint and copy needs permAdd. The void button survives here only with
        // permWb, and showSaleDetail decides it again once payFlag is known.
        if(canOperate){
    		if(CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permPrint))
        		titleBar.setRightFirstButton(R.drawable.title_preview_btn,new PrintClickListener(this),"打印");
    		
    		if(CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd))
    			titleBar.setRightThirdButton(R.drawable.title_copy_btn, new PayClickListener(this), "复制新增");
    		
			if(!CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permWb))
				findViewById(R.id.delete_sale).setVisibility(View.GONE);
			
		}else
			findViewById(R.id.delete_sale).setVisibility(View.GONE);
		
		// Only the outbound-setting query starts the chain that loads the bill: its reply in
		// handle sets saleId and requests the detail.
		querySaleData();
		queryExtraData() ;
	}
	
	private void querySaleData(){
		try {
			saleService.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void queryExtraData(){
		try {
			saleService.queryDefaultPrintDevice() ;
		} catch (JSONException e) {
		}
		
	}
	/**
	 * Stays at -2 until a pay-state reply arrives. onClick treats -2 as "status unknown" when
	 * deciding whether voiding may proceed.
	 */
	int orderStatus = -2 ;//-1：表示没有支付
	PaymentRequest payService ;
	/**
	 * Taken from the first entry of billaccountlist, or from the payment screen's result. Only the
	 * values 2 and 3 make queryPayStatus send a query.
	 */
	int accountType = 0;//帐户类型
	/**
	 * Comes from the CanPay extra and decides whether the finish-payment button can appear for an
	 * unpaid bill.
	 */
	private boolean canPay = false;
	/**
	 * saleCount sums the positive row counts and returnCount sums the rest, as rows are rendered.
	 * Both are sent to the copy screen and reset on reload.
	 */
	private int saleCount = 0;
	private int returnCount = 0;
	int saleFlag = 0 ;
	private boolean isFaceAmt = false;
	/**
	 * The value "0" is needed before the void button or the finish-payment button is shown.
	 */
	String payFlag =  "0";
	String ioState = "0"; //出库状态。1：无出库单；0：有出库单
	private String priceType = "";
	/**
	 * Sends a pay-state query only for client type 1 with account type 2 or 3. Any other
	 * combination sends nothing, so orderStatus keeps its previous value. The method runs after
	 * the outbound-setting reply and again once showSaleDetail has set accountType, and the reply
	 * lands in handle under queryBillStateAction.
	 */
	private void queryPayStatus(){
		if(payService == null) payService = new PaymentRequest(this);
		
		if(1 == CommonUtil2.getClientType()
				&& (accountType == 2 || accountType == 3)){
			try {
				payService.queryBillStateByBusinessId(JoyinWiseApplication.salePayUrl,saleId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	String billRemark = "";
	/**
	 * Shows the load-more view exactly when the last rendered page left rows unshown.
	 */
	private void refreshLoadMore(){
		if(hasMore)
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.load_more).setVisibility(View.GONE);
	}
	/**
	 * Appends the next page of 15 rows. For example, with 32 products the first call renders rows
	 * 0 to 14 with hasMore true, and the second renders rows 15 to 29. The third sees pageEnd 45,
	 * which is at least 32, so it clamps to 32, renders rows 30 and 31 and hides the button. An
	 * empty list renders nothing and hides the button on the first call.
	 */
	private void loadMoreProducts(){
		pageIndex ++;
		int pageEnd = pageIndex * 15;
		int total=productList.size();
		if(total <= pageEnd) {
			pageEnd = total;
			hasMore = false ;
		}else{
			hasMore = true;
		}
		refreshLoadMore();
		
		//计算每页起始序号
		int i = (pageIndex - 1)*15;
		//遍历数据
		for(;i<pageEnd;i++){
			View itemView = getLayoutInflater().inflate(R.layout.bill_product_list_item, null);
			itemViews.add(itemView);
			Map mapData = (Map) productList.get(i);	
			// A row whose itemFlag is 1 disables the third title-bar button. On thumbnail bills
			// such a row also shows its tip text.
			int e = Integer.parseInt(mapData.get(SaleListAdapter.itemFlag).toString());
			if(e == 1) titleBar.setBtnRightThird(false);
			ImageView picImgView = (ImageView)itemView.findViewById(R.id.product_image);
			if(2 == saleType){
				itemView.findViewById(R.id.tv_property).setVisibility(View.GONE);
				itemView.findViewById(R.id.arrow).setVisibility(View.GONE);
				itemView.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				String imagePath = mapData.get(SaleMerchandiseAdapter.imagePath).toString();
				String lastmodtime = mapData.get(SaleMerchandiseAdapter.lastModTime).toString();
				picImgView.setOnClickListener(new ProductImageListener(this, imagePath, lastmodtime));
				Drawable picDrawable = null ;
				// Asks the loader only when a path or a modification time is present. A drawable
				// returned at once is painted here; a null result leaves the inflated image in
				// place until imageLoaded is called.
				if(StringUtil.isNotBlank(imagePath) || StringUtil.isNotBlank(lastmodtime))
					picDrawable = imageLoader.loadDrawable(picImgView, imagePath, lastmodtime, this, false);//动态加载服务器缩略图
				if(picDrawable != null){
					picImgView.setImageBitmap(CommonUtil.drawableToBitmap(picDrawable));
					picImgView.setScaleType(ImageView.ScaleType.FIT_XY);			
				}
			}else{
				TextView propertyView = (TextView)itemView.findViewById(R.id.tv_property);
				propertyView.setText(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.productProperty));
			}
			
			//第一个item隐藏分割线
			if(i == 0)
				itemView.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				itemView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			TextView pname = (TextView)itemView.findViewById(R.id.productName);
			pname.setText(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.productName));
					
			TextView pid = (TextView)itemView.findViewById(R.id.product_id);
			String productId = CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.productId);
			pid.setText(productId);
			
			TextView totalAmt = (TextView)itemView.findViewById(R.id.totalAmt);
			totalAmt.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.totalAmt)));
			
			TextView price = (TextView)itemView.findViewById(R.id.price);
			price.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.price)));
			
			// Adds this row's count to the running totals. For example, counts 3, -1 and 0 give
			// saleCount 3 and returnCount -1, and a zero count changes neither.
			int count = StringUtil.parseIntSafe(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.count));
			
			if(count > 0)
				saleCount += count;
			else
				returnCount += count;
			
			String strCount = StringUtil.formatInt(StringUtil.parseIntSafe(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.count)));
			// The not-yet-out count is parsed for the test but shown as its raw text plus the
			// unit. Any nonzero value, such as -2 or 1.5, shows the row.
			double dblCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.noIoCount)); 
			String strPickUpState = CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.noIoCount);
			if(Math.abs(dblCount) > 0){
				itemView.findViewById(R.id.no_io_ll).setVisibility(View.VISIBLE);
				((TextView)itemView.findViewById(R.id.ionocount)).setText(strPickUpState+StringUtil.nullToEmpty(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.unit)));
				// Both branches size the thumbnail to 70 dp; only the visibility of the not-out
				// row differs.
				ViewGroup.LayoutParams lp = picImgView.getLayoutParams();
				lp.height=CommonUtil.dipToPx(baseContext, 70);
				lp.width=CommonUtil.dipToPx(baseContext, 70);
				picImgView.setLayoutParams(lp);
			}else{
				itemView.findViewById(R.id.no_io_ll).setVisibility(View.GONE);
	        	ViewGroup.LayoutParams lp = picImgView.getLayoutParams();
	        	lp.height=CommonUtil.dipToPx(baseContext, 70);
				lp.width=CommonUtil.dipToPx(baseContext, 70);
				picImgView.setLayoutParams(lp);
			}
			
			
			double dblReturnCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.returnCount));
			// Shows the state mark when some, but not all, of the row was returned. For example,
			// count 5 with returnCount 2 shows it, while returnCount 0 or 5 hides it.
			if(dblReturnCount != 0 && dblReturnCount < count){
				itemView.findViewById(R.id.state_img).setVisibility(View.VISIBLE);
			}else{
				itemView.findViewById(R.id.state_img).setVisibility(View.GONE);
			}
			
			TextView billCount = (TextView)itemView.findViewById(R.id.count);
			billCount.setText(strCount + StringUtil.nullToEmpty(CommonUtil2.getMapValueIgnoreCase(mapData,SaleMerchandiseAdapter.unit)));
			
			// Only non-thumbnail bills give the row a click target. Its listener gets the row map,
			// product id, returned count and sold count.
			if(2 != saleType)
				itemView.findViewById(R.id.item_main).setOnClickListener(new BusiDetailListener(this,mapData,productId,dblReturnCount,count));
			else if(1 == e){
				TextView tv_tip = ((TextView)itemView.findViewById(R.id.tv_tip));
		        tv_tip.setVisibility(View.VISIBLE);
			}
			
			itemListLayout.addView(itemView);
		}
	}
	
	/**
	 * Renders every return record at once under the return section. The container is cleared
	 * first, so calling this again does not duplicate rows.
	 */
	private void showReturnList(){
		((LinearLayout)findViewById(R.id.ll_returnSale)).setVisibility(View.VISIBLE);
		
		LinearLayout returnItemListLayout = (LinearLayout)findViewById(R.id.return_listView);
		
		returnItemListLayout.removeAllViews();
		int i = 0 ;
		int total=returnList.size();
		//遍历数据
		for(;i<total;i++){
			View itemView = getLayoutInflater().inflate(R.layout.bill_return_product_list_item, null);
			Map mapData = (Map) returnList.get(i);	

			if(i == 0)
				itemView.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				itemView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			TextView return_no = (TextView)itemView.findViewById(R.id.return_no);
			return_no.setText(String.valueOf(mapData.get(ReturnFieldKeys.returnNoKey)));
			
			TextView return_date = (TextView)itemView.findViewById(R.id.return_date);
			// Shows only the date part of the return time, via toDateOnly.
			return_date.setText(StringUtil.toDateOnly(String.valueOf(mapData.get(ReturnFieldKeys.returnDateKey))));
			itemView.findViewById(R.id.item_main).setOnClickListener(new ReturnDetailListener(this,mapData));
			
			returnItemListLayout.addView(itemView);
		}
		
	}
	
	/**
	 * Parses the detail reply into fields and fills the whole form. Missing required keys, such as
	 * billaccountlist, the face-amount flag, the sale type, the sale flag or the detail list,
	 * throw a JSONException. handle catches that exception, so the screen stays partly filled.
	 */
	public void showSaleDetail(ResponseHolder holder)throws JSONException{
		saleDetail = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("SaleDetail");
		// The account type comes only from the first entry of the account list. It is read before
		// queryPayStatus so that query can see it.
		if(!StringUtil.isBlank(saleDetail.getString("billaccountlist")) 
				&& saleDetail.getJSONArray("billaccountlist").length() > 0)
			accountType = StringUtil.parseIntSafe(saleDetail.getJSONArray("billaccountlist").getJSONObject(0).getString(
					SaleListAdapter.accountType)) ;
		queryPayStatus();
		isFaceAmt = saleDetail.getInt(SaleListAdapter.faceAmtFlag) == 1;
		saleType = saleDetail.getInt(SaleListAdapter.saleType) ;
		saleFlag = saleDetail.getInt(SaleListAdapter.saleFlag);
		JSONArray itemArray =  saleDetail.getJSONArray(SaleMerchandiseAdapter.saleDetailList);
		JSONArray returnArray =  new JSONArray();
		
		if(saleDetail.has(SaleMerchandiseAdapter.returnList)){
			returnArray = saleDetail.getJSONArray(SaleMerchandiseAdapter.returnList);
		}

		// Copies each detail row into a HashMap, with every value passed through formatValue, so
		// loadMoreProducts reads plain map entries instead of JSON.
		for(int i=0;i<itemArray.length();i++){
			JSONObject obj = itemArray.getJSONObject(i) ;
			Map item = new HashMap(); 
			
			Iterator keys = obj.keys();
			while(keys.hasNext()){
				Object key = keys.next();
				item.put(key, StringUtil.formatValue(obj.get((String)key)));
			}
			productList.add(item);
			
		}
		if(returnArray != null){
			for(int i=0;i<returnArray.length();i++){
				JSONObject obj = returnArray.getJSONObject(i) ;
				Map item = new HashMap(); 
				Iterator keys = obj.keys();
				while(keys.hasNext()){
					Object key = keys.next();
					item.put(key, StringUtil.formatValue(obj.get((String)key)));
				}
				returnList.add(item);
				
			}
		}

		String debtAmt = "";
		if(saleDetail.has("receivables"))
			debtAmt = saleDetail.getString("receivables");
		// Hides the receivables row when the amount parses to zero; otherwise the row shows the
		// raw text.
		if(StringUtil.parseDoubleSafe(debtAmt).doubleValue() == 0) {
			findViewById(R.id.debt_ll).setVisibility(View.GONE);
		}else{
			findViewById(R.id.debt_ll).setVisibility(View.VISIBLE);
			((com.obbedor.app.core.views.FormEditText)findViewById(R.id.accumulate_debt)).setText(debtAmt);
		}
		
		saleNo = getJsonString(saleDetail, SaleMerchandiseAdapter.saleNo);
		priceType = getJsonString(saleDetail, "clientpricetype");
		// Turns the client price-type codes 1 to 4 into their labels. Any other value passes
		// through unchanged and is sent to the copy screen as pricePerm.
		if(priceType.equals("1"))
			priceType = "零售价";
		else if(priceType.equals("2"))
			priceType = "批发价";
		else if(priceType.equals("3"))
			priceType = "批发价1";
		else if(priceType.equals("4"))
			priceType = "批发价2";
		((FormEditText)findViewById(R.id.saleNo)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.saleNo));
		((FormEditCanRunText)findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(getJsonString(saleDetail, SaleMerchandiseAdapter.warehouseNo),getJsonString(saleDetail, SaleMerchandiseAdapter.warehouseName)));
		clientId = getJsonString(saleDetail, SaleMerchandiseAdapter.clientId);
		((FormEditText)findViewById(R.id.client)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.clientName));
		if (saleDetail.has(SaleMerchandiseAdapter.detailType)) {
			detailType = saleDetail.getInt(SaleMerchandiseAdapter.detailType);
		}
		
        // Replaces the copy button set in initView with one whose listener is SobQueryListener,
        // again only with canOperate and permAdd.
        if(canOperate){
	    	if(CommonUtil2.hasMenuField(saleMenuId,CommonUtil2.permAdd))
				titleBar.setRightThirdButton(R.drawable.title_copy_btn, new SobQueryListener(this), "复制新增");
    	}
        
		String otherFee = "";
		if(saleDetail.has(SaleMerchandiseAdapter.otherFee))
			otherFee = saleDetail.getString(SaleMerchandiseAdapter.otherFee);
		((FormEditText)findViewById(R.id.otherFee)).setText(otherFee);//其它费用
		
		((FormEditText)findViewById(R.id.fareceAmt)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.receAmt));

		((FormEditText)findViewById(R.id.realAmt)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.realAmt));

		((FormEditText)findViewById(R.id.busiDate)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.busiDate));
		

        String operUserName = getJsonString(saleDetail, SaleMerchandiseAdapter.operUserName);
        String emptype = getJsonString(saleDetail, SaleMerchandiseAdapter.empType);
		// Except for product type 43, tags the handler's name by role. A blank emptype or "0"
		// appends the employee tag, "1" appends the guide tag, and any other value appends
		// nothing.
		if(43 != CommonUtil2.getProductType()){
	        if(!StringUtil.isBlank(emptype) && !"0".equals(emptype)){
	        	if("1".equals(emptype)){
	        		operUserName += "（导购员）";
	        	}
	        }else{
	        	operUserName += "（员工）";
	        }
		}
		((FormEditText)findViewById(R.id.operUser)).setText(operUserName);//经办人
		((FormEditText)findViewById(R.id.createUser)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.createUserName));//创建人
		((FormEditText)findViewById(R.id.createDate)).setText(getJsonString(saleDetail, SaleMerchandiseAdapter.createDate));//创建时间
		if(2 == saleType){
			findViewById(R.id.ll_remark_line).setVisibility(View.GONE);
			findViewById(R.id.ll_remark).setVisibility(View.GONE);
		}else
			((EditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(getJsonString(saleDetail, SaleMerchandiseAdapter.remark)));//备注
		FormEditText discount = ((FormEditText)findViewById(R.id.discount));
		int type = 0;
		if(saleDetail.has(SaleMerchandiseAdapter.discountType))
			type =  saleDetail.getInt(SaleMerchandiseAdapter.discountType);
		
		// Discount type 0, or a missing type, shows the rate with a percent sign, so "85" becomes
		// "85%". Any other type shows the discount amount as money.
		if(type == 0){//整单折扣率
			discount.setLabel("折扣率");
			discount.setText(getJsonString(saleDetail, SaleMerchandiseAdapter.discountRate) + "%");
		}else{
			discount.setLabel("折扣额");
			discount.setText(StringUtil.formatYuanWithGrouping(getJsonString(saleDetail, SaleMerchandiseAdapter.discountAmt)));//折扣
		}
		
		billRemark = getJsonString(saleDetail, SaleMerchandiseAdapter.billRemark) ;
		
		// Kept for onClick, where any value other than "1" lets the void prompt warn about linked
		// outbound records.
		ioState = getJsonString(saleDetail, "iostate") ;
		
		FormEditText totalAmt = ((FormEditText)findViewById(R.id.totalAmt));
		FormEditText totalCount = ((FormEditText)findViewById(R.id.totalCount));
		// Without payWay the payment section keeps its layout defaults.
		if(saleDetail.has(SaleMerchandiseAdapter.payWay)){
			int payWay = saleDetail.getInt(SaleMerchandiseAdapter.payWay) ;
			
			LinearLayout logistics_repl = (LinearLayout)findViewById(R.id.logictics_repl);
			LinearLayout faceMoney = (LinearLayout)findViewById(R.id.face_pay);
			TextView payway = (TextView)findViewById(R.id.payway);
			if(payWay == 1){//支付方式是当面收款的情况
				accountList = saleDetail.getJSONArray("billaccountlist");
				logistics_repl.setVisibility(View.GONE);
				com.obbedor.app.core.views.FormEditText face_paym = ((FormEditText)findViewById(R.id.face_paym));
				com.obbedor.app.core.views.FormEditText face_payc = ((FormEditText)findViewById(R.id.face_payc));
				LinearLayout line_ll = (LinearLayout)findViewById(R.id.line);
				// Fills the face-pay rows from one or two accounts. Lists of any other length
				// leave both rows as inflated.
				if(accountList.length() == 1){
					line_ll.setVisibility(View.GONE);
					String name = accountList.getJSONObject(0).getString(
							SaleMerchandiseAdapter.accountName);
					face_payc.setVisibility(View.GONE);
					face_paym.setLabel(name);
					face_paym.setText(getJsonString(accountList.getJSONObject(0), SaleMerchandiseAdapter.accountAmt));
				}else if(accountList.length() == 2){
					face_payc.setTopLineVisiable(true);//显示上划线
					face_paym.setLabel(accountList.getJSONObject(0).getString(
							SaleMerchandiseAdapter.accountName));
					face_paym.setText(getJsonString(accountList.getJSONObject(0), SaleMerchandiseAdapter.accountAmt));
					face_payc.setLabel(accountList.getJSONObject(1).getString(
							SaleMerchandiseAdapter.accountName));
					face_payc.setText(getJsonString(accountList.getJSONObject(1), SaleMerchandiseAdapter.accountAmt));
				}
			}else{//支付方式物流代收的情况
				// For logistics collection, the face-pay rows and the paid amount are hidden, and
				// the courier deduction, name and replacement amount are shown instead.
				payway.setText("物流代收");
				logistics_repl.setVisibility(View.VISIBLE);
				faceMoney.setVisibility(View.GONE);
				((FormEditText)findViewById(R.id.realAmt)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.line)).setVisibility(View.GONE);;
				((LinearLayout)findViewById(R.id.line2)).setVisibility(View.GONE);;
				
				com.obbedor.app.core.views.FormEditText deduct = ((FormEditText)findViewById(R.id.logictics_deduct));
				com.obbedor.app.core.views.FormEditText name = ((FormEditText)findViewById(R.id.logictics_name));
				com.obbedor.app.core.views.FormEditText replmoney = ((FormEditText)findViewById(R.id.replmoney));
				deduct.setText(getJsonString(saleDetail, SaleMerchandiseAdapter.logisticsDeduct) );
				name.setText(getJsonString(saleDetail, SaleMerchandiseAdapter.logisticsName));
				// After this, the receivable set earlier is overwritten with receAmt plus
				// deductdeposit. For example, 100 and 20 give 120, formatted by formatTwoDecimals.
				replmoney.setText(getJsonString(saleDetail, SaleMerchandiseAdapter.replMoney));
				((FormEditText)findViewById(R.id.fareceAmt)).setText(StringUtil.formatTwoDecimals(Double.valueOf(StringUtil.add2(
						StringUtil.parseDoubleSafe(getJsonString(saleDetail, SaleMerchandiseAdapter.receAmt)).doubleValue()
						,StringUtil.parseDoubleSafe(getJsonString(saleDetail, "deductdeposit")).doubleValue()))));
			}
		}
		
		// Renders the first page, which also fills saleCount and returnCount from the rows drawn.
		loadMoreProducts() ;
		totalAmt.setText(getJsonString(saleDetail, SaleMerchandiseAdapter.totalAmt));
		// Shows the net count followed by the sale and return counts, with returns made positive.
		// For example, saleCount 5 and returnCount -2 give "3", then 5 sold and 2 returned.
		totalCount.setText((saleCount + returnCount) + "(销售"+saleCount+"退货"+(returnCount*-1)+")");
		
		if(returnList != null && returnList.size() != 0) {
			showReturnList();
		}
		payFlag = getJsonString(saleDetail, SaleMerchandiseAdapter.payFlag);
		
		// The void button needs payFlag "0", no ReceivePay extra, canOperate and permWb. Only then
		// does it also get this activity as its click listener.
		if(("0".equals(payFlag) && !getIntent().hasExtra("ReceivePay")) &&
				canOperate){
			if(CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permWb)){
				findViewById(R.id.delete_sale).setVisibility(View.VISIBLE);
				findViewById(R.id.delete_sale).setOnClickListener(this);
			}else
				findViewById(R.id.delete_sale).setVisibility(View.GONE);
		}else{
			findViewById(R.id.delete_sale).setVisibility(View.GONE);
		}
		
		String send_date = CommonUtil2.getJsonStringIgnoreCase(saleDetail,SaleListAdapter.sendDate);
		String link_man = CommonUtil2.getJsonStringIgnoreCase(saleDetail,SaleListAdapter.linkMan);
		String link_tel = CommonUtil2.getJsonStringIgnoreCase(saleDetail,SaleListAdapter.linkTel);
		String send_address = CommonUtil2.getJsonStringIgnoreCase(saleDetail,SaleListAdapter.sendAddress);
		// Hides the delivery section only when all four delivery fields are blank.
		if(StringUtil.isBlank(send_date) && StringUtil.isBlank(link_man) && StringUtil.isBlank(link_tel)&& StringUtil.isBlank(send_address)) {
			findViewById(R.id.send_ll).setVisibility(View.GONE);
		}else {
			findViewById(R.id.send_ll).setVisibility(View.VISIBLE);
			
			DropDownView send_date_ddv = (DropDownView) findViewById(R.id.send_date);
			FormEditText link_man_edt = (FormEditText) findViewById(R.id.link_man);
			FormEditText link_tel_edt = (FormEditText) findViewById(R.id.link_tel);
			EditText send_address_edt = (EditText) findViewById(R.id.send_address);
			
			send_date_ddv.setText(send_date);
			link_man_edt.setText(link_man);
			link_tel_edt.setText(link_tel);
			send_address_edt.setText(StringUtil.emptyIfNull(send_address));
			
			// The delivery date is display-only here, so the drop-down is disabled and its arrow
			// hidden.
			send_date_ddv.setEnabledState(false, false);
			send_date_ddv.setArrawVisible(false);
		}
		
		// Shows the deducted deposit only when it is positive.
		double deductDeposit = CommonUtil2.getDoubleValue(saleDetail, "deductdeposit", 0.0);
		if(deductDeposit > 0){
			FormEditText deposit = (FormEditText) findViewById(R.id.deposit);
			deposit.setVisibility(View.VISIBLE);
			deposit.setText(""+deductDeposit);
		}	
	}
	
	/**
	 * Set before a sob-state query is meant to lead to a copy. handle clears it after copying and
	 * on any failed reply, so a later sob-state reply only refreshes state.
	 */
	boolean copyPending = false;	
	/**
	 * Opens the copy-add screen after the store check and a check that the bill's warehouse has
	 * not been stopped. It passes the bill id, both counters, the price-type label and the whole
	 * detail JSON.
	 */
	public void copySale(ResponseHolder holder) throws JSONException{
		state = holder.getJson().getInt(ResponseHolder.keyData);
		if(!canChangeStore(this, false)){
			return;
		}		
		if("1".equals(CommonUtil2.getJsonStringIgnoreCase(saleDetail,"warehouseisstop"))){
			CommonUtil.showToast(this, "原单中仓库已被停用，无法复制新增", 1);
			return;
		}
		Intent intent = new Intent(this,SaleCopyAddActivity.class);
		intent.putExtra("SaleId", saleId);
        intent.putExtra("saleCount", saleCount);
        intent.putExtra("returnCount", returnCount);
        // Includes TradeNo and TradeTime when a paid-state reply has already added them to
        // saleDetail.
        intent.putExtra("SaleDetail", saleDetail.toString());
        intent.putExtra("pricePerm", priceType);
        startActivity(intent);
	}
	
	@Override
	public void handle(Object data, ResultCode result_code) {
		try{
			if(data instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)data;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.saleByIdAction.equals(holder.getText())){
						showSaleDetail(holder);								
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
						//复制新增
						if(copyPending){
							copySale(holder);
							copyPending = false;
						}else{
							state = holder.getJson().getInt(ResponseHolder.keyData);
						}
					}else if("ACT_Sale_WriteBackSale".equals(holder.getText())){
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage),1);
						BaseListActivity.needReload = true;
						setResult(1);
						findViewById(R.id.delete_sale).setVisibility(View.GONE);
						if(1 == CommonUtil2.getClientType())
							titleBar.hideRightFirst();
					}else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())){
						// This is the second link of the load chain. The SaleId extra is read only
						// now, and the detail request goes out from here.
						IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
						saleId = getIntent().getStringExtra("SaleId");
						try {
								saleService.querySaleDetail(saleId,"", "");
								queryPayStatus();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(PaymentRequest.queryBillStateAction.equals(holder.getText())){
						
						JSONObject returnObject = holder.getJson().getJSONObject(ResponseHolder.keyData);
						orderStatus = returnObject.getInt("OrderStatus");
						
						// -1 marks an unpaid order. A confirm dialog offering reauthorisation
						// appears only when the access token is blank, the client type is 1, an
						// account type is set and permAdd is held. The pay state is then shown in
						// red.
						if(-1 == orderStatus){
							if(StringUtil.isBlank(youzanAccessToken)
									&& 1 == CommonUtil2.getClientType()
									&& accountType != 0
									&& CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd)
									&& orderStatus == -1)
								confirm("有赞店铺授权过期，无法查询支付状态，现在重新授权?", "去授权", "取消", new YouZanListener(this), 
										new NoOpDialogListener(this));
							com.obbedor.app.core.views.FormEditText pay_state = (FormEditText)findViewById(R.id.pay_state);
							pay_state.setVisibility(View.VISIBLE);
							
							pay_state.setText("未支付");
							
							pay_state.setTextValueColor(getResources().getColor(R.color.red));
							((FormEditText)findViewById(R.id.saleNo)).setTopLineVisiable(true);
							LogUtil.logError("1111", canPay + ":" +payFlag + ":" +CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd));
							// The finish-payment button replaces the print button only for canPay,
							// payFlag "0" and permAdd.
							if(canPay 
									&& payFlag.equals("0") 
									&& CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permAdd)){
								titleBar.setRightFirstButton(R.drawable.title_pay_finish_btn, new ContinuePayListener(this), "完成支付");
							}
						}else{
							// A paid order shows its trade number and time and hides the void
							// button. Both values are also stored in saleDetail so a later copy
							// carries them.
							findViewById(R.id.ll_pay_info).setVisibility(View.VISIBLE);
							((FormEditText)findViewById(R.id.pay_state)).setVisibility(View.GONE);
							if(returnObject.has("TradeNo")){
								((FormEditText)findViewById(R.id.payNo)).setText(returnObject.getString("TradeNo"));
								saleDetail.put("TradeNo", returnObject.getString("TradeNo"));
							}
							if(returnObject.has("TradeTime")){
								((FormEditText)findViewById(R.id.payDate)).setText(returnObject.getString("TradeTime"));
								saleDetail.put("TradeTime", returnObject.getString("TradeTime"));
							}
							findViewById(R.id.delete_sale).setVisibility(View.GONE);
						}
					}else if(PaymentRequest.queryBillStateForWriteBackAction.equals(holder.getText())){
						// This is the pre-void check. The void request is sent only while the
						// order is still unpaid; otherwise a toast refuses it.
						JSONObject returnObject = holder.getJson().getJSONObject(ResponseHolder.keyData);
						orderStatus = returnObject.getInt("OrderStatus");
						if(-1 == orderStatus){
							saleService.writeBackSale(saleId, saleNo);
						}else{
							CommonUtil.showToast(baseContext, "当前订单已支付,不能进行作废操作.", 1);
						}
					}else if("ACT_getDefaultPrintDeviceByUserId".equals(holder.getText())){
						JSONObject object = holder.getJson().getJSONObject("Data");
						if(object.getBoolean("HasData"))
							printIp  = object.getString("PrintIP");
						else
							printIp = "";
					}
					else if("ACT_queryHasConnectedYouZan".equals(holder.getText())){
						LogUtil.logError("MainActivity", "检查有赞是否已绑定:"+holder.getJson().has(ResponseHolder.keyData));
						// Stores the access token and the open flag only when the reply carries
						// data, so a reply without data leaves the earlier values in place.
						if(holder.getJson().has(ResponseHolder.keyData)){//有赞已授权过
							hasConnectedYouZan = true;
							JSONObject object = holder.getJson().getJSONObject(ResponseHolder.keyData);
							if(object.has("AccessToken"))
								youzanAccessToken = object.getString("AccessToken");
							
							if(object.has("YZOpenIO"))
								yzOpenIO = StringUtil.parseIntSafe(object.getString("YZOpenIO"));
						}
					}
				}else{					
					// Any failed reply cancels a pending copy. Failures of the pay-state query are
					// dropped silently, and all other failures show the server message in a
					// dialog.
					copyPending = false;
					if(!PaymentRequest.queryBillStateAction.equals(holder.getText())){
						sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
					}
				}
			}
	}catch(JSONException e){
		e.printStackTrace();
	}
}
	
	@Override
	public void handle_error(Object data, ResultCode result_code) {
		super.handle_error(data, result_code);
	}
	
	/************************
	 * 异步加载图片实现方法
	 */
	@Override
	public void imageLoaded(ImageView picImgView,Drawable bitmap,String imageUrl) {
		if(bitmap != null)
			picImgView.setImageBitmap(CommonUtil.drawableToBitmap(bitmap));
		else
			picImgView.setImageResource(R.drawable.no_photo);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request 120 with result 1 reloads the bill. Everything that showSaleDetail and
		// loadMoreProducts accumulate is cleared first, since both only append, and the lists and
		// counters would otherwise double.
		if(requestCode == 120 && resultCode == 1){
			//刷新列表数据
			productList.clear();
			pageIndex =0 ;
			saleCount = 0;
			returnCount = 0;
			itemListLayout.removeAllViews();
			itemViews.clear();
			returnList.clear();
			((LinearLayout)findViewById(R.id.ll_returnSale)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.return_listView)).removeAllViews();
			//查询销售单明细
			try {
				saleService.querySaleDetail(saleId,"","");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(resultCode == 100 && 5 == requestCode){
			accountType = data.getIntExtra("AccountType", 0);
			String accountName = data.getStringExtra("AccountName");
			String realPayAmt = data.getStringExtra("RealPayAmt");
			 ((FormEditText)findViewById(R.id.realAmt)).setText(realPayAmt);	
			 try {
				saleDetail.put(SaleMerchandiseAdapter.accountName, accountName);
				saleDetail.put(SaleMerchandiseAdapter.realAmt, realPayAmt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(accountType == 0){
				((FormEditText)findViewById(R.id.pay_state)).setVisibility(View.GONE);
				titleBar.hideRightFirst();
				findViewById(R.id.ll_pay_info).setVisibility(View.GONE);
			}else{
				queryPayStatus();
			}
		}
	}
	/**
	 * 界面事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_sale://作废
			// Voiding is refused when the pay state never arrived (orderStatus still -2) for
			// client type 1 with an account set and isForeground false. In every other case, the
			// confirm text depends on ioState and the session's outbound setting.
			if(canChangeStore()){
				if(-2 == orderStatus//未查询到支付状态
						&& accountType != 0
						&& 1 == CommonUtil2.getClientType()
						&& !JoyinWiseApplication.isForeground()){
					CommonUtil.showToast(baseContext, "当前网络状态不好，无法查询到支付结果，不能作废该单据。", 1);
				}else{
					String msg = "确定要作废这条单据么？";
					if(!ioState.equals("1") && UserSession.getInstance().isOpenIO())
						msg = "该单据有出库记录，作废单据时会自动作废其关联出库单。" +
						"确定要作废该销售单？";
					confirm(msg, new SubmitDialogListener(this));
				}
			}
			break;
		// Renders the next 15 rows.
		case R.id.load_more:
			loadMoreProducts();
			break;
		case R.id.more_btn:
			Button btn = (Button) findViewById(R.id.more_btn);
			LinearLayout layout = (LinearLayout) findViewById(R.id.more_info);
			layout.setVisibility(View.VISIBLE);//显示更多信息
			btn.setVisibility(View.GONE);//隐藏更多按钮
			break;
		default:
			break;
		}
	}
	 @Override
	protected void onRestart() {
		super.onRestart();
		if(1 == CommonUtil2.getClientType())
			queryYZIsConnect();
	}
}
