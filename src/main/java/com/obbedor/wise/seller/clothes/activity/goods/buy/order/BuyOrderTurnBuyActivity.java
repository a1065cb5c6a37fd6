/*
 * Turns an existing purchase order, passed in as a JSON string extra, into a new purchase entry.
 * It loads the order's detail rows into the shared static SaleCart, renders one ProductInfoView
 * per cart product, and keeps totals in step as rows are edited or removed. Server replies arrive
 * in handle, which routes each one by its action name: the bill number, the account-set state and
 * the branch default warehouse. Selecting a warehouse, editing a row and settling each go through
 * startActivityForResult, and onActivityResult tells these flows apart by request code. Settlement
 * needs a warehouse and valid counts, and hands the original JSON on with the new bill number
 * added.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuySettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedProductEditActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyOrderTurnBuyActivity extends BaseActivity implements
		View.OnClickListener, ProductInfoView.ProductEventListener {
	/**
	 * Replaced by a fresh instance inside requestBuyOrderData, so the one in use after initData is
	 * the one made there.
	 */
	SaleStorageRequest buyOrderModel = null;
	private DropDownView warehouseView = null;
	CommonBusinessQuery dataHelper = null;
	private FormEditText supplierEdit = null;
	private TitleBarView titleBar = null;
	/**
	 * Empty until the user picks a warehouse or the branch default arrives; applyDefaultWarehouse
	 * fills it only while it is still blank.
	 */
	private String warehouseId = "";

	String branchId = "";
	/**
	 * The order document from the "BuyDetail" extra; goToSettlement writes the bill number into it
	 * and forwards it, so it stays null when the extra is missing or does not parse.
	 */
	private JSONObject buyDetailJson = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SaleCart is static and shared across screens, so this mode flag stays set for whatever
		// reads the cart next.
		SaleCart.state = 2;// 转进货购物车
		
		setContentView(R.layout.buy_order_turn_buy);

		initTitleBar();
		initData();
	}

	private LinearLayout listLayout = null;
	/**
	 * Holds the same ProductInfoView objects that are in listLayout; renderProductItems clears it
	 * and rebuilds it.
	 */
	private List itemViews = new ArrayList();
	
	private void initTitleBar() {
		if (CommonUtil2.isServiceAvailable()) {
			showTimeoutDialog();
		}

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("\u65b0\u589e\u8ba2\u5355\u8f6c\u8fdb\u8d27");
		// The settle button calls goToSettlement through TurnBuyClick; refreshView enables it only
		// while the cart is not empty.
		titleBar.setRightFirstText("\u7ed3\u7b97", new TurnBuyClick(this), "\u7ed3\u7b97");
		titleBar.setBtnLeftOnClickListener(new TurnBuyConfirmClick(this));
		

		warehouseView = (DropDownView) findViewById(R.id.warehouse);
		warehouseView.setOnClickListener(this);
		
		supplierEdit = (FormEditText) findViewById(R.id.supplierId);
	}

	private void initData() {
		// The requests below answer asynchronously through handle, so their replies can arrive in
		// any order relative to the local loading of the detail.
		buyOrderModel = new SaleStorageRequest(this);
		dataHelper = new CommonBusinessQuery(this);
		requestBuyOrderData();
		// Without the extra, or with a blank or unparsable value, the cart is not filled here and
		// the list stays as it was.
		if (this.getIntent().hasExtra("BuyDetail")) {
			String buyDetailJsonStr = this.getIntent().getStringExtra(
					"BuyDetail");
			if (StringUtil.isNotBlank(buyDetailJsonStr)) {
				try {
					buyDetailJson = new JSONObject(buyDetailJsonStr);
					// 获取单据详细
					loadBuyDetail();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The default-warehouse query uses the session branch, which replaces any branch id that
		// loadBuyDetail just read from the document.
		branchId = UserSession.getInstance().getBranchId();
		try {
			buyOrderModel.queryBranchSystemDefault(branchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 停用货品的处理结果
	private boolean hasDisabledProduct = false;

	/**
	 * Redraws everything from SaleCart: the list is rebuilt only when the total count parses above
	 * zero, and in both cases the settle button and the two totals are refreshed.
	 */
	private void refreshView() {
		if (StringUtil.parseLongSafe(SaleCart.getTotalCount()) > 0) {
			findViewById(R.id.listView).setVisibility(View.VISIBLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			renderProductItems();
			titleBar.setBtnRightFirst(true);
		} else {
			findViewById(R.id.listView).setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			titleBar.setBtnRightFirst(false);
		}
		refreshTotalCount();
		refreshTotalAmount();

		// Resetting the flag after the toast means the notice shows once per load, not on every
		// later redraw.
		if (hasDisabledProduct) {
			CommonUtil.showToast(this, "\u5df2\u4e3a\u60a8\u8fc7\u6ee4\u539f\u5355\u636e\u4e2d\u505c\u7528\u7684\u5546\u54c1\u3002",
					Toast.LENGTH_LONG);
		}
		hasDisabledProduct = false;
	}

	/**
	 * Merges the order rows into SaleCart, grouping them by product id. Example: two rows with the
	 * same productid and different ysid/cmid give one cart product whose SingleProductList has two
	 * entries. The first row creates the product through SaleCart.addProduct and the second is
	 * appended to that list. A JSONException on one row skips only that row, because the catch
	 * sits inside the loop.
	 */
	private void loadBillDetails(JSONArray details) {
		int detailCount = details.length();
		for (int i = 0; i < detailCount; i++) {
			try {
				JSONObject json = details.getJSONObject(i);
				// Rows whose product state is 0 are not added; only the flag is set, so
				// refreshView can show the notice.
				if (json.getInt(BuyItemAdapter.ProductStateKey) == 0) {
					// 停用货品特殊处理
					hasDisabledProduct = true;
				} else {
					// The literal text "null" counts as not stopped; any other value is parsed as
					// an integer, and only 1 marks the row as stopped.
					boolean ycIsStop = json.getString("ycisstop").equals("null") ? false : (1 == Integer.valueOf(json.getString("ycisstop")));
					if (ycIsStop) {
						// 多选项停用处理
						hasDisabledProduct = true;
						continue;
					}

					String jsonProductId = json.getString("productid");
					int productCount = SaleCart.products.size();

					boolean isFind = false;
					// Linear search of the cart for a product with the same id; the match reads
					// the ProductId key ignoring case.
					for (int j = 0; j < productCount; j++) {
						Map productMap = (Map) SaleCart.products.get(j);
						String objProductId = CommonUtil2.getMapValueIgnoreCase(productMap, "ProductId");
						if (objProductId.equals(jsonProductId)) {
							// This list is the product's row list already held in the cart; the
							// new row is added to it and then stored again through
							// setSingleProductList.
							List list = (List) productMap.get("SingleProductList");

							Map ycProduct = new HashMap();
							String ycysid = CommonUtil2.getJsonStringIgnoreCase(json, "ysid");
							String ycysname = CommonUtil2.getJsonStringIgnoreCase(json, "ysname");
							String yccmid = CommonUtil2.getJsonStringIgnoreCase(json, "cmid");
							String yccmname = CommonUtil2.getJsonStringIgnoreCase(json, "cmname");
							String buyCount = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.BuyCountKey);
							String price = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.BuyPriceKey);
							String amt = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.BuyAmtKey);
							String refprice = CommonUtil2.getJsonStringIgnoreCase(json, "refprice");
							String unit = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductUnitKey);

							// OrderDetailId keeps the link from the cart row back to the order
							// detail it came from.
							ycProduct
									.put("OrderDetailId",
											CommonUtil2
													.getJsonStringIgnoreCase(
															json,
															BuyItemAdapter.IdKey));
							// A random UUID per row tells rows apart even when color and size ids
							// repeat; onDecreaseCount passes it to the edit screen.
							ycProduct.put("UUID", UUID.randomUUID().toString());
							ycProduct.put("YSId", ycysid);
							ycProduct.put("YSName", ycysname);
							ycProduct.put("CMId", yccmid);
							ycProduct.put("CMName", yccmname);
							ycProduct.put("Count", buyCount);
							ycProduct.put("Price", price);
							ycProduct.put("Amt", amt);
							ycProduct.put("RefPrice", refprice);
							ycProduct.put(BuyItemAdapter.ProductUnitKey, unit);
							list.add(ycProduct);
							SaleCart.setSingleProductList(jsonProductId, list);
							isFind = true;
							break;
						}
					}
					// No cart product matched, so a new one is built with this row as the first
					// entry of its row list.
					if (!isFind) {
						String lowerprice = CommonUtil2.getJsonStringIgnoreCase(json, "LowerPrice");
						String productImgPath = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductImgKey);
						String localProductImgPath = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.LocalImgKey);
						String productUnitName = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductUnitNameKey);
						String productName = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductNameKey);
						String productCode = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductCodeKey);
						String stockCount = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.StockCountKey);
						String salePrice = CommonUtil2.getJsonStringIgnoreCase(json, "ProductSalePrice");
						String pfPrice = CommonUtil2.getJsonStringIgnoreCase(json, "PFPrice");
						
						List saleListItem = new ArrayList();
						Map productToSale = new HashMap();

						String ycysid = CommonUtil2.getJsonStringIgnoreCase(json, "ysid");
						String ycysname = CommonUtil2.getJsonStringIgnoreCase(json, "ysname");
						String yccmid = CommonUtil2.getJsonStringIgnoreCase(json, "cmid");
						String yccmname = CommonUtil2.getJsonStringIgnoreCase(json, "cmname");
						String buyCount = CommonUtil2.getJsonStringIgnoreCase(json, "buycount");
						String price = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.BuyPriceKey);
						String amt = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.BuyAmtKey);
						String refprice = CommonUtil2.getJsonStringIgnoreCase(json, "refprice");
						String unit = CommonUtil2.getJsonStringIgnoreCase(json, BuyItemAdapter.ProductUnitKey);

						productToSale
								.put("OrderDetailId",
										CommonUtil2
												.getJsonStringIgnoreCase(
														json,
														BuyItemAdapter.IdKey));
						productToSale.put("UUID", UUID.randomUUID().toString());
						productToSale.put("YSId", ycysid);
						productToSale.put("YSName", ycysname);
						productToSale.put("CMId", yccmid);
						productToSale.put("CMName", yccmname);
						productToSale.put("Count", buyCount);
						productToSale.put("Price", price);
						productToSale.put("Amt", amt);
						productToSale.put("RefPrice", refprice);
						productToSale.put(BuyItemAdapter.ProductUnitKey, unit);
						saleListItem.add(productToSale);
						SaleCart.addProduct(salePrice, pfPrice,lowerprice, productImgPath,
								localProductImgPath, productUnitName,
								jsonProductId, productName, productCode,
								stockCount, saleListItem);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the branch default warehouse only while warehouseId is blank, so a warehouse chosen
	 * before this reply arrives is kept.
	 */
	private void applyDefaultWarehouse(JSONObject data) {
		try {
			// Falls back to the session branch when nothing has set branchId yet.
			if (StringUtil.isBlank(branchId)) {
				branchId = UserSession.getInstance().getBranchId();
			}

			if (data.has("defaultwarehouse")) {
				JSONObject defalutWarehousObj = data
						.getJSONObject("defaultwarehouse");
				if (defalutWarehousObj != null
						&& StringUtil.isBlank(warehouseId)) {
					warehouseId = CommonUtil2.getJsonStringIgnoreCase(
							defalutWarehousObj, "warehouseid");
					String warehouseName = CommonUtil2.getJsonStringIgnoreCase(
							defalutWarehousObj, BuyItemAdapter.warehouseNameKey);
					String branchname = CommonUtil2.getJsonStringIgnoreCase(
							defalutWarehousObj, BuyItemAdapter.BranchNameKey);
					// The shown text joins the branch name and the warehouse name through
					// formatWithSeparator.
					warehouseView.setSelection(warehouseId, CommonUtil2
							.formatWithSeparator(branchname, warehouseName));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for a new bill number for type code three; the reply reaches fillBusiNo through handle.
	 */
	private void requestBuyOrderData() {
		buyOrderModel = new SaleStorageRequest(this);
		String empId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		try {
			buyOrderModel
					.queryBillNo(CommonBusinessQuery.typeCodeThree, empId, sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the bill number from the reply's data object in the busi_no field; goToSettlement
	 * later reads it back from there.
	 */
	private void fillBusiNo(ResponseHolder dataHolder) {
		JSONObject json = dataHolder.getJson();

		try {
			JSONObject jData = json
					.getJSONObject(ResponseHolder.keyData);
			String billno = jData.getString(BuyItemAdapter.BillNoKey);
			FormEditText busi_no = (FormEditText) findViewById(R.id.busi_no);
			busi_no.setText(billno);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	

	private void refreshTotalCount() {
		((TextView) findViewById(R.id.all_count)).setText(SaleCart
				.getTotalCount());
	}

	private void refreshTotalAmount() {
		((TextView) findViewById(R.id.all_amt)).setText(StringUtil
				.formatYuan(SaleCart.getTotalAmount()));
	}

	/**
	 * Checks run in order, warehouse first and then counts; the first failure shows a toast and
	 * stops before any cart state is saved.
	 */
	final void goToSettlement() {

		if (StringUtil.isBlank(warehouseView.getText())) {
			CommonUtil.showToast(this, "\u8bf7\u9009\u62e9\u5165\u5e93\u4ed3\u5e93", Toast.LENGTH_LONG);
			return;
		}

		if (SaleCart.hasZeroOrInvalidCount()) {
			CommonUtil.showToast(this, "\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG);
			return;
		}

		// Must run before the settlement screen starts, since it copies the chosen warehouse and
		// supplier text into the shared SaleCart.
		saveCartState();

		Intent toBuySettlementIntent = new Intent(this,
				BuySettlementActivity.class);
		FormEditText busi_no = (FormEditText) findViewById(R.id.busi_no);
		String busi_no_str = busi_no.getText();
		try {
			buyDetailJson.put(BuyItemAdapter.BuyNoKey, busi_no_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		toBuySettlementIntent.putExtra("IsTurnBuy", true);
		toBuySettlementIntent.putExtra("BuyDetail", buyDetailJson.toString());

		// Request code 44 is matched in onActivityResult, where result 1 marks lists for reload
		// and closes this screen.
		this.startActivityForResult(toBuySettlementIntent, 44);
	}

	// 确认放弃本次单据
	final void confirmAbandon() {
		// An empty cart is reset and the screen closed at once, with no confirmation.
		if (StringUtil.parseLongSafe(SaleCart.getTotalCount()) <= 0) {
			SaleCart.reset();
			finish();

		} else {
			confirm("\u786e\u8ba4\u653e\u5f03\u5f00\u5355\u4e48\uff1f", "\u786e\u8ba4", "\u53d6\u6d88", new ExitAfterSyncListener(this),
					new NoOpDialogListener(this));
		}
	}

	private void saveCartState() {

		// The warehouse id goes into SaleCart.orderId and the supplier field text into
		// SaleCart.memberId.
		SaleCart.orderId = warehouseId;
		SaleCart.memberId = supplierEdit.getText();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Rebuilds every product view from scratch, so removing one from the cart followed by
	 * refreshView is enough to drop its view as well.
	 */
	private void renderProductItems() {
		listLayout = (LinearLayout) findViewById(R.id.listView);
		listLayout.removeAllViews();
		itemViews.clear();
		if (SaleCart.products != null) {
			int count = SaleCart.products.size();
			for (int i = 0; i < count; i++) {
				Map productMap = (Map) SaleCart.products.get(i);
				ProductInfoView productView = new ProductInfoView(this);
				productView.setDeleteProductBtnVisiable(true);
				productView.setOrderToBusiness(true);
				productView.setData(productMap);
				// Minus one means no row is selected in the new view.
				productView.selectedIndex = -1;
				// This activity listens to each view's delete, edit and update events.
				productView.setProductNotifyUpdate(this);
				listLayout.addView(productView);
				itemViews.add(productView);
			}
		}

	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder dataHolder = (ResponseHolder) data;
				boolean isSuccess = dataHolder.getJson().getBoolean(
						ResponseHolder.keyIsSuccess);
				if (isSuccess) {
					if (SaleStorageRequest.queryBillNoAction
							.equals(dataHolder.getText())) {
						fillBusiNo(dataHolder);
					} else if (SaleStorageRequest.storeReserveSobStateAction.equals(dataHolder
							.getText())) {
						checkAccountState(dataHolder);
					} else if (SaleStorageRequest.systemDefaultAction.equals(dataHolder
							.getText())) {
						applyDefaultWarehouse(dataHolder.getJson()
								.getJSONObject(ResponseHolder.keyData));
					} else if (CommonBusinessQuery.openSobAction.equals(dataHolder
							.getText())) {
						CommonUtil.showToast(this, dataHolder.getJson().getString(
								ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						// state is the field inherited from BaseActivity; the same value of 1 is
						// also stored in the user session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					} else if (SaleStorageRequest.unlockSobAction.equals(dataHolder
							.getText())) {
						state = 1;
						CommonUtil.showToast(this.baseContext, "\u89e3\u9501\u8d26\u5957\u6210\u529f",Toast.LENGTH_LONG);
					}
				} else {
					sendMessageToActivity(dataHolder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查账套的状态
	 * @param dataHolder
	 * @throws JSONException
	 */
	private void checkAccountState(ResponseHolder dataHolder) throws JSONException {
		// The reply's data is an integer state: 2 shows an alert and then closes the screen, and 3
		// either offers an unlock or only alerts, depending on CommonUtil2.canAddInventory.
		state = dataHolder.getJson().getInt(ResponseHolder.keyData);
		if(state == 0){//待开启 （已开启状态值为1）
			if(!canChangeStore()){
			}
		}else if(state == 2){
			alert("\u5f53\u524d\u8d26\u5957\u4e3a\u5c01\u8d26\u72b6\u6001\uff0c\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd", new FinishActivityListener(this));
		}else if(3 == state){
			if(CommonUtil2.canAddInventory()){
				this.confirm("\u76d8\u70b9\u5355\u5143\u9501\u5b9a\u4e86\u5e10\u5957\uff0c\u65e0\u6cd5\u8fdb\u884c\u8be5\u4e1a\u52a1\u64cd\u4f5c\uff0c\u8bf7\u5148\u89e3\u9501\u3002", "\u89e3\u9501", "\u53d6\u6d88", new ChangeSobConfirmListener(this), 
						new FinishActivityOnOkListener(this));
			}else{
				alert("\u5f53\u524d\u8d26\u5957\u4e3a\u9501\u5b9a\u72b6\u6001\uff0c\u4e0d\u80fd\u8fdb\u884c\u8be5\u64cd\u4f5c", new ExitBaseActivityListener(this));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 确认放弃开单
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the screen closes only through
			// confirmAbandon.
			confirmAbandon();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 is the row edit screen opened from onDecreaseCount: result 1 redraws from
		// the edited cart and result 2 closes this screen.
		if (requestCode == 3 && resultCode == 1) {
			refreshView();
		} else if (requestCode == 3 && resultCode == 2) {
			finish();
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		} else if (5 == requestCode
                && resultCode == 1) {
			// Passes result 1 up to this screen's own caller before closing.
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		}

		// Request code 1 is the warehouse picker opened from onClick. The branch is taken from the
		// picker as well, so branchId follows the chosen warehouse.
		if (data != null && 1 == requestCode) {
			String warehouseId = data.getStringExtra("Id");
			String warehouse = data.getStringExtra("Name");
			this.warehouseId = warehouseId;
			warehouseView.setSelection(this.warehouseId, warehouse);
			this.branchId = data.getStringExtra("BranchId");
		}
		
		if(requestCode == 44 && resultCode == 1){
			// A static flag that tells list screens to reload after a successful settlement.
			BaseListActivity.needReload = true;
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.warehouse:// 仓库点击事件
			Intent selIntent = new Intent();
			// The current selection is sent so the picker can mark it, and the result returns
			// under request code 1.
			selIntent.putExtra("SelectedId", warehouseId);
			selIntent.putExtra("ActionType", "1");
			selIntent.putExtra("ClassType", ActivityNames.buyAddActivity);
			selIntent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(selIntent, 1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDeleteProduct(ProductInfoView pView, Map productData) {
		// Deleting the last product needs confirmation instead of leaving an empty cart.
		if (SaleCart.products.size() == 1) {
			confirm("\u5f53\u524d\u4e3a\u6700\u540e\u4e00\u4e2a\u5546\u54c1\uff0c\u786e\u8ba4\u5220\u9664?", "\u786e\u8ba4\u5220\u9664", "\u53d6\u6d88",
					new ExitTurnBuyConfirmListener(this), null);
		} else {

			// Dropping the view from the layout here is not needed, because refreshView rebuilds
			// the whole list.
			itemViews.remove(pView);
			SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(
					productData, "ProductId"));
			refreshView();

		}
	}

	/**
	 * Removes a single color/size row: if it is the only row in the whole cart it asks to confirm,
	 * if it is its product's only row the product is dropped, and otherwise just that row is
	 * removed and the view's list is written back.
	 */
	@Override
	public void onIncreaseCount(BusiProductYCItem view, Map childSkuAttr,
                                ProductInfoView pView, Map productData) {

		if (SaleCart.isSingleItem()) {
			confirm("\u5f53\u524d\u4e3a\u6700\u540e\u4e00\u4e2a\u5546\u54c1\uff0c\u786e\u8ba4\u5220\u9664?", "\u786e\u8ba4\u5220\u9664", "\u53d6\u6d88",
					new ExitAfterCloseListener(this), null);
		} else {
			if (pView.productListView.getChildCount() == 1) {
				listLayout.removeView(pView);
				itemViews.remove(pView);
				SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(
						productData, "ProductId"));
			} else {
				pView.removeItem(view, childSkuAttr);
				SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(
						productData, "ProductId"), pView.productList);
			}
			refreshView();
		}

	}

	@Override
	public void onProductUpdated(Map productData) {
		SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(
				productData, "ProductId"),(List)productData.get("SingleProductList"));
		refreshTotalCount();
		refreshTotalAmount();
	}

	@Override
	public void onDecreaseCount(BusiProductYCItem view, Map childSkuAttr,
                                ProductInfoView pView, Map productData) {
		String productId = CommonUtil2.getMapValueIgnoreCase(productData, "ProductId");
		String yscid = CommonUtil2.getMapValueIgnoreCase(childSkuAttr,
				"YSId");
		String cmid = CommonUtil2.getMapValueIgnoreCase(childSkuAttr,
				"CMId");
		String uuid = CommonUtil2.getMapValueIgnoreCase(childSkuAttr,
				"UUID");
		Intent intent = new Intent(this, PurchasedProductEditActivity.class);
		intent.putExtra("ProductId", productId);
		intent.putExtra("YSId", yscid);
		intent.putExtra("CMId", cmid);
		intent.putExtra("IsTurnSale", true);
		intent.putExtra("UUID", uuid);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}
	
	/**
	 * Fills the cart from the "billdetail" array, then takes the branch and supplier name from the
	 * document, shows the supplier name in the field and redraws; a missing array throws to the
	 * caller.
	 */
	public void loadBuyDetail() throws JSONException {
		JSONArray details = buyDetailJson.getJSONArray("billdetail");
		loadBillDetails(details);
		branchId = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.BranchIdKey);
		String supplierNameValue = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson, BuyItemAdapter.SupplierNameKey);
		supplierEdit.setText(supplierNameValue);
		SaleCart.memberId = supplierNameValue;
		refreshView();
	}

}
