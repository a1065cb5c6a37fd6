/*
 * Shows a payment-method chooser with Alipay, WeChat Pay and close buttons, and each button
 * finishes the screen. Alipay sets result 1. WeChat sets 2 only when the WeChat client is
 * installed and its API level is high enough; otherwise a toast explains and no result is set.
 * Close sets no result. ProductOrderActivity.startPay reads 1 and 2 as Alipay and WeChat Pay.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;

public class PayTypeSelectActivity extends BaseActivity implements View.OnClickListener{
	private IWXAPI wxApi;
	
	private void initViews(){
		findViewById(R.id.ali_pay_btn).setOnClickListener(this);
		findViewById(R.id.weixin_pay_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		
		// Used here only for the install and API-level checks in onClick; unlike
		// ProductOrderActivity, it is not registered.
		wxApi = WXAPIFactory.createWXAPI(this, this.getString(R.string.wx_app_id));
	}
	
	@Override
	public void handle(Object data, ResultCode result) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder holder = ((ResponseHolder) data);
				// A reply whose success flag is false sends its message to be shown as a dialog
				// and closes the screen; a successful reply does nothing.
				boolean isSuccess = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				if(!isSuccess){
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.close_btn:
				finish();
				break;
			case R.id.ali_pay_btn:
				setResult(1);
	    		finish();
				break;
			case R.id.weixin_pay_btn:
				
				// lowest WeChat client API level that supports payment
				boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
				// Both checks must pass; if either fails, the screen still finishes with no result
				// set.
				if(wxApi.isWXAppInstalled() && isPaySupported){
					setResult(2);
				}else{
					CommonUtil.showToast(this, this
							.getString(R.string.wechat_client_inavailable),Toast.LENGTH_LONG);
				}
	    		finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type_select);
		initViews();
	}
}
