/*
 * Lists the device's bonded Bluetooth devices and any found by discovery, and prints receipts to a
 * chosen device as plain text lines laid out for 58 or 80 wide paper. onCreate binds the views and
 * reads the intent extras: the JSON print data, the Type code, the default device and the
 * selection flag. It then fills the bonded list and starts a search when neither list has entries.
 * selectDevice returns a chosen address to the caller. connectAndPrint either hands the job to
 * PrintImmediatelyActivity or connects the printer and starts a background thread. Each receipt
 * method reads printDataJson plus product rows kept in static lists of the preview activities,
 * pads columns by GBK byte width, sleeps between blocks and finishes the activity, whose onDestroy
 * disconnects the printer.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BluetoothDeviceAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.BluetoothPrinter;
import com.obbedor.wise.seller.clothes.api.BluetoothService;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device lists and the default-device fields are static, so they outlive one instance of this
 * activity and are visible to other classes; instance fields hold the printer connection and the
 * parsed print job.
 */
public class BluetoothActivity extends BaseActivity {

	/**
	 * Devices collected during discovery; created once in initData, cleared at the start of every
	 * search, and kept across instances so a later launch can show them without searching again.
	 */
	protected static ArrayList<BluetoothDevice> unbondedDevices = null;
	/**
	 * Bonded devices read from the adapter; cleared and refilled on every loadBondedDevices call,
	 * so it mirrors the system pairing list at that moment.
	 */
	protected static ArrayList<BluetoothDevice> bondedDevices = null;
	/**
	 * Reset to false in initData and set only from the IsSelectDevice extra.
	 */
	public static boolean isSelectDevice = false;
	/**
	 * Holds the value of BluetoothDevice.getAddress() for the default printer, or an empty string
	 * when none is chosen; selectDevice toggles it.
	 */
	public static String defaultDeviceIp = "";

	private ListView unbondedListView = null;
	private ListView bondedListView = null;
	private TitleBarView titleBar = null;

	/**
	 * Used here only to check whether system Bluetooth is on before searching or connecting.
	 */
	private BluetoothService bluetoothManager = null;

	boolean printerOnline = true;

	/**
	 * Created in initData before anything reads its bluetoothAdapter, and disconnected in
	 * onDestroy.
	 */
	BluetoothPrinter printer = null;
	
	/**
	 * Parsed from the PrintData extra; stays null when that extra is absent or is not valid JSON.
	 */
	private JSONObject printDataJson = null;

	/**
	 * The progress dialog for a search; startDiscovery dismisses the previous one before showing a
	 * new one, so only one is on screen.
	 */
	ProgressDialog searchDialog = null;

	int lastPosition = -1;

	BluetoothDevice pendingDevice = null;
	/**
	 * Set only after printer.connect succeeds in connectAndPrint.
	 */
	BluetoothDevice connectedDevice = null;

	boolean isRefreshing = false;
	
	/**
	 * Paired with defaultDeviceIp and sent back in the result by selectDevice.
	 */
	private String defaultDeviceName = "";

	/**
	 * Built with this activity at construction time and registered for the discovery actions in
	 * registerDiscoveryReceiver.
	 */
	BroadcastReceiver discoveryReceiver = new BluetoothDiscoveryReceiver(this);
	
	/**
	 * Replaced by connectAndPrint with a new thread for each print job, which it then starts, so
	 * the print methods run off the calling thread.
	 */
	Thread printThread=new Thread (new PrintStartRunnable(this));

	/**
	 * Parsed from the Type extra; picks the layout branches in the receipt methods (for example 9
	 * and 10 in the 80 layout, 11 in the 58 layout) and, for 1 and 9, the hand-off in
	 * connectAndPrint.
	 */
	int printType = 0;

	/**
	 * 押金单合计部分打印（80纸）
	 */
	private void printDepositTotals(String OtherFee, String ShouldPayAmt) {
		// Each value is padded to 26 GBK bytes so the next value starts at a fixed column of the
		// 48-wide line; for example "折扣: 9折" is 9 bytes and gets 17 spaces.
		if (printDataJson.has("DiscountRate")) {
			try {
				printer.print(padRight(printDataJson.getString("DiscountRate"), 26));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Ends the discount line on its own line, so the other fee and the payable amount start a
		// fresh row.
		if (printDataJson.has("DiscountRate")) {
			printer.print("\n");
		}
		// With OtherFee present, the fee and the payable amount share one line; without it, the
		// payable amount starts at column 0.
		if (printDataJson.has("OtherFee")) {
			printer.print(padRight(OtherFee, 26));
		}
		printer.print(ShouldPayAmt + "\n");
		// Pauses 300 ms on the print thread before the remark and deposit lines.
		pauseBriefly();
		if (printDataJson.has("Remark")) {
			try {
				printer.print(printDataJson.getString("Remark") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The left line is printed before DepositRightInfo is read, so a missing right key still
		// prints the left line and then logs the JSONException.
		if (printDataJson.has("DepositLeftInfo")) {
			try {
				printer.print(printDataJson.getString("DepositLeftInfo") + "\n");
				printer.print(printDataJson.getString("DepositRightInfo") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 押金单表头打印（80纸）
	 */
	private void printDepositHeader(String OperateUserName, String BusiDate, String BusiNo) {
		// The sale type fills the left 26 columns, and the client name follows on the same row.
		if (printDataJson.has("SaleType")) {
			try {
				String SaleType = printDataJson.getString("SaleType");
				printer.print(padRight(SaleType, 26));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Read without a has() check, so the client name column is printed even when the key is
		// missing.
		String ClientName = CommonUtil2.getJsonStringIgnoreCase(printDataJson, "ClientName");
		printer.print(padRight(ClientName, 26));
		// Only the presence of these keys decides the line break; when neither is there, the
		// handler text below continues on the client name's line.
		if (printDataJson.has("SaleType") || printDataJson.has("WarehouseName")) {
			printer.print("\n");
		}
		// Unlike printClientHeader, the handler gets its own line here, and the bill number and
		// date follow as a 26-column pair.
		printer.print("经手人: " + OperateUserName + "\n");
		printer.print(padRight(BusiNo, 26) + BusiDate + "\n");
		if (printDataJson.has("BranchName")) {
			String BranchName = CommonUtil2.getJsonStringIgnoreCase(printDataJson, "BranchName");
			printer.print(BranchName + "\n");
		}
	}

	/**
	 * 表头打印客户、经手人、单号及日期（80纸）
	 */
	private void printClientHeader(String ClientName, String OperateUserName, String BusiDate, String BusiNo) {
		// Two rows of two columns: the client name is padded to 26 bytes before the handler, and
		// the bill number is padded to 26 bytes before the date.
		printer.print(padRight(ClientName, 26) + "经手人: " + OperateUserName);
		printer.print("\n");
		printer.print(padRight(BusiNo, 26) + BusiDate + "\n");
	}

	/**
	 * 选择或取消默认打印设备并返回结果
	 */
	void selectDevice(BluetoothDevice device) {
		// Choosing the current default again clears the default; any other device becomes the new
		// default.
		String address = device.getAddress();
		if (defaultDeviceIp.equals(address)) {
			defaultDeviceIp = "";
			defaultDeviceName = "";
		} else {
			defaultDeviceIp = device.getAddress();
			defaultDeviceName = device.getName();
		}
		// The caller receives result code 1 with both extras, holding either the new device or
		// empty strings after a clear; finish then closes the list.
		Intent intent = new Intent();
		intent.putExtra("DefaultDeviceIp", defaultDeviceIp);
		intent.putExtra("DefaultDeviceName", defaultDeviceName);
		setResult(1, intent);
		finish();
	}

	/**
	 * 合计部分打印（80纸）
	 */
	private void printTotals(String OtherFee, String ShouldPayAmt) {
		// The same layout as the tail of printDepositTotals, but with no discount line and no
		// deposit lines.
		if (printDataJson.has("OtherFee")) {
			printer.print(padRight(OtherFee, 26));
		}
		printer.print(ShouldPayAmt + "\n");
		pauseBriefly();
		if (printDataJson.has("Remark")) {
			try {
				printer.print(printDataJson.getString("Remark") + "\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 出库单收据带明细打印
	 * 
	 * @param papersize
	 *            打印纸张大小
	 */
	public void printSaleReceipt(int papersize) {


		// All fields are read up front with a case-insensitive lookup, so a key's presence is
		// checked separately with has() wherever a line should be left out.
		String ClientName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"ClientName");
		String BusiNo = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiNo");
		String BusiDate = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiDate");
		String AllCount = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AllCount");
		String AllAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AllAmt");
		String OtherFee = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"OtherFee");
		String ShouldPayAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"ShouldPayAmt");
		String RealPayAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"RealPayAmt");

		String OperateUserName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"OperateUserName");


		String Header = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Header");
		String BusiName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiName");
		String AccountName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AccountName");
		String Footer = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Footer");
		String PayWay = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"PayWay");
		String SecondAccount = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"SecondAccount");
		String FirstAccount = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"FirstAccount");
		String AllDebt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AllDebt");
		String AccountTypeStr = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AccountTypeStr");
		String logisticsName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"LogisticsName");
		String collection = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Collection");
		String deduction = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Deduction");
		String cashAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"CashAmt");
		String cardAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"CardAmt");

		// A blank leading line is sent before the header for both paper sizes.
		printer.print(" \n");

		//出库单58打印
		if (papersize == 58) {
			// Each header line is centered on its own within 32 columns, so a multi-line header
			// keeps each line centered.
			if(StringUtil.isNotBlank(Header)){
				String[] tempList = Header.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1], 32, false)+"\n";
					printer.print(text);
			}
			}
			String text3 = padText(BusiName,32,false)+"\n";
			printer.print(text3);
			printer.print(buildSeparator("=",32));
			// Type 11 replaces the whole body with printSaleDetail and skips everything down to
			// the print time.
			if (printType == 11) {
				printSaleDetail();
			} else{
				try {
					if (printDataJson.has("SaleType")) {
						String SaleType = printDataJson.getString("SaleType");
						printer.print(SaleType + "\n");
					}
					if (printDataJson.has("WarehouseName")) {
						String WarehouseName = printDataJson.getString("WarehouseName");
						printer.print(WarehouseName + "\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//客户名称、经手人、单据编号
				printer.print(ClientName + "\n");
				printer.print("经手人: "+ OperateUserName + "\n");
				printer.print(BusiNo + "\n");
				if (printDataJson.has("BranchName")) {
					String BranchName = CommonUtil2.getJsonStringIgnoreCase(printDataJson, "BranchName");
					printer.print(BranchName + "\n");
				}
				if (printDataJson.has("RelatedNo")) {
					try {
						String RelatedNo = printDataJson.getString("RelatedNo");
						printer.print(RelatedNo + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pauseBriefly();
				printer.print(BusiDate + "\n");
				printer.print(" \n");
				printer.print(buildSeparator("=",32));
				// The column titles are fixed text sized for the 32-column row layout used in the
				// loop below.
				String title56 =  "商品     单价   数量 单位 \n";
				printer.print(title56);
				pauseBriefly();


				/**************收据打印商品明细start************/
				List<Map<String,Object>> productList = null;
				// The IsModel extra picks which preview activity's static product list is printed;
				// that list must already be filled when printing runs.
				if (this.getIntent().hasExtra("IsModel"))
					productList = PrintPreviewModelActivity.printProducts;
				else
					productList = PrintPreviewActivity.productList;
				if(productList!=null){
					for(int i1=0;i1<productList.size();i1++){
						Map<String,Object> p = productList.get(i1);
						String ProductName = "";
						// Falls back to the lower-case key when ProductName is absent; rows must
						// also carry saleprice, salecount and saleamt, because get().toString() is
						// called on them without a check.
						if(p.containsKey("ProductName"))
							ProductName = p.get("ProductName").toString();
						else
							ProductName = p.get("productname").toString();
						String ProductForm = CommonUtil2.getMapValueIgnoreCase(p, "ProductForm");
						String productspiece = p.get("saleprice").toString();
						String productpiece = p.get("salecount").toString();
						String productunitname = "";
						// The unit comes from productunitname, or else from UnitName, and is left
						// empty when both are missing or blank.
						if(p.containsKey("productunitname") && StringUtil.isNotBlank(p.get("productunitname").toString()))
							productunitname = p.get("productunitname").toString();
						else if(p.containsKey("UnitName") && StringUtil.isNotBlank(p.get("UnitName").toString()))
							productunitname = p.get("UnitName").toString();

						String productamt = p.get("saleamt").toString();

						printer.print(ProductName+"\n");
						// Row layout: a 7-byte indent and then the price centered in 9, for
						// example "12.50" with 2 spaces on each side; then a space, the count
						// padded to 5 and the unit padded to 3.
						printer.print(padRight(" ", 7)+padText(productspiece,9,true));
						printer.print(padRight(" ",1)+padRight(productpiece,5)+padRight(productunitname,3)+"\n");
						// The label takes 8 bytes, followed by 13 spaces and the amount centered
						// within 13.
						printer.print("小计金额" + padRight(" ", 13) + padText(productamt, 13, false) + "\n");
						// Dashes go only between items, so no separator follows the last product
						// before the closing "=" rule.
						if(i1!= productList.size()-1){
							String title54 =  buildSeparator("-",32);
							printer.print(title54);
						}
						pauseBriefly();
					}
				}
				/**************收据打印商品明细end*****************/
				String text56 = buildSeparator("=",32);
				printer.print(text56);
				String AllCountstr = StringUtil.formatStockQuantity(AllCount);
				printer.print(AllCountstr+"\n");
				printer.print(AllAmt);
				printer.print(" \n");
				//优惠比例
				if (printDataJson.has("DiscountRate")) {
					try {
						String DiscountRate = printDataJson.getString("DiscountRate");
						printer.print(DiscountRate+"\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//其他费用
				if (printDataJson.has("OtherFee")) {//是否打印其他费用
					printer.print(OtherFee+"\n");
				}
				pauseBriefly();
				//应收金额
				if(1 == printType||2==printType||3==printType||4==printType){
					String str2 =  buildSeparator("-",25);
					printer.print(str2);
				}
				if (printDataJson.has("ShouldPayAmt")) {//是否打印应收
					printer.print(ShouldPayAmt+"\n");
				}
				//现金、刷卡金额
				if (printType == 3) {
					if (printDataJson.has("CardAmt")) {
						printer.print(cashAmt + "\n");
						printer.print(cardAmt + "\n");
					} else {
						printer.print(cashAmt + "\n");
					}
				}
				//押金信息
				if (printType == 9) {
					if (printDataJson.has("DepositLeftInfo")) {
						try {
							// Both values are read before either is printed, so a missing
							// DepositRightInfo prints neither line.
							String left = printDataJson.getString("DepositLeftInfo");
							String right = printDataJson.getString("DepositRightInfo");
							printer.print(left + "\n");
							printer.print(right + "\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				//收款账号，实收金额，欠款金额
				if (printType ==1 ){
					// For type 1, PayWay "1" prints account type, logistics, collection and
					// deduction, and any other value prints the accounts, the paid amount, the
					// deducted deposit and the debt.
					if (PayWay.equals("1")) {
						if (printDataJson.has("AccountTypeStr")) {//是否打印账号类型
							printer.print(AccountTypeStr+"\n");
						}
						if (printDataJson.has("LogisticsName")) {
							printer.print(logisticsName+"\n");
						}
						if (printDataJson.has("Collection")) {
							printer.print(collection+"\n");
						}
						if (printDataJson.has("Deduction")) {
							printer.print(deduction+"\n");
						}
					} else {
						if (printDataJson.has("FirstAccount")) {
							printer.print(FirstAccount+"\n");
						}
						if (printDataJson.has("SecondAccount")) {
							printer.print(SecondAccount+"\n");
						}

						if (printDataJson.has("RealPayAmt")) {//是否打印实收
							printer.print(RealPayAmt+"\n");
						}
						//扣除押金
						if (printDataJson.has("DeductDeposit")) {
							try {
								String DeductDeposit = printDataJson.getString("DeductDeposit");
								printer.print(DeductDeposit + "\n");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if (printDataJson.has("AllDebt")) {
							printer.print(AllDebt+"\n");
						}
					}
				}
				else{
					if (printDataJson.has("AccountName")) {//是否打印结算账户
						printer.print(AccountName+"\n");
					}
					// Here the paid amount line is skipped when it is blank, whereas the 80 layout
					// prints it in all cases.
					if(StringUtil.isNotBlank(RealPayAmt))
					{
						printer.print(RealPayAmt+"\n");
					}

					if (printDataJson.has("AllDebt")) {
						printer.print(AllDebt + "\n");
					}
				}

				//备注
				if (printDataJson.has("Remark")) {
					try {
						String Remark = printDataJson.getString("Remark");
						printer.print(Remark+"\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				//交易号、交易时间
				if (1 == printType && printDataJson.has("TradeNo")) {
					try {
						String TradeNo = printDataJson.getString("TradeNo");
						String date = printDataJson.getString("TradeTime");
						printer.print(TradeNo + "\n");
						printer.print(date + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			printer.print("\n");

			// The print time is the device's current time, formatted in the default locale.
			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String timeP = sdf.format(curDate);
			printer.print("打印时间: "+timeP+"\n");

			printer.print(" \n");

			// The footer gets the same per-line centering as the header.
			if(StringUtil.isNotBlank(Footer)){
				String[] tempList = Footer.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1], 32, false)+"\n";
					printer.print(text);
				}
			}
			//出库单80打印
		}else if (papersize == 80) {



			// The 80 layout uses 48-column centering and rules, and places many fields in a left
			// column padded to 26 bytes followed by a right column.
			if(StringUtil.isNotBlank(Header)){
				String[] tempList = Header.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1], 48, false)+"\n";
					printer.print(text);
				}
			}
			String text3 = padText(BusiName,48,false)+"\n";
			printer.print(text3);

			printer.print(buildSeparator("=",48));
			// Types 9 and 10 use the helper header layouts; every other type uses the inline
			// header below.
			if (printType == 9) {
				printDepositHeader(OperateUserName, BusiDate, BusiNo);
			} else if (printType == 10) {
				printClientHeader(ClientName, OperateUserName, BusiDate, BusiNo);
			} else {
				if (printDataJson.has("SaleType")) {
					try {
						String SaleType = printDataJson.getString("SaleType");
						printer.print(padRight(SaleType, 26));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (printDataJson.has("WarehouseName")) {
					try {
						String WarehouseName = printDataJson.getString("WarehouseName");
						printer.print(WarehouseName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (printDataJson.has("SaleType") || printDataJson.has("WarehouseName")) {
					printer.print("\n");
				}
				// Two-column rows: client with handler, then bill number with date.
				printer.print(padRight(ClientName, 26)+"经手人: "+ OperateUserName + "\n");
				printer.print(padRight(BusiNo, 26)+BusiDate + "\n");
				if(printDataJson.has("RelatedNo"))
					try {
						printer.print(printDataJson.getString("RelatedNo")+"\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			pauseBriefly();
			printer.print(buildSeparator("-",48));
			// Unlike the 58 layout, each row here also prints the line amount, and the name is
			// joined with PropertyList.
			String title56 = "品名/属性 单价   数量   单位  金额\n";
			printer.print(title56);
			/**************收据打印商品明细start************/
			List<Map<String,Object>> productList = null;
			if (this.getIntent().hasExtra("IsModel"))
				productList = PrintPreviewModelActivity.printProducts;
			else
				productList = PrintPreviewActivity.productList;
			if(productList!=null){
				for(int i1=0;i1<productList.size();i1++){
					Map<String,Object> p = productList.get(i1);
					String ProductName = "";
					if(p.containsKey("ProductName"))
						ProductName = p.get("ProductName").toString();
					else
						ProductName = p.get("productname").toString();
					// Non-blank properties are appended after a slash; for example a name "T恤"
					// with properties "红/L" prints as "T恤/红/L".
					String PropertyList = CommonUtil2.getMapValueIgnoreCase(p, "PropertyList");

					if(StringUtil.isNotBlank(PropertyList))
					{
						ProductName += "/"+PropertyList;
					}

					String productspiece = p.get("saleprice").toString();
					String productpiece = p.get("salecount").toString();
					String productunitname = "";
					// The blank check uses the case-insensitive helper, but the key check and the
					// read use the exact "productunitname"; the fallback key here is lower-case
					// "unitname".
					if(p.containsKey("productunitname") && StringUtil.isNotBlank(CommonUtil2.getMapValueIgnoreCase (p, "productunitname")))
						productunitname = p.get("productunitname").toString();
					else if(p.containsKey("unitname") && StringUtil.isNotBlank(p.get("unitname").toString()))
						productunitname = p.get("unitname").toString();

					LogUtil.logError("productunitname",productunitname);
					String productamt = p.get("saleamt").toString();
					printer.print(ProductName+"\n");
					// Row: a 10-byte indent and then the price centered in 12, followed by a
					// space, the count padded to 6, the unit padded to 4 and then the amount.
					printer.print(padRight(" ", 10)+padText(productspiece,12,true));
					printer.print(padRight(" ",1)+padRight(productpiece,6)+padRight(productunitname,4));
					printer.print(productamt+"\n");
					pauseBriefly();
				}
			}
			/**************收据打印商品明细end*****************/
			printer.print(buildSeparator("-",48));
			String AllCountstr = StringUtil.formatStockQuantity(AllCount);
			// Total row: "合计" (4 bytes), 12 spaces, the count, 6 spaces and the amount centered in
			// 12.
			printer.print("合计"+padRight("", 12)+AllCountstr+padRight("", 6)+padText(AllAmt,12,false)+"\n");

			// Types 9 and 10 print their totals through the helpers; the others use the inline
			// block below.
			if (printType == 9) {
				printDepositTotals(OtherFee, ShouldPayAmt);
			} else if (printType == 10) {
				printTotals(OtherFee, ShouldPayAmt);
            } else {
				//优惠比例
				if (printDataJson.has("DiscountRate")) {
					try {
						String DiscountRate = printDataJson.getString("DiscountRate");
						printer.print(DiscountRate + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				//其他费用
				if (printDataJson.has("OtherFee")) {//是否打印其他费用
					// A length of 0 never adds padding, so this prints the fee line unchanged.
					String text = padRight(OtherFee+"\n",0);
					printer.print(text);
				}
				if(printType == 9||printType == 1){
					printer.print(StringUtil.formatStockQuantity(padRight(AllCount, 26)));
					printer.print(AllAmt);
					printer.print(" \n");
				}
				//应收金额
				printer.print(ShouldPayAmt+"\n");
				pauseBriefly();

				if (printType == 3) {
					if (printDataJson.has("CardAmt")) {
						printer.print(cashAmt + "\n");
						// Padded without a newline, so the next item printed, the account name or
						// the paid amount, continues on the same line.
						printer.print(padRight(cardAmt, 26));
					} else {
						printer.print(padRight(cashAmt, 26));
					}
				}
				//收款账号，实收金额，欠款金额
				if(printType==1){
					if (PayWay.equals("1")) {
						if (printDataJson.has("AccountTypeStr")) {//是否打印账号类型
							// Pairs go on one line: account type with logistics name, and
							// collection with deduction.
							printer.print(padRight(AccountTypeStr,26));
						}
						if (printDataJson.has("LogisticsName")) {
							printer.print(logisticsName+"\n");
						}
						if (printDataJson.has("Collection")) {
							printer.print(padRight(collection,26));
						}
						if (printDataJson.has("Deduction")) {
							printer.print(deduction+"\n");
						}
					} else {
						if (printDataJson.has("FirstAccount")) {
							// FirstAccount fills the left column; the row ends with SecondAccount,
							// or with a bare newline when SecondAccount is absent.
							printer.print(padRight(FirstAccount,26));
						}
						if (printDataJson.has("SecondAccount")) {
							printer.print(SecondAccount+"\n");
						}else{
							printer.print("\n");
						}

						if (printDataJson.has("RealPayAmt")) {//是否打印实收
							printer.print(RealPayAmt+"\n");
						}
						//扣除押金
						if (printDataJson.has("DeductDeposit")) {
							try {
								String DeductDeposit = printDataJson.getString("DeductDeposit");
								printer.print(DeductDeposit + "\n");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if (printDataJson.has("AllDebt")) {
							printer.print(AllDebt+"\n");
						}
					}
				}
				else{
					if (printDataJson.has("AccountName")) {//是否打印结算账户
						printer.print(padRight(AccountName,26));
					}

					// Printed for all types except 1, even when blank, so an empty RealPayAmt
					// yields an empty line.
					printer.print(RealPayAmt+"\n");
					//欠款金额
					if (printDataJson.has("AllDebt")) {//是否打印欠款
						try {
							String debt = printDataJson.getString("AllDebt");
							printer.print(debt + "\n");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}

				//备注
				if (printDataJson.has("Remark")) {
					try {
						String Remark = printDataJson.getString("Remark");
						printer.print(Remark + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//交易号、交易时间
				if (1 == printType && printDataJson.has("TradeNo")) {
					try {
						String TradeNo = printDataJson.getString("TradeNo");
						String date = printDataJson.getString("TradeTime");
						printer.print(TradeNo + "\n");
						printer.print(date + "\n");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			printer.print("\n");

			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String timeP = sdf.format(curDate);
			printer.print("打印时间: "+timeP+"\n");

			printer.print(" \n");

			if(StringUtil.isNotBlank(Footer)){
				String[] tempList = Footer.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1],48,false)+"\n";
					printer.print(text);
				}
			}
		}
		// Three blank lines after the footer feed the paper past the last line.
		pauseBriefly();
		printer.print(" \n");
		printer.print(" \n");
		printer.print(" \n");
		// Closing the activity triggers onDestroy, which disconnects the printer once the receipt
		// has been sent.
		finish();
	}

	/**
	 * 销售明细的打印
	 */
	private void printSaleDetail() {

		String WarehouseName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"WarehouseName");//仓库名称
		String ClientName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"ClientName");//客户名称/供应商名称
		String BusiDate = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiDate");//销售日期
		String BusiNo = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiNo");//单据编号
		String OrderStatus = CommonUtil2.getJsonStringIgnoreCase(printDataJson, "OrderStatus");//订单状态
		String AllCount = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AllCount");//商品汇总数量
		String AllAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AllAmt");//商品总金额
		String DiscountRate = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"DiscountRate");//折扣率
		String RealPayAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"RealPayAmt");//实收金额
		String AccountName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AccountName");//结算账户名称
		String Remark = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Remark");//销售备注
		String LinkMan = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"LinkMan");//联系人
		String LinkTel = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"LinkTel");//联系电话
		String ReceAddress = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"ReceAddress");//地址
		String Footer = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Footer");

		printer.print(WarehouseName + "\n");
		printer.print(ClientName + "\n");
		printer.print(BusiDate + "\n");
		pauseBriefly();
		printer.print(BusiNo + "\n");
		printer.print(OrderStatus + "\n");
		printer.print(" \n");

		String str =  buildSeparator("=",32);
		printer.print(str);
		String title56 = "商品     单价   数量 金额 \n";
		printer.print(title56);

		/**************收据打印商品明细start************/
		pauseBriefly();
		// Always reads PrintPreviewActivity's list, whatever the IsModel extra says.
		List<Map<String,Object>> productList = PrintPreviewActivity.productList;
		if(productList!=null){
			for(int i1=0;i1<productList.size();i1++){
				Map<String,Object> p = productList.get(i1);
				String ProductName = p.get("ProductName").toString();
				String productspiece = p.get("saleprice").toString();
				String productpiece = p.get("salecount").toString();
				// Despite the variable name, this holds the line amount, which is printed after
				// the count.
				String productunitname = p.get("saleamt").toString();

				printer.print(ProductName+"\n");
				printer.print(padRight(" ", 7)+padText(productspiece,9,true));
				printer.print(padRight(" ",1)+padRight(productpiece,5)+productunitname+"\n");
				pauseBriefly();
			}
		}
		/**************收据打印商品明细end*****************/
		printer.print(buildSeparator("=",32));
		//合计
		String AllCountstr = StringUtil.formatStockQuantity(AllCount);
		// Count centered in 6 and amount centered in 11 after a 4-byte label and 12 spaces,
		// matching the 32-column rows above.
		String text56 = "合计"+padRight("", 12)+padText(AllCountstr,6,true)+padRight(" ",1)+padText(AllAmt, 11, false)+"\n";
		printer.print(text56);
		printer.print(" \n");
		String text5676 = DiscountRate+"\n";
		printer.print(text5676);
		String text5647 = RealPayAmt+"\n";
		printer.print(text5647);
		String text4445 = AccountName+"\n";
		printer.print(text4445);
		pauseBriefly();
		String text54 = Remark+"\n";
		printer.print(text54);
		String str2 =  buildSeparator("-",25);
		printer.print(str2);

		//流水号、支付时间
		if(printDataJson.has("SerialNumber")){
			String SerialNumber = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"SerialNumber");
			printer.print(SerialNumber+"\n");
			String PayDate = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"PayDate");
			printer.print(PayDate+"\n");
		}

		printer.print(LinkMan+"\n");
		printer.print(LinkTel+"\n");
		printer.print(ReceAddress+"\n");
		pauseBriefly();

	}

	/**
	 * 按GBK字节长度在右侧补空格
	 */
	public String padRight(String string, int length) {
		// Width is measured in GBK bytes, so a CJK character counts 2 and ASCII counts 1; for
		// example "经手人" is 6 bytes, and padding to 26 adds 20 spaces.
		StringBuffer sb = new StringBuffer();
		sb.append(string);
		int blankNum = 0;
		try {
			// If GBK is unavailable the count stays 0, so the full length is appended as spaces.
			blankNum = string.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Strings at or over the length come back unchanged and are never cut.
		if (blankNum < length) {
			int tempi = length - blankNum;
			for (int j = 0; j < tempi; j++) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * 按GBK字节长度居中补空格，isRight为true时右侧也补空格
	 */
	public String padText(String string, int length, boolean isRight) {
		// Measures the string in GBK bytes, as padRight does.
		int blankNum = 0;
		try {
			blankNum = string.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();
		// The guard compares the character count, but the padding uses bytes; when the bytes reach
		// the length the half-gap is 0 or negative and the loop adds nothing.
		if (string.length() < length) {
			// Integer halving drops an odd byte: "ab" in 32 gets 15 spaces in front, and "小票" (4
			// bytes) gets 14.
			int tempi = (length - blankNum) / 2;
			for (int j = 0; j < tempi; j++) {
				sb.append(" ");
			}
		}
		sb.append(string);
		// With isRight the same count is added after the text, so "12.50" in 9 becomes 2+5+2 bytes
		// wide; without it only the front is padded.
		if (isRight) {
			if (string.length() < length) {
				int tempi = (length - blankNum) / 2;
				for (int j = 0; j < tempi; j++) {
					sb.append(" ");
				}
			}
		}
		return sb.toString();
	}
	
	private void pauseBriefly(){
		try {
			// Blocks the calling thread 300 ms between printed blocks; an interrupt is printed and
			// swallowed, so printing carries on.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void addUnbondedDevice(BluetoothDevice device) {
		// Ignores a device already in the list, so repeated discovery results do not add duplicate
		// rows.
		if (!unbondedDevices.contains(device)) {
			unbondedDevices.add(device);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run first, because initData sets the title bar and loadBondedDevices
		// fills the list views.
		setContentView(R.layout.bluetooth_device);
		bindViews();
		initData();
	}

	/**
	 * 退出时断开打印设备连接
	 */
	@Override
	public void onDestroy() {
		// Needs the printer built in initData.
		printer.disconnect();
		super.onDestroy();
	}

	private void bindViews() {
		unbondedListView = (ListView) findViewById(R.id.unbondDevices);

		bondedListView = (ListView) findViewById(R.id.bondDevices);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);

	}

	private void initData() {
		// Must be created before loadBondedDevices, which reads printer.bluetoothAdapter.
		printer = new BluetoothPrinter(this);
		bluetoothManager = new BluetoothService(this);

		titleBar.setTitle("蓝牙打印");
		titleBar.setRightFirstButton(R.drawable.refresh_bluetooth_device,
				new BluetoothClickListener(this), "蓝牙打印");
		// The static selection and default-device fields are reset from this launch's intent, so
		// values left by an earlier instance are replaced.
		isSelectDevice = false;
		defaultDeviceIp = CommonUtil2.getIntentString(this.getIntent(), "DefaultDeviceIp");
		defaultDeviceName = CommonUtil2.getIntentString(this.getIntent(), "DefaultDeviceName");
		if (this.getIntent().hasExtra("IsSelectDevice")) {
			isSelectDevice = this.getIntent().getBooleanExtra("IsSelectDevice",
					false);
		}
		// When PrintData is missing or cannot be parsed, printDataJson stays null.
		if (this.getIntent().hasExtra("PrintData")) {
			String printDatastr = this.getIntent().getStringExtra("PrintData");
			try {
				printDataJson = new JSONObject(printDatastr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The Type extra arrives as a string and is parsed to the integer printType.
		printType = StringUtil.parseIntSafe(this.getIntent().getStringExtra("Type"));

		// The static lists are created only once; later instances reuse them.
		if (unbondedDevices == null) {
			unbondedDevices = new ArrayList();
		}

		if (bondedDevices == null) {
			bondedDevices = new ArrayList();
		}
		// Runs last, because it needs both the printer and the device lists.
		loadBondedDevices();

	}

    /**
     * 加载蓝牙列表
     */
    private void loadBondedDevices() {

        boolean isBondDevice = false;
        // 判断已配对蓝牙是否为空
        Set<BluetoothDevice> paireDevices = printer.bluetoothAdapter
                .getBondedDevices();
        // Refilled from scratch each time, so devices unpaired since the last load drop out.
        bondedDevices.clear();
        for (BluetoothDevice bluetoothDevice : paireDevices) {
            if (!bondedDevices.contains(bluetoothDevice))
                bondedDevices.add(bluetoothDevice);

        }
        // The flag records whether either list had entries; only when both are empty does a search
        // start on its own.
        if (bondedDevices != null && bondedDevices.size() != 0) { // 显示已配对数据
            isBondDevice = true;
            showBondedDevices();
        }

        // 判断未配对蓝牙是否为空
        if (unbondedDevices != null && unbondedDevices.size() != 0) { // 显示未配对数据
            isBondDevice = true;
            showUnbondedDevices();

        }

		if (!isBondDevice) {
            // 无蓝牙设备则开始搜索蓝牙设备
            startDiscovery();
        }

	}

	/**
	 * 搜索蓝牙设备
	 */
	public void startDiscovery() {
		if (bluetoothManager.isBluetoothEnabled()) {
			// A refresh while a search dialog is open replaces it instead of stacking a second
			// dialog.
			if (searchDialog != null) {
				searchDialog.dismiss();
			}
			searchDialog = ProgressDialog.show(this, "请稍等...", "搜索蓝牙设备中...",
					true);

			// Earlier results are cleared before the receiver is registered and the search begins,
			// so the list holds only devices found in this search.
			unbondedDevices.clear();
			registerDiscoveryReceiver();

			// Results arrive through discoveryReceiver, not as a return value.
			printer.bluetoothAdapter.startDiscovery();
		} else {
			// Clears the refresh flag on this path, because no search starts.
			isRefreshing = false;
			CommonUtil.showToast(this, "系统蓝牙已关闭，无法刷新列表", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 注册搜索蓝牙监听
	 */
	final void registerDiscoveryReceiver() {
		// Listens for found devices, search start and finish, and adapter state changes.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(discoveryReceiver, filter);
	}

	/**
	 * 显示已配对蓝牙数据
	 */
	final void showBondedDevices() {
		// Rows are added in list order, so row i of the adapter corresponds to
		// bondedDevices.get(i).
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		int size = bondedDevices.size();
		for (int i = 0; i < size; i++) {
			Map<String, String> item = new HashMap<String, String>();
			String deviceName = bondedDevices.get(i)
					.getName();
			String ip = bondedDevices.get(i).getAddress();
			// Falls back to the address when a device reports no name.
			item.put("deviceName", deviceName == null ? ip : deviceName);
			item.put("deviceIp", ip);
			item.put("deviceName",
					bondedDevices.get(i).getName());
			list.add(item);

		}
		String[] from = { "deviceName" };
		int[] to = { R.id.device_name };
		// A custom adapter shows the bonded rows, and the click listener gets this activity.
		BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(this, list);
		bondedListView.setAdapter(adapter);

		bondedListView.setOnItemClickListener(new BluetoothDeviceClickListener(
				this));
	}

	/**
	 * 显示未配对蓝牙数据
	 */
	final void showUnbondedDevices() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		int size = unbondedDevices.size();
		for (int i = 0; i < size; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("deviceName",
					unbondedDevices.get(i).getName());
			list.add(item);

		}

		String[] from = { "deviceName" };
		int[] to = { R.id.undevice_name };
		// SimpleAdapter maps the deviceName key to the undevice_name view of each
		// unbonddevice_item row, in the same order as unbondedDevices.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.unbonddevice_item, from, to);
		unbondedListView.setAdapter(adapter);
		unbondedListView
				.setOnItemClickListener(new BluetoothBondClickListener(this));
	}

	/**
	 * Built with this activity and public, so other classes can post messages to it.
	 */
	public Handler messageHandler = new BondStateHandler(this);

	/**
	 * 连接设备
	 * 
	 * @param device
	 */
	void connectAndPrint(BluetoothDevice device) {
		// With Bluetooth off, nothing is connected or handed off, and only a toast is shown.
		if (bluetoothManager.isBluetoothEnabled()) {//如果系统蓝牙是开启的，才可连接打印设备
            // Types 1 and 9, without the IsModel extra, are passed to PrintImmediatelyActivity
            // instead of printing here.
            if(1 == printType ||9 == printType){
            	if (!this.getIntent().hasExtra("IsModel")) {
            		Intent intent = new Intent(this, PrintImmediatelyActivity.class);
					// The JSON text is passed when it was parsed; otherwise the BusiId extra is
					// forwarded so the next screen has something to load.
					if (printDataJson != null) {
						intent.putExtra("PrintData", printDataJson.toString());
					}else{
						String busiId = CommonUtil2.getIntentString(this.getIntent(), "BusiId");
						intent.putExtra("BusiId", busiId);
					}
					intent.putExtra("Type",""+printType);
					if (this.getIntent().hasExtra("AccountType")) {
						intent.putExtra("AccountType", this.getIntent().getStringExtra("AccountType"));
					}
					if (this.getIntent().hasExtra(SaleMerchandiseAdapter.totalReceiveAmt)) {
						intent.putExtra(SaleMerchandiseAdapter.totalReceiveAmt, this.getIntent().getStringExtra(SaleMerchandiseAdapter.totalReceiveAmt));
					}
					// The chosen device's address is passed as PrintIP, and Type goes back to its
					// string form.
					intent.putExtra("PrintIP", device.getAddress());
					intent.putExtra("classType", this.getIntent().getStringExtra("classType"));
					this.startActivity(intent);
					// Finishing and returning here means this activity never opens its own
					// connection for the hand-off case.
					this.finish();
					return;

				}
            }
			// The hardware address: from Android 13 on, BluetoothDevice.toString() masks it.
			if (printer.connect(device.getAddress())) {
				// The printer is already connected when the thread starts, so the print methods
				// can write at once.
				connectedDevice = device;

				CommonUtil.showToast(BluetoothActivity.this,"设备连接成功，开始打印！",Toast.LENGTH_LONG);
				// Runs on a background thread, so the pauses between printed blocks do not block
				// this thread.
				printThread = new Thread(new PrintStartRunnable(this));
				printThread.start();
			} else {
				// A failed connect leaves connectedDevice unchanged and starts no print thread.
				alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备");
			}
		} else {
			CommonUtil.showToast(BluetoothActivity.this, "系统蓝牙已关闭，无法连接打印设备", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 单据打印（品名、数量、单位）
	 * 
	 * @param papersize
	 *            打印纸张大小
	 */
	void printOrderReceipt(int papersize) {


        String BusiNo = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiNo");
        String RelatedNo = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"RelatedNo");
        // This layout reads the client from the "Name" key, not from "ClientName" as the other
        // receipts do.
        String ClientName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Name");
        String WarehouseName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"WarehouseName");
        String BusiDate = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiDate");
        String AllCount = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AllCount");


        String OperateUserName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"OperateUserName");

        String Footer = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Footer");
        String Header = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Header");
        String BusiName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiName");

        printer.print(" \n");

        // Paper sizes other than 58 and 80 print only the leading and trailing blank lines before
        // finishing.
        if(papersize == 58){

            if(StringUtil.isNotBlank(Header)){
                String[] tempList = Header.split("\n");
                for(int i1=0;i1<tempList.length;i1++){
                    String text = padText(tempList[i1],32,false)+"\n";
                    printer.print(text);
                }
            }

            String text3 = padText(BusiName,32,false)+"\n";
            printer.print(text3);
            String str =  buildSeparator("=",32);
            printer.print(str);

            printer.print(ClientName+"\n");
            printer.print(BusiNo+"\n");
            pauseBriefly();
            if(printDataJson.has("RelatedNo"))
                printer.print(RelatedNo+"\n");

            if(printDataJson.has("WarehouseName"))
                printer.print(WarehouseName+"\n");
            printer.print(" \n");

            // Date padded to 17 bytes, then the handler on the same line of the 32-column layout.
            printer.print(padRight(BusiDate,17)+OperateUserName+"\n");

            String str2 =  buildSeparator("-",32);
            printer.print(str2);

            pauseBriefly();

            // "品名 " is 5 bytes padded to 19, and "数量 " is 5 bytes padded to 7, which lines the
            // titles up with the row columns below.
            String title56 =  padRight("品名 ",19)+padRight("数量 ",7)+" 单位  \n";
            printer.print(title56);
            List<Map<String,Object>> productList = null;
            // As in printSaleReceipt, IsModel picks the model preview's product list over the
            // plain preview's.
            if (this.getIntent().hasExtra("IsModel"))
                productList = PrintPreviewModelActivity.printProducts;
            else
                productList = PrintPreviewActivity.productList;

            if(productList!=null){
                for(int i1=0;i1<productList.size();i1++){
                    Map<String,Object> p = productList.get(i1);
                    // Rows are read with the key constants of IoInListAdapter, which each row must
                    // contain, or toString throws.
                    String ProductName = p.get(IoInListAdapter.productName).toString();
                    String ProductForm =CommonUtil2.getMapValueIgnoreCase(p,"ProductForm");//规格
                    String productpiece = p.get(IoInListAdapter.unitName).toString();
                    String productpiece2 = p.get(IoInListAdapter.ioCount).toString();

                    // A whitespace-only unit becomes empty, so no stray spaces follow the count.
                    if(StringUtil.isBlank(productpiece))
                        productpiece="";

                    String text56 = ProductName+"\n";
                    printer.print(text56);
                    // Count and unit sit under the titles: 19 spaces, the count padded to 8, then
                    // the unit.
                    printer.print(padRight(" ",19)+padRight(productpiece2,8)+productpiece+"\n");
                    pauseBriefly();
                }
            }

            String str56 =  buildSeparator("-",32);
            printer.print(str56);
            String AllCountstr = StringUtil.formatStockQuantity(AllCount);
            // "合计" plus 15 spaces puts the total count near the count column of the rows above.
            String text56 = "合计"+padRight("", 15)+AllCountstr+"\n";
            printer.print(text56);
            printer.print(" \n");
            //物流
            if(printDataJson.has("wl_no")){

                // All four logistics fields are printed whenever wl_no exists, even if some of
                // them are empty.
                String wl_no = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_no");
                String wl_fee = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_fee");
                String wl_account = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_account");
                String wl_company = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_company");

                //打印
                printer.print(wl_company+"\n");
                printer.print(wl_no+"\n");
                pauseBriefly();
                printer.print(wl_account+"\n");
                printer.print(wl_fee+"\n");

            }
            //备注
            if(printDataJson.has("Remark")){
                try {
                    String Remark = printDataJson.getString("Remark");
                    printer.print(Remark+"\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // A spacer line follows the logistics and remark block only when one of them was
            // printed.
            if(printDataJson.has("Remark")||printDataJson.has("wl_no"))
                printer.print(" \n");

            Date curDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeP = sdf.format(curDate);
            printer.print("打印时间: "+timeP+"\n");
            printer.print(" \n");
            pauseBriefly();
            if(StringUtil.isNotBlank(Footer)){
                String[] tempList = Footer.split("\n");
                for(int i1=0;i1<tempList.length;i1++){
                    String text = padText(tempList[i1],32,false)+"\n";
                    printer.print(text);
                }
            }

        }else if(papersize==80){


            if(StringUtil.isNotBlank(Header)){
                String[] tempList = Header.split("\n");
                for(int i1=0;i1<tempList.length;i1++){
                    String text = padText(tempList[i1],48,false)+"\n";
                    printer.print(text);
                }
            }

            String text3 = padText(BusiName,48,false)+"\n";
            printer.print(text3);
            String str =  buildSeparator("=",48);
            printer.print(str);

            printer.print(ClientName+"\n");
            printer.print(BusiNo+"\n");
            pauseBriefly();
            if(printDataJson.has("RelatedNo"))
                printer.print(RelatedNo+"\n");

            if(printDataJson.has("WarehouseName"))
                printer.print(WarehouseName+"\n");
            printer.print(" \n");

            // Date padded to 26 bytes, then the handler, matching the two-column layout of 80
            // receipts.
            printer.print(padRight(BusiDate,26)+OperateUserName+"\n");

            printer.print(" \n");
            pauseBriefly();

            printer.print(buildSeparator("-",48));
            String title56 = "品名/属性              数量          单位 \n";
            printer.print(title56);
            List<Map<String,Object>> productList = null;
            if (this.getIntent().hasExtra("IsModel"))
                productList = PrintPreviewModelActivity.printProducts;
            else
                productList = PrintPreviewActivity.productList;

            if(productList!=null){
                for(int i1=0;i1<productList.size();i1++){
                    Map<String,Object> p = productList.get(i1);
                    String ProductName = p.get(IoInListAdapter.productName).toString();
                    String PropertyList = CommonUtil2.getMapValueIgnoreCase(p,"PropertyList");
                    if(StringUtil.isNotBlank(PropertyList)){
                        ProductName += "/"+PropertyList;
                    }
                    String productpiece = p.get(IoInListAdapter.unitName).toString();
                    if(StringUtil.isBlank(productpiece))
                        productpiece = "";
                    String productpiece2 = p.get(IoInListAdapter.ioCount).toString();

                    printer.print(ProductName+"\n");
                    // 28 spaces, the count padded to 14 and then the unit padded to 4, under the
                    // title columns.
                    printer.print(padRight(" ", 28)+padRight(productpiece2,14));
                    printer.print(padRight(productpiece ,4)+"\n");
                    pauseBriefly();
                }
            }

            String str2 =  buildSeparator("-",48);
            printer.print(str2);

            String AllCountstr = StringUtil.formatStockQuantity(AllCount);
            // "合计" plus 24 spaces puts the total near the count column.
            String text56 = "合计"+padRight("", 24)+AllCountstr+"\n";
            printer.print(text56);

            printer.print(" \n");

            //物流
            if(printDataJson.has("wl_no")){

                String wl_no = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_no");
                String wl_fee = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_fee");
                String wl_account = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_account");
                String wl_company = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"wl_company");

                //打印
                printer.print(wl_company+"\n");
                printer.print(wl_no+"\n");
                pauseBriefly();
                printer.print(wl_account+"\n");
                printer.print(wl_fee+"\n");

            }

            //备注
            if(printDataJson.has("Remark")){
                try {
                    String Remark = printDataJson.getString("Remark");
                    printer.print(Remark+"\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            if(printDataJson.has("Remark")||printDataJson.has("wl_no"))
                printer.print(" \n");

            Date curDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeP = sdf.format(curDate);
            printer.print("打印时间: "+timeP+"\n");
            printer.print(" \n");
            pauseBriefly();
            if(StringUtil.isNotBlank(Footer)){
                String[] tempList = Footer.split("\n");
                for(int i1=0;i1<tempList.length;i1++){
                    String text = padText(tempList[i1],48,false)+"\n";
                    printer.print(text);
                }
            }

        }

        // Same ending as the other receipts: three blank lines to feed paper, then finish.
        printer.print(" \n");
        printer.print(" \n");
        printer.print(" \n");
        finish();
    }

	/**
	 * 收付款单打印
	 * 
	 * @param papersize
	 *            打印纸张大小
	 */
	public void printPaymentReceipt(int papersize) {


		// This receipt prints no product rows; only the amounts, accounts and remark follow the
		// header.
		String ClientName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"ClientName");
		String BusiNo = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiNo");
		String BusiDate = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiDate");
		String CurAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"CurAmt");


		String OperateUserName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"OperateUserName");

		String Footer = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Footer");
		String Header = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"Header");
		String BusiName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"BusiName");
		String AccountName = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"AccountName");
		String cashAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"CashAmt");
		String cardAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"CardAmt");
		printer.print(" \n");

		if(papersize == 58){
			if(StringUtil.isNotBlank(Header)){
				String[] tempList = Header.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1],32,false)+"\n";
					printer.print(text);
				}
			}
			String text3 = padText(BusiName,32,false)+"\n";
			printer.print(text3);
			String str =  buildSeparator("=",32);
			printer.print(str);

			printer.print(ClientName+"\n");
			printer.print("经手人: "+OperateUserName+"\n");
			printer.print(BusiNo+"\n");
			printer.print(BusiDate+"\n");
			pauseBriefly();
			String str2 =  buildSeparator("-",32);
			printer.print(str2);
			// The cash line always prints, and the card line follows only when CardAmt exists.
			if (printDataJson.has("CardAmt")) {
				printer.print(cashAmt + "\n");
				printer.print(cardAmt + "\n");
			} else {
				printer.print(cashAmt + "\n");
			}
			// The current amount and the optional FavAmt each get their own line in the 58 layout.
			printer.print(CurAmt+"\n");
			if (printDataJson.has("FavAmt")) {
				String FavAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"FavAmt");
				printer.print(FavAmt+"\n");
			}
			pauseBriefly();
			if (printDataJson.has("AccountName")) {//是否打印结算账户
				printer.print(AccountName+"\n");
			}

			if (printDataJson.has("Remark")) {
				try {
					String Remark = printDataJson.getString("Remark");
					printer.print(Remark+"\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			printer.print("\n");

			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String timeP = sdf.format(curDate);
			printer.print("打印时间: "+timeP+"\n");

			printer.print(" \n");

			if(StringUtil.isNotBlank(Footer)){
				String[] tempList = Footer.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1],32,false)+"\n";
					printer.print(text);
				}
			}

		}else if(papersize == 80){


			if(StringUtil.isNotBlank(Header)){
				String[] tempList = Header.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1],48,false)+"\n";
					printer.print(text);
				}
			}
			String text3 = padText(BusiName,48,false)+"\n";
			printer.print(text3);
			String str = buildSeparator("=",48);
			printer.print(str);

			// Same two-column header rows as the sale receipt's 80 layout.
			printer.print(padRight(ClientName, 26)+"经手人: "+ OperateUserName + "\n");
			printer.print(padRight(BusiNo, 26)+BusiDate + "\n");

			pauseBriefly();
			String str2 =  buildSeparator("-",48);
			printer.print(str2);
			// With CardAmt, cash and card share one line split at 26 bytes; otherwise cash ends
			// its own line.
			if (printDataJson.has("CardAmt")) {
				printer.print(padRight(cashAmt, 26));
				printer.print(cardAmt + "\n");
			} else {
				printer.print(cashAmt + "\n");
			}
			// FavAmt, when present, sits to the right of the current amount on one line.
			if (printDataJson.has("FavAmt")) {
				printer.print(padRight(CurAmt, 26));
				String FavAmt = CommonUtil2.getJsonStringIgnoreCase(printDataJson,"FavAmt");
				printer.print(FavAmt+"\n");
			} else {
				printer.print(CurAmt + "\n");
			}

			pauseBriefly();

			if (printDataJson.has("AccountName")) {//是否打印结算账户
				printer.print(AccountName+"\n");
			}

			if (printDataJson.has("Remark")) {
				try {
					String Remark = printDataJson.getString("Remark");
					printer.print(Remark + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			printer.print("\n");

			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String timeP = sdf.format(curDate);
			printer.print("打印时间: "+timeP+"\n");

			printer.print(" \n");

			if(StringUtil.isNotBlank(Footer)){
				String[] tempList = Footer.split("\n");
				for(int i1=0;i1<tempList.length;i1++){
					String text = padText(tempList[i1],48,false)+"\n";
					printer.print(text);
				}
			}
		}

		pauseBriefly();
		printer.print(" \n");
		printer.print(" \n");
		printer.print(" \n");

		// Closing here leads to onDestroy, which disconnects the printer.
		finish();
	}

	/**
	 * 构建一条输出分割线
	 *
	 * @param divider  分割线
	 * @param count 输出 数量
	 * @return String
	 */
	public String buildSeparator(String divider, int count) {
		// Repeats the divider count times, so a multi-character divider yields a longer line; a
		// count of 0 or less returns just the newline.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			sb.append(divider);
		}
		// Adds the newline, so callers print the rule as a complete line.
		sb.append("\n");
		return sb.toString();
	}
}
