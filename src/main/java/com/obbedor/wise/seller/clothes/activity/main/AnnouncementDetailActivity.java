/*
 * Shows one announcement. onCreate reads the title and newsId extras, requests the record by id,
 * and, unless the IsFirstNotice extra is true, asks the server to mark it for the current user.
 * Replies come back through handle, which fills the title, publisher, date and web content through
 * showDetail only for a successful queryAnnouncementById reply; a failed reply's message is shown
 * as a dialog. The newsId field is set by initViews and read by both requests, so initViews must
 * run before them.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.AnnouncementBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementDetailActivity extends BaseActivity {
	private String tag = "AnnouncementAddActivity";
	AnnouncementBusiness service = null;
	String newsId="";
	JSONObject newsDetail=null;
	/**
	 * 被调用初始化
	 */
	private void initViews(){
		service = new AnnouncementBusiness(this);
		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		titleBarView.setTitle(this.getIntent().getStringExtra("newsType"));
		// With no logged-in user id, the title bar's left button gets a dedicated close listener.
		if(StringUtil.isBlank(UserSession.getInstance().getUserId())){
			titleBarView.setBtnLeftOnClickListener(new AnnouncementDetailCloseListener(this));
		}
		newsId = this.getIntent().getStringExtra("newsId");
	}

	public void requestDetail(){	
		try {
			service = new AnnouncementBusiness(this);
			service.queryAnnouncementById(newsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the raw record in newsDetail; a missing key throws JSONException, which handle
	 * catches.
	 */
	public void showDetail(JSONObject data) throws JSONException{
		newsDetail=data;
		((TextView) findViewById(R.id.title)).setText(data.getString("Title"));
		((TextView) findViewById(R.id.pubPerson)).setText(data.getString("PubPerson"));
		((TextView) findViewById(R.id.pubDate)).setText(data.getString("PubDate"));
		CommonUtil.loadGrayText((WebView) findViewById(R.id.content), data.getString("Content"));
	}
	
	public void requestDetailForUser() {
		try {
			// Defaults to false, so without the extra the announcement is always marked.
			Boolean isFirstNotice = this.getIntent().getBooleanExtra("IsFirstNotice", false);
			if (!isFirstNotice) {
				service = new AnnouncementBusiness(this);
				String userId = UserSession.getInstance().getUserId();
				service.markAnnouncementById(newsId, userId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if(data instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder) data;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					// Any other successful reply, such as one for the mark request, is ignored.
					if (AnnouncementBusiness.queryAnnouncementByIdAction.equals(holder.getText())) {
						JSONObject d = holder.getJson().getJSONObject(ResponseHolder.keyData);
						showDetail(d);
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_detail);		

		this.initViews();
		this.requestDetail();
		this.requestDetailForUser();
	}
}
