/*
 * Shows one stock-in document and lets the user page through its product lines, open print
 * preview, void it, or move on to an edit screen. onCreate sets the layout and calls init, which
 * checks permissions, asks for the store state and sends the detail query for the "IOId" extra.
 * Replies come back through handle, which routes each one by its action name. The detail reply
 * goes to showDetail, which fills the form and the productRows list and then draws the first page
 * through loadNextPage. The "load more" button draws each later page of 15 rows. The state reply
 * goes either into the inherited state field or, while pendingStoreCheck is set, to
 * navigateToList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOInDetailActivity extends BaseActivity implements View.OnClickListener {

	private String tag = "IOInDetailActivity";
	
	SaleStorageRequest detailManager = null;
	
	StockIOBusiness inManager = null;
	
	/**
	 * Holds every product line from the detail reply as a Map from JSON key to a formatted String;
	 * loadNextPage reads from it one page at a time.
	 */
	public List productRows = new ArrayList();
	
	private TitleBarView titleBar = null;
	
	/**
	 * Collects each inflated row view in the order it was added to listView.
	 */
	List itemViews = null;
	
	String ioId = "";
	
	JSONObject ioDetail = null;
	
	public boolean hasMore = false; 
	
	LinearLayout listView = null;
	
	/**
	 * Counts the pages drawn so far; it is 0 until the first page is drawn, so page n covers rows
	 * (n-1)*15 up to n*15.
	 */
	int pageIndex = 0; 
	
	String writeBackText = "";
	
	/**
	 * 初始化
	 */
	private void init() { 
		
		// Without view permission the user gets a toast and the activity is finished.
		if(!CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
		}
		
		detailManager = new SaleStorageRequest(this);
		
		inManager = new StockIOBusiness(this);
		
		listView = (LinearLayout) findViewById(R.id.listView);
		
		itemViews = new ArrayList();
		
		// Clears the list container so that only rows added by loadNextPage are shown.
		listView.removeAllViews();		
		
		findViewById(R.id.load_more).setOnClickListener(this);
		
		querySOBState();
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		
		titleBar.setTitle("入库单详细"); 

		// When the "CanOperate" extra is absent, operations are allowed; this gives the same
		// result as the default passed to getBooleanExtra.
		boolean canOperate = getIntent().hasExtra("CanOperate") ? getIntent().getBooleanExtra("CanOperate", true) : true;
		
		if(canOperate && CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permPrint))
			titleBar.setRightFirstButton(R.drawable.title_preview_btn, new PrintDetailClickListener(this),"打印预览");
		
		ioId = this.getIntent().getStringExtra("IOId");
		
		try {
			// The reply arrives later in handle under queryIOINDetailAction, and showDetail then
			// fills the screen.
			inManager.queryIOInDetail("1", ioId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Without the permWb permission the void button is hidden; showDetail can later hide it
		// for other reasons but never makes it visible again.
		if(CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permWb))
			findViewById(R.id.delete_io).setOnClickListener(this);
		else
			findViewById(R.id.delete_io).setVisibility(View.GONE);
		
	}
	
	private void updateLoadMoreVisibility(){
		if(hasMore){
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.load_more).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Draws the next 15 rows and sets hasMore. For example, with 32 rows the first call draws rows
	 * 0-14 (hasMore true), the second draws 15-29, and the third reaches tempSize 45 ≥ 32, so it
	 * draws 30-31 and hides the button.
	 */
	private void loadNextPage(){
		pageIndex += 1;

		int tempSize = this.pageIndex * 15;
		int size = 0;
		if (productRows.size() <= tempSize) {
			hasMore = false;
			size = productRows.size();
		} else {
			size = tempSize;
			hasMore = true;
		}
		
		this.updateLoadMoreVisibility();
		
		for (int i = (pageIndex - 1) * 15; i < size; i++) {
			View view = this.getLayoutInflater().inflate(R.layout.io_in_detail_product_list_item, null);
			itemViews.add(view);
			Map row = (Map) productRows.get(i);
			// Only the very first row hides its top separator, so there is no line above the list.
			if(i==0)
			{
				view.findViewById(R.id.top_line).setVisibility(View.GONE);
			}
			else
			{
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			
			TextView tvProductName = (TextView) view.findViewById(R.id.productName); 
			
			Object productName = row.get(IoInListAdapter.productName);
			String proName = productName.toString();
			
			// A blank product name falls back to the product code.
			if(StringUtil.isBlank(proName))
				proName = row.get(IoInListAdapter.productCode).toString();
			
			tvProductName.setText(proName);
			
			TextView tv_property = (TextView) view.findViewById(R.id.tv_property);
			tv_property.setText(CommonUtil2.getMapValueIgnoreCase(row, SaleMerchandiseAdapter.propertyList));
			
			
			TextView product_id = (TextView) view.findViewById(R.id.product_id);
			String productId = row.get(IoInListAdapter.productId).toString();
			product_id.setText(productId);
			
			Object quailty = row.get(IoInListAdapter.ioCount);
			StringUtil.parseDoubleSafe(quailty.toString()).doubleValue();
			
			TextView tv_iocount = (TextView) view.findViewById(R.id.iocount);
			tv_iocount.setText(quailty.toString() + StringUtil.nullToEmpty((String)row.get(IoInListAdapter.unitName)));
			
			// A non-blank PTId (key matched without regard to case) shows the package marker on
			// the row.
			if(StringUtil.isNotBlank(CommonUtil2.getMapValueIgnoreCase(row, "PTId")))
			{
				view.findViewById(R.id.is_package_state).setVisibility(View.VISIBLE);
			}
			else
			{
				view.findViewById(R.id.is_package_state).setVisibility(View.GONE);
			}
			
			view.findViewById(R.id.item_main).setOnClickListener(new ProductEditOpenListener(this, row, productId));
			
			listView.addView(view);
		}
		
	}

	public void showDetail(ResponseHolder ret) throws JSONException
	{
		// Reads data.INDetail from the reply; a missing key throws JSONException, which handle
		// catches and prints.
		ioDetail = ret.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("INDetail");
		
		JSONArray productList = ioDetail.getJSONArray(IoInListAdapter.billDetail);
		for(int i=0; i < productList.length(); i ++)
		{
			JSONObject json = productList.getJSONObject(i);
			Map row = new HashMap();
			Iterator<String> it = json.keys();
			while(it.hasNext())
			{
				String key = it.next();
				// Every value is turned into a String here, which lets loadNextPage call toString
				// and cast unitName to String.
				String value = StringUtil.formatValue(json.get(key));
				row.put(key, value);
			}
			productRows.add(row);
		}
		
		((FormEditText)findViewById(R.id.ioNo)).setText(ioDetail.getString(IoInListAdapter.ioNo)); 
		
		((FormEditText)findViewById(R.id.busiNo)).setText(ioDetail.getString(IoInListAdapter.busiNo));
		

		String branchName = ioDetail.getString(IoInListAdapter.warehouseName);
		
		String writeBack = ioDetail.getString(IoInListAdapter.writeBack);
		
		((FormEditCanRunText)findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(ioDetail.getString(IoInListAdapter.branchName),branchName));
		
		// The supplier field appears only when crName exists and is not blank; a crType of "1"
		// relabels it as customer.
		if(ioDetail.has(IoInListAdapter.crName)&&StringUtil.isNotBlank(ioDetail.getString(IoInListAdapter.crName))){
			((FormEditText)findViewById(R.id.supplier)).setText(ioDetail.getString(IoInListAdapter.crName));
			if("1".equals(ioDetail.getString(IoInListAdapter.crType)))
			{
				((FormEditText)findViewById(R.id.supplier)).setLabel("客户");
			}
			else
			{
				((FormEditText)findViewById(R.id.supplier)).setLabel("供应商");
			}
		}else{
			this.findViewById(R.id.supplier).setVisibility(View.GONE);	
		}
		((FormEditText)findViewById(R.id.operUser)).setText(ioDetail.getString(IoInListAdapter.busiUserName));
		
		String date = ioDetail.getString("iodatesdf");
		// Keeps only the first 10 characters of a longer value; for example, a 19-character
		// timestamp is cut to its date part.
		if(StringUtil.isNotBlank(date)&&date.length()>=10)
			date = date.substring(0, 10);
		
		((FormEditText)findViewById(R.id.busiDate)).setText(date);
		
		((FormEditText)findViewById(R.id.createUser)).setText(ioDetail.getString(IoInListAdapter.createUserName));

		((FormEditText)findViewById(R.id.createDate)).setText(ioDetail.getString(IoInListAdapter.createDate));
		
		((EditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(ioDetail.getString(IoInListAdapter.ioRemark)));
		
		boolean canOperate = getIntent().hasExtra("CanOperate") ? getIntent().getBooleanExtra("CanOperate", true) : true;
		
		// Voiding is offered only when writeBack is exactly "0" and the caller allows operations.
		// Setting the listener here does not change visibility, so a button hidden in init stays
		// hidden.
		if(!"0".equals(writeBack) ||!canOperate)
		{
			findViewById(R.id.delete_io).setVisibility(View.GONE);	
		}
		else
			findViewById(R.id.delete_io).setOnClickListener(this);
		
		// Draws the first page only after productRows has been filled above.
		loadNextPage();
	}
	

	
	public void navigateToList(ResponseHolder ret) throws JSONException
	{
		// Saves the store state from the reply, then opens the add screen for the same IOId if
		// canChangeStore(this, false) allows it.
		state = ret.getJson().getInt(ResponseHolder.keyData);
	
			
		if(canChangeStore(this, false))
		{
			Intent intent = new Intent();
			intent.setAction(ActivityNames.ioInAddActivity);
			intent.putExtra("IOId", ioId);
			startActivity(intent);
		}
	}
	
	/**
	 * While true, the next store-state reply opens the add screen instead of only saving the
	 * state; both a successful navigation and any failed reply reset it.
	 */
	private boolean pendingStoreCheck = false;
	
	
	/**
	 * 接受后台调用结果，引导回调函数调用。
	 */
	@Override
	public void handle(Object data , ResultCode resultCode ){
		
		try
		{
			if(data instanceof ResponseHolder)
			{
				ResponseHolder ret  = (ResponseHolder) data;
				if(ret.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					// Chooses what to do by the action name the reply carries; a successful reply
					// with an unknown action is ignored.
					if(StockIOBusiness.queryIOINDetailAction.equals(ret.getText()))
					{
						showDetail(ret);
					}
					else if(SaleStorageRequest.storeReserveSobStateAction.equals(ret.getText()))
					{
						if(pendingStoreCheck)
						{
							navigateToList(ret);
							pendingStoreCheck = false;
						}
						else
						{
							state = ret.getJson().getInt(ResponseHolder.keyData);
						}
					}
					else if(StockIOBusiness.ioinWriteBackAction.equals(ret.getText()))
					{	
						// After a successful void, the button is hidden and static flags are set
						// so the flow list and IONotInDetailActivity reload when shown again.
						CommonUtil.showToast(baseContext, ret.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						
						findViewById(R.id.delete_io).setVisibility(View.GONE);	
						BaseTabListActivity.needReload = true;   //流水列表刷新
						IONotInDetailActivity.needRefresh = true;   
					}
				}
				else
				{
					// A failed reply shows its message in a dialog.
					sendMessageToActivity(ret.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
					pendingStoreCheck = false;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();	
		}
	}

	
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId)
		{
			case R.id.load_more:
				this.loadNextPage();
				break;
			case R.id.delete_io:
				// Asks for confirmation only when canChangeStore() allows it; the confirmed action
				// is handled by ReloadDetailListener.
				if(canChangeStore())
				{
					String msg = "确定要作废这条单据么？";
					
					confirm(msg, new ReloadDetailListener(this));
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up its views by id.
		setContentView(R.layout.io_in_detail);
		this.init();
	}

}
