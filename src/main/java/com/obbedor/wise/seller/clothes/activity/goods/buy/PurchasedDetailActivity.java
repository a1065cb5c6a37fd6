/*
 * Shows one purchase bill. It requests the bill by the id passed in the intent, and when the reply
 * reaches handle, fillBuyDetail copies the header into the form, turns each detail row into a map
 * in productList and renders the first page of rows. Later rows are added fifteen at a time by
 * appendProductPage from the load-more button, with pageIndex and hasMore as the shared paging
 * state. handle also routes the account-set state reply, which opens the copy-and-add screen when
 * copyPending is set and otherwise just stores state, and the write-back reply, which hides the
 * void button and marks list screens for reload. Menu permissions and the CanOperate extra decide
 * which title buttons and whether the void button appear.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.CommonItemView;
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

public class PurchasedDetailActivity extends BaseActivity implements OnClickListener{
	private String modifyActivityName = "PurchasedModifyActivity";
	SaleStorageRequest buyService = null;
	/**
	 * Detail rows as maps from column name to formatted value, in server order; appendProductPage
	 * reads it by index and fillBuyDetail only appends to it.
	 */
	public List productList = new ArrayList();
	private TitleBarView titleBar = null;
	/**
	 * Every inflated row view, in the order it was added to productListView.
	 */
	List productViews = null;
	JSONObject detailJson = null;
	String buyId = "";
	/**
	 * Taken from the CanOperate extra, default true; when false the print, copy and void actions
	 * are not offered.
	 */
	boolean canOperate = true;
	JSONObject buyDetail = null;
	String supplierName = "";
	String supplierId = "";
	String buyNo = "";
	/**
	 * While true, the next state reply opens the copy screen instead of only storing state; handle
	 * resets it after that reply and on any failed reply.
	 */
	boolean copyPending = false;
	/**
	 * True when productList holds rows past the last rendered page; it decides whether the
	 * load-more button is visible.
	 */
	public boolean hasMore = false;
	LinearLayout productListView = null;
	/**
	 * pageIndex counts pages already rendered and is 0 before the first; itemCount takes the
	 * integer stored under IsRealTimeIOKey.
	 */
	int pageIndex = 0,itemCount = 0;
	/**
	 * The bill's iostate, default "0"; when it is "1" the void confirmation always uses the plain
	 * message.
	 */
	private String ioState = "0";
	String noteText="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchased_detail);
		initViews();
	}

	private void initViews(){
		// Without view permission on the purchase menu the user gets a toast and the screen is
		// finished.
		if(!CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm),1);
			finish();
		}
		if(43 == CommonUtil2.getProductType())
		{
			findViewById(R.id.warehouse).setVisibility(View.GONE);
		}
		productListView = (LinearLayout) findViewById(R.id.listView);
		productViews = new ArrayList();
		productListView.removeAllViews();

		findViewById(R.id.load_more).setOnClickListener(this);

		// Asks for the account-set state; the reply lands in handle and, with copyPending false,
		// is stored in state.
		querySOBState();
		canOperate = getIntent().getBooleanExtra("CanOperate", true);
		buyService = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("进货单详细");
		if(canOperate)
		{
			// Print needs print permission, copy-and-add needs add permission, and the void button
			// stays only with write-back permission; fillBuyDetail checks write-back again before
			// showing it.
			if (CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permPrint))
				titleBar.setRightFirstButton(R.drawable.title_preview_btn, new PurchasedDetailPrintListener(this), "打印");
			if (CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permAdd))
				titleBar.setRightThirdButton(R.drawable.title_copy_btn, new PurchasedDetailPayListener(this), "复制新增");
			if (!CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permWb))
				findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}

		// The bill loads asynchronously and fillBuyDetail runs from handle once the buy-by-id
		// reply arrives; a JSONException while building the request is only printed, so the form
		// stays empty.
		buyId = getIntent().getStringExtra("BuyId");
		try {
			buyService.queryBuyById(buyId,"");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void refreshLoadMoreButton() {
		if (hasMore) {
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.load_more).setVisibility(View.GONE);
		}
	}

	/**
	 * Renders the next page of up to 15 rows from productList and updates hasMore. For 32 rows the
	 * first call shows rows 0–14 (32 > 15, more), the second rows 15–29 (32 > 30, more), and the
	 * third clamps toIndex 45 to 32, shows rows 30–31 and hides the button. With exactly 30 rows
	 * the second call sets hasMore false because 30 is not greater than 30; an empty list renders
	 * nothing and hides the button.
	 */
	private void appendProductPage() {
		pageIndex++;
		int toIndex = pageIndex * 15;
		int size = productList.size();
		if (size > toIndex) {
			hasMore = true;
		} else {
			hasMore = false;
			toIndex = size;
		}
		refreshLoadMoreButton();
		for (int i = (pageIndex - 1) * 15; i < toIndex; i++) {
			View convertView = getLayoutInflater().inflate(R.layout.bill_product_list_item, null);
			productViews.add(convertView);
			Map map = (Map) productList.get(i);
			// Only the first row of the whole list drops its top divider; the first rows of later
			// pages keep theirs.
			if (i == 0) {
				convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			((TextView) convertView.findViewById(R.id.productName)).setText(String.valueOf(map.get(SaleMerchandiseAdapter.productName)));
			((TextView) convertView.findViewById(R.id.tv_property)).setText(CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.propertyList));
			TextView tvProductId = (TextView) convertView.findViewById(R.id.product_id);
			String productId = map.get(SaleMerchandiseAdapter.productId).toString();
			tvProductId.setText(productId);
			((TextView) convertView.findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(map.get(BuyItemAdapter.BuyAmtKey).toString()));
			((TextView) convertView.findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(map.get(BuyItemAdapter.BuyPriceKey).toString()));
			double buyCount = StringUtil.parseDoubleSafe(map.get(BuyItemAdapter.BuyCountKey).toString());
			String buyCountStr = map.get(BuyItemAdapter.BuyCountKey).toString();
			double ionCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.ionCount));
			String ionCountStr = CommonUtil2.getMapValueIgnoreCase(map,SaleMerchandiseAdapter.ionCount);
			// A positive not-yet-stocked count shows the extra row with the count and unit name; a
			// zero or negative count hides it.
			if (ionCount > 0) {
				((TextView) convertView.findViewById(R.id.tv_label)).setText("未入库数量：");
				convertView.findViewById(R.id.no_io_ll).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.ionocount)).setText(ionCountStr+ StringUtil.nullToEmpty(CommonUtil2.getMapValueIgnoreCase(map,"UnitName")));
			} else {
				convertView.findViewById(R.id.no_io_ll).setVisibility(View.GONE);
			}
			double noReturnCount = buyCount;
			if (map.containsKey(BuyItemAdapter.NoReturnCountKey)) {
				noReturnCount = StringUtil.parseDoubleSafe(map.get(BuyItemAdapter.NoReturnCountKey).toString());
			}
			((TextView) convertView.findViewById(R.id.count)).setText(buyCountStr
					+ StringUtil.nullToEmpty((String) map.get(SaleMerchandiseAdapter.productUnitName)));
			// Tapping a row hands its map and product id to PurchasedDetailOpenIoListener.
			OnClickListener clickListener = new PurchasedDetailOpenIoListener(this,
					map, productId);
			convertView.findViewById(R.id.item_main).setOnClickListener(clickListener);
			productListView.addView(convertView);
		}
	}

	/**
	 * Called from handle on a successful buy-by-id reply. It reads data.BuyDetail, appends each
	 * BillDetail entry to productList as a map whose values pass through StringUtil.formatValue,
	 * fills the header fields and then renders the first product page, so the list is complete
	 * before appendProductPage runs. A missing required key throws JSONException, which handle
	 * catches and prints, leaving every later field unset.
	 */
	public void fillBuyDetail(ResponseHolder holder) throws JSONException {
		buyDetail = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("BuyDetail");
		itemCount = buyDetail.getInt(BuyItemAdapter.IsRealTimeIOKey);
		JSONArray array = buyDetail.getJSONArray(BuyItemAdapter.BillDetailKey);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Map map = new HashMap();
			Iterator it = obj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				map.put(key, StringUtil.formatValue(obj.get(key)));
			}
			productList.add(map);
		}

		buyNo = buyDetail.getString(BuyItemAdapter.BuyNoKey);
		((FormEditText) findViewById(R.id.buyNo)).setText(buyDetail.getString(BuyItemAdapter.BuyNoKey));
		((FormEditCanRunText) findViewById(R.id.warehouse)).setText(CommonUtil2.formatWithSeparator(buyDetail.getString(BuyItemAdapter.BranchNameKey),buyDetail.getString(BuyItemAdapter.WarehouseNameKey)));
		supplierName = buyDetail.getString(BuyItemAdapter.SupplierNameKey);
		supplierId = buyDetail.getString(BuyItemAdapter.SupplierIdKey);
		((FormEditText) findViewById(R.id.supplier)).setText(supplierName);
		((FormEditText) findViewById(R.id.totalAmt)).setText(buyDetail.getString(BuyItemAdapter.BuyAmtKey));
		// Looked up case-insensitively; onClick compares it with "1" to choose the void message.
		ioState = CommonUtil2.getJsonStringIgnoreCase(buyDetail, "iostate");
		String otherFee = "";
		// OtherFee is optional; when it is absent an empty string is passed to formatPriceText.
		if (buyDetail.has(BuyItemAdapter.OtherFeeKey)) {
			otherFee = buyDetail.getString(BuyItemAdapter.OtherFeeKey);
		}
		((FormEditText) findViewById(R.id.otherFee)).setText(StringUtil.formatPriceText(otherFee));
		((FormEditText) findViewById(R.id.fareceAmt)).setText(buyDetail.getString(BuyItemAdapter.FAReceAmtKey));
		((FormEditText) findViewById(R.id.realAmt)).setText(buyDetail.getString(BuyItemAdapter.RealPayAmtKey));
		((FormEditText) findViewById(R.id.busiDate)).setText(buyDetail.getString(BuyItemAdapter.BuyDateKey));
		// With one account, only the cash row is shown. Otherwise the first two accounts fill the
		// cash and card rows, and any further accounts are not shown. An empty list hides both
		// rows.
		if(buyDetail.getJSONArray("billaccountlist").length() == 0) {
				((FormEditText) findViewById(R.id.cash_amt)).setVisibility(View.GONE);
				((FormEditText) findViewById(R.id.card_amt)).setVisibility(View.GONE);
		} else if(buyDetail.getJSONArray("billaccountlist").length() == 1) {
				((FormEditText) findViewById(R.id.cash_amt)).setLabel(buyDetail.getJSONArray("billaccountlist").getJSONObject(0).getString("accountname"));
				((FormEditText) findViewById(R.id.cash_amt)).setText(buyDetail.getJSONArray("billaccountlist").getJSONObject(0).getString("busiamt"));
				((FormEditText) findViewById(R.id.card_amt)).setVisibility(View.GONE);
		} else {
			((FormEditText) findViewById(R.id.cash_amt)).setLabel(buyDetail.getJSONArray("billaccountlist").getJSONObject(0).getString("accountname"));
				((FormEditText) findViewById(R.id.card_amt)).setLabel(buyDetail.getJSONArray("billaccountlist").getJSONObject(1).getString("accountname"));
				((FormEditText) findViewById(R.id.cash_amt)).setText(buyDetail.getJSONArray("billaccountlist").getJSONObject(0).getString("busiamt"));
				((FormEditText) findViewById(R.id.card_amt)).setText(buyDetail.getJSONArray("billaccountlist").getJSONObject(1).getString("busiamt"));
		}
		((FormEditText) findViewById(R.id.operUser)).setText(buyDetail.getString(BuyItemAdapter.BuyUserNameKey));
		((FormEditText) findViewById(R.id.createUser)).setText(buyDetail.getString(BuyItemAdapter.CreateUserNameKey));
		((FormEditText) findViewById(R.id.createDate)).setText(buyDetail.getString(BuyItemAdapter.CreateDateKey));
		((EditText) findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(buyDetail.getString(BuyItemAdapter.BuyRemarkKey)));
		// Voiding is offered only when the bill's write-back flag is "0", the screen was not
		// opened with a ReceivePay extra, actions are allowed and the user has write-back
		// permission; every other case hides the button.
		if("0".equals(buyDetail.getString(BuyItemAdapter.WriteBackKey)) && !getIntent().hasExtra("ReceivePay") && canOperate && CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permWb)){
			findViewById(R.id.delete_buy).setOnClickListener(this);
			findViewById(R.id.delete_buy).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}
		noteText = buyDetail.getString(BuyItemAdapter.BillStateKey);
		appendProductPage();


		//处理关联单据显示
		if(buyDetail.has("ReturnList") && buyDetail.getJSONArray("ReturnList").length() > 0){
			// Each return bill becomes a row labelled with its number and date that opens
			// PurchasedDetailReturnListener with its ReturnId, and the first row has no divider;
			// without a non-empty ReturnList the whole section is hidden.
			LinearLayout returnLl = (LinearLayout) findViewById(R.id.returnBuy);
			JSONArray returnArr = buyDetail.getJSONArray("ReturnList");
			for(int i=0,len = returnArr.length();i<len;i++){
				JSONObject retJson = returnArr.getJSONObject(i);
				CommonItemView view = new CommonItemView(baseContext,null);
				String returnDate = retJson.getString(BuyItemAdapter.ReturnDateKey);
				String returnNo = retJson.getString(BuyItemAdapter.ReturnNoKey);
				String id = retJson.getString("ReturnId");
				if(i == 0)
				{
					view.setShowLine(false);
				}
				view.setLabelAndValue(returnNo, returnDate);
				view.setMainOnclickListener(new PurchasedDetailReturnListener(this, id));
				returnLl.addView(view);
			}
			findViewById(R.id.ll_returnBuy).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_returnBuy).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from handle when the state reply arrives while copyPending is set. It stores the
	 * returned state, lets canChangeStore(this, false) decide whether to go on, and refuses to
	 * copy when the bill's warehouseisstop is "1"; otherwise it opens BuyCopyAddActivity with the
	 * whole bill JSON as the BuyDetail extra, so fillBuyDetail must already have filled buyDetail.
	 */
	public void openCopyAdd(ResponseHolder holder)throws JSONException{
		state = holder.getJson().getInt(ResponseHolder.keyData);
		if(canChangeStore(this,false)) {
			if("1".equals(CommonUtil2.getJsonStringIgnoreCase(buyDetail, "warehouseisstop"))){
				CommonUtil.showToast(this, "原单中仓库已被停用，无法复制新增",1);
			}else{
				Intent intent = new Intent(this, BuyCopyAddActivity.class);
				intent.putExtra("BuyDetail", buyDetail.toString());
				startActivity(intent);
			}
		}
	}

	@Override
	public void handle(Object result,ResultCode rc){
		try{
			if (result instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder)result;
				// Successful replies are dispatched by their action text; a failed reply of any
				// kind cancels a pending copy and shows the server message as a dialog.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) 
				{
					if (SaleStorageRequest.buyByIdAction.equals(holder.getText())) {
						fillBuyDetail(holder);
					}
					else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())) {
						if (copyPending){
							openCopyAdd(holder);
							copyPending = false;
						}else{
							state = holder.getJson().getInt(ResponseHolder.keyData);
						}
					}else if("ACT_Buy_WriteBackBuy".equals(holder.getText())){
						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage),1);
						findViewById(R.id.delete_buy).setVisibility(View.GONE);
						BaseListActivity.needReload = true;
						setResult(1);
					}

				}else {
					copyPending = false;
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}			
			}
		}catch(JSONException e){
			e.printStackTrace();
		} 		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.load_more:
				appendProductPage();
				break;
			// Reveals the extra info block and hides the button that revealed it.
			case R.id.more_btn:
				Button moreBtn = (Button)findViewById(R.id.more_btn);
				LinearLayout moreLayout = (LinearLayout)findViewById(R.id.more_info);
				moreLayout.setVisibility(View.VISIBLE);
				moreBtn.setVisibility(View.GONE);
				break;
			case R.id.delete_buy:
				// Voiding first needs canChangeStore() to pass. The warning about linked inbound
				// bills is used only when iostate is not "1" and the session reports isOverTask;
				// otherwise the plain question is asked, and PurchasedDetailDeleteConfirmListener
				// acts on the answer.
				if(canChangeStore())
				{
					confirm(!ioState.equals("1") ?
							(UserSession.getInstance().isOverTask() ? "该单据有入库记录，作废单据时会自动作废其关联入库单。确定要作废该进货单？" :"确定要作废这条单据么？") : "确定要作废这条单据么？", new PurchasedDetailDeleteConfirmListener(this));
				}
				break;
		}
	}
}
