/*
 * Shows a feedback form with a subject, a body and, for some accounts, a phone number, and sends
 * it to the server through FeedBackRequest. setupViews decides whether the phone row is shown by
 * comparing the session login name with the show_username string resource, and stores the answer
 * in isPhoneAccount. validateInput and submitFeedback both read that flag, and they share
 * phoneNumber as working state. The server's answer arrives later in handle, which closes the
 * screen on success.
 */
package com.obbedor.wise.seller.clothes.activity.feedback;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.FeedBackRequest;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private FormEditText titleEdit = null;
	private FormRemarkEditText contentEdit = null;
	private FormEditText phoneEdit = null;

	/**
	 * Starts as the login name in setupViews. It is then replaced by the typed number in
	 * validateInput for phone accounts, or by session contact data in submitFeedback for other
	 * accounts.
	 */
	private String phoneNumber = "";

	/**
	 * True when the login name equals the show_username resource; it shows the phone row and makes
	 * the typed phone number required.
	 */
	private boolean isPhoneAccount = false;

	/**
	 * Returns true only when the phone checks pass (where a phone is required) and at least one of
	 * subject or body is non-empty. For a phone account it also stores the typed number in
	 * phoneNumber for submitFeedback.
	 */
	private boolean validateInput() {
		boolean result = false;
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if (isPhoneAccount) {
			phoneNumber = phoneEdit.getText().toString();
			if (StringUtil.isBlank(phoneNumber)) {
				CommonUtil.showToast(FeedBackActivity.this, "请填写手机号", 1);
				return result;
			} else if(!StringUtil.isPhoneNumber(phoneNumber)){
				CommonUtil.showToast(FeedBackActivity.this, "请填写正确的手机号", 1);
				return result;
			}
		}
		
		// Only an entirely empty subject and body are rejected; whitespace-only text passes
		// because the check is equals(""). For example, subject "" with body "x" is accepted.
		if (title.equals("") && content.equals("")){
			CommonUtil.showToast(FeedBackActivity.this, "请填写主题或内容", 1);
		} else {
			result = true;
		}
		return result;
	}

	private void submitFeedback(){
		if (validateInput()){
			FeedBackRequest feedBackRequest = new FeedBackRequest(FeedBackActivity.this);
			try {
				String title = titleEdit.getText().toString();
				String content = contentEdit.getText().toString();
				String name = UserSession.getInstance().getUserName();

				String contactEmail = UserSession.getInstance().getContactCode();

				// For non-phone accounts the contact code decides the fields. If it contains '@'
				// it is sent as the email and the business telephone goes as the phone; otherwise,
				// e.g. "13800000000", it is sent as the phone and the email is blank.
				if (!isPhoneAccount){
					if (contactEmail.contains("@")){
						phoneNumber = UserSession.getInstance().getBusiTel();
					} else {
						phoneNumber = contactEmail;
						contactEmail = "";
					}
				} else {
					contactEmail = "";
				}
				
				LogUtil.logError("submitFeedback", "submitFeedback");
				
				// The argument order is content, email, phone, title, an empty string, then name;
				// the reply comes back asynchronously through handle.
				feedBackRequest.submitFeedBack(content, contactEmail,
						phoneNumber, title, "", name);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setupViews() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("意见反馈");
		titleEdit = (FormEditText)findViewById(R.id.title);
		contentEdit = (FormRemarkEditText)findViewById(R.id.content);
		phoneEdit = (FormEditText)findViewById(R.id.phone);

		phoneNumber = UserSession.getInstance().getUserLoginName();

		if (phoneNumber.equals(getResources().getString(R.string.show_username))) {
			// 此时需要用户手动填写手机号
			isPhoneAccount = true;
			findViewById(R.id.phone_ll).setVisibility(View.VISIBLE);
		} else {
			isPhoneAccount = false;
			findViewById(R.id.phone_ll).setVisibility(View.GONE);
		}
		
		findViewById(R.id.submit).setOnClickListener(this);
		
		contentEdit.setFirstLineBackgrountt(getResources().getColor(R.color.form_content_line));
		contentEdit.setTextHint("感谢您使用我们的产品！请描述您的使用场景和遇到的问题或希望的效果");
	}

	/**
	 * Reads the literal "isSuccessful" key; on true it shows a toast and finishes the activity.
	 * Non-ResponseHolder responses are ignored, and a missing key only prints the JSONException.
	 */
	@Override
	public void handle(Object response, ResultCode resultCode) {
		try {
			if (response instanceof ResponseHolder) {
				ResponseHolder responseHolder = (ResponseHolder) response;
				if (responseHolder.getJson().getBoolean("isSuccessful")){
					CommonUtil.showToast(FeedBackActivity.this, "提交反馈意见成功",1);
					FeedBackActivity.this.finish();
				}
				else
					CommonUtil.showToast(FeedBackActivity.this, "提交反馈意见失败",1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit:
			LogUtil.logError("submit", "submit");
			submitFeedback();
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupViews, because its findViewById calls rely on it.
		setContentView(R.layout.feed_back);
		setupViews();
	}

}
