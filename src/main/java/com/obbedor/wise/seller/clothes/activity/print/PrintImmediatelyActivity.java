/*
 * Prints a sale or sale-order receipt on a Bluetooth printer. onCreate checks Bluetooth, then
 * either loads a preview model straight from the intent or asks the server for print settings. The
 * settings response leads to loadPrintIntent, which takes the receipt data from the intent or
 * fetches it by id through handle. buildPrintContent flattens that data into printParams,
 * printItems and the optional lines in extraData, and fillExtraFields copies the optional lines
 * the settings allow into printParams. connectPrinter then starts a background print thread;
 * printReceipt lays the receipt out for 58 or 80 mm paper from printParams and printItems and
 * closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.ReturnItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedReturnDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderDetail;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderDetail;
import com.obbedor.wise.seller.clothes.api.BluetoothPrinter;
import com.obbedor.wise.seller.clothes.api.BluetoothService;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;
import com.obbedor.wise.seller.clothes.api.SaleOrderRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintImmediatelyActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Sends the settings query and the sale detail query; their responses come back through
	 * handle, which tells them apart by action name.
	 */
	private SaleStorageRequest requester = null;

	/**
	 * Receipt source data. buildPrintContent replaces it with its nested OrderDetail or SaleDetail
	 * object, so after that call it holds the inner fields rather than the outer wrapper.
	 */
	private JSONObject printData = null;

	/**
	 * Running sum of item quantities built in buildPrintContent; it is never reset there, so
	 * repeated calls on the same screen keep adding to it.
	 */
	double totalQty = 0;
	private boolean printEnabled = false;
	
	/**
	 * Key/value lines read by printReceipt, filled by buildPrintContent and fillExtraFields, or in
	 * model mode parsed whole from the PrintData extra.
	 */
	private JSONObject printParams = null;

	CommonBusinessQuery loadingDialog = null;

	private BluetoothService bluetoothManager = null;

	private BluetoothPrinter printerConnection = null;

	/**
	 * Paper width in millimetres, 80 unless applySettings (widthtype) or the PrintSize extra in
	 * model mode changes it; printReceipt has layouts for 58 and 80 only.
	 */
	int paperWidth = 80;
	
	/**
	 * Class name of the detail screen that opened this one, taken from the classType extra;
	 * buildPrintContent compares it with class names to pick the data object and the quantity key.
	 */
	private String classType = "";
	
	/**
	 * Receipt kind as the string form of the Type extra: "1" selects sale detail handling and "9"
	 * sale order handling in the query, account and extra-field logic.
	 */
	private String printType = "1";
	
	/**
	 * Print settings whose field1 to field9 flags, "1" meaning on, decide which optional lines
	 * fillExtraFields keeps.
	 */
	JSONObject settingData = null;
	
	/**
	 * Optional receipt lines built by buildPrintContent. Only the entries allowed by settingData
	 * are copied into printParams, and printReceipt reads only printParams, so a line placed here
	 * alone is never printed.
	 */
	JSONObject extraData = new JSONObject();
	
	/**
	 * Header text from applySettings; it may hold line breaks, and printReceipt centres each part
	 * on its own line.
	 */
	String topTitle = "";
	
	/**
	 * Footer text from applySettings, split and centred line by line like the header.
	 */
	String bottomTitle = "";
	
	private boolean firstLoad = true;
	
	private PaymentRequest orderHelper = null;
	
	private int saleOrderType = 1;
	
	/**
	 * The Type extra parsed as an int; printReceipt chooses its footer sections by it (1, 3, 9,
	 * and a dashed rule for 1 to 4 on 58 mm).
	 */
	private int printTypeCode = 0;
	
	/**
	 * Sum of the positive item quantities of a sale detail receipt.
	 */
	private int saleTotal;
	
	/**
	 * Sum of the zero or negative item quantities of a sale detail receipt; it stays negative and
	 * is flipped when the quantity label is built.
	 */
	private int returnTotal;
	
	/**
	 * Set true when a query succeeds and false when a non-bill query fails; being static, it can
	 * be read without a reference to this screen.
	 */
	public static boolean printing = false;
	
	/**
	 * Fetches the receipt by business id when the intent carries no data: type "9" queries the
	 * sale order and "1" the sale detail. The response arrives in handle, which matches its action
	 * and builds and prints the receipt; any other type sends no query, so nothing prints.
	 */
	private void sendBusiPrint(String busi_id) {
		try {
			if("9".equals(printType)) {
				SaleOrderRequest orderHelper = new SaleOrderRequest(PrintImmediatelyActivity.this);
				orderHelper.querySaleOrderById(busi_id,"","1");
			} else if("1".equals(printType)) {
				requester.querySaleDetail(busi_id,"","1");
			} 
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}
	
	/**
	 * Header block of an 80 mm sale-order receipt. SaleType is padded to 26 GBK byte columns so
	 * ClientName lands beside it, and that line is ended only when either key exists. Operator and
	 * date share the next line in the same way, then the number and, if not blank, the branch name
	 * each get a line.
	 */
	private void printOrderHeader(String operateUserName,String busiDate,String busiNo) {
		String payInfo = "";

		if(printParams.has("SaleType")) {
			try {
				payInfo = printParams.getString("SaleType");
				this.printerConnection.print(padText(payInfo, 26));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 

		String clientName = CommonUtil2.getJsonStringIgnoreCase(printParams,"ClientName");
		this.printerConnection.print(clientName);

		if(printParams.has("SaleType") || printParams.has("ClientName")) {
			this.printerConnection.print("\n");
		} 

		this.printerConnection.print(padText(operateUserName, 26)+busiDate+"\n");
		this.printerConnection.print(busiNo+"\n");
		if(this.printParams.has("BranchName") && StringUtil.isNotBlank(CommonUtil2.getJsonStringIgnoreCase(this.printParams,"BranchName"))) {
			String branchName = CommonUtil2.getJsonStringIgnoreCase(this.printParams,"BranchName");
			this.printerConnection.print(branchName+"\n");
		}
	}

	/**
	 * Footer block of an 80 mm sale-order receipt. The discount and the quantity are padded to 26
	 * byte columns so other fee and total amount follow them on the same lines; with no OtherFee
	 * key, the padded discount runs straight into the quantity on one line.
	 */
	private void printOrderFooter(String otherFee,String shouldPayAmt,String allCount,String allAmt) {
		if(this.printParams.has("DiscountRate")) {
			try {
				this.printerConnection.print(padText(this.printParams.getString("DiscountRate"), 26));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(this.printParams.has("OtherFee")) {
			this.printerConnection.print(padText("其他费用"+otherFee+"\n", 0));
		}

		this.printerConnection.print(padText(StringUtil.formatStockQuantity(allCount),26));
		this.printerConnection.print("合计金额"+allAmt+"\n");

		sleepBriefly();

		// buildPrintContent always writes DepositLeftInfo and DepositRightInfo together, so the
		// left key stands for both.
		if(this.printParams.has("DepositLeftInfo")) {
			try {
				this.printerConnection.print(this.printParams.getString("DepositLeftInfo")+"\n");
				this.printerConnection.print(this.printParams.getString("DepositRightInfo")+"\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		if(this.printParams.has("Remark")) {
			try {
				this.printerConnection.print(this.printParams.getString("Remark")+"\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With Bluetooth on, the print flow starts at once; otherwise the enable request goes out and
	 * onActivityResult resumes the flow or closes the screen for request code 1.
	 */
	private void checkBluetoothAndPrint() {
		if (this.bluetoothManager.isBluetoothEnabled()) 
		{
			requestPrintData();
		} else 
		{
			bluetoothManager.requestEnableBluetooth(this);
		}
	}

	/**
	 * Second step, run after the settings are applied. With a PrintData extra the receipt is built
	 * and printed here; otherwise a BusiId extra triggers a query whose response runs the same
	 * build steps in handle. buildPrintContent must come before fillExtraFields, because it fills
	 * the extraData that fillExtraFields filters into printParams.
	 */
	private void loadPrintIntent() {
		classType = getIntent().getStringExtra("classType");

		if(getIntent().hasExtra("PrintData")) {
			String printStr = getIntent().getStringExtra(
					"PrintData");
			
			try {
				// A parse failure skips buildPrintContent, but fillExtraFields and connectPrinter
				// below still run.
				printData = new JSONObject(printStr);
				buildPrintContent();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			try {
				fillExtraFields();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			connectPrinter();

		} else if(getIntent().hasExtra("BusiId")) {
			sendBusiPrint(getIntent().getStringExtra("BusiId"));
		}

		printTypeCode = StringUtil.parseIntSafe(getIntent().getStringExtra("Type"));

	}

	/**
	 * Connects to the printer address given in the PrintIP extra and starts printing on success.
	 * The tips view is shown only while a print is under way; a failed connection shows an alert
	 * and Bluetooth switched off shows a toast, and in both cases nothing prints.
	 */
	private void connectPrinter() {
		String printIP = getIntent().getStringExtra(
				"PrintIP");

		if(this.bluetoothManager.isBluetoothEnabled()) 
		{
			if(this.printerConnection.connect(printIP)) 
			{
				this.findViewById(R.id.tips).setVisibility(View.VISIBLE);
				// Runs on a background thread, so the pauses between printed blocks do not block
				// this thread.
				printThread = new Thread(new PrintImmediatelyInitRunnable(this));
				// A new Thread object is made for every connection, because a Thread can be
				// started only once.
				printThread.start();
			} else 
			{
				this.findViewById(R.id.tips).setVisibility(View.GONE);
				alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备",new PrintImmediatelyDialogListener(this));
			}
		} else 
		{
			this.findViewById(R.id.tips).setVisibility(View.GONE);
			CommonUtil.showToast(this, "系统蓝牙已关闭，无法连接打印设备", 1);
		}
	}
	
	/**
	 * Product rows as maps from JSON key to formatted value, filled by buildPrintContent. It is
	 * public and static; onCreate gives it a fresh list, and in model mode printReceipt swaps in
	 * PrintPreviewModelActivity.printProducts.
	 */
	public static List printItems = null;

	/**
	 *
	 * Timer and TimeTask for delay operation when get request result from
	 * server
	 *
	 */
	Timer settingTimer = new Timer();
	/**
	 * A TimerTask can be scheduled only once and a cancelled Timer takes no new tasks, so this
	 * pair serves a single settings response per screen; handle schedules it 100 ms after that
	 * response.
	 */
	TimerTask settingTask = new PrintImmediatelyTimerTask(this);

	/**
	 * Last response passed to handle. onSettingResponse reads it later from the timer, so it sees
	 * whichever response was handled most recently.
	 */
	ResponseHolder response = null;

	/**
	 * Receives server responses. On success, a sale or sale-order detail becomes printData and
	 * goes through build, extra fields and connect; a settings response is deferred 100 ms to
	 * settingTask; a bill-state response records paid or unpaid, with trade number and time,
	 * before the same steps. A failed bill-state query still prints as unpaid, while any other
	 * failure clears printing and shows the server message in a dialog.
	 */
	@Override
	public void handle(final Object data,final ResultCode rc) {

		try {
			if (data instanceof ResponseHolder) {
				response = (ResponseHolder) data;
				if (response.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					printing = true;

					if (SaleStorageRequest.saleByIdAction.equals(response.getText())
							|| "ACT_SaleOrder_QuerySaleOrderById".equals(response.getText())
							) {
						printData = response.getJson().getJSONObject(
								ResponseHolder.keyData);
						// TradeNo and TradeTime are removed from the fetched data; only the
						// bill-state branch below puts them back.
						printData.remove("TradeNo");
						printData.remove("TradeTime");
						buildPrintContent();
						
						fillExtraFields();
						
						connectPrinter();
					} else if ("ACT_getSettingByUserIdAndType".equals(response.getText())) {
						settingTimer.schedule(settingTask, 100);
					} else if (PaymentRequest.queryBillStateAction.equals(response.getText())) {
						JSONObject billData = response.getJson().getJSONObject("Data");
						
						// An OrderStatus of -1 marks the bill unpaid; any other status copies the
						// trade number and time when present and marks it paid.
						if (-1 == billData.getInt("OrderStatus")) {
							printData.put("IsPay", false);
						} else {
							if(billData.has("TradeNo")){
								printData.put("TradeNo", billData.getString("TradeNo"));
							}
							if(billData.has("TradeTime")){
								printData.put("TradeTime", billData.getString("TradeTime"));
							}
							
							printData.put("IsPay", true);
						}
						buildPrintContent();
						fillExtraFields();
						
						connectPrinter();
						
					}
				} else {
					if(PaymentRequest.queryBillStateAction.equals(response.getText())) {
						printData.put("IsPay", false);
						
						buildPrintContent();
						
						fillExtraFields();
						
						connectPrinter();
					} else {
						printing = false;
						sendMessageToActivity(response.getJson().getString(
								ResponseHolder.keyMessage),
								ResultCode.SHOW_DIALOG);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call when server response to handle the result
	 */
	final void onSettingResponse() {
		// After the cancel the timer takes no new tasks. The action check uses the shared response
		// field, and applySettings has to finish before loadPrintIntent so paper width, titles and
		// field flags are in place before the receipt is built.
		settingTimer.cancel();
		String action = response.getText();

		try {
			if ("ACT_getSettingByUserIdAndType".equals(action)) {
				applySettings(response);

				loadPrintIntent();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies optional lines from extraData into printParams. With no settings, each line for the
	 * type is copied, warehouse only when the product type is not 2. With settings, each line
	 * needs its flag at "1": for type "9", field1 sale type, field2 discount and other fee, field4
	 * remark; for type "1", field2 warehouse, field3 discount, field4 other fee, field5 deduction,
	 * field6 remark, field7 total debt.
	 */
	private void fillExtraFields() throws JSONException {
		int productType = CommonUtil2.getProductType();
		if(settingData == null || settingData.length() <= 0) {
			if("9".equals(printType)) {
				if(extraData.has("SaleType")) {
					printParams.put("SaleType", extraData.getString("SaleType"));
				}

				if(extraData.has("DiscountRate")) {
					printParams.put("DiscountRate", extraData.getString("DiscountRate"));
				}

				if(extraData.has("OtherFee")) {
					printParams.put("OtherFee", extraData.getString("OtherFee"));
				}

				if(extraData.has("Remark")) {
					printParams.put("Remark", extraData.getString("Remark"));
				}
			} else if("1".equals(printType)) {
				if(extraData.has("SaleType")) {
					printParams.put("SaleType", extraData.getString("SaleType"));
				}
				if(extraData.has("WarehouseName") && 2 != productType){
					printParams.put("WarehouseName", extraData.getString("WarehouseName"));
				}

				if(extraData.has("DiscountRate")) {
					printParams.put("DiscountRate", extraData.getString("DiscountRate"));
				}

				if(extraData.has("OtherFee")) {
					printParams.put("OtherFee", extraData.getString("OtherFee"));
				}

				if(extraData.has("AccountName")) {
					printParams.put("AccountName", extraData.getString("AccountName"));
				}

				if(extraData.has("Remark")) {
					printParams.put("Remark", extraData.getString("Remark"));
				}
				if (extraData.has("AllDebt")) {
					printParams.put("AllDebt", extraData.getString("AllDebt"));
				}
			}
		} else {
			String settingField1 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field1");
			String settingField2 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field2");
			String settingField3 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field3");
			String settingField4 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field4");
			String settingField5 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field5");
			String settingField6 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field6");
			String settingField7 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field7");
			CommonUtil2.getJsonStringIgnoreCase(settingData,"field8");
			if("9".equals(printType)) {//销售订单打印
				
				if("1".equals(settingField1)) {
					if(extraData.has("SaleType")) {
						printParams.put("SaleType", extraData.getString("SaleType"));
					}
				} 
				
				if("1".equals(settingField2)) {
					if(extraData.has("DiscountRate")) {
						printParams.put("DiscountRate", extraData.getString("DiscountRate"));
					}
					if(extraData.has("OtherFee")) {
						printParams.put("OtherFee", extraData.getString("OtherFee"));
					}
				}
				
				if("1".equals(settingField4)) {
					if(extraData.has("Remark")) {
						printParams.put("Remark", extraData.getString("Remark"));
					}
				}
				
			} else if("1".equals(printType)) {
				// Read after buildPrintContent has narrowed printData to the detail object, so
				// this is the inner pay type.
				String payWay = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.payTypeKey);
				
				if("1".equals(settingField2) && productType != 2) {
					if(extraData.has("WarehouseName")) {
						printParams.put("WarehouseName", extraData.getString("WarehouseName"));
					}
				}
				
				if("1".equals(settingField3)) {
					if(extraData.has("DiscountRate")) {
						printParams.put("DiscountRate", extraData.getString("DiscountRate"));
					}
				}
				
				if("1".equals(settingField4)) {
					if(extraData.has("OtherFee")) {
						printParams.put("OtherFee", extraData.getString("OtherFee"));
					}
				}
				
				// Pay type "2" is a case in which buildPrintContent writes logistics lines;
				// setting PayWay to "1" makes printReceipt print those lines instead of account
				// lines for type code 1. Any other pay type offers the total debt line in place of
				// the deduction.
				if(payWay.equals("2")) {
					if("1".equals(settingField5)) {
						if(extraData.has("Deduction")) {
							printParams.put("Deduction", extraData.getString("Deduction"));
						}
					}
					printParams.put("PayWay", "1");
				} else {
					if("1".equals(settingField7)) {
						if(extraData.has("AllDebt")) {
							printParams.put("AllDebt", extraData.getString("AllDebt"));
						}
					}
				}
				
				if("1".equals(settingField6)) {
					if(extraData.has("Remark")) {
						printParams.put("Remark", extraData.getString("Remark"));
					}
				}
				
			} 
		}

	}

	
	/**
	 * In model mode (IsModel extra true) the print runs from intent data after a 300 ms delay with
	 * no server query; otherwise the settings for printType are requested and the flow continues
	 * in handle.
	 */
	private void requestPrintData() {
		boolean isModel = false;
		if(getIntent().hasExtra("IsModel")) {
			isModel = getIntent().getBooleanExtra("IsModel", false);
		} 

		if(isModel) {
			this.modelTimer.schedule(this.modelTask, 300);
		} else {
			try {
				requester.querySettingByType(printType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *
	 * Timer and TimeTask for model print request
	 *
	 */
	Timer modelTimer = new Timer();
	/**
	 * Scheduled by requestPrintData in model mode; like settingTask it can be scheduled only once.
	 */
	TimerTask modelTask = new PrintImmediatelyRefreshTask(this);
	/**
	 * Model-mode entry. printParams is taken whole from the PrintData extra, so buildPrintContent
	 * and fillExtraFields do not run and the extra must already hold the keys printReceipt reads.
	 * Type and PrintSize override printType and paperWidth, with 80 when PrintSize is missing.
	 */
	final void onModelLoaded() {
		modelTimer.cancel();

		if(getIntent().hasExtra("PrintData")) {
			String printStr = getIntent().getStringExtra(
					"PrintData");
			try {
				printParams = new JSONObject(printStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		if(getIntent().hasExtra("Type")) {
			printType = getIntent().getStringExtra("Type");
			paperWidth = getIntent().getIntExtra("PrintSize", 80);
		} 

		connectPrinter();
	}
	
	/**
	 *
	 * Thread and Runnable for print class
	 *
	 */
	Thread printThread = new Thread(new PrintImmediatelyInitRunnable(this));

	/**
	 *
	 * Sleep a while
	 *
	 */
	private void sleepBriefly() {
		try {
			// A 300 ms pause between printed blocks; if interrupted, the stack trace is printed
			// and printing carries on.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns word repeated times and then a newline: repeatLine("=", 32) gives 32 equals signs
	 * and a line break, and zero or negative times gives only the newline.
	 */
	public String repeatLine(String word, int times) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < times; i++)
			str.append(word);

		str.append("\n");
		return str.toString();
	}

	/**
	 * Centres text by GBK byte width, where a Chinese character counts two columns and ASCII one.
	 * The left padding is (width - bytes) / 2, added only when the character count is below width,
	 * and ignoreSingle pads the right by the same amount. Example: "合计" is 2 characters and 4
	 * bytes, so at width 32 it gets 14 leading spaces. When the bytes exceed width the count is
	 * negative and no spaces are added; if GBK is unavailable the byte count stays 0.
	 */
	public String centerText(String str, int width,boolean ignoreSingle) {
		int placeHolder=0;
		try {
			placeHolder = str.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		StringBuffer strBuffer = new StringBuffer();
		if(str.length()<width) {
			int pLen=(width - placeHolder) / 2;
			for (int i = 0; i < pLen; i++) {
				strBuffer.append(" ");
			}
		}

		strBuffer.append(str);
		if(ignoreSingle) {
			if(str.length()<width) {
				int pLen=(width - placeHolder) / 2;
				for (int i = 0; i < pLen; i++) {
					strBuffer.append(" ");
				}
			}
		}
		return strBuffer.toString();
	}

	/**
	 * Turns printData into receipt lines. classType picks the nested object and the fields read: a
	 * sale order (OrderDetail) or a sale detail (SaleDetail), which also brings logistics,
	 * collection, deduction and real-paid values. It then computes the total amount, flattens each
	 * product into printItems while summing quantities, and writes the labelled strings into
	 * printParams or into extraData for fillExtraFields to filter.
	 */
	public void buildPrintContent() {
		JSONArray listProduct = null;
		String receAmt = "";
		String deposit = "";
		JSONArray listBillAccount = null;
		String warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
		String allOrderDebtAmt = "";
		String remark = "";
		String busiName = "";
		String allAmt = "";
		String busiId = "";
		String clientName = "";
		String operateUserName = "";
		String shouldReceiveAmt = "";
		String otherFee = "";
		String businessDate = "";
		String busiNoStr = "";
		String deductAmt = "";
		String collectionAmt = "";
		String logisticsName = "";
		String payType = "";
		String allCountStr = "";
		String deductDepositStr = "";
		int billType = 0;
		if(classType.equals(SaleOrderDetail.class.getName())) {
			try {
				// Later reads here and in fillExtraFields use the inner fields; if the key is
				// missing the outer object stays in place.
				printData =printData.getJSONObject("OrderDetail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
			clientName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.clientName);
			busiNoStr = "单号: "+CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiNoKey);
			CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiNoKey);
			busiId = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiId);
			businessDate = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiDateKey);
			businessDate = "日期: "+StringUtil.toDateOnly(businessDate);
			allAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.totalAmtKey);
			otherFee = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.otherFee);
			receAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.receAmt);
			payType = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.payTypeKey);
			CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountRate);
			CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.extraFieldKey);
			operateUserName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.operateUserNameKey);

			remark = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.remarkKey));
			allOrderDebtAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.receivablesKey);
			deposit = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.deposit);

			try {
				listBillAccount = printData.getJSONArray("billaccountlist");
			} catch (JSONException e) {
				e.printStackTrace();
				listBillAccount = null;
			}

			try {
				if(printData.has(SaleMerchandiseAdapter.saleOrderTypeKey)) {
					printData.getInt(SaleMerchandiseAdapter.saleOrderTypeKey);
				} 

				listProduct = printData.getJSONArray(SaleMerchandiseAdapter.productListKey);
				String branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"BranchName");
				// The branch line is added only for product type 42 when the session has a branch,
				// and the same text is shown in the branch_name view.
				if(CommonUtil2.getProductType() == 42 && UserSession.getInstance().hasBranch()) {
					this.extraData.put("BranchName", "门店："+branchName);
					((TextView) findViewById(R.id.branch_name)).setText("门店："+branchName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			busiName = "销售订单";
		} else if(classType.equals(SaleDetailActivity.class.getName())) {
			try {
				printData =printData.getJSONObject("SaleDetail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);

			clientName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.clientName);
			busiNoStr = "单号: "+CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiNoKey);
			CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiNoKey);
			busiId = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiId);
			businessDate = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.busiDateKey);
			businessDate = "日期: "+StringUtil.toDateOnly(businessDate);
			allAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.totalAmtKey);
			otherFee = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.otherFee);
			receAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.receAmt);
			shouldReceiveAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.realPayAmtKey);
			payType = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.payTypeKey);
			CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountRate);
			CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.extraFieldKey);

			logisticsName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.logisticsNameKey);
			collectionAmt = StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.collectionAmtKey));
			deductAmt = StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.deductAmtKey));
			operateUserName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.operateUserNameKey);

			remark = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.remarkKey));

			try {
				listBillAccount = printData.getJSONArray("billaccountlist");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			allOrderDebtAmt = CommonUtil2.getJsonStringIgnoreCase(printData,"receivables");

			try {
				if(printData.has(SaleMerchandiseAdapter.saleOrderTypeKey)) {
					printData.getInt(SaleMerchandiseAdapter.saleOrderTypeKey);
				} 

				listProduct = printData.getJSONArray(SaleMerchandiseAdapter.productListKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			deposit = CommonUtil2.getJsonStringIgnoreCase(printData,"deductdeposit");
			busiName = "销售单";
		}

		String allDebtStr = StringUtil.formatNumber(allOrderDebtAmt);
		if(printData.has(SaleMerchandiseAdapter.discountType)) {
			try {
				billType = printData.getInt(SaleMerchandiseAdapter.discountType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//合计金额 = 金额 + 其他费用 - 折扣（按折扣率或折扣额）
		double discountValue = billType == 0
				? StringUtil.multiply2((100.0 - StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountRate)).doubleValue()) / 100.0,
						StringUtil.parseDoubleSafe(allAmt).doubleValue())
				: StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountAmt)).doubleValue();
		// Example with discount type 0: amount 200, rate 90 and other fee 10 give a discount of
		// (100 - 90) / 100 × 200 = 20 and a total of 10 + 200 - 20 = 190. With a non-zero type the
		// discount amount field is subtracted as it is, and a blank other fee counts as 0.
		double allAmtValue = StringUtil.parseDoubleSafe(allAmt);
		String allAmtStr = StringUtil.formatNumber(StringUtil.formatTwoDecimals(Double.valueOf((StringUtil.isBlank(otherFee)
				? 0.0 : StringUtil.parseDoubleSafe(otherFee).doubleValue()) + allAmtValue - discountValue)));
		String otherFeeStr = StringUtil.formatNumber(otherFee);
		StringUtil.formatNumber(receAmt);
		
		int tmpIndex;
		JSONObject tmpProduct;
		Map<String,Object> tmpMap;
		String tmpCount = "";
		// printItems is cleared so it holds only this receipt's products; totalQty, saleTotal and
		// returnTotal are fields and are not reset here.
		printItems.clear();

		for (tmpIndex = 0; tmpIndex < listProduct.length(); tmpIndex++) {
			try {
				tmpProduct = listProduct.getJSONObject(tmpIndex);
			} catch (JSONException e1) {
				e1.printStackTrace();
				tmpProduct = null;
			}

			tmpMap = new HashMap<String, Object>();

			Iterator<String> keys = tmpProduct.keys();
			while(keys.hasNext()) 
			{
				String key = keys.next();
				try {
					// Each value goes through formatValue and is stored under the product's own
					// JSON key.
					tmpMap.put(key, StringUtil.formatValue(tmpProduct.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			tmpCount = "";
			
			// The quantity key depends on the source screen: sale screens use saleCount, return
			// screens returnCountKey, purchase screens BuyCountKey. For a sale detail, positive
			// counts add to saleTotal and the rest to returnTotal; counts 3, -1 and 2 give
			// saleTotal 5, returnTotal -1 and totalQty 4.
			if(classType.equals(SaleDetailActivity.class.getName())) {
				tmpCount = tmpMap.get(SaleMerchandiseAdapter.saleCount).toString();
				
				if(StringUtil.parseIntSafe(tmpCount) > 0) {
					saleTotal += StringUtil.parseIntSafe(tmpCount);
				} else {
					returnTotal += StringUtil.parseIntSafe(tmpCount);
				}
				
			} else if(classType.equals(SaleOrderDetail.class.getName())) {
				tmpCount = tmpMap.get(SaleMerchandiseAdapter.saleCount).toString();
			} else if(classType.equals(SaleReturnDetailActivity.class.getName())) {
				tmpCount = tmpMap.get(ReturnItemAdapter.returnCountKey).toString();
			} else if(classType.equals(PurchasedDetailActivity.class.getName())) {
				tmpCount = tmpMap.get(BuyItemAdapter.BuyCountKey).toString();
			} else if(classType.equals(PurchasedOrderDetail.class.getName())) {
				tmpCount = tmpMap.get(BuyItemAdapter.BuyCountKey).toString();
			} else if(classType.equals(PurchasedReturnDetailActivity.class.getName())) {
				tmpCount = tmpMap.get(ReturnItemAdapter.returnCountKey).toString();
			} 
			totalQty = StringUtil.add2(StringUtil.parseDoubleSafe(tmpCount).doubleValue(),totalQty);//合计数量

			printItems.add(tmpMap);
		}
		if(classType.equals(SaleDetailActivity.class.getName())) {
			// Sale detail labels also show the split, negating returnTotal so returns print as
			// positive: the counts above give total 4 with 5 sold and 1 returned.
			allCountStr = "合计数量:"+StringUtil.formatStockQuantity(StringUtil.formatTwoDecimals(Double.valueOf(totalQty)))+"(销售" + StringUtil.formatInt(saleTotal) + ",退货" + StringUtil.formatInt(returnTotal * -1) + ")";
		} else {
			allCountStr = "合计数量:"+StringUtil.formatStockQuantity(StringUtil.formatTwoDecimals(Double.valueOf(totalQty)));
		}
		
		//收款账户
		try {
			// Type "1" with pay type "1" lists up to the first two bill accounts as name and
			// amount and offers the total debt line; every other case writes the logistics
			// settlement, carrier, collection and deduction lines.
			if(printType.equals("1") && payType.equals("1")) {
				if(listBillAccount != null && listBillAccount.length() >= 1) {
					this.printParams.put("FirstAccount", listBillAccount.getJSONObject(0).getString("accountname")+": "+ listBillAccount.getJSONObject(0).getString("busiamt"));
				} 
				if(listBillAccount != null && listBillAccount.length() >= 2) {
					this.printParams.put("SecondAccount", listBillAccount.getJSONObject(1).getString("accountname")+": "+ listBillAccount.getJSONObject(1).getString("busiamt"));
				} 
				this.extraData.put("AllDebt", "累计应收欠款："+allDebtStr);
			} else {
				this.printParams.put("AccountTypeStr", "结算方式:物流代收 ");
				this.printParams.put("LogisticsName", "物流机构: "+logisticsName);
				this.printParams.put("Collection", "代收金额: "+collectionAmt);
				this.extraData.put("Deduction", "物流提扣："+deductAmt);
			}

			// For sale orders with a positive deposit, two or more accounts put the first two side
			// by side as name and normalized amount; with one account its name is shown as the
			// settlement method next to the deposit.
			if(printType.equals("9") && StringUtil.parseDoubleSafe(deposit) > 0) {
				try {
					String orderDepositLeftInfo = "";
					String orderDepositRightInfo = "";
					if(listBillAccount.length() > 1) {
						JSONObject billAccountObject1 = listBillAccount.getJSONObject(0);
						orderDepositLeftInfo = billAccountObject1.getString("accountname")+"："+StringUtil.normalizeMoney(billAccountObject1.getString("busiamt"));
						JSONObject billAccountObject2 = listBillAccount.getJSONObject(1);
						orderDepositRightInfo = billAccountObject2.getString("accountname")+"："+StringUtil.normalizeMoney(billAccountObject2.getString("busiamt"));
					} else {
						orderDepositLeftInfo = "结算方式："+CommonUtil2.getJsonStringIgnoreCase(listBillAccount.getJSONObject(0), "accountname");
						orderDepositRightInfo = "订金："+StringUtil.normalizeMoney(deposit);
					}
					
					this.printParams.put("DepositLeftInfo", orderDepositLeftInfo);
					this.printParams.put("DepositRightInfo", orderDepositRightInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			
			// Discount type 0 labels the rate with a percent sign and any other type labels the
			// fixed amount, matching the choice made for the total above.
			if(classType.equals(SaleDetailActivity.class.getName()) || classType.equals(SaleOrderDetail.class.getName())) {//折扣率
				if(printData.has(SaleMerchandiseAdapter.discountType)) {
					billType = printData.getInt(SaleMerchandiseAdapter.discountType);
				} 

				String discountRateStr = "";
				if(billType == 0) {
					discountRateStr = "折扣率: "+CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountRate)+"%";
				} else {
					discountRateStr = "折扣额: "+CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountAmt);
				}

				this.extraData.put("DiscountRate", discountRateStr.trim());
			}
			
			if(classType.equals(SaleDetailActivity.class.getName())) {//仓库
				this.extraData.put("WarehouseName", "出库仓库："+warehouseName);
			}
			
			if(printType.equals("1")) {
				this.printParams.put("RealPayAmt", "实收金额: "+shouldReceiveAmt);
			}
			
			String tradeNo = "";
			String tradeTime = "";
			// Serial number and trade time lines are written only when a non-blank trade number
			// exists; printReceipt prints them for type code 1.
			if(printData.has("tradeno")) {
				tradeNo = CommonUtil2.getJsonStringIgnoreCase(printData,"tradeno");
			} 
			if(printData.has("paydatestr")) {
				tradeTime = CommonUtil2.getJsonStringIgnoreCase(printData,"paydatestr");
			}
			
			if(StringUtil.isNotBlank(tradeNo)) {
				tradeNo = "交易流水号："+tradeNo.trim();
				tradeTime = "交易时间："+tradeTime.trim();
				this.printParams.put("SerialNumber", tradeNo);
				this.printParams.put("PayDate", tradeTime);
			}
			
			// The titles come from applySettings, which runs before this method on the settings
			// path.
			this.printParams.put("Header", topTitle);
			this.printParams.put("Footer", bottomTitle);

			this.extraData.put("Remark", remark);
			//订单号
			this.printParams.put("BusiName", busiName.trim());
			this.printParams.put("BusiNo", busiNoStr.trim());
			this.printParams.put("BusiNoStr", busiNoStr.trim());
			this.printParams.put("BusiId", busiId.trim());
			this.printParams.put("BusiDate", businessDate.trim());
			this.printParams.put("AllCount", allCountStr);
			this.printParams.put("AllAmt", allAmtStr.trim());
			this.extraData.put("OtherFee", otherFeeStr.trim());
			this.printParams.put("ClientName", "客户："+clientName.trim());
			this.printParams.put("OperateUserName", operateUserName.trim());
			
			this.extraData.put("Remark", remark);
			
			//订金				
			if(StringUtil.parseDoubleSafe(deposit) > 0) {
				deductDepositStr = "扣除订金："+StringUtil.normalizeMoney(deposit);
				this.printParams.put("DeductDeposit", deductDepositStr);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Writes the receipt line by line to the connected printer, then closes the connection and the
	 * screen. Only paper sizes 58 and 80 produce a body; any other value prints just the trailing
	 * blank lines.
	 */
	public void printReceipt(final int paperSize)
	{
		// All values are read up front; the has() checks below decide which of them appear.
		String clientName = CommonUtil2.getJsonStringIgnoreCase(printParams,"ClientName");
		String busiNo = CommonUtil2.getJsonStringIgnoreCase(printParams,"BusiNo");
		String businessDate = CommonUtil2.getJsonStringIgnoreCase(printParams,"BusiDate");
		String allCount = CommonUtil2.getJsonStringIgnoreCase(printParams,"AllCount");
		String allAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"AllAmt");
		String otherFee = CommonUtil2.getJsonStringIgnoreCase(printParams,"OtherFee");
		String shouldPayAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"ShouldPayAmt");
		String realPayAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"RealPayAmt");
		String operateUserName = CommonUtil2.getJsonStringIgnoreCase(printParams,"OperateUserName");
		String tips = CommonUtil2.getJsonStringIgnoreCase(printParams,"Header");
		String busiName = CommonUtil2.getJsonStringIgnoreCase(printParams,"BusiName");
		
		String accountName = CommonUtil2.getJsonStringIgnoreCase(printParams,"AccountName");
		String footer = CommonUtil2.getJsonStringIgnoreCase(printParams,"Footer");
		String payWay = CommonUtil2.getJsonStringIgnoreCase(printParams,"PayWay");
		String secondAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"SecondAccount");
		String firstAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"FirstAccount");
		String allDebtAmtStr = CommonUtil2.getJsonStringIgnoreCase(printParams,"AllDebt");
		String accountTypeStr = CommonUtil2.getJsonStringIgnoreCase(printParams,"AccountTypeStr");
		String LogisticsName = CommonUtil2.getJsonStringIgnoreCase(printParams,"LogisticsName");
		String Collection = CommonUtil2.getJsonStringIgnoreCase(printParams,"Collection");
		String Deduction = CommonUtil2.getJsonStringIgnoreCase(printParams,"Deduction");
		String cashAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"CashAmt");
		String cardAmt = CommonUtil2.getJsonStringIgnoreCase(printParams,"CardAmt");
		String tradeNo = CommonUtil2.getJsonStringIgnoreCase(printParams,"SerialNumber");
		String tradeTime = CommonUtil2.getJsonStringIgnoreCase(printParams,"PayDate");
		int tmpIndex;
		Map<String,Object> tmpMap;
		String tipsMore [];

		printerConnection.print(" \n");
		// The 58 mm layout uses 32 columns and mostly one field per line; the 80 mm layout below
		// uses 48 columns and pairs fields on a line.
		if(paperSize == 58) {//58毫米
			if(StringUtil.isNotBlank(tips)){
				tipsMore  =  tips.split("\n");
				for (tmpIndex = 0; tmpIndex<tipsMore.length;tmpIndex++){
					String tipsStr = tipsMore[tmpIndex]; 
					printerConnection.print(centerText(tipsStr, 32 ,false)+"\n");
				}
			}
			
			printerConnection.print(centerText(busiName, 32,false)+"\n");
			printerConnection.print(repeatLine("=", 32));
			
			try {
				if(printParams.has("SaleType")) {
					printerConnection.print(this.printParams.getString("SaleType")+"\n");
				} 
				if(printParams.has("WarehouseName")) {
					printerConnection.print(this.printParams.getString("WarehouseName")+"\n");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			printerConnection.print(clientName+"\n");
			printerConnection.print("经手人: "+ operateUserName+"\n");

			printerConnection.print(busiNo+"\n");
			if(this.printParams.has("BranchName")) {
				String branchName = CommonUtil2.getJsonStringIgnoreCase(printParams,"BranchName");
				printerConnection.print(branchName+"\n");
			}
			
			if(this.printParams.has("RelatedNo")) {
				try {
					printerConnection.print(this.printParams.getString("RelatedNo")+"\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			sleepBriefly();
			printerConnection.print(businessDate+"\n");

			printerConnection.print(" \n");
			printerConnection.print(repeatLine("=", 32));
			printerConnection.print("商品     单价   数量 单位 \n");

			sleepBriefly();

			// In model mode the items come from the preview screen's product list instead of
			// buildPrintContent.
			if(getIntent().hasExtra("IsModel")) {
				printItems = PrintPreviewModelActivity.printProducts;
			} 

			if(printItems !=null){
				for (tmpIndex = 0; tmpIndex < printItems.size(); tmpIndex++) {

					tmpMap = (Map<String, Object>) printItems.get(tmpIndex);

					String productName = "";
					String price = "";
					String count = "";
					String amt = "";
					String tmpUnitName = "";

					if(tmpMap.containsKey("productname")){
						productName = tmpMap.get("productname").toString();
					}else{
						productName = tmpMap.get("productname").toString();
					}
					CommonUtil2.getMapValueIgnoreCase(tmpMap,"ProductForm");
					price = tmpMap.get("saleprice").toString();
					count = tmpMap.get("salecount").toString();
					// The unit prefers productunitname and falls back to unitname; if both are
					// blank the unit column stays empty.
					if(tmpMap.containsKey("productunitname") 
							&& StringUtil.isNotBlank(tmpMap.get("productunitname").toString())) {
						tmpUnitName = tmpMap.get("productunitname").toString();
					} else if(tmpMap.containsKey("unitname") 
							&& StringUtil.isNotBlank(tmpMap.get("unitname").toString())) {
						tmpUnitName = tmpMap.get("unitname").toString();
					}
					amt = tmpMap.get("saleamt").toString();

					printerConnection.print(productName+"\n");

					// Second row of an item: 7 spaces under the name, the price centred in 9
					// columns, then count padded to 5 and unit to 3 byte columns.
					printerConnection.print(padText(" ", 7)+centerText(price, 9,true));
					printerConnection.print(padText(" ", 1)+padText(count, 5)+padText(tmpUnitName, 3) + "\n");
					printerConnection.print("小计金额" + padText(" ", 13) + centerText(amt, 13,false)+"\n");

					// Dashed rules go between items only, because an equals rule follows the whole
					// list.
					if(tmpIndex != printItems.size()-1)
						printerConnection.print(repeatLine("-", 32));

					sleepBriefly();
				}
			}

			printerConnection.print(repeatLine("=", 32));
			printerConnection.print(" \n");
			if(this.printParams.has("DiscountRate")) {
				try {
					printerConnection.print(this.printParams.getString("DiscountRate")+"\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

			if(this.printParams.has("OtherFee")) {
				printerConnection.print("其他费用："+otherFee+"\n");
			}

			printerConnection.print(StringUtil.formatStockQuantity(allCount)+"\n");
			printerConnection.print("合计金额："+allAmt+"\n");

			sleepBriefly();
			// 打印页脚
			if(1 == printTypeCode || 2 == printTypeCode || 3 == printTypeCode || 4 == printTypeCode){
				printerConnection.print(repeatLine("-", 25));
			}
			
			if(printTypeCode == 3) {
				if(printParams.has("CardAmt")) {
					printerConnection.print(cashAmt+"\n");
					printerConnection.print(cardAmt+"\n");
				} else {
					printerConnection.print(cashAmt+"\n");
				}
			}
			
			if(printTypeCode == 9) {
				if(printParams.has("DepositLeftInfo")) {
					try {
					printerConnection.print(this.printParams.getString("DepositLeftInfo")+"\n");
					printerConnection.print(this.printParams.getString("DepositRightInfo")+"\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			} 
			
			if(printTypeCode == 1) {
				// For type code 1, PayWay "1", set by fillExtraFields for pay type "2", selects
				// the logistics lines; otherwise account, real-paid, deposit and debt lines print.
				if(payWay.equals("1")) {
					if(printParams.has("AccountTypeStr")) {
						printerConnection.print(accountTypeStr + "\n");
					} 
					if(printParams.has("LogisticsName")) {
						printerConnection.print(LogisticsName+"\n");
					} 
					if(this.printParams.has("Collection")) {
						printerConnection.print(Collection + "\n");
					}
					if(this.printParams.has("Deduction")) {
						printerConnection.print(Deduction+"\n");
					}
				} else {
					if(printParams.has("FirstAccount")) {
						printerConnection.print(firstAmt + "\n");
					}
					if(printParams.has("SecondAccount")) {
						printerConnection.print(secondAmt+"\n");
					} 
					if(printParams.has("RealPayAmt")) {
						printerConnection.print(realPayAmt + "\n");
					} 
					if(printParams.has("DeductDeposit")) {
						try {
							printerConnection.print(this.printParams.getString("DeductDeposit")+"\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					if(printParams.has("AllDebt")) {
						printerConnection.print(allDebtAmtStr+"\n");
					} 
				}
			} else {
				if(printParams.has("AccountName")) {
					printerConnection.print(accountName+"\n");
				} 

				if(StringUtil.isNotBlank(realPayAmt)) {
					printerConnection.print(realPayAmt+"\n");
				} 

				if(this.printParams.has("AllDebt")) {
					printerConnection.print(allDebtAmtStr+"\n");
				} 

			}

			if(this.printParams.has("Remark")) {
				try {
					printerConnection.print(this.printParams.getString("Remark")+"\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(printTypeCode == 1 && StringUtil.isNotBlank(tradeNo)) {
				printerConnection.print(tradeNo+"\n");
				printerConnection.print(tradeTime+"\n");
			}
			
			printerConnection.print("\n");

			// Print time is the device's current clock in the default locale, separate from the
			// business date.
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String dateString = formatter.format(currentTime);
			printerConnection.print("打印时间: " + dateString + "\n");
			printerConnection.print(" \n");

			if(StringUtil.isNotBlank(footer)) {
				tipsMore  =  footer.split("\n");
				for (tmpIndex = 0; tmpIndex<tipsMore.length;tmpIndex++){
					String tipsStr = tipsMore[tmpIndex]; 
					printerConnection.print(centerText(tipsStr, 32 ,false)+ "\n");
				}
			}
		} else if (paperSize == 80) {
			if(StringUtil.isNotBlank(tips)){
				tipsMore  =  tips.split("\n");
				for (tmpIndex = 0; tmpIndex<tipsMore.length;tmpIndex++){
					String tipsStr = tipsMore[tmpIndex]; 
					printerConnection.print(centerText(tipsStr, 48 ,false) + "\n");
				}
			}
			printerConnection.print(centerText(busiName, 48,false)+"\n");
			printerConnection.print(repeatLine("=", 48));
			
			// Sale orders (type code 9) use printOrderHeader; other types pair sale type with
			// warehouse, client with operator, and number with date, each left part padded to 26
			// byte columns.
			if(printTypeCode == 9) {
				printOrderHeader(operateUserName,businessDate,busiNo);
			} else {
				if(printParams.has("SaleType")) {
					try {
						String payInfo = this.printParams.getString("SaleType");
						this.printerConnection.print(padText(payInfo, 26));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				if(printParams.has("WarehouseName")) {
					try {
						String warehouse = this.printParams.getString("WarehouseName");
						this.printerConnection.print(warehouse);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				// Ends the line begun by the padded sale type or warehouse, only when one of them
				// was printed.
				if(printParams.has("SaleType") || printParams.has("WarehouseName")) {
					this.printerConnection.print("\n");
				} 
				printerConnection.print(padText(clientName, 26)+"经手人: "+ operateUserName+"\n");
				printerConnection.print(padText(busiNo, 26)+businessDate+"\n");

				if(this.printParams.has("RelatedNo")) {
					try {
						printerConnection.print(this.printParams.getString("RelatedNo")+"\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			sleepBriefly();

			printerConnection.print(repeatLine("-", 48));
			printerConnection.print("品名/属性 单价   数量   单位  金额\n");

			if(getIntent().hasExtra("IsModel")) {
				printItems = PrintPreviewModelActivity.printProducts;
			} 
			if(printItems !=null){
				for (tmpIndex = 0; tmpIndex < printItems.size(); tmpIndex++) {

					tmpMap = (Map<String, Object>) printItems.get(tmpIndex);

					String productName = "";
					String price = "";
					String count = "";
					String amt = "";
					String tmpUnitName = "";

					if(tmpMap.containsKey("productname")){
						productName = tmpMap.get("productname").toString();
					}else{
						productName = tmpMap.get("productname").toString();
					}
					// On 80 mm paper the property list is appended to the product name as
					// name/properties.
					String sizeDesc = CommonUtil2.getMapValueIgnoreCase(tmpMap,"PropertyList");
					if(StringUtil.isNotBlank(sizeDesc)){
						productName = productName+"/"+sizeDesc;
					}
					price = tmpMap.get("saleprice").toString();
					count = tmpMap.get("salecount").toString();
					if(tmpMap.containsKey("productunitname") 
							&& StringUtil.isNotBlank(CommonUtil2.getMapValueIgnoreCase(tmpMap,"productunitname"))) {
						tmpUnitName = tmpMap.get("productunitname").toString();
					} else if(tmpMap.containsKey("unitname") 
							&& StringUtil.isNotBlank(tmpMap.get("unitname").toString())) {
						tmpUnitName = tmpMap.get("unitname").toString();
					}
					LogUtil.logError("productunitname",tmpUnitName);
					amt = tmpMap.get("saleamt").toString();

					printerConnection.print(productName+"\n");

					// One item row: 10 spaces, then the price centred with padding on both sides,
					// count padded to 6 and unit to 4, then the amount. A price like 59.00 (5
					// bytes) gets 3 spaces on each side, 11 columns in all.
					printerConnection.print(padText(" ", 10)+centerText(price, 12,true));
					printerConnection.print(padText(" ", 1)+padText(count, 6)+padText(tmpUnitName, 4));
					printerConnection.print(amt+"\n");

					sleepBriefly();
				}
			}

			printerConnection.print(repeatLine("-", 48));

			if(printTypeCode == 9) {//销售订单打印
				printOrderFooter(otherFee,shouldPayAmt,allCount,allAmt);
			} else {
				if(this.printParams.has("DiscountRate")) {
					try {
						printerConnection.print(padText(this.printParams.getString("DiscountRate"), 26));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 

				if(this.printParams.has("OtherFee")) {
					// Padding to 0 adds no spaces; the newline inside the text ends the line begun
					// by the padded discount.
					printerConnection.print(padText("其他费用"+otherFee+"\n", 0));
				}

				printerConnection.print(padText(StringUtil.formatStockQuantity(allCount),26));
				printerConnection.print("合计金额"+allAmt+"\n");

				sleepBriefly();
				// 打印页脚
				if(printTypeCode == 3) {
					if(printParams.has("CardAmt")) {
						printerConnection.print(cashAmt+"\n");
						// Cash ends its own line while card is padded without a newline, so the
						// next value printed shares card's line.
						printerConnection.print(padText(cardAmt,26));
					} else {
						printerConnection.print(padText(cashAmt,26));
					}
				}
				
				if(printTypeCode == 1) {
					if(payWay.equals("1")) {
						if(printParams.has("AccountTypeStr")) {
							printerConnection.print(padText(accountTypeStr, 26));
						} 
						if(printParams.has("LogisticsName")) {
							printerConnection.print(LogisticsName+"\n");
						} 
						if(this.printParams.has("Collection")) {
							printerConnection.print(padText(Collection,26));
						}
						if(this.printParams.has("Deduction")) {
							printerConnection.print(Deduction+"\n");
						}
					} else {
						if(printParams.has("FirstAccount")) {
							// The first account is padded to 26 so the second shares its line;
							// with no second account a bare newline closes the line.
							printerConnection.print(padText(firstAmt,26));
						}
						if(printParams.has("SecondAccount")) {
							printerConnection.print(secondAmt+"\n");
						} else {
							printerConnection.print("\n");
						}
						if(printParams.has("RealPayAmt")) {
							printerConnection.print(realPayAmt+"\n");
						} 
						if(printParams.has("DeductDeposit")) {
							try {
								printerConnection.print(this.printParams.getString("DeductDeposit")+"\n");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} 
						if(printParams.has("AllDebt")) {
							printerConnection.print(allDebtAmtStr+"\n");
						} 
					}
				} else { 
					// Non-type-1 receipts put the padded account name and the real-paid amount on
					// one line.
					if(printParams.has("AccountName")) {
						printerConnection.print(padText(accountName,26));
					}
					printerConnection.print(realPayAmt+"\n");
					if(this.printParams.has("AllDebt")) {
						try {
							printerConnection.print(this.printParams.getString("AllDebt")+"\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				if(this.printParams.has("Remark")) {
					try {
						printerConnection.print(this.printParams.getString("Remark")+"\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if(printTypeCode == 1 && StringUtil.isNotBlank(tradeNo)) {
					printerConnection.print(tradeNo+"\n");
					printerConnection.print(tradeTime+"\n");
				}
			}

			printerConnection.print("\n");

			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String dateString = formatter.format(currentTime);
			printerConnection.print("打印时间: " + dateString + "\n");
			printerConnection.print(" \n");

			if(StringUtil.isNotBlank(footer)){
				tipsMore  =  footer.split("\n");
				for (tmpIndex = 0; tmpIndex<tipsMore.length;tmpIndex++){
					String tipsStr = tipsMore[tmpIndex]; 
					printerConnection.print(centerText(tipsStr, 48 ,false)+ "\n");
				}
			} 
		}

		sleepBriefly();

		printerConnection.print(" \n");
		printerConnection.print(" \n");
		printerConnection.print(" \n");
		printerConnection.disconnect();
		
		finish();
	}



	/**
	 * Reads the settings payload. With HasData, settingData, both titles and the paper width come
	 * from it: widthtype "1" means 80 mm, "2" 58 mm, and anything else keeps the current width;
	 * the marker %&&* in the titles becomes a line break. Without data, every field flag is set to
	 * "1", the header becomes the session contact name (plus branch for product type 42), and the
	 * footer a thank-you line with the business phone when one exists.
	 */
	public void applySettings(ResponseHolder response) throws JSONException {
		JSONObject res = response.getJson().getJSONObject(
				ResponseHolder.keyData);
		boolean hasData = res.getBoolean("HasData");
		if (hasData) {
			JSONObject data = res.getJSONObject("SettingData");
			settingData = data;
			String widthType = CommonUtil2.getJsonStringIgnoreCase(data,"widthtype");
			topTitle = CommonUtil2.getJsonStringIgnoreCase(data,"toptitle");
			topTitle = topTitle.replace("%&&*", "\n");
			bottomTitle = CommonUtil2.getJsonStringIgnoreCase(data,"bottomtitle");
			bottomTitle = bottomTitle.replace("%&&*", "\n");

			if("1".equals(widthType)) {//80毫米
				this.paperWidth = 80;
			} else if("2".equals(widthType)) {//58毫米
				this.paperWidth = 58;
			}

		} else {
			settingData = new JSONObject();

			settingData.put("field1","1");
			settingData.put("field2","1");
			settingData.put("field3","1");
			settingData.put("field4","1");
			settingData.put("field5","1");
			settingData.put("field6","1");
			settingData.put("field7","1");
			settingData.put("field8","1");
			settingData.put("field9","1");
			
			topTitle = UserSession.getInstance().getContactName();
			if(42 == CommonUtil2.getProductType()){
				topTitle = topTitle+"("+UserSession.getInstance().getBranchName()+")";
			}
			String busiTel = UserSession.getInstance().getBusiTel();
			if(StringUtil.isBlank(busiTel)) {
				bottomTitle = "谢谢惠顾！";
			} else {
				bottomTitle = "谢谢惠顾！"+"\n联系电话："+busiTel;
			}
		}
	}

	/**
	 * Right-pads name with spaces up to length GBK byte columns, counting a Chinese character as
	 * two; longer text is returned whole, never cut. Example: a three-character Chinese name is 6
	 * bytes, so padText(name, 26) adds 20 spaces, and length 0 adds none.
	 */
	public String padText(String name, int length) {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(name);

		int placeHolder=0;
		try {
			placeHolder = name.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (placeHolder < length) {
			int pLen=(length - placeHolder);
			for (int i = 0; i < pLen; i++) {
				strBuffer.append(" ");
			}
		}
		return strBuffer.toString();
	}


	/**
	 * Resumes after the Bluetooth enable prompt: request code 1 with RESULT_OK continues at
	 * requestPrintData, any other result for that code closes the screen, and other request codes
	 * are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				requestPrintData();
			} else
			{
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Builds the helpers, a fresh printItems list and an empty printParams, and reads Type both as
	 * the string printType and the int printTypeCode before the Bluetooth check. The helpers must
	 * exist first, because checkBluetoothAndPrint can go straight on to requestPrintData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_immediately);

		this.requester = new SaleStorageRequest(this);
		this.bluetoothManager = new BluetoothService(this);
		this.printerConnection = new BluetoothPrinter(this);
		orderHelper = new PaymentRequest(this);
		loadingDialog = new CommonBusinessQuery(this);

		PrintImmediatelyActivity.printItems = new ArrayList();

		this.printParams = new JSONObject();

		this.printType = getIntent().getStringExtra("Type");
		
		this.printTypeCode = StringUtil.parseIntSafe(getIntent().getStringExtra("Type"));
		
		if(getIntent().hasExtra("SaleOrderType")) {
			this.saleOrderType = getIntent().getIntExtra("SaleOrderType", 1);
		} 

		checkBluetoothAndPrint();
	}


}
