/*
 * Shows a purchase confirmation screen and starts payment. initViews reads the order from intent
 * extras: user name, years, amount, user count, order number, end time and a JSON item list. It
 * displays them and wires the pay button through PayTypeClickListener. The chosen type returns
 * through onActivityResult with request code 0 into startPay, which asks AliPayBusiness or
 * WeixinPayBusiness to create a payment. handle routes the reply by action name. For Alipay, it
 * builds a signed order string and runs PayTaskRunnable on a new thread. For WeChat, it fills a
 * PayReq and sends it through the registered IWXAPI.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.AliPayBusiness;
import com.obbedor.wise.seller.clothes.api.WeixinPayBusiness;
import com.obbedor.wise.seller.clothes.views.ProductOrderItemView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrderActivity extends BaseActivity {
	private String userName;
	private String proYears;
	private String proSum;
	private String userNum;
	private String orderNo;
	private String userId;
	private String endTime;
	private Button alipayButton;

	private FormEditText contactNameView;
	private FormEditText orderNoView;
	private FormEditText endDateView;
	private TextView allMoneyView;

	private LinearLayout itemsLayout;
	
	private AliPayBusiness aliPayOrderApi;
	
	private WeixinPayBusiness wxPayOrderApi;
	
	private IWXAPI wxApi;
	
	/**
	 * Set by startPay before each request and cleared in handle once a ResponseHolder reply has
	 * been processed, so a second tap is ignored while a request is pending.
	 */
	private boolean paying = false;
	
	private JSONObject payParams = null;

	private void startPay(int type) {
		// 1 selects Alipay and 2 WeChat Pay. Any other code does nothing, including 0
		// (RESULT_CANCELED) when the chooser closes without setting a result.
		if (1 == type) {
			if(paying)
				return;
			paying = true;
			// For userNum "5" and proYears "2", the subject reads "[智慧商贸服装版]5用户*2年". The body is
			// the same text prefixed with the user name.
			String subject = "[智慧商贸服装版]" + userNum + "用户*" + proYears + "年";
			String body = userName + " 用户" + userNum + "用户*" + proYears
					+ "年  产品使用缴费";
			try {
				aliPayOrderApi.requestPay(this.getString(R.string.order_url),
						userId, orderNo, subject, body, proSum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (2 == type) {
			if(paying)
				return;
			paying = true;
			String subject = "[智慧商贸服装版]" + userNum + "用户*" + proYears + "年";
			String body = userName + " 用户" + userNum + "用户*" + proYears
					+ "年  产品使用缴费";
			try {
				wxPayOrderApi.requestWeixinPay(getString(R.string.order_url), userId, orderNo, subject, body, proSum, this.getString(R.string.app_type));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void startAlipay(String payInfo, String sign) {
		try {
			// For payInfo P and sign S, the result is P&sign="<S URL-encoded as
			// UTF-8>"&sign_type="RSA". payInfo itself is not encoded.
			String info = payInfo + "&sign=" + "\""
					+ URLEncoder.encode(sign, "UTF-8") + "\"" + "&"
					+ getSignType();
			PayTaskRunnable payRunnable = new PayTaskRunnable(this, info);
			// The pay task runs off the UI thread, and the progress message is sent right after it
			// starts.
			Thread payThread = new Thread(payRunnable);
			payThread.start();
			this.baseAct.sendMessageToActivity("正在支付...", ResultCode.SHOW_PROGRESS_BAR);
		} catch (Exception ex) {
			Toast.makeText(this, R.string.remote_call_failed, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	private void sendWxPayRequest() throws JSONException{
		// The reply must hold all seven lowercase keys. A missing one throws JSONException, which
		// handle catches and prints, and no request is sent.
		PayReq req = new PayReq();
		req.appId =  payParams.getString("appid");
		req.partnerId =  payParams.getString("partnerid");
		req.prepayId =  payParams.getString("prepayid");
		req.nonceStr =  payParams.getString("noncestr");
		req.timeStamp =  payParams.getString("timestamp");
		req.packageValue =  payParams.getString("package");
		req.sign =  payParams.getString("sign");
		req.extData			= "app data"; // optional
		wxApi.sendReq(req);
	}

	Handler handler = new OrderPayResultHandler(this);
	
	public void initViews() {
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("购买确认");
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		// The app id is registered with the WeChat client before sendWxPayRequest can use this
		// instance.
		wxApi.registerApp(getString(R.string.wx_app_id));
		
		contactNameView = (FormEditText)findViewById(R.id.contact_name);
		itemsLayout = (LinearLayout)findViewById(R.id.p_items);
		endDateView = (FormEditText)findViewById(R.id.end_date);
		orderNoView = (FormEditText)findViewById(R.id.order_no);
		allMoneyView = (TextView)findViewById(R.id.all_money);

		userName = getIntent().getStringExtra("userName");
		proYears = getIntent().getStringExtra("proYears");
		proSum = getIntent().getStringExtra("proSum");
		
		userNum = getIntent().getStringExtra("userNum");
		
		// userNum must be integer text. When it is below the session's allowEmpCount, it is raised
		// to that value. For example, "3" with an allowance of 5 becomes "5", which then appears
		// in the pay subject and body.
		int userNumInt = Integer.parseInt(userNum);
		int allowEmpCountInt = Integer.parseInt(UserSession.getInstance().getAllowEmpCount());
		
		if(userNumInt < allowEmpCountInt) {
			userNum = "" + allowEmpCountInt;
		}
		
		orderNo = getIntent().getStringExtra("order_No");
		endTime = getIntent().getStringExtra("endtime");
		userId = UserSession.getInstance().getUserId();
		String productItemsStr = getIntent().getStringExtra("piList");
		
		contactNameView.setText(userName);
		allMoneyView.setText(proSum);
		endDateView.setText(endTime);
		orderNoView.setText(orderNo);
		
		alipayButton = (Button)findViewById(R.id.alipay_order);
		alipayButton.setOnClickListener(new PayTypeClickListener(this));
		
		try {
			// piList must be a JSON array of objects with name, type, startData, endDate and
			// price. A parse error stops at that item and leaves earlier rows in place.
			JSONArray array = new JSONArray(productItemsStr);
			for(int i = 0 ; i < array.length() ; i++){
				JSONObject data = array.getJSONObject(i);
				ProductOrderItemView itemView = new ProductOrderItemView(this);
				
				itemsLayout.addView(itemView.bind(data.getString("name"), 
						data.getString("type"), 
						data.getString("startData"), 
						data.getString("endDate"), 
						data.getString("price"), false));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	public void handle(Object data, ResultCode result) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder rh = (ResponseHolder)data;
				JSONObject json = rh.getJson();
				// The reply's text names the action that produced it. A reply matching neither
				// action name only clears paying.
				if(rh.getText().equals(AliPayBusiness.actionName)){
					// Only STATUS "1" starts payment. Any other STATUS is silent, and a missing
					// STATUS shows MSG.
					if (json.has("STATUS")) { // 服务器返回结果
						if ("1".equals(json.getString("STATUS"))) {
							String sign = json.getString("sign");
							String payInfo = json.getString("signData");
							startAlipay(payInfo,sign);
						}
					} else { // 捕获错误消息
						alert(json.getString("MSG"));
					}
				}else if(rh.getText().equals(WeixinPayBusiness.weixinPayAction)){
					if (json.has("STATUS")) { // 服务器返回结果
						if ("1".equals(json.getString("STATUS"))) {
							payParams = json;
							sendWxPayRequest();
						}
					} else { // 捕获错误消息
						alert(json.getString("MSG"));
					}
				}
				paying = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode here is the value PayTypeSelectActivity passed to setResult.
		if(requestCode == 0){ //选择支付类型
			startPay(resultCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already in place when the base class's onCreate
		// runs.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.product_order);
		
		this.initViews();

		// Both business objects must exist before startPay runs, which happens only after a pay
		// type is chosen.
		aliPayOrderApi = new AliPayBusiness(this);
		wxPayOrderApi = new WeixinPayBusiness(this);
	}
}
