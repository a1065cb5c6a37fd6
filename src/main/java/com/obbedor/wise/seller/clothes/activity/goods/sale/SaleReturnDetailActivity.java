/*
 * Shows one sale-return bill. It requests the bill by the ReturnId extra, and when the matching
 * response reaches handle, fillDetail copies the header fields into the form and the detail rows
 * into productList. loadNextPage then renders those rows fifteen at a time into a LinearLayout.
 * Permissions and the CanOperate extra decide whether the print button and the void button
 * (delete_sale) appear. The void button gets its click listener only in fillDetail, clicking it
 * asks for confirmation first, and the void response comes back through handle, which hides the
 * button again.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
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
import com.obbedor.wise.seller.clothes.adapter.PurchaseReturnDetailKeys;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;
import com.obbedor.wise.seller.clothes.adapter.ReturnItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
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

/**
 * 销售退货详细信息页面
 */
public class SaleReturnDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built with this activity in initData; handle tells its responses apart by the action names
	 * defined on SaleStorageRequest.
	 */
	SaleStorageRequest returnService = null;
	/**
	 * One map per bill detail row, each value passed through StringUtil.formatValue; filled by
	 * fillDetail and read by index in loadNextPage.
	 */
	public List productList = new ArrayList();
	private TitleBarView titleBar = null;
	List itemViews = null;
	
	String returnId = "";
	int saleType = 0;
	
	JSONObject returnDetail = null;
	
	/**
	 * From the CanOperate extra, default true; when false the print button is never added and the
	 * void button stays hidden.
	 */
	private boolean canOperate = true; 
	
	String clientName = "";
	String clientContact = "";
	String billNo = "";
	
	//模拟分页加载
	public boolean hasMore = false;//是否有更多
	LinearLayout itemContainer = null;//来容纳item的容器（使用线性布局来使用模仿listView）
	/**
	 * Number of pages already rendered; stays 0 until fillDetail makes the first loadNextPage
	 * call.
	 */
	int pageIndex = 0;//当前页数页面
	
	/**
	 * Holds the integer read under SaleListAdapter.isRealTimeIO in fillDetail.
	 */
	int returnStatus = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_return_detail);
		
		initData();
	}

	private void initData() 
	{
		if(!CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permView))
		{
			//没有查看详细的权限
			CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm), 1);
			// finish() only schedules the close, so the setup below still runs.
			finish();
		}
		
		itemContainer = (LinearLayout) findViewById(R.id.listView);
		itemViews = new ArrayList();
		itemContainer.removeAllViews();
		findViewById(R.id.load_more).setOnClickListener(this);
		// Its response, under storeReserveSobStateAction, is stored into the inherited state field
		// by handle.
		querySOBState();
		canOperate = getIntent().getBooleanExtra("CanOperate", true);
		returnService = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("销售退货详细");
		if(canOperate)
		{
			if(CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permPrint))
			{
				titleBar.setRightFirstButton(R.drawable.title_preview_btn, new SaleReturnPrintClickListener(this), "打印");
			}
			
			// Without write-back permission the void button is hidden from the start; fillDetail
			// checks the same permission again before showing it.
			if(!CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permWb))
			{
				findViewById(R.id.delete_sale).setVisibility(View.GONE);
			}
		}
		else
		{
			findViewById(R.id.delete_sale).setVisibility(View.GONE);
		}
		
		returnId = getIntent().getStringExtra("ReturnId");
		try 
		{
			// Nothing is shown until the response for saleReturnByIdAction reaches handle and is
			// passed to fillDetail.
			returnService.querySaleReturnById(returnId);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the load-more control only while hasMore is true.
	 */
	private void refreshLoadMore()
	{
		if(hasMore)
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.load_more).setVisibility(View.GONE);
	}
	
	/**
	 * Renders the next block of up to 15 rows. With 32 rows: page 1 draws rows 0 to 14 with
	 * hasMore true, page 2 draws 15 to 29 with hasMore true, page 3 draws 30 and 31 and hides load
	 * more. With an empty list nothing is drawn and load more is hidden.
	 */
	private void loadNextPage()
	{
		pageIndex ++;
		
		int temp = pageIndex * 15;
		
		int tempLength = productList.size();
		
		
		// If the list ends within this page, draw to its end; otherwise stop at the page boundary
		// and keep load more visible.
		if(tempLength <= temp){
			hasMore = false;
		}else{
			tempLength = temp;
			hasMore = true;
		}
		
		refreshLoadMore();
		
		// First row index of the page just counted.
		temp = (pageIndex - 1) * 15;
		
		for(int i=temp;i<tempLength;i++){
			
			View view = getLayoutInflater().inflate(R.layout.bill_product_list_item, null);
			
			itemViews.add(view);
			Map curr = (Map) productList.get(i);
			// Only row 0 loses its top divider, so rows on later pages keep theirs.
			if(i == 0)
				view.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			
			TextView productName = ((TextView)view.findViewById(R.id.productName));
			productName.setText(String.valueOf(curr.get(SaleMerchandiseAdapter.productName)));
			
			String product_id = curr.get(SaleMerchandiseAdapter.productId).toString();
			TextView productIdView = ((TextView)view.findViewById(R.id.product_id));
			productIdView.setText(product_id);
			
			TextView totalAmt= ((TextView)view.findViewById(R.id.totalAmt));
			totalAmt.setText(StringUtil.formatNumber(curr.get(BuyItemAdapter.ReturnAmtKey).toString()));
			
			TextView price= ((TextView)view.findViewById(R.id.price));
			
			String property = CommonUtil2.getMapValueIgnoreCase(curr, SaleMerchandiseAdapter.propertyList);
			
			TextView tv_property= ((TextView)view.findViewById(R.id.tv_property));
			tv_property.setText(property);
			
			price.setText(StringUtil.formatNumber(curr.get(SaleMerchandiseAdapter.returnPrice).toString()));
			String returnCount = curr.get(SaleMerchandiseAdapter.returnCount).toString();
			// The case-insensitive productUnitName wins; the unitName key is used only when that
			// value is blank.
			String productUnitName = CommonUtil2.getMapValueIgnoreCase(curr,SaleMerchandiseAdapter.productUnitName);//优先使用
			if(StringUtil.isBlank(productUnitName) && curr.containsKey(SaleMerchandiseAdapter.unitName))
				productUnitName = curr.get(SaleMerchandiseAdapter.unitName).toString();
			
			((TextView)view.findViewById(R.id.count)).setText(returnCount+StringUtil.emptyIfNull(productUnitName));
			
			// Each row opens the product's detail with its own row map.
			view.findViewById(R.id.item_main).setOnClickListener(new ProductDetailClickListener(this,product_id,curr));
			
			itemContainer.addView(view);
		}
		
	}
	
	/**
	 * Parses data.ReturnDetail from a successful response, fills productList and the form fields,
	 * renders the first page, then decides whether the void button may be shown.
	 */
	public void fillDetail(ResponseHolder holder) throws JSONException
	{
		returnDetail = holder.getJson().getJSONObject(ResponseHolder.keyData)
		.getJSONObject("ReturnDetail");
		
		returnStatus = returnDetail.getInt(SaleListAdapter.isRealTimeIO);
		
		JSONArray pList = returnDetail.getJSONArray(SaleMerchandiseAdapter.billDetail);
		for(int i=0;i<pList.length();i++){
			Map itemMap = new HashMap();
			JSONObject item = pList.getJSONObject(i);
			// Every key of the row object is copied, so the map carries whatever fields the
			// response row has.
			for (Iterator iter = item.keys(); iter.hasNext();) 
			{
				String key = iter.next().toString();
				itemMap.put(key,StringUtil.formatValue(item.get(key)));
			}
			productList.add(itemMap);
		}
		
		billNo = CommonUtil2.getJsonStringIgnoreCase(returnDetail, ReturnFieldKeys.returnNoKey);
		
		((FormEditText)findViewById(R.id.billNo)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, ReturnFieldKeys.returnNoKey));
		
		// If billType is missing, saleType keeps its earlier value (0 at start), which is shown as
		// retail.
		if(returnDetail.has(SaleMerchandiseAdapter.billType))
		{
			saleType = returnDetail.getInt(SaleMerchandiseAdapter.billType);
		}
		String saleTypeText = "";
		// 0 is retail (零售), 1 wholesale (批发), 2 photo sale (拍照销售); any other value also shows
		// retail.
		if(saleType==0)
		{
			saleTypeText = "零售";
		}else if(1==saleType)
		{
			saleTypeText = "批发";
		}
		else if(2==saleType)
		{
			saleTypeText = "拍照销售";
		}
		else
			saleTypeText = "零售";
		
		((FormEditText)findViewById(R.id.sale_type)).setText(saleTypeText);
		
		// The sale number field is made visible only when the key exists and its value is not
		// blank.
		if(returnDetail.has(SaleMerchandiseAdapter.saleNo)
				&& StringUtil.isNotBlank(returnDetail.getString(SaleMerchandiseAdapter.saleNo))){
			((FormEditText)findViewById(R.id.saleNo)).setVisibility(View.VISIBLE);
			((FormEditText)findViewById(R.id.saleNo)).setText(returnDetail.getString(SaleMerchandiseAdapter.saleNo));
		}
		
		((FormEditCanRunText)findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(CommonUtil2.getJsonStringIgnoreCase(returnDetail, "WarehouseBranchName"),
				CommonUtil2.getJsonStringIgnoreCase(returnDetail,SaleMerchandiseAdapter.warehouseName)));
		
		// Kept in fields as well as shown, so they remain available after fillDetail returns.
		clientName = CommonUtil2.getJsonStringIgnoreCase(returnDetail, SaleMerchandiseAdapter.clientName);
		clientContact = CommonUtil2.getJsonStringIgnoreCase(returnDetail, SaleMerchandiseAdapter.clientId);
		
		((FormEditText)findViewById(R.id.client)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail,SaleMerchandiseAdapter.clientName));
		
		((FormEditText)findViewById(R.id.totalAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, ReturnItemAdapter.returnAmtKey));
		
		// otherFee is shown as the raw string and left empty when the key is absent.
		String othFeeText = "";
		if(returnDetail.has(SaleMerchandiseAdapter.otherFee))
			othFeeText = returnDetail.getString(SaleMerchandiseAdapter.otherFee);
		
		((FormEditText)findViewById(R.id.otherFee)).setText(othFeeText);
		
		((FormEditText)findViewById(R.id.fareceAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, SaleMerchandiseAdapter.faReceAmt));
		
		((FormEditText)findViewById(R.id.realAmt)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, "RealPayAmt"));
		
		((FormEditText)findViewById(R.id.busiDate)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, PurchaseReturnDetailKeys.returnDateKey));
		
		((FormEditText)findViewById(R.id.account)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, SaleMerchandiseAdapter.accountName));
		
		String operUserName = CommonUtil2.getJsonStringIgnoreCase(returnDetail, BuyItemAdapter.ReturnUserNameKey);
		
		String returnUserType = CommonUtil2.getJsonStringIgnoreCase(returnDetail,"ReturnUserType");
		
		// For product type 43 the warehouse field is hidden and the operator name gets no role
		// suffix.
		if(43 == CommonUtil2.getProductType()){
			findViewById(R.id.warehouse).setVisibility(View.GONE);
		}else{
			// A blank or "0" ReturnUserType adds the staff suffix, "1" the shopping-guide suffix,
			// any other value adds nothing.
			if(StringUtil.isBlank(returnUserType) || "0".equals(returnUserType)){
				operUserName += "（员工）";
			}else if("1".equals(returnUserType)){
				operUserName += "（导购员）";
			}
		}
		((FormEditText)findViewById(R.id.operUser)).setText(operUserName);
		
		((FormEditText)findViewById(R.id.createUser)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, SaleMerchandiseAdapter.createUserName));
		
		((FormEditText)findViewById(R.id.createDate)).setText(CommonUtil2.getJsonStringIgnoreCase(returnDetail, SaleMerchandiseAdapter.createDate));
		
		((EditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(returnDetail, BuyItemAdapter.ReturnRemarkKey)));
				
		// Called only after productList is filled; with an empty list it would hide load more and
		// draw nothing.
		loadNextPage();
		
		String writeBack = CommonUtil2.getJsonStringIgnoreCase(returnDetail,SaleMerchandiseAdapter.writeBack);
		
		//WriteBack为0且不是从回款入口进来时才显示作废按钮
		if("0".equals(writeBack) 
				&& !getIntent().hasExtra("ReceivePay")
				&& canOperate && CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permWb))
		{
			findViewById(R.id.delete_sale).setVisibility(View.VISIBLE);
			// The void button's click listener is attached only here.
			findViewById(R.id.delete_sale).setOnClickListener(this);
		}
		else{
			findViewById(R.id.delete_sale).setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Routes each response by its action text; a response whose success flag is false shows the
	 * server message in a dialog instead.
	 */
	@Override
	public void handle(Object data, ResultCode resultCode) 
	{
		try
		{
			if(data instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder)data;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					if(SaleStorageRequest.saleReturnByIdAction.equals(holder.getText()))
					{
						fillDetail(holder);
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText()))
					{
						state = holder.getJson().getInt(ResponseHolder.keyData);
					}
					else if("ACT_SaleReturn_WriteBackSaleReturn".equals(holder.getText()))
					{
						// A successful void shows the server message and hides the void button so
						// it cannot be pressed twice.
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);
						
						findViewById(R.id.delete_sale).setVisibility(View.GONE);
						// Result 1 is set only when the IsFromSaleDetail extra is present.
						if(getIntent().hasExtra("IsFromSaleDetail"))
						{
							setResult(1);
						}
					}
				}
				else
				{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.load_more:
				loadNextPage();
				break;
			// Reveals the extra info block once and hides the button that opened it.
			case R.id.more_btn:
				Button button=(Button) findViewById(R.id.more_btn);
				LinearLayout more_Info_visibility=(LinearLayout)findViewById(R.id.more_info);
				more_Info_visibility.setVisibility(View.VISIBLE);
				button.setVisibility(View.GONE);
				break;
			case R.id.delete_sale:
			// When canChangeStore returns false the click does nothing.
			if(canChangeStore())
				confirm("确定要作废这条单据么？", new SubmitReturnClickListener(this));
			
				break;
		}
	}
}
