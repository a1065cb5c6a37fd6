/*
 * Runs the screen for creating a purchase-return document, driven by server responses that arrive
 * in handle and are routed by their action text. Startup chains calls: onCreate asks for the
 * real-time IO setting, that reply triggers the account-set state query, and the state reply
 * (handleStateResponse) decides whether to block the screen or call initViews. initViews then
 * requests system defaults and the supplier list, which fill the warehouse and supplier fields.
 * The static fields and SaleCart hold state shared with the screens this one opens, mainly the
 * product-selection and purchase-list screens reached through startActivityForResult.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进货退货单新增界面
 */
public class BuyReturnAddActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the purchase-list screen opened by startBarcodeScan; a result of 1 for it
	 * marks lists for reload and closes this screen.
	 */
	public static int scanRequestCode = 100;
	public static String pendingSelection = "";
	/**
	 * Shared across instances and cleared by initViews; confirmExit treats a non-empty list as
	 * unsaved work.
	 */
	public static List addedProducts = new ArrayList();
	/**
	 * When true, a successful buyIdByNo reply opens BuyReturnRelateAddActivity; the product-adding
	 * paths set it false so late replies open nothing.
	 */
	public static boolean relateEnabled = true;
	SaleStorageRequest buyReturnManager = null;
	JSONObject buyReturnData = null;
	private TitleBarView titleBar = null;
	public String relatedNo = "";
	String warehouseName = "";
	CommonBusinessQuery progressHelper = null;
	/**
	 * "1" shows the relate-to-purchase section, "0" shows direct return with product selection;
	 * type_img toggles between them.
	 */
	private String returnType = "1";
	private ImageView typeImage = null;
	private DropDownView warehouseView = null;
	private FormCanEditSpinner supplierSpinner = null;
	private String branchName = "";
	private String branchId = "";
	private String scanCode = "";
 	String placeholderText = "";
	String emptyText = "";
	AutoCompleteTextView supplierInput = null;
	String emptyHint = "";
	String warehouseId = "";
	
	/**
	 * Fills blanks from the server's system defaults without overwriting choices already made:
	 * branch only if branchId is blank, warehouse only if warehouseId is blank, supplier only if
	 * the supplier text is blank. The supplier field is enabled only once a warehouse exists;
	 * otherwise it is cleared and made non-focusable. A JSONException from any getString stops the
	 * remaining steps.
	 */
	private void applyDefaults(JSONObject object) {
		JSONObject localObject;
		try {
			if (StringUtil.isBlank(branchId)) {
				branchId = UserSession.getInstance().getBranchId();
				branchName = UserSession.getInstance().getBranchName();
				supplierSpinner.setBranchId(branchId);
				supplierSpinner.setIsSelectContact(true);
				supplierSpinner.setBranchId(branchId);
				supplierSpinner.setIsSelectContact(true);
			}

			if (object.has("defaultwarehouse")) {
				localObject = object.getJSONObject("defaultwarehouse");
				if (localObject != null && StringUtil.isBlank(warehouseId)) {
					warehouseId = localObject.getString(BuyItemAdapter.WareHouseIdKey);
					warehouseName = localObject.getString(BuyItemAdapter.WarehouseNameKey);
					warehouseView.setSelection(
							warehouseId,
							CommonUtil2.formatWithSeparator(branchName,
									warehouseName));
					supplierSpinner.setWarehouseId(warehouseId);
				}
			}
			if (StringUtil.isNotBlank(warehouseId)) {
				supplierSpinner.setClickable(true);
				supplierInput.setFocusable(true);
				supplierInput.setFocusableInTouchMode(true);
				if (StringUtil.isBlank(supplierSpinner.getText())
						&& object.has("defaultsupplier")) {
					localObject = object.getJSONObject("defaultsupplier");
					if (localObject.length() > 0) {
						supplierSpinner.setSelected(
								localObject.getString(BuyItemAdapter.SupplierIdKey), localObject.getString(BuyItemAdapter.SupplierNameKey));
					}
				}
			} else {
				supplierSpinner.setSelected("", "");
				supplierInput.setFocusable(false);
				supplierInput.setFocusableInTouchMode(false);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	private void initData() {
		try {
			this.buyReturnManager.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		addedProducts.clear();
		this.titleBar = ((TitleBarView) findViewById(R.id.titleBar));
		this.titleBar.setTitle("新增进货退货");
		findViewById(R.id.relate_buy_ll).setOnClickListener(this);
		((ImageButton) findViewById(R.id.code_btn)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.add_product)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.add_product_code_btn)).setOnClickListener(this);
		refreshData();
		typeImage = ((ImageView) findViewById(R.id.type_img));
		this.typeImage.setOnClickListener(this);
		this.warehouseView = ((DropDownView) findViewById(R.id.warehouse));
		this.warehouseView.setOnClickListener(this);
		supplierInput = supplierSpinner.getValueView();
		supplierInput.setFocusable(false);
		supplierInput.setFocusableInTouchMode(false);
		supplierInput.setOnClickListener(new BuyReturnWarehouseClickListener(this));
	}

	/**
	 * With no added products the screen closes at once; otherwise the user must confirm through a
	 * dialog whose listeners decide whether to clear and leave.
	 */
	private void confirmExit() {
		if (addedProducts.size() <= 0) {
			this.finish();
			addedProducts.clear();
		} else {
			confirm("您的数据未保存，确定离开?", "确定", "取消",
					new BuyReturnClearClickListener(this), new BuyReturnCancelClickListener(this));
		}
	}

	/**
	 * Checks the warehouse before the supplier, so only one toast shows. For example, warehouse
	 * set and supplier blank gives the supplier message and false.
	 */
	private boolean validateInput() {
		boolean flag = true;
		if (!StringUtil.isNotBlank(this.warehouseId)
				|| !StringUtil.isNotBlank(this.supplierSpinner.getText())) {
			if (StringUtil.isBlank(this.warehouseId)) {
				Toast.makeText(this, "请先选择出库仓库", Toast.LENGTH_LONG).show();
				flag = false;
			} else {
				Toast.makeText(this, "请先输入/选择供应商信息", Toast.LENGTH_LONG).show();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Publishes the current warehouse selection and supplier text through SaleCart so the
	 * product-selection screen opened next can read them.
	 */
	private void saveSelectionState() {
		SaleCart.state = 3;
		SaleCart.orderId = this.warehouseView.getSelectValue();
		SaleCart.memberId = this.supplierSpinner.getText();
	}

	/**
	 * Opens the purchase-list action, not a camera, passing the last scanned document number in
	 * scanCode. The result comes back under scanRequestCode.
	 */
	public void startBarcodeScan() {
		Intent intent = new Intent();
		intent.putExtra("classType",ActivityNames.buyReturnAddActivity);
		intent.putExtra("PurchasedBarCode", this.scanCode);
		intent.setAction(ActivityNames.buyListActivity);
		startActivityForResult(intent, scanRequestCode);
	}
	
	/**
	 * Turns the reply's data array into rows of [id, name] for the supplier auto-complete. For
	 * example, two suppliers give a 2×2 array. An empty array gives a zero-length array.
	 */
	public void loadSupplierList(ResponseHolder holder)
			throws JSONException {
		JSONObject json = holder.getJson();
		JSONArray supplierArray = json.getJSONArray(ResponseHolder.keyData);
		String[][] autoCompleteArray = new String[supplierArray.length()][2];
		for (int i = 0; i < supplierArray.length(); i++) {
			String[] tempArr = new String[2];
			JSONObject tempJSON = supplierArray.getJSONObject(i);
			tempArr[0] = tempJSON.getString(BuyItemAdapter.SupplierIdKey);
			tempArr[1] = tempJSON.getString(BuyItemAdapter.SupplierNameKey);
			autoCompleteArray[i] = tempArr;
		}
		((FormCanEditSpinner) findViewById(R.id.supplierId)).setDataArray(autoCompleteArray);
	}

	/**
	 * Issues two independent requests whose replies reach handle as systemDefaultAction and
	 * querySupplierAction. If building the first request throws, the supplier request is skipped.
	 */
	public void refreshData() {
		try {
			this.buyReturnManager.querySystemDefault();
			this.buyReturnManager.querySupplierList(UserSession.getInstance().getBranchId());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	/**
	 * Branches on the account-set state in the reply. State 0 builds the views only when
	 * canChangeStore returns false. State 2 shows a blocking alert. State 3 offers an unlock when
	 * canAddInventory allows it, otherwise it alerts. Any other value builds the views.
	 */
	public void handleStateResponse(ResponseHolder paramResponseHolder)
			throws JSONException {
		state = paramResponseHolder.getJson().getInt(ResponseHolder.keyData);
		if (state == 0) {
			if (!canChangeStore())
				initViews();
			return;
		} else if (state == 2) {
			alert("当前账套为封账状态，不能使用该功能",
					new BuyReturnCloseClickListener(this));
		} else if (3 == state) {
			if (CommonUtil2.canAddInventory()) {
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
						new BuyReturnSobClickListener(this),
						new BuyReturnFinishClickListener(this));
				return;
			} else {
				alert("当前账套为锁定状态，不能进行该操作",
						new BuyReturnExitClickListener(this));
			}
		} else {
			initViews();
		}
	}

	/**
	 * Ignores anything that is not a ResponseHolder. A failed reply shows its server message as a
	 * dialog. A successful reply is dispatched by comparing getText with each action constant, and
	 * an unknown action does nothing.
	 */
	@Override
	public void handle(Object paramObject, ResultCode paramResultCode) {
		try {
			if ((paramObject instanceof ResponseHolder)) {
				ResponseHolder localResponseHolder = (ResponseHolder) paramObject;
				JSONObject json = localResponseHolder
						.getJson();
				boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);
				if (isSuccess) {
					if (SaleStorageRequest.storeReserveSobStateAction
							.equals(localResponseHolder.getText())) {
						handleStateResponse(localResponseHolder);
					} else if (SaleStorageRequest.buyIdByNoAction
							.equals(localResponseHolder.getText())) {
						String id = json.getString(ResponseHolder.keyData);
						// A blank id means the scanned number matched no purchase document. A
						// found id opens the relate screen under request 55 only while
						// relateEnabled is set.
						if (StringUtil.isBlank(id)) {
							CommonUtil.showToast(this, "未扫描到进货单", 1);
						} else if ((id != null) && (relateEnabled == true)) {
							Intent intent = new Intent(this, BuyReturnRelateAddActivity.class);
							intent.putExtra("BuyId", id);
							startActivityForResult(intent, 55);
						}
					} else if (SaleStorageRequest.querySupplierAction
							.equals(localResponseHolder.getText())) {
						loadSupplierList(localResponseHolder);
					} else if (SaleStorageRequest.systemDefaultAction
							.equals(localResponseHolder.getText())) {
						applyDefaults(localResponseHolder.getJson()
								.getJSONObject(ResponseHolder.keyData));
					} else if (SaleStorageRequest.realTimeIoAction
							.equals(localResponseHolder.getText())) {
						// Stores the IO flag before querying the account-set state, continuing the
						// startup chain begun in initData.
						IsOpenIO = json.getInt(ResponseHolder.keyData);
						querySOBState();
					} else if (SaleStorageRequest.unlockSobAction
							.equals(localResponseHolder.getText())) {
						// A successful unlock is treated as state 1, which lets the views be built
						// as in the default branch of handleStateResponse.
						state = 1;
						CommonUtil.showToast(baseContext, "解锁账套成功", 1);
						initViews();
					}
				} else {
					sendMessageToActivity(
							json.getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Data-carrying results are handled first. Request 1 is the warehouse picker, 11 is a
		// supplier picker returning RelateId and RelateName, and 102 is the document-number scan.
		if (intent != null) {
			String relatedId;
			// Request 102 is the document-number scan started from code_btn; its result is used
			// only when resultCode is RESULT_OK, and a blank scan opens nothing.
			if (requestCode != 102) {
				if (1 == requestCode) {
					this.warehouseId = intent.getStringExtra("Id");
					this.warehouseName = intent.getStringExtra("Name");
					this.branchName = intent.getStringExtra("BranchName");
					// Shows the selection as branch and warehouse joined by
					// CommonUtil2.formatWithSeparator, then enables the supplier field and reloads
					// suppliers for the branch.
					this.warehouseView.setSelection(this.warehouseId, CommonUtil2.formatWithSeparator(this.branchName, this.warehouseName));
					this.supplierInput.setFocusable(true);
					this.supplierInput.setFocusableInTouchMode(true);
					this.supplierSpinner.setBranchId(this.branchId);
					this.supplierSpinner.setWarehouseId(this.warehouseId);
					this.supplierSpinner.setIsSelectContact(true);
					try {
						this.buyReturnManager.querySupplierList(this.branchId);
					} catch (JSONException localJSONException) {
						localJSONException.printStackTrace();
					}
				} else if (11 == requestCode) {
					if (intent.hasExtra("RelateId")) {
						// Focus is switched off while the spinner is set and restored afterwards.
						this.supplierInput.setFocusable(false);
						this.supplierInput.setFocusableInTouchMode(false);
						((FormCanEditSpinner) findViewById(R.id.supplierId)).setSelected(intent.getStringExtra("RelateId"), intent.getStringExtra("RelateName"));
						this.supplierInput.setFocusableInTouchMode(true);
						this.supplierInput.setFocusable(true);
					}
				}
			} else if (resultCode == RESULT_OK) {
				relatedId = intent.getStringExtra("SCAN_RESULT");
				this.scanCode = relatedId;
				if (StringUtil.isNotBlank(this.scanCode))
					startBarcodeScan();
			}
		}

		// These checks run even when intent is null, because they depend only on the codes.
		// Request 33 is product selection, and request 12 is the barcode capture, which chains
		// into product selection after re-saving SaleCart.
		if ((requestCode == 33) && (resultCode == 1)) {
			finish();
		} else if ((requestCode == scanRequestCode) && (resultCode == 1)) {
			BaseListActivity.needReload = true;
			finish();
		} else if ((requestCode == 12) && (resultCode == 1)) {
			saveSelectionState();
			startActivityForResult(new Intent(this,
					CommonSelectProductActivity.class), 33);
			relateEnabled = false;
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// Needs a warehouse and supplier first, and turns off relateEnabled so scan replies no
		// longer open the relate screen.
		case R.id.add_product: {
			if (!validateInput())
				return;
			saveSelectionState();
			startActivityForResult(new Intent(this, CommonSelectProductActivity.class), 33);
			relateEnabled = false;
			break;
		}
		case R.id.relate_buy_ll:
			SaleCart.state = 3;
			startBarcodeScan();
			relateEnabled = true;
			break;
		case R.id.type_img:
			// Any returnType other than "0" or "1" leaves the layout unchanged.
			if ("0".equals(this.returnType)) {
				this.returnType = "1";
				this.typeImage.setImageResource(R.drawable.able);
				findViewById(R.id.relate_buy_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.direct_return_ll).setVisibility(View.GONE);
				findViewById(R.id.select_product_ll).setVisibility(View.GONE);
				break;
			} else if ("1".equals(this.returnType)) {
				// Switching to direct return reloads suppliers for the session's branch.
				this.returnType = "0";
				this.typeImage.setImageResource(R.drawable.unable);
				findViewById(R.id.relate_buy_ll).setVisibility(View.GONE);
				findViewById(R.id.direct_return_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.select_product_ll).setVisibility(View.VISIBLE);
				try {
					this.buyReturnManager.querySupplierList(UserSession.getInstance().getBranchId());
				} catch (JSONException localJSONException) {
					localJSONException.printStackTrace();
				}
				break;
			}
			break;
		case R.id.warehouse: {
			// The current warehouseId is sent as SelectedId so the picker can mark it. The reply
			// returns under request 1.
			Intent localIntent = new Intent();
			localIntent.putExtra("SelectedId", this.warehouseId);
			localIntent.putExtra("ActionType", "1");
			localIntent.putExtra("ClassType",ActivityNames.buyReturnAddActivity);
			localIntent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(localIntent, 1);
			break;
		}
		case R.id.code_btn:
			// The scan result comes back under request 102, and a non-blank code is forwarded to
			// startBarcodeScan.
			Intent localIntent = new Intent(ActivityNames.scan);
			localIntent.putExtra("ScanHint", "请扫描单据编号");
			startActivityForResult(localIntent, 102);
			relateEnabled = true;
			break;
		case R.id.add_product_code_btn:
			if (validateInput()) {
				saveSelectionState();
				// Busy-scan capture for adding products. A result of 1 under request 12 leads on
				// to product selection.
				Intent intent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
				intent.putExtra("IsBusiScan", true);
				startActivityForResult(intent, 12);
				relateEnabled = false;
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.buy_return_add);
		// Marks SaleCart for this return flow before any child screen reads it.
		SaleCart.state = 3;
		this.supplierSpinner = ((FormCanEditSpinner) findViewById(R.id.supplierId));
		this.supplierSpinner.setShowTip(true);
		this.supplierSpinner.setTip("请先选择出库仓库");
		this.supplierSpinner.setBtnEnabled(true);
		// Product type 43 hides the warehouse picker and the supplier tip. Other types may show
		// the timeout dialog when CommonUtil2.isServiceAvailable returns true.
		if (43 != CommonUtil2.getProductType()) {
			if (CommonUtil2.isServiceAvailable()) {
             		showTimeoutDialog();
			}
		} else {
			this.findViewById(R.id.warehouse).setVisibility(View.GONE);
			this.supplierSpinner.setShowTip(false);
		}
		// Without add/edit permission on the supplier menu, the supplier spinner becomes
		// select-only.
		if (!CommonUtil2.hasMenuField(supplierMenuId,
				CommonUtil2.permAddEdit)) {
			this.supplierSpinner.setCanEdit(false);
		}
		// Both helpers must exist before initData, because the reply chain started there ends in
		// initViews and refreshData, which use buyReturnManager.
		this.buyReturnManager = new SaleStorageRequest(this);
		this.progressHelper = new CommonBusinessQuery(this);
		initData();
	}
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		switch (paramInt) {
		default:
			return super.onKeyDown(paramInt, paramKeyEvent);
		// Key code 4 is the Android back key, and the event is consumed so confirmExit decides
		// whether the screen closes.
		case 4:
			confirmExit();
			return true;
 		}
	}
}
