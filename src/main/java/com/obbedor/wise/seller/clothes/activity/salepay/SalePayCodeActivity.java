/*
 * Reads an amount and sale id from the launching intent and sends a signing request through
 * PaymentRequest. When handle sees a successful reply for that action, it stores the reply's data
 * object in signResultObj and loads its QrUrl in a script-enabled WebView. The page reports back
 * through the SysClientJs bridge. The bridge's success call and the back key both end in goBack,
 * which returns an IsPaySuccess flag to the caller. payOrder and PayWebViewClient both read QrUrl
 * from signResultObj, so they only work once handle has set it.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.storage.OrderRecord;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有赞支付
 *
 */
public class SalePayCodeActivity extends BaseActivity {
	private String TAG = "SalePayCardActivity";
	private String amount = "";
	private String saleId = "";
	private PaymentRequest salePayBusiness = null;
	private WebView webView = null;
	private TitleBarView titleBar = null;
	private String mCbTradeNo, mTradeNo;
	private boolean isPaySuccess = false;
	JSONObject signResultObj = null;
	private OrderRecord order;
	
	private void initData() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("有赞支付");
		titleBar.setBtnLeftOnClickListener(new BackClickListener(this));
		
		webView = (WebView)findViewById(R.id.webView);
		salePayBusiness = new PaymentRequest(baseAct);
		Intent intent=getIntent();
		// The decimal amount is scaled by 100 before normalizeInteger; for example, "12.5" becomes
		// 12.5 * 100 = 1250.0, passed as "1250.0".
		amount = StringUtil.normalizeInteger((StringUtil.parseDoubleSafe(getIntent().getStringExtra("Amount"))*100) + "");
		saleId = intent.getStringExtra("SaleId");
		
		try {
			// The reply comes back through handle, which goes on to payOrder only when the reply
			// is successful and tagged with codeSalePayAction.
			salePayBusiness.signYouzanPay(JoyinWiseApplication.salePayUrl, amount, "2", saleId, youzanAccessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("JavascriptInterface")
	private void payOrder() throws JSONException {
		String qrUrl = signResultObj.getString("QrUrl");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registers the bridge under the name SysClientJs, so the page can call setPaySuccess,
		// setPayFaild and getYZToken.
		webView.addJavascriptInterface(new SysClientJsImpl(), "SysClientJs");
		webView.loadUrl(qrUrl);
		// The client is attached after loadUrl is called, and it handles the links the page opens
		// later.
		webView.setWebViewClient(new PayWebViewClient(this));
	}
	
	private String toYuanAmount(String amount) {
		// Reverses the scaling in initData; for example, "1250" becomes 12.5 and then "12.5".
		Double amt = Double.parseDouble(amount) / 100;
		return amt + "";
	}
	
	public class SysClientJsImpl {
		// Outer activity, used by the dialog listeners
		final SalePayCodeActivity activity = SalePayCodeActivity.this;

		@JavascriptInterface
		public void setPaySuccess() {
			// The flag must be set before goBack, which copies it into the result intent.
			isPaySuccess = true;
			goBack();
		}
		
		@JavascriptInterface
		public void setPayFaild(String msg,String errorCode) {
			LogUtil.logError("fsdfdsfds","-----"+msg+"-----"+errorCode);
			// Only error code "40010" gets the two-button confirm dialog; any other code shows a
			// plain alert whose listener goes back.
			if("40010".equals(errorCode)){
				confirm(msg, "去授权", "取消", new OpenYouZanConnectListener(this),new FinishActivityListener(this));
			}else{
				alert(msg, new GoBackListener(this));
			}
		}
		
		@JavascriptInterface  
	    public String getYZToken() {
			return youzanAccessToken;
	    }
	}
	
    final void goBack(){
    	Intent intent=new Intent();
		intent.putExtra("IsPaySuccess",isPaySuccess);
		// The intent carries IsPaySuccess, which is false unless the page called setPaySuccess.
		setResult(99, intent);
		finish();
    }
	
	@Override
	public void handle(Object id, ResultCode code) {
		try {
			if (id instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) id;
				LogUtil.logError("SalePayCodeActivity", holder.getJson().toString());
				JSONObject result = holder.getJson();
				// On failure, the reply's message is shown, and the dialog's listener handles
				// leaving the screen.
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(holder.getText().equals(PaymentRequest.codeSalePayAction)){
						signResultObj = holder.getJson().getJSONObject(ResponseHolder.keyData);
						LogUtil.logError(TAG, signResultObj.toString());
						payOrder();
					}
				}else{
					String message = holder.getJson().getString(ResponseHolder.keyMessage);
					alert(message, new GoBackDialogListener(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sale_pay_code);
		
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always goes through goBack, so the caller still gets result 99 with the
			// current flag.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
