/*
 * Hosts a web purchase page in a WebView and links it to Alipay and WeChat Pay. The page calls
 * back through the SysClientJs interface: it reports its page depth and sends order details
 * through selectPayType, which opens the pay-type picker. The picked channel returns in
 * onActivityResult, and pay sends a signing request to the matching business class. The server
 * reply reaches handle, which either starts the Alipay order string on a worker thread or sends a
 * WeChat PayReq. isSubmiting blocks a second request until handle has run.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.AliPayBusiness;
import com.obbedor.wise.seller.clothes.api.WeixinPayBusiness;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加录入员购买界面
 */
public class ProductPayActivity extends BaseActivity {
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Set when a pay request is sent and cleared in handle after a server reply, so repeated
	 * picker results cannot send duplicate requests meanwhile.
	 */
	private boolean isSubmiting = false;
	private WebView webView = null;
	/**
	 * Depth of the web page flow: starts at 1, the page raises it through addNowPageIndex and
	 * goBack lowers it.
	 */
	private int nowPageIndex = 1;
	private WeixinPayBusiness weixinSign;//微信支付接口类
	/**
	 * Last successful WeChat signing reply, kept so that gowxPay can read the PayReq fields from
	 * it.
	 */
	private JSONObject json = null;

	private AliPayBusiness aliSign;//支付宝接口类
	//微信支付参数
	private IWXAPI api;
	/**
	 * While the depth is above 1, back steps the page back through its own goBack() script; only
	 * at the first page does the activity close. Example: after two addNowPageIndex calls the
	 * depth is 3, so two back presses step back within the page and the third one finishes.
	 */
	void goBack(){
		if(nowPageIndex > 1){
			nowPageIndex--;
			webView.loadUrl("javascript:goBack()");
		}else{
			finish();
		}
	}
	//微信支付回调调用方法
	private void gowxPay() throws JSONException{
		// Every field comes from the stored signing reply. A missing key throws JSONException,
		// which propagates to handle, so no request is sent.
		PayReq req = new PayReq();
		req.appId           = json.getString("appid");
		req.partnerId       = json.getString("partnerid");
		req.prepayId        = json.getString("prepayid");
		req.nonceStr        = json.getString("noncestr");
		req.timeStamp       = json.getString("timestamp");
		req.packageValue    = json.getString("package");
		req.sign            = json.getString("sign");
		req.extData			= "app data";
		api.sendReq(req);
		baseAct.sendMessageToActivity("正在支付...", ResultCode.SHOW_PROGRESS_BAR);
	}
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void initWebView(String url){
		webView.setScrollBarStyle(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(false);
		// Exposes SysClientJsImpl to page scripts as the global object SysClientJs.
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
		try {  
			// Cookies are cleared before the first load, so the page starts without earlier
			// cookies. Any failure here is ignored and loading still goes ahead.
			CookieSyncManager.createInstance(baseAct.getApplicationContext());  
			CookieManager.getInstance().removeAllCookie();  
			CookieSyncManager.getInstance().sync(); 
		}catch(Exception e){
		}
		webView.loadUrl(url);
		webView.setWebViewClient(new PayWebViewClient(this));
	}
	/**
	 *选择支付宝或微信支付返回成功后，跳转到支付宝或微信页面
	 * @param payChannel //1，支付宝 2，微信支付
	 */
	private void pay(int payChannel){
		// Channel codes are the picker's result code: 1 is Alipay and 2 is WeChat. Any other value
		// does nothing, including RESULT_CANCELED (0).
		if(1 == payChannel){//支付宝
			if(!isSubmiting){ 
				isSubmiting = true;
				//调起支付宝支付
				String subject = "[智慧商贸服装进销存]"+userNum+"用户*"+proYears+"年";
				String body = userName+" 用户"+userNum+"用户*"+proYears+"年  产品使用缴费";
				try {
					// The reply comes back later through handle under AliPayBusiness.actionName;
					// handle then clears isSubmiting.
					aliSign.requestPay(getString(R.string.order_url),cuId,order_No,subject,body,proSum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(2 == payChannel){
			if(!isSubmiting){
				isSubmiting = true;
				//调起微信支付
				String subject = "[智慧商贸服装进销存]"+userNum+"用户*"+proYears+"年";
				String body = userName+" 用户"+userNum+"用户*"+proYears+"年  产品使用缴费";
				try {
					// Same as the Alipay branch, plus the app type. The reply comes back under
					// WeixinPayBusiness.weixinPayAction.
					weixinSign.requestWeixinPay(getString(R.string.order_url),cuId,order_No,subject,body,proSum,getString(R.string.app_type));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@SuppressLint("HandlerLeak") 
	Handler mHandler = new PayResultHandler(this); 
	/**
	 * Methods that page scripts call. WebView runs them on its own background thread, not the UI
	 * thread.
	 */
	public class SysClientJsImpl {//页面元素交互
		@JavascriptInterface
		public void showToast(String msg){ 
			CommonUtil.showToast(baseContext, msg, 1);
		}

		@JavascriptInterface
		public void showAlert(String msg){ 
			alert(msg);
		}

		@JavascriptInterface
		public String getContactInfo(){
			// Returns JSON text with the contact id, the allowed user count, the product type, the
			// channel logo and the platform. A put failure is ignored and the partly filled object
			// is returned.
			JSONObject contactInfo = new JSONObject(); 
			try { 
				contactInfo.put("ContactId", UserSession.getInstance()
						.getContactId()); 
				contactInfo.put("UserNum", UserSession.getInstance()
						.getAllowEmpCount()); 
				contactInfo.put("ProductType", CommonUtil2.getProductType());
				contactInfo.put("ChannelName",CommonUtil.getCurrentLogo(baseAct));
				contactInfo.put("ClientSystem", "android");
			} catch (JSONException e1) {
			}
			return contactInfo.toString();
		} 

		@JavascriptInterface
		public void addNowPageIndex(){ 
			// The page has to call this on each forward step; otherwise goBack finishes the
			// activity instead of stepping back.
			nowPageIndex++; 
		} 

		@JavascriptInterface
		public void showWaitView(){
			baseAct.sendMessageToActivity("正在请求服务器，请稍候...",
					ResultCode.SHOW_PROGRESS_BAR); // 显示进度条
		}

		@JavascriptInterface
		public void closeWaitView(){
			baseAct.sendMessageToActivity("",
					ResultCode.CLOSE_PROGRESS_BAR);
		}

		@JavascriptInterface
		public void goHome(){
			finish();
		}

		@JavascriptInterface
		public void selectPayType(String AppInfo){
			// Expects userName, proYears, proSum, userNum, order_No, endtime and CmbUrl. A missing
			// key stops the call before the picker opens, and fields read before it stay
			// overwritten.
			try {
				JSONObject json = new JSONObject(AppInfo);
				userName = json.getString("userName");
				proYears = json.getString("proYears");
				proSum = json.getString("proSum");
				userNum = json.getString("userNum");
				order_No = json.getString("order_No");
				endTime =  json.getString("endtime");
				cuId = UserSession.getInstance().getUserId();
				cmbUrl = json.getString("CmbUrl");
				
				Intent intent = new Intent();
				intent.setClass(BaseActivity.baseContext, PayTypeSelectActivity.class);
				// Request code 0 sends the picked channel to pay through onActivityResult.
				startActivityForResult(intent , 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}
	private String userName;
	private String proYears;
	private String proSum;
	private String userNum;
	private String order_No;
	private String endTime;
	private String cuId;
	private String cmbUrl;
	/**
	 * Builds the final Alipay order string and runs PayRunnable on a new thread. Example: AppInfo
	 * a=1 with Signature x+y gives a=1&sign="x%2By"&sign_type="RSA". If any step throws, a
	 * remote_call_failed toast is shown instead.
	 */
	private void performPay(String AppInfo,String Signature) {
		try {
			String xString="&sign=\"" + URLEncoder.encode(Signature, "UTF-8") + "\"";
			String info = AppInfo + xString + "&" + getSignType(); 
			Runnable payRunnable = new PayRunnable(this,info);

			Thread payThread = new Thread(payRunnable);
			payThread.start();
			baseAct.sendMessageToActivity("正在支付...",ResultCode.SHOW_PROGRESS_BAR); // 显示进度条
		} catch (Exception ex) {
			Toast.makeText(ProductPayActivity.this, R.string.remote_call_failed, 
					Toast.LENGTH_SHORT).show();
		}
	}

	public String getSignType(){
		return "sign_type=\"RSA\"";
	}
	@Override
	public void handle(Object msg,ResultCode resultCode) {
		try {
			// Only ResponseHolder replies are handled; the reply text tells which request it
			// answers.
			if(msg instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder)msg;
				JSONObject json = rh.getJson();

				if(rh.getText().equals(AliPayBusiness.actionName)){
					// A reply whose STATUS is not 1 shows nothing. Only a reply without STATUS
					// shows its MSG.
					String callState = "0";
					if(json.has("STATUS")){
						 callState = json.getString("STATUS");
						if("1".equals(callState)){
							String Signature = json.getString("sign");
							String AppInfo = json.getString("signData");
							//调用支付宝方法
							performPay(AppInfo,Signature);
						}
					}else{
						alert(json.getString("MSG"));
					}
				}else if(rh.getText().equals(WeixinPayBusiness.weixinPayAction)){//微信支付回调
					String callState = "0";
					if(json.has("STATUS")){
						 callState = json.getString("STATUS");
						if("1".equals(callState)){
							// Stored in the field because gowxPay reads the request values from
							// there.
							this.json = json;
							gowxPay();//开始微信支付
						}
					}else{
						alert(json.getString("MSG"));
					}
				}
				// Cleared for both channels once a reply is processed, allowing a new attempt.
				// This line is skipped when a step above throws.
				isSubmiting=false;
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	public void init() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("购买确认");
		titleBar.setBtnLeftOnClickListener(new BackClickListener(this));

		/**------------------------------微信支付start-------------------------*/
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
	    api.registerApp(getString(R.string.wx_app_id));
		/**------------------------------微信支付end-------------------------*/
		
		webView = (WebView) findViewById(R.id.webView);
		
		String buy_product_html = getString(R.string.buy_product_html);
		
		// BusiType is 2 unless the launching intent supplies one.
		String busi_type = "2";
		if(getIntent().hasExtra("BusiType"))
			busi_type = getIntent().getStringExtra("BusiType");

		// The current time makes each load's URL different. The contact id tells the page which
		// contact is buying.
		buy_product_html +=
				"?timer="+System.currentTimeMillis()+
					"&BusiType="+busi_type+
						"&ContactId="+UserSession.getInstance().getContactId();
		LogUtil.logDebug(TAG, "购买地址："+buy_product_html);
		initWebView(buy_product_html);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used by selectPayType and the click listener; the picker's
		// result code is used directly as the pay channel.
		if(requestCode == 0){
			//拿到选择支付的方式
			pay(resultCode);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mustLogin = false ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_pay);
		init();
		weixinSign = new WeixinPayBusiness(this);
		aliSign = new AliPayBusiness(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean flag = false;
		switch (keyCode) {
		// Back is consumed and sent to goBack, so it walks back through the web pages first; other
		// keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
}
