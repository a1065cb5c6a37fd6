/*
 * Scanner screen for adding products to a sale. A scanned code is looked up through
 * SaleStorageRequest, and handle receives the reply. A reply with product data opens an edit
 * screen, with the product's fields passed as extras. No data or a failed reply shows a toast and
 * restarts decoding through continueScan. When the edit screen returns, onActivityResult records
 * whether a product was added and resumes scanning, and goBack reports that to the caller as
 * result code 1 before finishing.
 */
package com.google.zxing.client.android.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SelectProductAdapter;
import com.obbedor.wise.seller.clothes.activity.common.EditSelectedProductOneCoupleActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开单扫码
 */
public class SaleAddCaptureActivity extends CaptureActivity {
	// 扫码结果商品专用

	/** barCode Code，扫码领取所以暂存 **/
	public String productCode = "";

	/**
	 * Sends the barcode lookup request; it is created in initData, so it stays null until onCreate
	 * has run.
	 */
	private SaleStorageRequest business = null;
	/**
	 * Set once the edit screen reports an added product (request and result code both 0x01) and
	 * never cleared; goBack turns it into result code 1.
	 */
	private boolean isAddedProduct = false;

	// region 返回Back
	final void goBack() {
		if (isAddedProduct) {
			setResult(1);
		}
		finish();
	}

	// endregion

	// region 数据 初始化
	private void initData() {
		// initData finds its views by id, so it must run after setContentView in onCreate.
		business = new SaleStorageRequest(this);
		// 灯光按钮
		btn_light = (ImageView) this.findViewById(R.id.btn_light);
		btn_light.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isOpen, btn_light and cameraManager belong to CaptureActivity; the flag is
				// flipped together with the icon so the next tap takes the other branch.
				if (isOpen) {
					btn_light.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_light_close));
					isOpen = false;
					cameraManager.closeLight();
				} else {
					btn_light.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_light_open));
					isOpen = true;
					cameraManager.openLight();
				}
			}
		});

		TextView status_view = (TextView) this.findViewById(R.id.status_view);
		status_view.setVisibility(View.VISIBLE);
		status_view.setText("请扫描货号");

		ImageView close_scan = (ImageView) this.findViewById(R.id.close_scan);
		close_scan.setVisibility(View.VISIBLE);
		// Both the close icon and the cancel text leave through goBack, so an added product still
		// reaches the caller as result 1.
		close_scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		TextView cancel_btn = (TextView) this.findViewById(R.id.cancel_btn);
		cancel_btn.setVisibility(View.VISIBLE);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	// endregion

	/** 继续扫码 **/
	public void continueScan() {
		// Replaces the parent's handler with a new CaptureActivityHandler built from the same
		// formats and character set, which restarts decoding after a failed lookup or a return
		// from the edit screen.
		handler = null;
		handler = new CaptureActivityHandler(
				SaleAddCaptureActivity.this, decodeFormats,
				characterSet);
	}

	// region 响应监听
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) data;
				// Only a successful reply to the barcode lookup action is processed; a successful
				// reply for any other action is ignored, and scanning is not restarted.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.merchandiseByBarCodeAction
							.equals(holder.getText())) {
						checkResultDataForScan(holder.getJson());
					}
				} else {
					// Failure path: toast, restart scanning, then pass the server message on to be
					// shown as a dialog.
					CommonUtil.showToast(this, "未扫描到商品",1);
					continueScan();
					sendMessageToActivity(
							holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and scanning is not restarted here.
			e.printStackTrace();
		}
	}
	// endregion

	// region 响应监听部分
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0x01 matches the request code used in checkResultDataForScan; any other result still
		// reaches continueScan, so the camera resumes.
		if (requestCode == 0x01 && resultCode == 0x01) {
			isAddedProduct = true;
		}
		continueScan();
	}
	// endregion

	// region 生命周期动作
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_capture);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through goBack so the added-product result is set before closing; the event is
		// then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// endregion

	// region 扫码动作
	/**
	 * 条码扫描成功后，向服务器发送请求，获取对应的对象信息
	 **/
	public void queryProductByBarcode(String scannedCode) {
		// 暂存的是父类中的扫码结果
		productCode = barCode;
		// productCode keeps the parent's barCode field, while the request below sends the
		// scannedCode argument with the current order id from SaleCart.
		try {
			business.queryMerchandiseByBarCode(scannedCode,SaleCart.orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the data object of a successful lookup. When hasdata is true, it copies the product
	 * fields into an intent for the edit screen and starts that screen with request code 0x01;
	 * otherwise it shows a toast and restarts scanning. The local productCode shadows the field,
	 * so the field keeps the scanned barcode.
	 */
	private void checkResultDataForScan(JSONObject json) {
		try {
			if (json.getJSONObject(ResponseHolder.keyData).getBoolean(
					"hasdata")) {
				json = json.getJSONObject(ResponseHolder.keyData);
				String productId = CommonUtil2.getJsonStringIgnoreCase(json, "productid");
				String productName = CommonUtil2.getJsonStringIgnoreCase(json, "productname");
				String productCode = CommonUtil2.getJsonStringIgnoreCase(json, "productcode");
				String curStorageCount = CommonUtil2.getJsonStringIgnoreCase(json, "curstorecount");
				String unitOfMeasurement = CommonUtil2.getJsonStringIgnoreCase(json, "productunitname");
				String productImgUrl = CommonUtil2.getJsonStringIgnoreCase(json, "productimg");
				String localProductImgUrl = CommonUtil2.getJsonStringIgnoreCase(json, "localimg");
				String lowerPrice = CommonUtil2.getJsonStringIgnoreCase(json, "lowerprice");
				String ProductUnit = CommonUtil2.getJsonStringIgnoreCase(json, "unitid");

				// 获取价格
				String price = "";
				// Price depends on SaleCart.state and a permission: states 0, 1 and 4 use pfprice
				// behind typeSeparator2, and states 2, 3 and 5 use buyprice behind typeSeparator3.
				// Any other state, or a missing permission, leaves Price empty; for example, state
				// 3 without typeSeparator3 sends "".
				if (SaleCart.state == 0 ||
						SaleCart.state == 4 ||
						SaleCart.state == 1) {
					if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)) {
						price = CommonUtil2.getJsonStringIgnoreCase(json, "pfprice");
					}
				} else if (SaleCart.state == 2 ||
					SaleCart.state == 3 ||
					SaleCart.state == 5) {
					if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)) {
						price = CommonUtil2.getJsonStringIgnoreCase(json, "buyprice");
					}
				}

				// 带数件属性、颜色尺码属性
				double containParamCount = StringUtil.parseDoubleSafe(CommonUtil2
						.getJsonStringIgnoreCase(json, "childcount"));
				Intent intent = new Intent();
				// A childcount above 1 (for example "3", parsed to 3.0) opens the screen
				// registered for the action; 1 or less opens EditSelectedProductOneCoupleActivity
				// directly. The explicit intent replaces the empty one, so extras are added only
				// after this choice.
				if (containParamCount > 1) {
					intent.setAction("com.obbedor.wise.seller.clothes.action.EditSelectedProductActivity");
				} else {
					intent = new Intent(this,
							EditSelectedProductOneCoupleActivity.class);
				}
				// State 4 also carries pfprice and the sale price as separate extras, whatever the
				// permission check above decided.
				if(SaleCart.state == 4) {
					String pfPrice =  CommonUtil2.getJsonStringIgnoreCase(json, "pfprice");
					String productSalePrice = CommonUtil2.getJsonStringIgnoreCase(json, SelectProductAdapter.salePricesKey);

					intent.putExtra("PFPrice",pfPrice);
					intent.putExtra("ProductSalePrice", productSalePrice);
				}
				intent.putExtra("ProductUnit", ProductUnit);
				intent.putExtra("ProductId", productId);
				intent.putExtra("ProductName", productName);
				intent.putExtra("ProductCode", productCode);
				intent.putExtra("StockCanuse", curStorageCount);
				intent.putExtra("UnitName", unitOfMeasurement);
				intent.putExtra("ProductImg", productImgUrl);
				intent.putExtra("LocalImg", localProductImgUrl);
				intent.putExtra("Price", price);
				intent.putExtra("LowerPrice", lowerPrice);
				// ClientId is passed through unchanged from the intent that opened this scanner.
				intent.putExtra("ClientId", getIntent()
						.getStringExtra("ClientId"));
				// 业务新增字段
				String lowerStock = CommonUtil2.getJsonStringIgnoreCase(json, "lowerstock");
				String highStock = CommonUtil2.getJsonStringIgnoreCase(json, "highstock");

				intent.putExtra("LowerStock", lowerStock);
				intent.putExtra("HighStock", highStock);
				// Scanning stays paused until onActivityResult calls continueScan.
				startActivityForResult(intent, 0x01);
			} else {
				CommonUtil.showToast(this, "未扫描到商品",1);
				continueScan();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// endregion

}
