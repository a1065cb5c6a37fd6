/*
 * Builds a new purchase bill from a copied one: initData parses the JSON in the "BuyDetail" extra,
 * loadCopyData merges its detail rows into the static SaleCart, then fills in the warehouse and
 * supplier and draws the product list. Replies to the bill-number, account-set-state, supplier,
 * system-config and stock-list requests all arrive in handle, which dispatches on each reply's
 * action text. The product picker, scanner, row-edit and settlement screens are started from here,
 * and onActivityResult redraws from SaleCart, restores a backed-up product list, or closes this
 * screen depending on the request code. Settlement is only opened from handle's stock-list branch,
 * after that reply arrives.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row and product callbacks from every ProductInfoView that fillProductList creates, plus
 * clicks on the scan, add-product and supplier controls.
 */
public class BuyCopyAddActivity extends BaseActivity implements View.OnClickListener ,ProductInfoView.ProductEventListener {

	SaleStorageRequest requestService = null;

	CommonBusinessQuery progressHelper = null;

	private FormCanEditSpinner supplierSpinner = null;

	/**
	 * Stays 0 until the "SystemConfig.SysConfig" reply sets it; while it is 0 a stock shortfall in
	 * handle blocks settlement, and any other value only warns.
	 */
	private int sysConfigValue;

	private TitleBarView titleBar = null;

	/**
	 * Empty until loadCopyData copies it from the source bill; validateSupplier refuses the picker
	 * and scanner while it is blank, and saveGlobalInputs writes it into SaleCart.orderId.
	 */
	private String warehouseId = "";
	String sourceBillId = "";

	AutoCompleteTextView mAtv = null;

	/**
	 * Parsed source bill; goToSettlement writes the form's bill number into it and passes the
	 * whole object on as "BuyDetail".
	 */
	private JSONObject originalBill = null;
	
	private LinearLayout productListView = null;

	/**
	 * One ProductInfoView per entry of SaleCart.products, cleared and refilled by fillProductList
	 * on every refreshView.
	 */
	private List productItemViews = new ArrayList();
	
	/**
	 * Set when addBillDetails drops a row; refreshView shows the filter toast once and then clears
	 * it.
	 */
	private boolean hasDisabledProducts = false;
	
	
	/**
	 * 处理单据明细
	 * 
	 * @param jsonArray
	 */
	private void addBillDetails(JSONArray jsonArray) {
		// Each detail is handled in order, and a JSONException inside one row is caught so only
		// that row is lost and the rest still load.
		int len = jsonArray.length();
		for (int i=0;i<len; i++) {

			try {
				JSONObject billDetail = jsonArray.getJSONObject(i);
				
				// 过滤状态为0的商品
				if (billDetail.has(BuyItemAdapter.ProductStateKey) 
						&& billDetail.getInt(BuyItemAdapter.ProductStateKey)==0) {
						hasDisabledProducts = true;
						continue;
				}
				
				//是否停用
				if (billDetail.has("ycisstop") && 1 == ("null".equals(billDetail.getString("ycisstop"))?0:Integer.valueOf(billDetail.getString("ycisstop")))){
					hasDisabledProducts = true;
					continue;
				}
				
				String productId = billDetail.getString("productid");
				String buyCountStr = CommonUtil2.getJsonStringIgnoreCase(billDetail,"buycount");
				// The sign of this count decides below whether the row can join an existing cart
				// product.
				double buyCount = StringUtil.parseDoubleSafe(buyCountStr);

				boolean isExist = false;
				int productsCount = SaleCart.products.size();
				for (int j=0;j<productsCount; j++) {
					Map product = (Map) SaleCart.products.get(j);
					String pid = CommonUtil2.getMapValueIgnoreCase(product,"ProductId");
					String singleCount = CommonUtil2.getMapValueIgnoreCase(product, "AllCount");
					double count = StringUtil.parseDoubleSafe(singleCount);
					// A row joins a cart product only when ProductId matches and both counts have
					// the same sign, so purchases and returns of one product stay apart: buyCount
					// 3 with AllCount 5 merges, buyCount -2 with AllCount 5 starts a new entry,
					// and buyCount 0 never merges because neither test holds.
					if (pid.equals(productId) 
						&& ((buyCount>0 && count>0) || (buyCount<0 && count<0))) {


						// The matched product's row list gets one more color/size map, and
						// setSingleProductList writes the list back under the same product id;
						// break stops at the first match.
						List p = (List) product.get("SingleProductList");
						Map m = new HashMap();
						
						String ysid = CommonUtil2.getJsonStringIgnoreCase(billDetail, "YSId");
						String ysname = CommonUtil2.getJsonStringIgnoreCase(billDetail, "YSName");
						String cmid = CommonUtil2.getJsonStringIgnoreCase(billDetail, "CMId");
						String cmname = CommonUtil2.getJsonStringIgnoreCase(billDetail, "CMName");
						String code = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.BuyCountKey);
						String imei = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.BuyPriceKey);
						String costPrice = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.BuyAmtKey);
						String phoneVer = CommonUtil2.getJsonStringIgnoreCase(billDetail, "RefPrice");	
						String phoneColor = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.ProductUnitKey);	
						
						
						// Every color/size row gets its own UUID. onDecreaseCount sends it on so the
						// edit screen can find the exact row, even when two rows share YSId and
						// CMId.
						m.put("UUID", UUID.randomUUID().toString());
						m.put("YSId", ysid);
						m.put("YSName", ysname);
						m.put("CMId", cmid);
						m.put("CMName", cmname);
						m.put("Count", code);
						m.put("Price", imei);
						m.put("Amt", costPrice);
						m.put("RefPrice", phoneVer);
						m.put(BuyItemAdapter.ProductUnitKey, phoneColor);
						
						p.add(m);
						SaleCart.setSingleProductList(productId, p);
						isExist = true;
						break;
					}
				}

				// No same-sign match was found, so a new cart product is created holding just this
				// one color/size row.
				if (!isExist) {
					String price = CommonUtil2.getJsonStringIgnoreCase(billDetail,"LowerPrice");
					String productImg = CommonUtil2.getJsonStringIgnoreCase(billDetail,BuyItemAdapter.ProductImgKey);
					String localImg = CommonUtil2.getJsonStringIgnoreCase(billDetail,BuyItemAdapter.LocalImgKey);
					String productUnit = CommonUtil2.getJsonStringIgnoreCase(billDetail,BuyItemAdapter.ProductUnitNameKey);
					String productName = CommonUtil2.getJsonStringIgnoreCase(billDetail,BuyItemAdapter.ProductNameKey);
					String productCode = CommonUtil2.getJsonStringIgnoreCase(billDetail,BuyItemAdapter.ProductCodeKey);
					String stockCount = CommonUtil2.getJsonStringIgnoreCase(billDetail,BuyItemAdapter.StockCountKey);
					
					List p = new ArrayList();
					Map m = new HashMap();
					String ysid = CommonUtil2.getJsonStringIgnoreCase(billDetail, "YSId");
					String ysname = CommonUtil2.getJsonStringIgnoreCase(billDetail, "YSName");
					String cmid = CommonUtil2.getJsonStringIgnoreCase(billDetail, "CMId");
					String cmname = CommonUtil2.getJsonStringIgnoreCase(billDetail, "CMName");
					String code = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.BuyCountKey);
					String imei =  CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.BuyPriceKey);
					String costPrice = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.BuyAmtKey);
					String phoneVer = CommonUtil2.getJsonStringIgnoreCase(billDetail, "RefPrice");	
					String phoneColor = CommonUtil2.getJsonStringIgnoreCase(billDetail, BuyItemAdapter.ProductUnitKey);
					
					m.put("UUID", UUID.randomUUID().toString());
					m.put("YSId", ysid);
					m.put("YSName", ysname);
					m.put("CMId", cmid);
					m.put("CMName", cmname);
					m.put("Count", code);
					m.put("Price", imei);
					m.put("Amt", costPrice);
					m.put("RefPrice", phoneVer);
					m.put(BuyItemAdapter.ProductUnitKey, phoneColor);
					

					p.add(m);
				
					// Product-level fields (price from "LowerPrice", images, unit, name, code,
					// stock) come from the same detail row as the color/size fields.
					SaleCart.addMatchingSignProduct(price, productImg, localImg, productUnit, productId,
							productName, productCode, stockCount,
							p);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the account-set state from the reply: 2 shows a sealed-account alert, 3 offers an
	 * unlock dialog when CommonUtil2.isServiceAvailable() is true and otherwise a locked alert,
	 * and 0 takes no action here.
	 */
	private void checkAccountState(ResponseHolder result) throws JSONException {
		state = result.getJson().getInt(ResponseHolder.keyData);
		if (state == 0) {
			if (!canChangeStore()) {
			
				
			}
		} else if (state == 2) {

			alert("当前账套为封账状态，不能使用该功能",
					new BuyCopyAddCloseClickListener(BuyCopyAddActivity.this));
		}else if(3 == state){
			if(CommonUtil2.isServiceAvailable()){
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。",
						"解锁", 
						"取消", 
						new BuyCopyAddSobClickListener(BuyCopyAddActivity.this), 
						new BuyCopyAddFinishClickListener(BuyCopyAddActivity.this));
			} else {
				alert("当前账套为锁定状态，不能进行该操作",
						new BuyCopyAddExitClickListener(BuyCopyAddActivity.this));
			}
		}
	}

	/**
	 * 获取单据编号
	 */
	private void queryStoreInfo() {
		// Replaces the requestService built in initData with a new instance; the bill-number reply
		// comes back through handle to showBusiNo.
		requestService = new SaleStorageRequest(BuyCopyAddActivity.this);
		String contactId =  UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		try {
			String businodeType = CommonBusinessQuery.typeCodeThree;
			requestService.queryBillNo(businodeType, contactId, sobId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示单据编号
	 */
	private void showBusiNo(ResponseHolder result) {
		JSONObject originalData = result.getJson();
		try {
			// The number is read from the reply's data object and shown in the busi_no field,
			// where goToSettlement reads it back.
			String billNo = originalData.getJSONObject(ResponseHolder.keyData).getString(BuyItemAdapter.BillNoKey);
			FormEditText tv_billNo = (FormEditText) this.findViewById(R.id.busi_no);
			tv_billNo.setText(billNo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示所有商品数量
	 */
	private void showAllCount() {
		TextView tv_allCount = (TextView) this.findViewById(R.id.all_count);

		// SaleCart.getTotalCount returns the text shown directly; confirmDiscard parses the same
		// value as a long.
		tv_allCount.setText(SaleCart.getTotalCount());
	}

	/**
	 * 显示所有商品金额
	 */
	private void showAllAmt() {
		TextView tv_allAmt = (TextView) this.findViewById(R.id.all_amt);

		tv_allAmt.setText(StringUtil.formatYuan(SaleCart.getTotalAmount()));
	}

	/**
	 * 去往结算界面
	 */
	private void goToSettlement() {
		// Warehouse and supplier go into SaleCart first so they are in place when the settlement
		// screen opens.
		saveGlobalInputs();

		Intent  i = new Intent(BuyCopyAddActivity.this,BuySettlementActivity.class);
		FormEditText fdBuyNo = (FormEditText) findViewById(R.id.busi_no);
		String billNo = fdBuyNo.getText();
		try {
			// The number currently in the form is stored in the copied bill under BuyNoKey before
			// it is sent on.
			originalBill.put(BuyItemAdapter.BuyNoKey, billNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		i.putExtra("IsCopyAdd", true);
		i.putExtra("BuyDetail",originalBill.toString());
		// Request code 44: a result of 1 sets BaseListActivity.needReload and closes this screen.
		BuyCopyAddActivity.this.startActivityForResult(i,44);
	}



	private void initViews() {
		// The timeout dialog is shown only when CommonUtil2.isServiceAvailable() returns true.
		if(CommonUtil2.isServiceAvailable()){
			showTimeoutDialog();
		}
		
		supplierSpinner = (FormCanEditSpinner) findViewById(R.id.supplierId);
		// Without add/edit permission on the supplier menu the supplier field becomes read-only.
		if(!CommonUtil2.hasMenuField(supplierMenuId, CommonUtil2.permAddEdit))
			supplierSpinner.setCanEdit(false);
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);

		titleBar.setTitle("复制新增进货");
		titleBar.setRightFirstText("结算",
				new BuyCopyAddSaveClickListener(BuyCopyAddActivity.this), "结算");
		// The left title button gets its own listener object.
		titleBar.setBtnLeftOnClickListener(new BuyCopyAddRefreshClickListener(BuyCopyAddActivity.this));

		// Looks up the same supplierId view again before configuring its tip and button.
		supplierSpinner = (FormCanEditSpinner) findViewById(R.id.supplierId);
		supplierSpinner.setShowTip(true);
		supplierSpinner.setTip("请先选择入库仓库");
		supplierSpinner.setBtnEnabled(true);
		
		this.findViewById(R.id.code_btn).setOnClickListener(this);
		this.findViewById(R.id.add_product).setOnClickListener(this);

		supplierSpinner.setOnClickListener(this);
		// mAtv is the spinner's text view; loadCopyData and onActivityResult toggle its
		// focusability.
		mAtv = supplierSpinner.getValueView();
	}

	final void queryStock(){
		// Checks run in order: an empty or invalid count is reported first, then a blank supplier;
		// only when both pass is the stock list requested for the whole cart, and its reply in
		// handle decides whether settlement opens.
		if (SaleCart.hasZeroOrInvalidCount()) {
			CommonUtil.showToast(BuyCopyAddActivity.this,"数量不能为空",Toast.LENGTH_LONG);
		}else if(StringUtil.isBlank(supplierSpinner.getText())){
			CommonUtil.showToast(BuyCopyAddActivity.this, "供应商不能为空",Toast.LENGTH_LONG);
		}else{
			SaleStorageRequest saleService=new SaleStorageRequest(BuyCopyAddActivity.this);
			saleService.querySingleProductStockList(warehouseId, SaleCart.products);
		}
	}
		
	private void initData() {
		requestService = new SaleStorageRequest(BuyCopyAddActivity.this);
		progressHelper = new CommonBusinessQuery(this);

		// The account-set, bill-number and system-config requests are all sent here, and their
		// replies are matched in handle by action text.
		queryAccountSet();
		queryStoreInfo();
		
		try {
			SystemConfigRequest systemConfig=new SystemConfigRequest(BuyCopyAddActivity.this);
			systemConfig.containsAction(UserSession.getInstance().getContactId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		// Without a non-blank "BuyDetail" extra nothing is loaded and originalBill stays null.
		if (this.getIntent().hasExtra("BuyDetail")) {
			String record = this.getIntent().getStringExtra("BuyDetail");
			if (StringUtil.isNotBlank(record)) {
				try {
					originalBill = new JSONObject(record);
					loadCopyData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} 
	}

	private void refreshView() {

		// The list, and the settle button in the title bar, are shown only while the cart has at
		// least one non-zero product.
		if (SaleCart.countNonZeroProducts() != 0) {
			findViewById(R.id.listView).setVisibility(View.VISIBLE);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			fillProductList();

			titleBar.setBtnRightFirst(true);
		}else {
			findViewById(R.id.listView).setVisibility(View.GONE);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			titleBar.setBtnRightFirst(false);
		}

		showAllCount();
		showAllAmt();
		
		// The filter toast appears only on the first refresh after addBillDetails dropped rows,
		// since the flag is cleared right after.
		if(hasDisabledProducts)
			CommonUtil.showToast(BuyCopyAddActivity.this, "已为您过滤原单据中停用的商品。", Toast.LENGTH_LONG);
		
		hasDisabledProducts = false;
	}
	
	private void fillProductList() {
		productListView = (LinearLayout) findViewById(R.id.listView);
		// Old views and the tracking list are cleared first so each redraw starts empty and no
		// product appears twice.
		productListView.removeAllViews();
		productItemViews.clear();
	
		// A null cart leaves the list empty after the clearing above.
		if (SaleCart.products==null) return;
	
		for (int i=0,len=SaleCart.products.size();i<len;i++) {
			Map m = (Map) SaleCart.products.get(i);
	
			ProductInfoView piv = new ProductInfoView(BuyCopyAddActivity.this);
			piv.setDeleteProductBtnVisiable(true);// 显示删除商品按钮
			piv.setData(m);
			piv.setProductNotifyUpdate(BuyCopyAddActivity.this);
	
			productListView.addView(piv);
			productItemViews.add(piv);
		}
	
	}

	private boolean validateSupplier() {
		// The warehouse is checked before the supplier, so when both are blank only the warehouse
		// message appears.
		if (!StringUtil.isNotBlank(warehouseId) || !StringUtil.isNotBlank(supplierSpinner.getText())) {
			if (StringUtil.isBlank(warehouseId)) {
				Toast.makeText(BuyCopyAddActivity.this, "请先选择入库仓库", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(BuyCopyAddActivity.this, "请先输入/选择供应商信息", Toast.LENGTH_LONG).show();
			}
			return false;
		} 
		
		return true;
	}
	
	final void confirmDiscard() {
		// With a total of 0 or less there is nothing to lose, so the cart is reset and the screen
		// closes without asking.
		long count = StringUtil.parseLongSafe(SaleCart.getTotalCount());
		if ( count <= 0) {
			SaleCart.reset();

			finish();
		} else {
			confirm("确认放弃开单么？", "确认", "取消", new BuyCopyAddConfirmClickListener(BuyCopyAddActivity.this) ,
					new BuyCopyAddCancelClickListener(BuyCopyAddActivity.this));
		}
	}
	
	private void saveGlobalInputs() {
		// Set before the picker, scanner and settlement screens are opened.
		SaleCart.orderId = warehouseId;
		SaleCart.memberId = supplierSpinner.getText();
	}

	/**
	 * A copy of the cart list taken before the picker opens; the list is copied but the product
	 * maps in it are shared with the cart.
	 */
	private List productListBackup = new ArrayList();
	
	private  void backupProductList() {
		productListBackup.clear();
		productListBackup  = new ArrayList(SaleCart.products);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SaleCart.state is set to 2 before the views and data are loaded.
		SaleCart.state = 2;
		setContentView(R.layout.buy_copy_add);
		this.initViews();
		this.initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and routed to confirmDiscard; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			confirmDiscard();
		else
			return super.onKeyDown(keyCode, event);

		return true;
	}

	public void loadCopyData() throws JSONException{
		// Details are added to SaleCart before the stopped-warehouse check, so the cart is reset
		// before the screen closes here.
		addBillDetails(originalBill.getJSONArray("billdetail"));
		if("1".equals(CommonUtil2.getJsonStringIgnoreCase(originalBill,"WarehouseIsStop"))){
			CommonUtil.showToast(BuyCopyAddActivity.this, "原单中仓库已被停用，无法复制新增", Toast.LENGTH_LONG);
			SaleCart.reset();
			finish();
		}else{
			// Only when the source warehouse is not stopped are the warehouse, branch and supplier
			// taken from the source bill.
			warehouseId = CommonUtil2.getJsonStringIgnoreCase(originalBill, BuyItemAdapter.WareHouseIdKey);
			supplierSpinner.setWarehouseId(warehouseId);
			sourceBillId =  CommonUtil2.getJsonStringIgnoreCase(originalBill, BuyItemAdapter.BranchIdKey);
			String warehouseName = CommonUtil2.getJsonStringIgnoreCase(originalBill, BuyItemAdapter.warehouseNameKey);
			String supplierId = CommonUtil2.getJsonStringIgnoreCase(originalBill, BuyItemAdapter.SupplierIdKey); 
			// The supplier text view is made focusable again before its value is filled in.
			mAtv.setFocusable(true);
			mAtv.setFocusableInTouchMode(true);
			
			FormEditText fdWarehouseName = (FormEditText) findViewById(R.id.warehouse);
			fdWarehouseName.setText(warehouseName);
			String supplierName = CommonUtil2.getJsonStringIgnoreCase(originalBill, BuyItemAdapter.SupplierNameKey); 
			// The supplier from the source bill is preselected by id and name, then refreshView
			// draws the cart loaded above.
			supplierSpinner.setSelected(supplierId, supplierName);
			refreshView();
		}
	}
	
	public void setSupplierData(ResponseHolder result) throws JSONException{
		// One row per supplier in the reply, each row holding [id, name] read under SupplierIdKey
		// and SupplierNameKey.
		String supplier[][] = new String[result.getJson().getJSONArray(ResponseHolder.keyData).length()][2];
		// 绑定供应商
		for (int i = 0; i < result.getJson().getJSONArray(ResponseHolder.keyData).length(); i++) {
			String onemember[] = new String[2];
			JSONObject oneMember = result.getJson().getJSONArray(ResponseHolder.keyData).getJSONObject(i);
			onemember[0] = oneMember.getString(BuyItemAdapter.SupplierIdKey);
			onemember[1] = oneMember.getString(BuyItemAdapter.SupplierNameKey);
			supplier[i] = onemember;
		}
		FormCanEditSpinner supplier_id = (FormCanEditSpinner) findViewById(R.id.supplierId);
		supplier_id.setDataArray(supplier);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onDeleteProduct(ProductInfoView v,Map productInfo) {
		// The product leaves the tracking list and the cart, and refreshView rebuilds the
		// remaining views from the cart.
		productItemViews.remove(v);
		SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductId"));
		refreshView();
	}

	@Override
	public void onIncreaseCount(BusiProductYCItem v,Map data,
			ProductInfoView pv, Map productInfo) {
		// Removes one color/size row: when it is the product's only row the whole product leaves
		// the view and cart, otherwise the row is removed and the view's remaining list is written
		// back to the cart.
		if(pv.productListView.getChildCount() == 1){
			productListView.removeView(pv);
			productItemViews.remove(pv);
			SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductId"));
		} else{
			pv.removeItem(v, data);
			SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductId"), pv.productList);
		} 
		
		refreshView();
	}

	@Override
	public void onProductUpdated(Map productInfo) {
		// Only the totals are refreshed here; the product list is not rebuilt.
		SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductId"),(List)productInfo.get("SingleProductList"));
		showAllCount();
		showAllAmt();
	}

	/**
	 * 打开单个颜色尺码的编辑界面
	 */
	@Override
	public void onDecreaseCount(BusiProductYCItem v,Map data,
			ProductInfoView pv, Map productInfo) {
		String productId = CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductId");
		String ysid = CommonUtil2.getMapValueIgnoreCase(data, "YSId");
		String cmid = CommonUtil2.getMapValueIgnoreCase(data, "CMId");
		String uuid = CommonUtil2.getMapValueIgnoreCase(data, "UUID");
		Intent intent = new Intent(BuyCopyAddActivity.this, PurchasedProductEditActivity.class);
		intent.putExtra("ProductId", productId);
		intent.putExtra("YSId", ysid);
		intent.putExtra("CMId", cmid);
		intent.putExtra("IsCopyAdd", true);
		intent.putExtra("UUID", uuid);
		// Request code 3: a result of 1 redraws the list, and 2 closes this screen.
		startActivityForResult(intent, 3);
		this.overridePendingTransition(
				R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}


	public void queryAccountSet(){
		try {
			requestService.queryStoreReserveSobState(UserSession.getInstance().getSobId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void handle(Object result, ResultCode code) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder res = (ResponseHolder)result;
				// Replies without keyIsSuccess are shown as a dialog with the server message.
				if(res.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(SaleStorageRequest.queryBillNoAction.equals(res.getText())){
						this.showBusiNo(res);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(res.getText())){
						this.checkAccountState(res);
					}else if(SaleStorageRequest.querySupplierAction.equals(res.getText())){
						this.setSupplierData(res);
					}else if(CommonBusinessQuery.openSobAction.equals(res
							.getText())){
						CommonUtil.showToast(BuyCopyAddActivity.this, res.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
						state = 1;
						UserSession.getInstance().setSobState(state);
					}else if(SaleStorageRequest.unlockSobAction.equals(res
										.getText())){
						state = 1;
						String sms = "解锁账套成功";		
						CommonUtil.showToast(baseContext, sms,Toast.LENGTH_LONG);
					}
					else if("ACT_querySingleProductStockList".equals(res
							.getText())){
						// The cart is replaced by the server's stock list before the shortfall
						// check reads it.
						SaleCart.products = CommonUtil2.jsonArrayToList(res.getJson().getJSONArray(ResponseHolder.keyData));
						if (SaleCart.hasReturnExcess()){
							// With sysConfigValue 0 a shortfall stops here; otherwise the warning
							// is shown and settlement still opens.
							if(sysConfigValue == 0){
								CommonUtil.showToast(BuyCopyAddActivity.this,"库存不足，无法继续进货退货", Toast.LENGTH_LONG);
							}else{
								CommonUtil.showToast(BuyCopyAddActivity.this,"库存不足，继续操作将导致负库存", Toast.LENGTH_LONG);
								goToSettlement();
							}
						}else{
							goToSettlement();
						}
					} else if("SystemConfig.SysConfig".equals(res.getText())){
						// The config value is stored before querySOBState is called.
						sysConfigValue = res.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
						querySOBState();
					}
				}else{
					sendMessageToActivity(res.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataa) {
		// The first chain handles request codes 3, 5 and 11; the second chain below runs
		// separately for 33, 12 and 44.
		if (requestCode == 3 && resultCode == 1) {// PurchasedProductEditActivity
			refreshView();
		}else if(requestCode == 3 && resultCode == 2){
			finish();
			this.overridePendingTransition(
					R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		}else if(5 == requestCode && resultCode == 1){
			setResult(1);
			finish();
			this.overridePendingTransition(
					R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		}else if(11 == requestCode && dataa!=null && dataa.hasExtra("RelateId")){
			// Focus is turned off while the chosen supplier is written into the field and turned
			// back on afterwards.
			mAtv.setFocusable(false);
			mAtv.setFocusableInTouchMode(false);
			FormCanEditSpinner supplier_id = (FormCanEditSpinner) findViewById(R.id.supplierId);
			supplier_id.setSelected(dataa.getStringExtra("RelateId"), dataa.getStringExtra("RelateName"));
			mAtv.setFocusableInTouchMode(true);
			mAtv.setFocusable(true);
		}
		if (requestCode == 33) {//CommonSelectProductActivity
			// Any result other than 2 from the picker puts the backed-up product list back into
			// the cart.
			if (resultCode !=2 ) { // 返回1 或者直接返回
				SaleCart.products = new ArrayList(productListBackup);
			}
			refreshView();
		} else if(requestCode == 12){//SaleAddCaptureActivity
			refreshView();
		} else if(requestCode == 44 && resultCode == 1){
			BaseListActivity.needReload = true;
			finish();
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Both buttons need a warehouse and supplier, back up the cart and save the inputs to
		// SaleCart before leaving.
		switch (v.getId()) {
		case R.id.code_btn:
			if (!validateSupplier()) return;
			
			this.backupProductList();
			
			saveGlobalInputs();
			// The scanner is started by its action string, with request code 12.
			Intent intent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
			intent.putExtra("IsBusiScan", true);
			intent.putExtra("IsCopyAdd", true);
			startActivityForResult(intent,12);
			break;
		case R.id.add_product:
			if (!validateSupplier()) return;
			
			this.backupProductList();
			
			saveGlobalInputs();
			Intent i = new Intent(BuyCopyAddActivity.this,CommonSelectProductActivity.class);	
			i.putExtra("IsCopyAdd", true);
			BuyCopyAddActivity.this.startActivityForResult(i,33);

		}
	}
}
