/*
 * Shows one purchase order in detail and runs the actions on it. initData reads the order id from
 * the launching intent and asks BuyOrderService for the order. Server replies come back through
 * handle, which dispatches on the action name. bindOrderDetail fills the form from the reply,
 * shows the line items 15 at a time, and sets the action buttons from the order's write-back,
 * audit and turn state. The buttons then edit, audit, un-audit, turn the order into a purchase, or
 * void it, each after a menu-permission check. The handlers share orderJson, auditState,
 * turnBuyState and the actionPending guard, and each query reply rebuilds that state.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.PurchaseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.BuyOrderService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedOrderDetail extends BaseActivity implements View.OnClickListener{
	private String logTag = "PurchasedOrderDetail";
	BuyOrderService buyOrderService = null;
	/**
	 * One map per order line, keyed by the detail JSON's own keys. bindOrderDetail replaces the
	 * list on each reply, and appendItems reads from it page by page.
	 */
	public List buyItems = new ArrayList();

	private TitleBarView titleBar = null;

	List productViews = null;
	JSONObject orderDetail = null;
	String buyId = "";
	JSONObject orderJson = null;

	String supplierName = "";
	String supplierCode = "";
	String buyNo = "";
	/**
	 * Set when an audit has been triggered, so the next account-set state reply goes to
	 * onStateChecked instead of only updating state. Any failed reply clears it.
	 */
	boolean pendingAudit = false;//标识触发了审核操作
	
	/**
	 * True when buyItems still holds rows past the pages already drawn. It drives the load-more
	 * button.
	 */
	public boolean hasMore = false;
	
	LinearLayout itemContainer = null;
	/**
	 * Number of 15-row pages drawn so far. It starts at 0 and onRestart resets it to 0 before
	 * re-querying.
	 */
	int pageIndex = 0;
	/**
	 * Audit flag read case-insensitively from the order JSON. "0" is treated as unaudited, and any
	 * other value as audited. toggleAuditState flips it locally after a successful server update.
	 */
	String auditState = "";
	
	/**
	 * Guard against launching a second edit or turn-buy screen before the first returns.
	 * onActivityResult for request 100 clears it, and so does onRestart.
	 */
	boolean actionPending = false;
	
	/**
	 * Warehouse names the server lists for the current user. bindOrderDetail appends them after
	 * splitting on commas.
	 */
	private List userWarehouses = new ArrayList();

	String relatedStatus = "";
	/**
	 * Order state from OrderStateKey. "0" allows un-audit, turn-buy and void. "1" and "2" hide the
	 * action bar once the order is audited.
	 */
	String turnBuyState = "";

	private void setupViews() {
		// Without view permission a toast is shown and finish() is requested. The rest of setup
		// still runs in this call.
		if(!CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permView)){
			CommonUtil.showToast(PurchasedOrderDetail.this, getResources().getString(R.string.no_perm),1);
			finish();
		}
		itemContainer = 
				(LinearLayout)findViewById(R.id.listView);
		findViewById(R.id.audit_btn).setOnClickListener(this);
		findViewById(R.id.turn_buy).setOnClickListener(this);
		productViews = new ArrayList();
	}
	
	//判断是否拥有当前操作单的仓库权限
	boolean hasWarehouseRight(String warehouseName){
		if(!UserSession.getInstance().isAdmin()){
			Iterator userWarehouseIterator =  userWarehouses.iterator();
			while(userWarehouseIterator.hasNext()){
				if(((String)userWarehouseIterator.next()).equals(warehouseName)){
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	private void initData() {
		setupViews();
		// Clears any rows already drawn before the first query reply adds new ones.
		itemContainer.removeAllViews();
		findViewById(R.id.load_more).setOnClickListener(this);
		// Asks for the account-set state up front, so state is known before a turn-buy. The reply
		// lands in handle and is stored in state.
		querySOBState();
		buyOrderService = new BuyOrderService(this);
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("进货订单详细");
		if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permPrint)){
			titleBar.setRightFirstButton(R.drawable.title_preview_btn,
					new PrintDetailClick(this),"打印");
		}
		// The copy-as-new title button is offered only with add permission.
		if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permAdd)){
			titleBar.setRightThirdButton(R.drawable.title_copy_btn, new PayClickListener(this), "复制新增");
		}
		if(!CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permWb)){
			findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}
		
		Intent intent = getIntent();  
		buyId = intent.getStringExtra("BuyId");
		
		try {
			// Asynchronous query; the reply arrives in handle as ACT_BuyOrder_QueryBuyOrderById
			// and is bound there. A JSONException here is only printed, which leaves the screen
			// empty.
			buyOrderService.queryBuyOrderById(buyId, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param buyState Buy Status
	 */
	void doAudit(final String buyState) {
		// The permission is checked again here, so callers other than onClick are also covered.
		// The bill number is read case-insensitively from orderJson, so bindOrderDetail must have
		// run first.
		if(!CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permAudit)){
			CommonUtil.showToast(PurchasedOrderDetail.this, 
					getResources().getString(R.string.no_perm),
					1);
		}else{
			String orderNo = CommonUtil2.getJsonStringIgnoreCase(orderJson,
					PurchaseListAdapter.BuyNoKey);
			buyOrderService.updateAuditState(buyId, buyState, orderNo);
		}
	}
	
	/**
	 * Runs only after the server confirms the audit change. It flips auditState between "0" and
	 * "1" and swaps both button labels to match. needReload asks list screens to refresh on
	 * return.
	 */
	private void toggleAuditState() {
		Button button = (Button)findViewById(R.id.audit_btn);
		Button turnBuyBtn = (Button)findViewById(R.id.turn_buy);
		String msg = "";
		
		if("0".equals(auditState)){
			auditState = "1";
			button.setText("反审核");
			turnBuyBtn.setText("转进货");
			msg = "审核成功";
		}else{
			auditState = "0";
			button.setText("编辑");
			turnBuyBtn.setText("审核");
			msg = "反审核成功";
		}
		CommonUtil.showToast(baseContext, msg,1);
		BaseListActivity.needReload = true;
	}
	
	private void updateLoadMoreVisibility(){
        if(hasMore){
        	findViewById(R.id.load_more).setVisibility(View.VISIBLE);
        }else{
        	findViewById(R.id.load_more).setVisibility(View.GONE);
        }
	}
	
	@SuppressWarnings("unchecked")
	private void appendItems() {
		++pageIndex;
		
		// 每页显示15条
		int maxRangeSize = 15 * pageIndex;
		
		int count = buyItems.size();
		
		int tempIndex = 0;
		
		if(count > maxRangeSize){
			hasMore = true;
			count = maxRangeSize;
		}else{
			hasMore = false;
		}
		
		tempIndex = (pageIndex - 1) * 15;
		
		updateLoadMoreVisibility();
		
		for (int i = tempIndex; i < count; i++) {
			View view = getLayoutInflater().inflate(
					R.layout.bill_product_list_item, null);
			productViews.add(view);
			Map itemMap = (Map) buyItems.get(i);
			
			// The first row of the whole list has no top divider. Later pages keep their dividers
			// because i counts from the start of the list.
			if(i == 0){
				view.findViewById(R.id.top_line).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			
			((TextView) view.findViewById(R.id.productName)).setText(itemMap.get(SaleMerchandiseAdapter.productName)+"");
			((TextView) view.findViewById(R.id.tv_property)).setText(CommonUtil2.getMapValueIgnoreCase(itemMap,SaleMerchandiseAdapter.propertyList)); //规格显示
			TextView tv_productId = ((TextView) view.findViewById(R.id.product_id));
			String productId = itemMap.get(SaleMerchandiseAdapter.productId).toString();
			tv_productId.setText(productId);
			
			((TextView) view.findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(itemMap.get(BuyItemAdapter.BuyAmtKey).toString()));
			((TextView) view.findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(itemMap.get(BuyItemAdapter.BuyPriceKey).toString()));
			// The ordered count and the not-yet-turned count decide the badge. With 10 ordered: 4
			// remaining shows the partial badge, 0 or less shows the fully-turned badge, and 10
			// shows none. Without NoReturnCountKey the remaining count equals the ordered count.
			double originalCount = StringUtil.parseDoubleSafe(itemMap.get(BuyItemAdapter.BuyCountKey).toString());
			String buyCount = itemMap.get(BuyItemAdapter.BuyCountKey).toString();
			double notReturnCount = originalCount;
			if(itemMap.containsKey(BuyItemAdapter.NoReturnCountKey)){
				notReturnCount = StringUtil.parseDoubleSafe(itemMap.get(BuyItemAdapter.NoReturnCountKey).toString());
			}
			ImageView stateImage = (ImageView) view.findViewById(R.id.state_img);
			if(notReturnCount > 0 && notReturnCount < originalCount){
				//【部分转】
				stateImage.setImageResource(R.drawable.part_buy);
				stateImage.setVisibility(View.VISIBLE);
			}else if(0 >= notReturnCount){
				//【全部转】
				stateImage.setImageResource(R.drawable.all_turn_buy);
				stateImage.setVisibility(View.VISIBLE);
			}else{
				//不显示
				view.findViewById(R.id.state_img).setVisibility(View.GONE);
			}
			((TextView) view.findViewById(R.id.count)).setText(buyCount + StringUtil.nullToEmpty((String)itemMap.get(SaleMerchandiseAdapter.unitName)));
			view.findViewById(R.id.item_main).
			setOnClickListener(new BusiDetailClickListener(this,itemMap,productId));
			itemContainer.addView(view);
		}
	}
	
	private void startEditOrCopy() {
		// Returns at once if a previous launch has not come back yet. Type 1 together with the
		// full order JSON and its id opens the edit screen.
		if(actionPending){
			return;
		}
		
		actionPending = true;
		
		Intent editOrCopyIntent = new Intent(PurchasedOrderDetail.this,
				PurchasedOrderEditOrCopyAddActivity.class);
		editOrCopyIntent.putExtra("Type", 1);
		editOrCopyIntent.putExtra("BuyDetail", orderJson.toString());
		editOrCopyIntent.putExtra("BuyId", buyId);
		startActivityForResult(editOrCopyIntent, 100);
	}
	
	private void startTurnBuy(){
		// State 3 is the value that brings up the lock dialogs. Users allowed by canAddInventory
		// are offered an unlock through ChangeSOBStateListener. Everyone else only gets an alert.
		if(state == 3){
			if(CommonUtil2.canAddInventory()){
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
						new ChangeSOBStateListener(PurchasedOrderDetail.this), new FinishDetailListener(PurchasedOrderDetail.this));
			}else{
				alert("当前账套为锁定状态，不能进行该操作",new CloseAllListener(PurchasedOrderDetail.this));
			}
		}else{
			String branchId = UserSession.getInstance().getBranchId();
			// The buyer, creator and branch are checked against the current user before the order
			// can be turned into a purchase.
			if(!CommonUtil2.checkPermission(
					CommonUtil2.getJsonStringIgnoreCase(orderJson, BuyItemAdapter.BuyUserKey),
					CommonUtil2.getJsonStringIgnoreCase(orderJson,"CreateUserId"),
					branchId)){
				CommonUtil.showToast(PurchasedOrderDetail.this, "对不起，您当前无权限查看他人单据",1);
				return;
			}
			
			if(actionPending){
				return;
			}
			
			actionPending = true;
			
			Intent turnBuyIntent = new Intent(PurchasedOrderDetail.this,
					BuyOrderTurnBuyActivity.class);
			turnBuyIntent.putExtra("BuyDetail", orderJson.toString());
			startActivityForResult(turnBuyIntent, 100);
		}
	}

	public void bindOrderDetail(ResponseHolder response) throws JSONException{
		// A fresh list is built, so rows from an earlier reply are never mixed in.
		buyItems = new ArrayList();
		orderJson = response.getJson().getJSONObject(
				ResponseHolder.keyData).getJSONObject(
				"OrderDetail");
		
		JSONArray jsonArray = orderJson.getJSONArray(BuyItemAdapter.BillDetailKey);
        for(int i = 0;i < jsonArray.length();i++){
        	JSONObject item = jsonArray.getJSONObject(i);
        	// Values pass through StringUtil.formatValue, so the rows read map entries instead of
        	// raw JSON types.
        	Map map = new HashMap();
        	
        	for(Iterator iterator = item.keys();iterator.hasNext();){
        		String key = (String)iterator.next(); 
        		map.put(key, StringUtil.formatValue(item.get(key)));
        	}

        	buyItems.add(map);
        }
        
        buyNo = orderJson.getString(BuyItemAdapter.BuyNoKey);
		((FormEditText)findViewById(R.id.buyNo)).setText(
				orderJson.getString(BuyItemAdapter.BuyNoKey));
		supplierName = orderJson.getString(
				BuyItemAdapter.SupplierNameKey);
		supplierCode = orderJson.getString(
				BuyItemAdapter.SupplierIdKey);
		((FormEditText)findViewById(R.id.supplier)).setText(supplierName);
		((FormEditText)findViewById(R.id.total_amt)).setText(orderJson.getString(BuyItemAdapter.BuyAmtKey));
		// OtherFeeKey may be absent. In that case an empty string is formatted instead.
		String otherFee = "";
		if(orderJson.has(BuyItemAdapter.OtherFeeKey)){
			otherFee = orderJson.getString(BuyItemAdapter.OtherFeeKey);
		}
		((FormEditText)findViewById(R.id.otherFee)).setText(StringUtil.formatNumber(otherFee));
		((FormEditText)findViewById(R.id.fareceAmt)).setText(orderJson.getString(BuyItemAdapter.FAReceAmtKey));
		((FormEditText)findViewById(R.id.busiDate)).setText(orderJson.getString(BuyItemAdapter.BuyDateKey));
		((FormEditText)findViewById(R.id.operUser)).setText(orderJson.getString(BuyItemAdapter.BuyUserNameKey));
		((FormEditText)findViewById(R.id.createUser)).setText(orderJson.getString(BuyItemAdapter.CreateUserNameKey));
		((FormEditText)findViewById(R.id.createDate)).setText(orderJson.getString(BuyItemAdapter.CreateDateKey));
		((EditText)findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(orderJson.getString(BuyItemAdapter.BuyRemarkKey)));
		String writeBack = orderJson.getString(BuyItemAdapter.WriteBackKey);
		relatedStatus = orderJson.getString(BuyItemAdapter.BillStateKey);
		turnBuyState = orderJson.getString(BuyItemAdapter.OrderStateKey);
		// Draws the first page. pageIndex must be 0 at this point, as it is after onCreate or
		// onRestart.
		appendItems();
		auditState = CommonUtil2.getJsonStringIgnoreCase(orderJson,"auditstate");
		
		// The void button shows only when write-back is "0" and the user has write-back
		// permission. Otherwise it stays hidden.
		if("0".equals(writeBack) && CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permWb)){
			findViewById(R.id.delete_buy).setVisibility(View.VISIBLE);
			findViewById(R.id.delete_buy).setOnClickListener(this);
		}else{
			findViewById(R.id.delete_buy).setVisibility(View.GONE);
		}
		
		// Button layout: write-back "1" hides the bar. Write-back "0" with an unaudited order
		// offers edit and audit. An audited order in state "0" offers un-audit and turn-buy.
		// States "1" and "2" hide the bar.
		if("0".equals(writeBack)){
			findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);//显示
			Button auditBtn = (Button)findViewById(R.id.audit_btn); 
			Button turnBtn = (Button)findViewById(R.id.turn_buy);
			auditBtn.setVisibility(View.VISIBLE);
			turnBtn.setVisibility(View.VISIBLE);
			
			if("0".equals(auditState)){//未审核
				auditBtn.setText("编辑");
				turnBtn.setText("审核");
			}else{
				if("0".equals(turnBuyState)){//单据状态为正常
					auditBtn.setText("反审核");
					turnBtn.setText("转进货");
				}else if("1".equals(turnBuyState)){//单据状态为转进货
					//部分转不需要做任何操作
					findViewById(R.id.btn_ll).setVisibility(View.GONE);
				}else if("2".equals(turnBuyState)){//单据状态为已过账
					//全部转
					findViewById(R.id.btn_ll).setVisibility(View.GONE);
				}
			}
		}else if("1".equals(writeBack)){
			findViewById(R.id.btn_ll).setVisibility(View.GONE);//隐藏
		}
            
		//关联的进货装退货
		if(orderJson.has("relationbuy") && orderJson.getJSONArray("relationbuy").length() > 0){
			LinearLayout returnBuy = (LinearLayout)findViewById(R.id.returnBuy);
			JSONArray buyArr = orderJson.getJSONArray("relationbuy");
			int buyLen = buyArr.length();
			for(int i = 0; i < buyLen; i ++){
				JSONObject buyObj = buyArr.getJSONObject(i);
				CommonItemView commonItem = new CommonItemView(baseContext,null);
				String busiDate = buyObj.getString(BuyItemAdapter.BuyDateKey);
				String billNo = buyObj.getString(BuyItemAdapter.BuyNoKey);
				String busiId = buyObj.getString(BuyItemAdapter.BuyIdKey);
				String createUserId = buyObj.getString(BuyItemAdapter.BuyUserKey);
				String createuserid = buyObj.getString("createuserid");
				String branchId = buyObj.getString(BuyItemAdapter.BranchIdKey);
				
				if(i == 0){
					commonItem.setShowLine(false);
				}
				
				commonItem.setLabelAndValue(billNo, busiDate);
				commonItem.setMainOnclickListener(
						new BuyOrderViewClickListener(this,createUserId,createuserid,
								branchId,buyObj,busiId));
				returnBuy.addView(commonItem);
			}
			findViewById(R.id.ll_returnBuy).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_returnBuy).setVisibility(View.GONE);
		}
		
		//用户具有的仓库权限
		String userWarehouselist =  CommonUtil2.getJsonStringIgnoreCase(
				response.getJson().getJSONObject(ResponseHolder.keyData),
				"userwarehouselist");
		// Splitting on commas adds every name in turn. Each reply appends to the same list.
		String[] arr=userWarehouselist.split(",");
		for(String warehouseName : arr){
			userWarehouses.add(warehouseName);
		}
	}
	
	public void onStateChecked(ResponseHolder response) throws JSONException{
		// Stores the account-set state first. The copy screen (Type 2) opens only when isCanDoBusi
		// allows it with that state.
		state = response.getJson().getInt(ResponseHolder.keyData);

		if(isCanDoBusi()){
			Intent editOrCopyIntent = new Intent(PurchasedOrderDetail.this,
					PurchasedOrderEditOrCopyAddActivity.class);
			editOrCopyIntent.putExtra("Type", 2);
			editOrCopyIntent.putExtra("BuyDetail", orderJson.toString());
			editOrCopyIntent.putExtra("BuyId", buyId);
			startActivity(editOrCopyIntent);
		}
	}
	
	@Override
	public void handle(Object message,ResultCode resultCode) {
		try {
			if (message instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) message;
				
				// Any failed reply clears pendingAudit and shows the server message in a dialog,
				// whatever the action was.
				if (!response.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					pendingAudit = false;
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				} else {
					if ("ACT_BuyOrder_QueryBuyOrderById".equals(response.getText())) {
						bindOrderDetail(response);
					} else if (SaleStorageRequest.storeReserveSobStateAction.equals(response.getText())) {
						// The same state reply either continues a pending audit or just refreshes
						// state.
						if(pendingAudit){
							onStateChecked(response);
							pendingAudit = false;//用于区分是否触发了审核操作
						}else{
							state = response.getJson().getInt(ResponseHolder.keyData);
						}
					} else if ("ACT_BuyOrder_RemoveBuyOrder".equals(response.getText())) {
						CommonUtil.showToast(PurchasedOrderDetail.this, 
								response.getJson().getString(ResponseHolder.keyMessage),
								1);
						// After a void, the delete button and the action bar are hidden, so no
						// further actions can be taken on the order.
						findViewById(R.id.delete_buy).setVisibility(View.GONE);//已删除
						findViewById(R.id.btn_ll).setVisibility(View.GONE);
						BaseListActivity.needReload = true;
					}else if ("ACT_BuyOrder_UpdateBuyOrderAuditState".equals(response.getText())) {
						toggleAuditState();
					} else if(SaleStorageRequest.unlockSobAction.equals(response.getText())){
						// Unlocking sets state to 1 locally, without querying again.
						state = 1;
						CommonUtil.showToast(baseContext, "解锁账套成功",1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both edit and turn-buy use request code 100. Any result for it, including a cancel,
		// re-enables launching.
		if(requestCode == 100){
			actionPending = false;
		}
	}
	
	@Override
	public void onClick(View view) {
		int resId = view.getId();
		switch (resId) {
		case R.id.more_btn://高级按钮
			Button moreButton = (Button)
					findViewById(R.id.more_btn);
			LinearLayout moreInfo = 
					(LinearLayout)findViewById(R.id.more_info);
			moreInfo.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			break;
		case R.id.load_more:
			appendItems();
			break;
		case R.id.delete_buy:
			// Voiding needs isCanDoBusi and order state "0". Any other state shows a message
			// instead.
			if (isCanDoBusi()) {
				if("0".equals(turnBuyState)){
					confirm("确定要作废这条单据么？", new DeleteOrderListener(PurchasedOrderDetail.this));
				}else{
					CommonUtil.showToast(PurchasedOrderDetail.this, "该进货订单已转进货，作废进货单后才允许作废该进货订单",
							0);
				}
			}
			break;
		case R.id.audit_btn:
			// The left button means edit while unaudited (add permission) and un-audit once
			// audited (audit permission, after a confirm naming the bill).
			if("0".equals(auditState)){
				if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permAdd)){
					startEditOrCopy();
				}else{
					CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.",1);
				}
			}else{
				if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permAudit)){
					confirm("确认要反审核进货订单 {"+buyNo+"}?",new StateResetListener(PurchasedOrderDetail.this));
				}else{
					CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.",1);
				}
			}
			break;
		case R.id.turn_buy:
			// The right button means turn-buy once audited and audit while unaudited. Audit sends
			// the new state "1".
			if("1".equals(auditState)){
				if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permTurnBuy)){
					startTurnBuy();
				}else{
					CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.",1);
				}
			}else{
				if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permAudit)){
					doAudit("1");
				}else{
					CommonUtil.showToast(baseContext, "对不起,您无权限进行该操作.",1);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.purchased_order_detail);
		
		initData();

	}
	
	@Override
	protected void onRestart() {
		// Coming back from another screen reloads everything. The guard, the items, paging and
		// both containers are reset so the new reply rebuilds them without duplicates.
		actionPending = false;
		
		buyItems.clear();
		pageIndex = 0;
		itemContainer.removeAllViews();
		((LinearLayout)findViewById(R.id.returnBuy)).removeAllViews();
		
		try {
			buyOrderService.queryBuyOrderById(buyId, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onRestart();
	}
}
