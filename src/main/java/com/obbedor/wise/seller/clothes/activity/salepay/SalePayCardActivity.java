/*
 * Runs a card sale payment in asynchronous steps. onCreate calls initData, which converts the
 * Amount extra to hundredths and asks PaymentRequest to sign the sale. The reply arrives in
 * handle, which stores its data object as signResultObj and registers the app with CashboxProxy in
 * initPaySet. SalePayAuthCallback then posts payOrder, which creates the order record and starts
 * the card trade, and PayTradeCallback saves the record and finishes with the result.
 * signResultObj, order, amount and the trade numbers are shared across these steps, so they must
 * run in the order sign, init, pay.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.content.Intent;
import android.os.Bundle;

import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.PayType;
import com.torderel.cashbox.minisdk.SignType;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.PrintPreference;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.storage.OrderListStore;
import com.obbedor.app.core.storage.OrderRecord;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷卡支付
 *
 */
public class SalePayCardActivity extends BaseActivity {
	private String mCallbackUrl = "http://pay-callback.example/WPC/pay/iboxpaycallback.shtml";
	/**
	 * Package-private so PayTradeCallback can overwrite them with the SDK's trade numbers and copy
	 * them into the order.
	 */
	String mCbTradeNo, mTradeNo;
	String TAG = "SalePayCardActivity";
	/**
	 * Amount in hundredths as a string, e.g. an Amount extra of "12.5" becomes 1250.0 before
	 * normalizeInteger; startTrading and toYuanAmount both read this form.
	 */
	String amount = "";
	private String saleId = "";
	private String goodsName = "";
	private PaymentRequest salePayBusiness = null;
	/**
	 * Data object of a successful sign reply; it stays null until handle sets it, so initPaySet
	 * and paySwipCard can only run afterwards.
	 */
	private JSONObject signResultObj = null;
	private String mOrderTime;
	/**
	 * Store that receives the finished order record from PayTradeCallback on both success and
	 * failure.
	 */
	OrderListStore objToFile;
	/**
	 * Created fresh in payOrder; PayTradeCallback fills in the remaining fields before saving it.
	 */
	OrderRecord order;
	
	private void initData() {
		salePayBusiness = new PaymentRequest(baseAct);
		Intent intent=getIntent();
		amount = StringUtil.normalizeInteger((StringUtil.parseDoubleSafe(getIntent().getStringExtra("Amount"))*100) + "");
		goodsName = intent.getStringExtra("GoodsName");
		saleId = intent.getStringExtra("SaleId");
		objToFile = new OrderListStore(baseContext);
		
		try {
			// The reply comes back asynchronously in handle; a JSONException while building the
			// request is only printed, so the screen stays open with nothing started.
			salePayBusiness.signTordeRel(JoyinWiseApplication.salePayUrl, amount, "1", saleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initPaySet() throws JSONException {
		PrintPreference preference = new PrintPreference();
		preference.setMerchantName(UserSession.getInstance().getContactName());// 商户名
		preference.setOperatorNo(12345678);// 操作员号
		preference.setOrderTitle("销售单");
		// Config.config is static, so this configuration replaces any earlier one process-wide; a
		// missing AppCode or MerchantNo makes getString throw, which handle catches and prints.
		Config.config = new Config(signResultObj.getString("AppCode"), preference); // appCode
		Config.config.setIboxMchtNo(signResultObj.getString("MerchantNo")); // 收款钱袋宝商户号
		try {
			// The authorization result arrives in SalePayAuthCallback, which on success posts
			// payOrder to the UI thread.
			CashboxProxy.getInstance(this).initAppInfo(Config.config,
					new SalePayAuthCallback(this));
		} catch (ConfigErrorException e) {
			e.printStackTrace();
		}
	}

	final void payOrder() throws JSONException {
		// A new record per payment attempt; only date and goods name are set here, the rest comes
		// from PayTradeCallback.
		order = new OrderRecord();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mOrderTime = sdf.format(new Date());
		order.setDateTime(sdf.format(new Date()));
		order.setGoodsName(goodsName);
		paySwipCard();
	}

	private void paySwipCard() throws JSONException {
		order.setPayType("刷卡支付");
		// Starts as the sign reply's outTradeNo and is replaced by the SDK's outTradeNo on
		// success.
		mTradeNo = signResultObj.getString("outTradeNo"); // 交易唯一流水号
		order.setPayType("刷卡支付");
		try {
			String transactionId = signResultObj.getString("transactionId");
			// Trade fields are copied unchanged from the sign reply; any missing key throws
			// JSONException before startTrading, so no trade begins.
			ParcelableMap map = new ParcelableMap();
			map.put("transactionId", transactionId);
			map.put("resv", signResultObj.getString("resv"));
			map.put("cutOffTime", signResultObj.getString("cutOffTime"));
			map.put("orderTime", signResultObj.getString("orderTime"));
			map.put("callbackUrl",
					signResultObj.getString("callbackUrl"));
			String sign = signResultObj.getString("sign");
			// The amount goes in hundredths with the reply's MD5 sign, and the outcome is
			// delivered to PayTradeCallback.
			CashboxProxy.getInstance(baseContext).startTrading(
					PayType.TYPE_CARD, amount, mTradeNo, transactionId,
					SignType.TYPE_MD5, sign, map, new PayTradeCallback(this));

		} catch (ConfigErrorException e) {
			e.printStackTrace();
		}
	}

	final String toYuanAmount(String amount) {
		// Divides hundredths by 100 as a double, e.g. "1250" gives "12.5" and "100" gives "1.0"; a
		// non-numeric string throws NumberFormatException.
		Double amt = Double.parseDouble(amount) / 100;
		return amt + "";
	}
	
	@Override
	public void handle(Object id, ResultCode code) {
		try {
			if (id instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) id;
				JSONObject result = holder.getJson();
				// A reply whose success flag is false shows its message as a toast and leaves the
				// screen open; any exception in this method is only printed.
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					// Only the card sign action continues to initPaySet; successful replies to
					// other requests are ignored.
					if(holder.getText().equals(PaymentRequest.cardSalePayAction)){
						signResultObj = holder.getJson().getJSONObject(ResponseHolder.keyData);
						initPaySet();
					}
				}else{
					String message = holder.getJson().getString(ResponseHolder.keyMessage);
					CommonUtil.showToast(this, message, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sale_pay_card);
		
		initData();
	}
}
