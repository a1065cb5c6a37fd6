/*
 * Screen for creating a sale order, which only becomes usable after the server reports the
 * account-set state. onCreate applies the edit permission to the client picker and requests that
 * state, and handle() routes each successful reply by its action name to the matching step. The
 * state reply decides whether initViews wires the buttons and asks for branch defaults, and the
 * defaults reply fills the client and its contact fields. Adding products or scanning first checks
 * for a client, then copies the current choices into static SaleCart fields and opens product
 * selection (request 33) or a scanner (request 12). onActivityResult then closes the screen,
 * reopens it with a print prompt, or passes a finished scan on to product selection.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormCanEditSaleSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderAdd extends BaseActivity implements View.OnClickListener {
	/**
	 * Preference key for the saved sale-type choice; it is always read with the inherited suffix
	 * appended, so each suffix keeps its own stored value.
	 */
	private final String saleTypeSaveKey = "saleordertypesavekey";
	/**
	 * permissionCode is checked for add/edit rights in onCreate; pricePerm is the price label
	 * passed to product selection, set by fillDefaultClient or by a request-10 result.
	 */
	private String permissionCode = "120101", pricePerm;
	public static List selectedItems = new ArrayList();
	SaleStorageRequest saleStorageRequest = null;
	CommonBusinessQuery businessQuery = null;
	private FormCanEditSaleSpinner clientSpinner = null;
	private TitleBarView titleBar = null;
	/**
	 * true maps to SaleCart.status 0 and false to 1 in saveSelectionState.
	 */
	private boolean saleTypeFlag = true;
	AutoCompleteTextView clientEdit = null;
	/**
	 * Contact details of the chosen client; saveSelectionState copies them into SaleCart.extraInfo
	 * before another screen is opened.
	 */
	String clientLink = "", clientTel = "", clientAddress = "", receDate = "", relatedClientId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SaleCart is shared static state; saveSelectionState sets state 4 again before every
		// launch.
		SaleCart.state = 4;
		setContentView(R.layout.sale_order_add);

		if(CommonUtil2.isServiceAvailable()) showTimeoutDialog();

		clientSpinner = (FormCanEditSaleSpinner) findViewById(R.id.clientId);
		
		// Without add/edit rights the client text cannot be edited, but the picker button below
		// stays enabled.
		if (!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permAddEdit))
		{
			clientSpinner.setCanEdit(false);
		}
		clientSpinner.setShowTip(false);
		clientSpinner.setBtnEnabled(true);

		saleStorageRequest = new SaleStorageRequest(this);
		businessQuery = new CommonBusinessQuery(this);
		
		// Views are not wired here: initViews runs only from handleSobState or after an unlock
		// reply, so buttons do nothing until the state reply arrives.
		querySOBState();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initViews() {
		// Present when this screen reopened itself after a save with result 2; the dialog offers
		// to print the bill in LastSaleId.
		if (getIntent().hasExtra("PrintLastBusi")) {
			final String lastId = getIntent().getStringExtra("LastSaleId");
			confirm("立即打印该单据吗？", "确定", "取消",
					new PrintPreviewDialogListener(this, lastId), null);

		}
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("新增销售订单");

		clientSpinner.setOnClickListener(this);
		findViewById(R.id.code_btn).setOnClickListener(this);
		findViewById(R.id.add_product).setOnClickListener(this);
		refreshBranch();

		clientEdit = clientSpinner.getValueView();
		
		
		// Focus stays off until the branch-defaults reply reaches fillDefaultClient, which turns
		// it back on.
		clientEdit.setFocusable(false);
		clientEdit.setFocusableInTouchMode(false);
		

		clientEdit.setOnItemClickListener(new ProductItemClickListener(this));

		try {
			// The reply comes back through handle() under systemDefaultAction.
			saleStorageRequest.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SharedPreferences sp = getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		// If the key was never stored, saleTypeFlag keeps its default of true.
		if (sp.contains(saleTypeSaveKey+suffix)) {
			saleTypeFlag = sp.getBoolean(saleTypeSaveKey+suffix, true);
			if (!saleTypeFlag) {
			}
		}
		
	}

	/**
	 * State 0 runs initViews only when canChangeStore() is false, state 2 shows an alert whose
	 * listener handles closing, and any other value runs initViews at once.
	 */
	private void handleSobState(ResponseHolder response)throws JSONException {
		state = response.getJson().getInt(ResponseHolder.keyData);
		if (state == 0) {
			if (!canChangeStore()) {
				initViews();
			}
		} else if (state == 2) {
			alert("当前账套为封账状态，不能使用该功能",
					new FinishDialogListener(this));
		} else {
			initViews();
		}
	}

	public void refreshBranch() {
		try {
			// only product type 42 outside the system branch queries its own branch
			String branchId = "";
			if (42 == CommonUtil2.getProductType() &&
					!UserSession.getInstance().isSysBranch()) {

				branchId = UserSession.getInstance().getBranchId();
			}
			// branchId stays empty unless the condition above holds.
			saleStorageRequest.containsAction(branchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean validateClient() {
		boolean isValidated = true;
		// A blank client shows a toast and returns false, so neither product selection nor
		// scanning starts.
		if (!StringUtil.isNotBlank(clientSpinner.getText())) {
			Toast.makeText(baseAct, "请先输入/选择客户信息",
					Toast.LENGTH_LONG).show();
			isValidated = false;
		}
		return isValidated;
	}

	/**
	 * Must run before every launch, because the next screen reads the client and sale type from
	 * the static SaleCart fields, not from the intent.
	 */
	private void saveSelectionState() {

			if (saleTypeFlag) {
				SaleCart.status = 0;
			} else {
				SaleCart.status = 1;
			}

		SaleCart.state = 4;
		SaleCart.memberId = clientSpinner.getText();
		JSONObject obj = new JSONObject();
		try {
			obj.put(SaleListAdapter.clientLink, clientLink);
			obj.put(SaleListAdapter.clientTel, clientTel);
			obj.put(SaleListAdapter.receiveAddress, clientAddress);
			obj.put(SaleListAdapter.receDate, receDate);
			// clientId is the picker's selected id, while memberId above holds its visible text.
			obj.put(SaleListAdapter.clientId, clientSpinner.getSelectedId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SaleCart.extraInfo = obj;
	}

	@Override
	public void onClick(View v) {
		Intent i = null;

		switch (v.getId()) {
		// Each tap flips saleTypeFlag and its icon; the flag only reaches SaleCart at the next
		// saveSelectionState.
		case R.id.sale_type_img:
			ImageView saleTypeImage = (ImageView)findViewById(R.id.sale_type_img);
			if (saleTypeFlag) {
				saleTypeFlag = false;
				saleTypeImage.setImageResource(R.drawable.icon_sale_type_pf);
			} else {
				saleTypeFlag = true;
				saleTypeImage.setImageResource(R.drawable.icon_sale_type_sale);
			}
			break;
		case R.id.add_product:
			if (!validateClient())
				break;
			saveSelectionState();
			i = new Intent(this, CommonSelectProductActivity.class);
			i.putExtra("ClientId",clientSpinner.getSelectedId());
			i.putExtra("pricePerm", pricePerm);

			// Result 1 closes this screen and result 2 reopens it; see onActivityResult.
			startActivityForResult(i, 33);
			break;
		case R.id.code_btn:
			if (!validateClient())
				break;
			saveSelectionState();
			// Opened through an implicit action; result 1 leads straight on to product selection.
			i = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
			i.putExtra("IsBusiScan", true);
			i.putExtra("ClientId",clientSpinner.getSelectedId());
			startActivityForResult(i, 12);
			break;
		}
	}

	public void setClientList(ResponseHolder response) throws JSONException {
		JSONArray tempArray = response.getJson().getJSONArray(
				ResponseHolder.keyData);

		clientSpinner.setDataArray(tempArray);
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) data;
				JSONObject json = response.getJson();
				if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.storeReserveSobStateAction
							.equals(response.getText())) {
						handleSobState(response);
					} else if (SaleStorageRequest.queryCustomerListAction
							.equals(response.getText())) {
						setClientList(response);
					} else if (SaleStorageRequest.systemDefaultAction
							.equals(response.getText())) {
						JSONObject tmpInfo = response.getJson().getJSONObject(
								ResponseHolder.keyData);
						fillDefaultClient(tmpInfo);
					} else if (CommonBusinessQuery.openSobAction.equals(response
							.getText())) {
						CommonUtil.showToast(this, response.getJson()
								.getString(ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						// Opening the account set stores state 1 both here and in the session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					} else if (SaleStorageRequest.unlockSobAction
							.equals(response.getText())) {
						// An unlock reply sets state 1 and builds the views that the state check
						// held back.
						state = 1;
						CommonUtil.showToast(baseContext, "解锁账套成功",
								Toast.LENGTH_LONG);
						initViews();

					}
				} else {
					sendMessageToActivity(
							json.getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field focus is turned on whatever the reply holds. With "defaultclient" it selects that
	 * client, asks for the client's total receivable, and copies contact fields using
	 * case-insensitive keys; without it the selection is cleared. A pricetype of "1" to "4"
	 * becomes a label, and any other value is kept as the raw string.
	 */
	private void fillDefaultClient(JSONObject tmpInfo) {
		try {
			clientSpinner.setClickable(true);
			clientEdit.setFocusable(true);
			clientEdit.setFocusableInTouchMode(true);
			if (tmpInfo.has("defaultclient")) {
				JSONObject tmpObj = tmpInfo.getJSONObject("defaultclient");

				if (tmpObj != null) {
					clientSpinner.setSelection(tmpObj
							.getString(SaleListAdapter.clientId), tmpObj
							.getString(SaleListAdapter.clientName));
					saleStorageRequest.queryTotalReceiveAmt(tmpObj.getString(SaleListAdapter.clientName), tmpObj.getString(SaleListAdapter.clientId));
					clientLink = CommonUtil2.getJsonStringIgnoreCase(tmpObj,SaleListAdapter.clientLink);
					clientTel = CommonUtil2.getJsonStringIgnoreCase(tmpObj,SaleListAdapter.clientTel);
					clientAddress = CommonUtil2.getJsonStringIgnoreCase(tmpObj,SaleListAdapter.clientAddress);
					pricePerm = CommonUtil2.getJsonStringIgnoreCase(tmpObj,"pricetype");
					
					// map the price type code to its label
					if (pricePerm.equals("1")) {
						pricePerm = "零售价";
					} else if (pricePerm.equals("2")) {
						pricePerm = "批发价";
					} else if (pricePerm.equals("3")) {
						pricePerm = "批发价1";
					} else if (pricePerm.equals("4")) {
						pricePerm = "批发价2";
					}
					
				} else {
					clientSpinner.setSelection("", "");
				}

			} else {
				clientSpinner.setSelection("", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A request-10 result carrying RelateId replaces the selected client and every contact
		// field, pricePerm included.
		if (data != null && requestCode == 10 && data.hasExtra("RelateId")) {
			clientEdit.setFocusable(false);
			clientEdit.setFocusableInTouchMode(false);
			clientSpinner.setSelection(data.getStringExtra("RelateId"),
					data.getStringExtra("RelateName"));
			clientEdit.setFocusable(true);
			clientEdit.setFocusableInTouchMode(true);
			
			clientLink = data.getStringExtra("ClientLink");
			clientTel = data.getStringExtra("ClientTel");
			clientAddress = data.getStringExtra("ReceAddress");
			relatedClientId = data.getStringExtra("RelateId");
			pricePerm = data.getStringExtra("PricePerm");
		}
		// Products were saved and the list must reload: close this screen.
		if (requestCode == 33 && resultCode == 1) {
			BaseListActivity.needReload = true;
			finish();
		} else if (requestCode == 33 && resultCode == 2) {
			// Save and continue: start a fresh copy of this screen, passing LastSaleId so it
			// offers printing, then close this one.
			Intent intent = new Intent(this, SaleOrderAdd.class);
			if (data != null && data.hasExtra("LastSaleId")) {
				intent.putExtra("PrintLastBusi", true);
				intent.putExtra("LastSaleId",
						data.getStringExtra("LastSaleId"));
			}
			startActivity(intent);
			BaseListActivity.needReload = true;
			finish();
		} else if (requestCode == 12 && resultCode == 1) {
			saveSelectionState();
			Intent selectIntent = new Intent(this,
					CommonSelectProductActivity.class);
			selectIntent.putExtra("ClientId", clientSpinner.getSelectedId());
			selectIntent.putExtra("pricePerm", pricePerm);
			startActivityForResult(selectIntent, 33);
		}

	}
	
}
