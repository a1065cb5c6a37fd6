/*
 * Print settings menu: it shows one entry per document kind the user may print, opens the template
 * editor for the tapped kind, and lets the user pick a default Bluetooth printer. onCreate binds
 * the entry listeners, then initView creates the request helpers, hides entries without print
 * permission, and sends the real-time I/O, open-order and default-device queries. Their results
 * come back through handle, which branches on the holder's action text to reveal the warehouse
 * group or order entries, or to fill in the default device. A device is chosen through
 * BluetoothActivity under request code 0x02, and result code 0x01 stores and saves the pick.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.BluetoothService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintSelectListViewActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView titleBar = null;
	private MenuView defaultDeviceView;
	private SaleStorageRequest printBusiness = null;
	SystemConfigRequest printModelHelper = null;
	private BluetoothService bluetoothHelper = null;
	boolean isSubmitted = false;
	/**
	 * Current default printer address and name. They come from the server reply or from
	 * BluetoothActivity's result, are passed back to the picker as the current selection, and are
	 * sent by saveDefaultDevice. They stay null until one of those arrives.
	 */
	private String defaultDeviceIp;
	private String defaultDeviceName;
	private ImageView quickPrintImage;//快速打印
	private final String quickPrintAlertKey = "isShowAlertForQuickPrint";//快速打印提示

	/**
	 * 查询出入库与订单配置
	 */
	private void loadPrintConfig() {
		// The two answers are handled separately in handle, so the order of the replies does not
		// matter. A JSONException from the first query means the second is never sent.
		try {
			printBusiness.queryRealTimeIo();
			printBusiness.queryIsOpenOrder();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void bindViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		findViewById(R.id.sale_order).setOnClickListener(this);
		findViewById(R.id.sale).setOnClickListener(this);
		findViewById(R.id.buy_order).setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);
		findViewById(R.id.in_warehouse).setOnClickListener(this);
		findViewById(R.id.out_warehouse).setOnClickListener(this);
        findViewById(R.id.receive).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
	}
	
	private void initView() {
		titleBar.setTitle("打印设置");
		printBusiness = new SaleStorageRequest(this);
		printModelHelper = new SystemConfigRequest(this);
		bluetoothHelper = new BluetoothService(this);

		defaultDeviceView = (MenuView) findViewById(R.id.select_default_device);
		defaultDeviceView.setOnClickListener(new PrintSelectClickListener(this));
		
		// Order entries are hidden here when print permission is missing or the product type is
		// 43. handle can show them again only if the open-order config returns "1" and the same
		// checks pass.
		if (!CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permPrint) || CommonUtil2.getProductType() == 43) {
			findViewById(R.id.sale_order).setVisibility(View.GONE);
		}
		if (!CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permPrint)) {
			findViewById(R.id.sale).setVisibility(View.GONE);
		}
		if (!CommonUtil2.hasMenuField(buyOrderMenuId, CommonUtil2.permPrint) || CommonUtil2.getProductType() == 43) {
			findViewById(R.id.buy_order).setVisibility(View.GONE);
		}
		if (!CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permPrint)) {
			findViewById(R.id.buy).setVisibility(View.GONE);
		}
		if (!CommonUtil2.hasMenuField(receiveMenuId, CommonUtil2.permPrint)) {
			findViewById(R.id.receive).setVisibility(View.GONE);
		}
		if (!CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permPrint)) {
			findViewById(R.id.pay).setVisibility(View.GONE);
		}

		//快速打印
		quickPrintImage = (ImageView) findViewById(R.id.quick_print);
		// The session flag and this icon are flipped together in handle when a
		// SystemConfig.SaveSysConfig reply succeeds.
		if (UserSession.getInstance().isQuickPrintForMobile()) {
			quickPrintImage.setImageResource(R.drawable.able);
		} else {
			quickPrintImage.setImageResource(R.drawable.unable);
		}
		quickPrintImage.setOnClickListener(new QuickPrintClickListener(PrintSelectListViewActivity.this));

		//快速打印提示
		ImageView tipImg = (ImageView) findViewById(R.id.tip);
		tipImg.setOnClickListener(new QuickPrintAlertClickListener(PrintSelectListViewActivity.this));
		
		// This must run after printBusiness is created above, or the queries would be called on a
		// null helper.
		loadPrintConfig();

		loadDefaultDevice();
	}

	/**
	 * 加载默认打印设备信息
	 */
	private void loadDefaultDevice() {
		// A JSONException is swallowed here, which leaves defaultDeviceIp and defaultDeviceName
		// null.
		try {
			printBusiness.queryDefaultPrintDevice();
		} catch (JSONException e) {
		}
	}

	/**
	 * When Bluetooth is off, this only asks for it to be enabled and does not open the picker.
	 * When it is on, the picker opens in selection mode with the current default as extras.
	 */
	final void selectDevice() {
		if (bluetoothHelper.isBluetoothEnabled()) {
			Intent intent = new Intent(this, BluetoothActivity.class);
			intent.putExtra("IsSelectDevice", true);
			intent.putExtra("DefaultDeviceIp", defaultDeviceIp);
			intent.putExtra("DefaultDeviceName", defaultDeviceName);
			startActivityForResult(intent, 0x02);
		} else {
			bluetoothHelper.requestEnableBluetooth(this);
		}
	}

	private void saveDefaultDevice() {
		printBusiness.savePrinter(defaultDeviceIp, defaultDeviceName);
	}

	@Override
	public void handle(Object obj, ResultCode code) {
		try {
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				// A successful reply is routed by its action text, and an unrecognised text is
				// ignored.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (SaleStorageRequest.realTimeIoAction.equals(holder.getText())) {
						// IsOpenIO is an inherited field. The warehouse group is shown only when
						// the product type is not 43, IsOpenIO is 1 and the user may print
						// stock-in or stock-out. For example, with IsOpenIO 1 and only out
						// permission, the group shows with in_warehouse hidden.
						IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
						//产品类型为43或未开启出入库时不显示仓库视图
						if ((CommonUtil2.getProductType() != 43) && (IsOpenIO == 1)) {
							//有出库或入库权限时显示仓库视图
							if (CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permPrint) || CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permPrint)) {
								findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
								if (!CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permPrint)) {
									findViewById(R.id.out_warehouse).setVisibility(View.GONE);
								}
								if (!CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permPrint)) {
									findViewById(R.id.in_warehouse).setVisibility(View.GONE);
								}
							}
						} else {
							findViewById(R.id.warehouse).setVisibility(View.GONE);
						}
					} else if ("ACT_getDefaultPrintDeviceByUserId".equals(holder.getText())) {
						// With HasData false, the device fields become empty strings rather than
						// null, so the picker later receives empty extras.
						JSONObject json = holder.getJson().getJSONObject("Data");
						boolean hasData = json.getBoolean("HasData");
						if (hasData) {
							defaultDeviceIp = json.getString("PrintIP");
							defaultDeviceName = json.getString("PrintName");
							defaultDeviceView.showTips(defaultDeviceName,
									getResources().getColor(R.color.detail_content));
						} else {
							defaultDeviceIp = "";
							defaultDeviceName = "";
							defaultDeviceView.showTips("",
									getResources().getColor(R.color.detail_content));
						}
					}else if("ACT_SysConfig_IsOpenOrder".equals(holder.getText())){
						// Data is compared as the string "1". Any other value leaves the order
						// entries as initView set them, so this branch can only reveal entries.
						String requestResult=holder.getJson().getString("Data");
						if (requestResult.equals("1")) {
							if (CommonUtil2.hasMenuField(saleOrderMenuId, CommonUtil2.permPrint) && CommonUtil2.getProductType() != 43) {
								findViewById(R.id.sale_order).setVisibility(View.VISIBLE);
							}
							if (CommonUtil2.hasMenuField(buyOrderMenuId, CommonUtil2.permPrint) && CommonUtil2.getProductType() != 43) {
								findViewById(R.id.buy_order).setVisibility(View.VISIBLE);
							}
						}
					} else if ("SystemConfig.SaveSysConfig".equals(holder.getText())) {//切换快速打印开关
						// Nothing is read from the reply. The session flag and the icon are simply
						// inverted, so each successful save flips the state once.
						if (UserSession.getInstance().isQuickPrintForMobile()) {
							UserSession.getInstance().setQuickPrintForMobile(false);
							quickPrintImage.setImageResource(R.drawable.unable);
						} else {
							UserSession.getInstance().setQuickPrintForMobile(true);
							quickPrintImage.setImageResource(R.drawable.able);
						}
					}
				} else {
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a picker result with code 0x01 is accepted. A cancel (RESULT_CANCELED, 0) keeps the
		// previous default. data is read without a null check, so the picker must return an Intent
		// with that code.
		if(requestCode == 0x02 && resultCode == 0x01) {
			defaultDeviceIp = data.getStringExtra("DefaultDeviceIp");
			defaultDeviceName = data.getStringExtra("DefaultDeviceName");
			defaultDeviceView.showTips(defaultDeviceName,
					getResources().getColor(R.color.detail_content));
			saveDefaultDevice();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each entry opens the template screen with a Type code: sale_order 9, buy_order 10, sale
		// 1, buy 3, in_warehouse 5, out_warehouse 6, receive 7, pay 8. These match the codes
		// PrintSettingActivity reads. An unlisted id starts the screen with no Type.
		Intent intent = new Intent();
		intent.setAction(ActivityNames.printSettingActivity);
		switch (v.getId()) {
			case R.id.sale_order:
				intent.putExtra("Type", "9");
				break;
			case R.id.buy_order:
				intent.putExtra("Type", "10");
				break;
			case R.id.sale:
				intent.putExtra("Type", "1");
				break;
			case R.id.buy:
				intent.putExtra("Type", "3");
				break;
			case R.id.in_warehouse:
				intent.putExtra("Type", "5");
				break;
			case R.id.out_warehouse:
				intent.putExtra("Type", "6");
				break;
			case R.id.receive:
				intent.putExtra("Type", "7");
				break;
			case R.id.pay:
				intent.putExtra("Type", "8");
				break;
		}
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_select_list);
		// bindViews must come first, because initView sets the title on the titleBar found there.
		bindViews();
		initView();
	}
	
}
