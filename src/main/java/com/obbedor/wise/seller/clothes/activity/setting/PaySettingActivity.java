/*
 * Screen for turning box payment on or off and binding a merchant number and MD5 key. On creation
 * it sets up the title bar and fields, then calls PaymentRequest.containsAction with the sale-pay
 * URL. Replies come back through handle, which tells them apart by comparing the response text
 * with PaymentRequest action names. Tapping the state image toggles payState and shows or hides
 * the detail fields and the Save button, and saveSettings validates both fields before calling
 * bindIBox. A successful query reply that carries data switches the screen to the enabled state
 * and fills in the merchant number.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付设置
 *
 */
public class PaySettingActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 支付状态0-未启用 1-启动
	 */
	private int payState = 0;
	private ImageView stateImage = null;
	private LinearLayout detailLayout = null;
	
	private PaymentRequest paymentService = null;
	
	private FormEditText merchantNoEdit = null;
	private FormEditText md5KeyEdit = null;

	TitleBarView titleBar = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_setting);

		initTitleBar();
		initViews();
		// initService runs last so that the title bar and fields which handle updates from its
		// reply already exist.
		initService();
	}
	
	private void initService(){
		paymentService = new PaymentRequest(this);
		try {
			paymentService.containsAction(JoyinWiseApplication.salePayUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar(){
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("盒子支付");
	}
	
	private void initViews(){
		detailLayout = (LinearLayout)findViewById(R.id.ll_setting_detail);
		
		stateImage = (ImageView)findViewById(R.id.pay_state_img);
		stateImage.setOnClickListener(this);
		
		merchantNoEdit = (FormEditText)findViewById(R.id.merchant_no);
		md5KeyEdit = (FormEditText)findViewById(R.id.md5_key);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_state_img:
			// Switching on shows the detail fields and adds a Save button to the title bar, and
			// switching off hides both, so Save is only offered while payState is 1.
			if(payState == 0){
				payState = 1;
				stateImage.setImageResource(R.drawable.able);
				detailLayout.setVisibility(View.VISIBLE);
				titleBar.setRightFirstButton(R.drawable.title_finish_btn, new PaySettingSaveListener(this), "保存");
			}else{
				payState = 0;
				stateImage.setImageResource(R.drawable.unable);
				detailLayout.setVisibility(View.GONE);
				titleBar.hideRightFirst();
			}
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * A JSONException from building or reading the form propagates to the caller, while one thrown
	 * by bindIBox is caught and printed here.
	 */
	public void saveSettings() throws JSONException{
		String merchantNo = merchantNoEdit.getText().toString();
		String md5Key = md5KeyEdit.getText().toString();
		
		JSONArray form = new JSONArray();
		form.put(new JSONObject().put(FormValidator.tipKey,"MerchantNo").put(FormValidator.mustInputKey,true)
				.put(FormValidator.valueKey,merchantNo));
		
		form.put(new JSONObject().put(FormValidator.tipKey,"MD5Key").put(FormValidator.mustInputKey,true)
				.put(FormValidator.valueKey,md5Key));
		
		// validateForm returns an object whose canExecuteKey flag says whether both required
		// fields passed; when it is false, errorMsgKey holds the message shown by alert.
		JSONObject res = FormValidator.validateForm(form);
		if(res.getBoolean(FormValidator.canExecuteKey)){
			//绑定盒子
			try {
				paymentService.bindIBox(JoyinWiseApplication.salePayUrl, merchantNo, md5Key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			alert(res.getString(FormValidator.errorMsgKey));
		}
	}
	
	@Override
	public void handle(Object obj, ResultCode resultCode) {
		try {
			if(obj instanceof ResponseHolder){

				ResponseHolder res = (ResponseHolder)obj;
				if(res.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(res.getText().equals(PaymentRequest.bindIBoxAction)){ 	
						CommonUtil.showToast(this, res.getJson().getString(ResponseHolder.keyMessage), 1);
					}else if(res.getText().equals(PaymentRequest.queryIsBindIBoxAction)){
						// The query reply only changes the screen when it carries data; only
						// MerchantNo is filled in, and the MD5 key field stays as it was.
						if(res.getJson().has(ResponseHolder.keyData)){
							JSONObject iBoxData = res.getJson().getJSONObject(ResponseHolder.keyData);
							merchantNoEdit.setText(iBoxData.getString("MerchantNo"));
							payState = 1;
							stateImage.setImageResource(R.drawable.able);
							detailLayout.setVisibility(View.VISIBLE);
							titleBar.setRightFirstButton(R.drawable.title_finish_btn, new PaySettingClickListener(this), "保存");
						}
					}
				}else{
					CommonUtil.showToast(this, res.getJson().getString(ResponseHolder.keyMessage), 1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
