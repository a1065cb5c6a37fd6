/*
 * Shows one purchase-return bill and lets a permitted user void it. initPage checks view
 * permission, sets up the print and void buttons from permissions and the CanOperate extra, and
 * requests the bill by ReturnId. Replies come back through handle: the bill reply goes to
 * loadDetail, which copies the detail rows into productMaps as string maps, fills the header
 * fields and shows the first 15 rows. The SOB reply sets the inherited state, and a write-back
 * reply shows its message, flags list reload and hides the void button. Paging shares pageIndex,
 * productMaps and hasMore, and each load-more appends the next 15 rows.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class PurchasedReturnDetailActivity extends BaseActivity implements View.OnClickListener{

	private String tag = "PurchasedReturnDetailActivity";
	
	SaleStorageRequest dataProvider=null;
	// Detail rows with every value turned into a string; filled by loadDetail and read page by
	// page by showNextPage.
	public List productMaps =new ArrayList();
	private TitleBarView titleBar = null;
	
	List itemViews = null;
	JSONObject detailJson = null;
	
	String returnId = "";
	
	private boolean canOperate = true;
	JSONObject returnDetail = null;
	String supplierName = ""; 
	String supplierId = "";
	String billNo = "";
	/**
	 * 是否有更多订单明细数据
	 */
	public boolean hasMore = false;
	LinearLayout listView = null;
	// Number of 15-row pages already added to listView; 0 until loadDetail shows the first page.
	int pageIndex = 0;
	int totalCount = 0;
	private void initPage(){
		
		// Without view permission on the buy-return menu, a toast is shown and the activity is
		// closed.
		if(!CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
		}
		// When getProductType returns 43, the warehouse row is hidden.
		if(43 == CommonUtil2.getProductType()){
			findViewById(R.id.warehouse).setVisibility(View.GONE);
		}
		listView = (LinearLayout) findViewById(R.id.listView);
		itemViews = new ArrayList();
		listView.removeAllViews();
		
		findViewById(R.id.load_more).setOnClickListener(this);
		this.querySOBState();
		// CanOperate defaults to true. When false, the print button is not added and the void
		// button stays hidden.
		this.canOperate = getIntent().getBooleanExtra("CanOperate",true);
		dataProvider=new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("进货退货详细");
		if(canOperate){

			if(CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permPrint)){
				titleBar.setRightFirstButton(R.drawable.title_preview_btn, 
						new PurchasedReturnDetailPrintListener(this),"打印");
			}
			if(!CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permWb)){
				findViewById(R.id.delete_buy).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}
		
		returnId = getIntent().getStringExtra("ReturnId");
		try {
			// The reply arrives in handle under buyReturnByIdAction and goes to loadDetail.
			dataProvider.queryBuyReturnById(returnId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void updateLoadMoreVisibility(){
		if(hasMore)
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.load_more).setVisibility(View.GONE);
	}
	
	// Each call adds the next page of rows. With 40 rows, the first call adds rows 0–14 (hasMore
	// true), the second adds 15–29, and the third has showCount 45 ≥ 40, so it adds 30–39 and
	// hasMore becomes false, hiding load more. With an empty list, no row is added.
	private void showNextPage(){
		pageIndex ++;
		int showCount = pageIndex * 15;
		int count = productMaps.size();
		if(count <= showCount){
			hasMore = false;
		}else{
			hasMore = true;
			count = showCount;
		}
			
		updateLoadMoreVisibility();
		int startIndex = (pageIndex -1) * 15;
        int endCount = count;
        for (int i = startIndex; i < endCount; i++) {
			View item = getLayoutInflater().inflate(R.layout.bill_product_list_item, null);
			itemViews.add(item);
			
			Map productMap = (Map)productMaps.get(i);
			// Only the very first row of the whole list hides its top divider, so later pages join
			// on without a gap.
			if(i==0){
				item.findViewById(R.id.top_line).setVisibility(View.GONE);
			}else{
				item.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}

			((TextView)item.findViewById(R.id.productName)).setText(String.valueOf(productMap.get(SaleMerchandiseAdapter.productName)));
			((TextView)item.findViewById(R.id.tv_property)).setText(CommonUtil2.getMapValueIgnoreCase(productMap, SaleMerchandiseAdapter.propertyList));
			
			TextView productNoTV = (TextView)item.findViewById(R.id.product_id);
			String productId = productMap.get(SaleMerchandiseAdapter.productId).toString();
			productNoTV.setText(productId);

			((TextView)item.findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(productMap.get(BuyItemAdapter.ReturnAmtKey).toString()));

			
			((TextView)item.findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(productMap.get(BuyItemAdapter.ReturnPriceKey).toString()));
			
			double returnCountD = StringUtil.parseDoubleSafe(productMap.get(BuyItemAdapter.ReturnCountKey).toString());
			String returnCount = productMap.get(BuyItemAdapter.ReturnCountKey).toString();
			
			((TextView)item.findViewById(R.id.count)).setText(returnCount+StringUtil.nullToEmpty((String)productMap.get(SaleMerchandiseAdapter.productUnitName)));
			// Tapping a row passes its product id and row map to the open listener.
			item.findViewById(R.id.item_main).setOnClickListener(new PurchasedReturnDetailOpenIoListener(this,productId, productMap));
				listView.addView(item);
        }
	}
	
	public void loadDetail(ResponseHolder holder)throws JSONException{
		// Rows, header fields and flags all come from the ReturnDetail object inside the response
		// data.
		returnDetail = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("ReturnDetail");
		totalCount = returnDetail.getInt(BuyItemAdapter.IsRealTimeIOKey);
		JSONArray data = returnDetail.getJSONArray(BuyItemAdapter.BillDetailKey);
		// Each JSON value is converted with formatValue, so later code can call toString on any
		// row value.
		for(int i=0;i<data.length();i++){
			JSONObject tempJson = data.getJSONObject(i);
			Map tempMap = new HashMap();

			Iterator iterator = tempJson.keys();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				String tempValue = StringUtil.formatValue(tempJson.get(key));
				tempMap.put(key, tempValue);
			}
			productMaps.add(tempMap);
		}
		
		billNo = returnDetail.getString(BuyItemAdapter.ReturnNoKey);
		((FormEditText)findViewById(R.id.billNo)).setText(billNo);
		// The buy number row becomes visible only when the field exists and is not blank.
		if(returnDetail.has(BuyItemAdapter.BuyNoKey) && StringUtil.isNotBlank(returnDetail.getString(BuyItemAdapter.BuyNoKey))){
			((FormEditText)findViewById(R.id.buyNo)).setVisibility(View.VISIBLE);
			((FormEditText)findViewById(R.id.buyNo)).setText(returnDetail.getString(BuyItemAdapter.BuyNoKey));
		}
		((FormEditCanRunText)findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(returnDetail.getString(BuyItemAdapter.BranchNameKey),returnDetail.getString(BuyItemAdapter.warehouseNameKey)));
		supplierName = returnDetail.getString(BuyItemAdapter.SupplierNameKey);
		supplierId = returnDetail.getString(BuyItemAdapter.SupplierIdKey);
		
		((FormEditText)findViewById(R.id.supplier)).setText(this.supplierName);
		
		((FormEditText)findViewById(R.id.totalAmt)).setText(returnDetail.getString(BuyItemAdapter.saleAmtKey));
		String otherFee = "";
		// OtherFee is optional; when absent, an empty string is passed to formatPriceText.
		if(returnDetail.has(BuyItemAdapter.OtherFeeKey))
			otherFee = returnDetail.getString(BuyItemAdapter.OtherFeeKey);
		((FormEditText)findViewById(R.id.otherFee)).setText(StringUtil.formatPriceText(otherFee));
		
		((FormEditText)findViewById(R.id.fareceAmt)).setText(returnDetail.getString(BuyItemAdapter.FAReceAmtKey));
		((FormEditText)findViewById(R.id.realAmt)).setText(returnDetail.getString(BuyItemAdapter.ReceAmtKey));
		
		((FormEditText)findViewById(R.id.busiDate)).setText(returnDetail.getString(BuyItemAdapter.ReturnDateKey));
		((FormEditText)findViewById(R.id.account)).setText(returnDetail.getString(BuyItemAdapter.AccountNameKey));
		((FormEditText)findViewById(R.id.operUser)).setText(returnDetail.getString(BuyItemAdapter.busiUserNameKey));
		((FormEditText)findViewById(R.id.createUser)).setText(returnDetail.getString(BuyItemAdapter.CreateUserNameKey));
		((FormEditText)findViewById(R.id.createDate)).setText(returnDetail.getString(BuyItemAdapter.CreateDateKey));
		((EditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(returnDetail.getString(BuyItemAdapter.saleremarkKey)));
		// The first page can only be built here, after productMaps has been filled.
		this.showNextPage();
		
		// Voiding is offered only when WriteBack is "0", the screen was not opened with
		// ReceivePay, CanOperate is true and the write-back permission is held; in every other
		// case the button is hidden.
		if("0".equals(returnDetail.getString(BuyItemAdapter.WriteBackKey)) && !getIntent().hasExtra("ReceivePay") && this.canOperate && 
				CommonUtil2.hasMenuField(buyReturnMenuId, CommonUtil2.permWb)){
			findViewById(R.id.delete_buy).setOnClickListener(this);
			findViewById(R.id.delete_buy).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void handle(Object paramObj, ResultCode paramResultCode) {
		try {
			if(paramObj instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder) paramObj;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.buyReturnByIdAction.equals(holder.getText())){
						loadDetail(holder);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
						super.state = holder.getJson().getInt(ResponseHolder.keyData);
					}else if("ACT_BuyReturn_WriteBackBuyReturn".equals(holder.getText())){
                        CommonUtil.showToast(this,holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        // Setting needReload marks the list screens for a reload after a bill is
                        // voided.
                        BaseListActivity.needReload = true;
                        findViewById(R.id.delete_buy).setVisibility(View.GONE);
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more:
			this.showNextPage();
			break;
		case R.id.more_btn:
			Button moreBtn = (Button) findViewById(R.id.more_btn);
			LinearLayout moreinfo = (LinearLayout) findViewById(R.id.more_info);
			moreinfo.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
			break;
		case R.id.delete_buy:
				// canChangeStore must allow the change before the void confirmation is shown; the
				// confirm listener sends the request.
				if(canChangeStore()){
					this.confirm(
							"确定要作废这条单据么？",
							new PurchasedReturnDetailDeleteConfirmListener(this)
					);
				}
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initPage, which looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchased_return_detail);
        initPage();
    }

}
