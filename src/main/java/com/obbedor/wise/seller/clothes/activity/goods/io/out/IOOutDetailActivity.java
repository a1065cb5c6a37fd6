/*
 * Shows the detail screen of one outbound stock bill and lets the user page through its lines,
 * open a line, preview printing or void the bill. init checks view permission, wires the buttons,
 * calls querySOBState and sends the bill-detail query. Replies come back asynchronously through
 * handle, which dispatches on the response's action text to showDetail, to the state/navigation
 * branch, or to the write-back result. showDetail copies every bill line into productList as a map
 * and fills the form, then renderProductList inflates the rows fifteen at a time, and each
 * load-more click adds the next slice.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obbedor.wise.seller.clothes.adapter.IoOutListAdapter;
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

public class IOOutDetailActivity extends BaseActivity implements View.OnClickListener {

	private String tag = "IOOutDetailActivity";
	SaleStorageRequest storeBusiness = null;
	StockIOBusiness ioBusiness = null;
	/**
	 * Holds every bill line as a key-to-formatted-value map in server order; renderProductList
	 * only reads slices of it.
	 */
	public List productList = new ArrayList();
	private TitleBarView titleBar = null;
	List itemViews = null;
	String ioId = "";
	JSONObject ioDetail = null;
	/**
	 * When true, the next state reply also tries to open the add screen, and the flag is then
	 * cleared.
	 */
	private boolean pendingNavigate = false;
	String sendGoodsId = "";
	String sendCompany = "";
	String sendDate = "";
	String sendPhone = "";
	/**
	 * True while productList still has lines beyond the last rendered page; drives the load-more
	 * button.
	 */
	public boolean hasMore = false;
	LinearLayout listContainer = null;
	/**
	 * Number of 15-row pages already rendered; 0 until showDetail renders the first one.
	 */
	int pageIndex = 0;
	/**
	 * Bill type from the detail reply; "31" makes rows non-clickable and hides the delete button.
	 */
	private String billType = "0";//单据类型
	String extraInfo = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.io_out_detail);
		
		init();
	}
	 
	private void init(){ 
		// Without view permission the user gets a toast and the activity is finished.
		if(!CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, this.getResources().getString(R.string.no_perm), 1);
			finish();
		}
		storeBusiness = new SaleStorageRequest(this);
		ioBusiness = new StockIOBusiness(this);
		listContainer = (LinearLayout)findViewById(R.id.listView);
		itemViews = new ArrayList();
		// Empties the container so the only rows shown are the ones renderProductList adds.
		listContainer.removeAllViews();
		findViewById(R.id.load_more).setOnClickListener(this);
		querySOBState();
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("出库单详细");
		boolean canOperate = true;
		// A missing CanOperate extra counts as true; false suppresses the print-preview button
		// here and the delete button in showDetail.
		if(getIntent().hasExtra("CanOperate"))
			canOperate = getIntent().getBooleanExtra("CanOperate", true);
		
		if(canOperate){
			if(CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permPrint))
				titleBar.setRightFirstButton(R.drawable.title_preview_btn,new PrintDetailClickListener(this),"打印预览");
		}
		
		ioId = getIntent().getStringExtra("IOId");
		try {
			// The reply is delivered to handle, which calls showDetail when its action matches the
			// out-detail query.
			ioBusiness.queryIOOutDetail("1", ioId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The delete button gets a listener only with write-back permission; showDetail may still
		// hide it, and once hidden here it stays hidden.
		if(CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permWb)){
			findViewById(R.id.delete_io).setOnClickListener(this);
		}else{
			findViewById(R.id.delete_io).setVisibility(View.GONE);
		}
		findViewById(R.id.send_goods_ll).setOnClickListener(new ShareDetailClickListener(this));
	}
	
	private void updateLoadMoreVisibility(){
		if(hasMore){
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.load_more).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each call renders the next 15 lines. With 32 lines: the first call gives max 15, rows 0–14,
	 * hasMore true; the second gives max 30, rows 15–29; the third computes 45, which is capped to
	 * 32, so it renders rows 30–31, sets hasMore false and hides the button.
	 */
	private void renderProductList(){
		pageIndex++;
		int max = 15*pageIndex;
		
		if(productList.size()<=max){
			max = productList.size();
			hasMore = false;
		}else
			hasMore = true;
		
		updateLoadMoreVisibility();
		
		for(int i=(pageIndex-1)*15;i<max;i++){

			View view = getLayoutInflater().inflate(R.layout.io_out_detail_product_list_item, null);
			itemViews.add(view);
			Map map = (Map) productList.get(i);
			// Only the very first row of the whole list hides its top divider; the first rows of
			// later pages keep it.
			if(i == 0)
				view.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);

			TextView tv = ((TextView)view.findViewById(R.id.productName));
			String productName = map.get(IoInListAdapter.productName).toString();
			// A blank product name falls back to the product code.
			if(StringUtil.isBlank(productName))
				productName = map.get(IoInListAdapter.productCode).toString();

			tv.setText(productName);
			// The related-product line appears only when the row has an OurProductName key.
			if(map.containsKey("OurProductName")){
				view.findViewById(R.id.relate_product_ll).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.relate_product_name)).setText(map.get("OurProductName").toString());
			}

			/*显示属性信息*/
			TextView tvProperty = ((TextView)view.findViewById(R.id.tv_property));
			// The property text is looked up without regard to key case, and a value equal to the
			// text "null" shows as empty.
			if(CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.propertyList).equals("null")){
				tvProperty.setText("");
			}else{
				tvProperty.setText(CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.propertyList));
			}

			tv = ((TextView)view.findViewById(R.id.product_id));
			String productId = map.get(IoInListAdapter.productId).toString();
			tv.setText(productId);
			StringUtil.parseDoubleSafe(map.get(IoInListAdapter.ioCount).toString()).doubleValue();
			
			tv = ((TextView)view.findViewById(R.id.iocount));
			String ioCount = map.get(IoInListAdapter.ioCount).toString();
			// The count is followed directly by the unit name, or by nothing when the unit is
			// missing.
			tv.setText(ioCount+StringUtil.nullToEmpty((String)map.get(IoInListAdapter.unitName)));
			
			// For bill type "31" the row arrow is hidden and no click handler is set; other rows
			// open the line detail with the row map and product id.
			if("31".equals(billType)){
				view.findViewById(R.id.iv_item_arrow).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.item_main).setOnClickListener(new DetailProductClickListener(this,map, productId));
			}
			listContainer.addView(view);
		}
	}
	
	/**
	 * 显示出库单的详细信息
	 * @param rh
	 * @throws JSONException
	 */
	public void showDetail(ResponseHolder rh)
			throws JSONException {

		// The bill sits under data.OUTDetail, and its lines are the array under the billDetail
		// key.
		ioDetail = rh.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("OUTDetail");
		JSONArray productIOStorageList = ioDetail.getJSONArray(IoInListAdapter.billDetail);

		for (int i = 0; i < productIOStorageList.length(); i++) {
            JSONObject productIOStorage = productIOStorageList
                    .getJSONObject(i);

            // Each line object becomes a map whose values have been passed through
            // StringUtil.formatValue, and the map is appended to productList.
            Map map = new HashMap();
            Iterator it = productIOStorage.keys();
            while (it.hasNext()){
                String key = (String) it.next();
                Object value = productIOStorage.get(key);
                map.put(key, StringUtil.formatValue(value));
            }

            productList.add(map);
        }

		((FormEditText)findViewById(R.id.ioNo)).setText(ioDetail.getString(IoInListAdapter.ioNo));
		((FormEditText)findViewById(R.id.busiNo)).setText(ioDetail.getString(IoInListAdapter.busiNo));
		String warehouseName = ioDetail.getString(IoInListAdapter.warehouseName);
		// billType must be set before renderProductList runs, because the row click handling
		// depends on it.
		billType = ioDetail.getString(IoInListAdapter.busiType);
		String writeBack = ioDetail.getString(IoInListAdapter.writeBack);
		((FormEditCanRunText)findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(ioDetail.getString(IoInListAdapter.branchName),warehouseName));
		// The counterpart row is shown only when the name is present and not blank; crType "1"
		// labels it as customer, any other value as supplier.
		if (ioDetail.has(IoInListAdapter.crName) && StringUtil.isNotBlank(ioDetail.getString(IoInListAdapter.crName))) {
			if ("1".equals(ioDetail.getString(IoInListAdapter.crType))) {
				((FormEditText)findViewById(R.id.supplier)).setLabel("客户");
			} else {
				((FormEditText)findViewById(R.id.supplier)).setLabel("供应商");
			}
			((FormEditText) findViewById(R.id.supplier)).setText(ioDetail.getString(IoInListAdapter.crName));
		}else{
			findViewById(R.id.supplier).setVisibility(View.GONE);
		}
		// Logistics fields are optional in the reply and show as empty text when their keys are
		// absent.
		String wl_company = "";
		if(ioDetail.has(IoOutListAdapter.logisticCompany)){
			wl_company = ioDetail.getString(IoOutListAdapter.logisticCompany);
		}
		String wl_no = "";
		if(ioDetail.has(IoOutListAdapter.logisticNo)){
			wl_no = ioDetail.getString(IoOutListAdapter.logisticNo);
		}
		String wl_fee = "";
		if(ioDetail.has(IoOutListAdapter.freight)){
			wl_fee = ioDetail.getString(IoOutListAdapter.freight);
		}
		String wl_account = "";
		if(ioDetail.has(IoOutListAdapter.accountName)){
			wl_account = ioDetail.getString(IoOutListAdapter.accountName);
		}
		((FormEditText)findViewById(R.id.wl_company)).setText(wl_company);
		((FormEditText)findViewById(R.id.wl_no)).setText(wl_no);
		((FormEditText)findViewById(R.id.wl_fee)).setText(wl_fee);
		((FormEditText)findViewById(R.id.wl_account)).setText(wl_account);
		((FormEditText)findViewById(R.id.operUser)).setText(ioDetail.getString(IoInListAdapter.busiUserName));
		((FormEditText)findViewById(R.id.busiDate)).setText(ioDetail.getString(IoInListAdapter.ioDate));
		((FormEditText)findViewById(R.id.createUser)).setText(ioDetail.getString(IoInListAdapter.createUserName));
		((FormEditText)findViewById(R.id.createDate)).setText(ioDetail.getString(IoInListAdapter.createDate));
		((EditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(ioDetail.getString(IoInListAdapter.ioRemark)));
		boolean canOperate = true;
		if(getIntent().hasExtra("CanOperate"))
			canOperate = getIntent().getBooleanExtra("CanOperate", true);
		
		// Voiding is offered only for a bill not yet written back ("0"), when CanOperate allows
		// it, and when the type is not "31".
		if("0".equals(writeBack) && canOperate && !"31".equals(billType)){//作废的不显示删除
			findViewById(R.id.delete_io).setOnClickListener(this);
		}else{
			findViewById(R.id.delete_io).setVisibility(View.GONE);
		}
		
		
		// These four fields are filled from the reply's date, address, phone and contact keys in
		// the order shown.
		sendGoodsId = ioDetail.getString(IoInListAdapter.receDate);
		sendCompany = ioDetail.getString(IoInListAdapter.clientAddress);
		sendDate = ioDetail.getString(IoInListAdapter.clientTel);
		sendPhone = ioDetail.getString(IoInListAdapter.clientLink);
		
		// The delivery section is visible if any of company, phone or date is non-blank;
		// sendGoodsId is not checked.
		if(StringUtil.isNotBlank(sendCompany) || StringUtil.isNotBlank(sendPhone) || StringUtil.isNotBlank(sendDate))
			findViewById(R.id.send_goods_ll).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.send_goods_ll).setVisibility(View.GONE);
		
		renderProductList();	
	}
	
	public void navigateToNextPage(ResponseHolder rh) throws JSONException{
		// The state is stored before the check, so canChangeStore sees the value just returned.
		state = rh.getJson().getInt(ResponseHolder.keyData);
		
		// The add screen opens with this bill's IOId only when canChangeStore allows it.
		boolean bo = canChangeStore(IOOutDetailActivity.this,false);
		if(bo){
			Intent intent = new Intent();
			intent.setAction(ActivityNames.ioOutAddActivity);
			intent.putExtra("IOId", ioId);
			startActivity(intent);
		}
	}
	
	@Override
	public void handle(Object result, ResultCode requestResultCode) {
		try{
			if(result instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder)result;
				// Any unsuccessful reply shows the server message in a dialog, whatever the
				// action; JSON errors are printed and the reply is dropped.
				if(rh.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(StockIOBusiness.queryIOOUTDetailAction.equals(rh.getText())){
						showDetail(rh);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(rh.getText())){
						if(pendingNavigate){
							navigateToNextPage(rh);
							// The flag is cleared after navigating, so later state replies only
							// update state.
							pendingNavigate = false;
						}else
							state = rh.getJson().getInt(ResponseHolder.keyData);
					}else if(StockIOBusiness.ioOutWriteBackAction.equals(rh.getText())){
						CommonUtil.showToast(baseContext, rh.getJson().getString(ResponseHolder.keyMessage), 1);
						findViewById(R.id.delete_io).setVisibility(View.GONE);
						//刷新列表
						BaseTabListActivity.needReload = true;
						IONotOutDetailActivity.needReload = true;
					}
				}else{
					sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);					
				}
			}	
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.load_more:
				renderProductList();
				break;
			case R.id.delete_io:
				// Confirmation is asked only when canChangeStore() allows it;
				// DeleteBillDialogListener handles the confirmed choice.
				if(canChangeStore()){
					confirm("确定要作废这条单据么？",new DeleteBillDialogListener(IOOutDetailActivity.this));
				}
				break;
		}
	}
}
