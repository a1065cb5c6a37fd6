/*
 * Lists up to five announcements on five fixed row views. onCreate binds the rows and then
 * requests the top news; handle fills rows from a successful queryTopNews reply and shows the
 * server message as a dialog on failure. rowViews must be filled by initViews before any reply
 * arrives, since handle writes into it by index.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.AnnouncementBusiness;
import com.obbedor.wise.seller.clothes.views.FirstNoticeRowView;

import org.json.JSONArray;
import org.json.JSONException;

public class FirstNoticeActivity extends BaseActivity {
	private String tag = "FirstNoticeActivity";
	AnnouncementBusiness service = null;
	
	public String noticeType = "0";
	/**
	 * Fixed at five entries matching the fnRow1 to fnRow5 views; both loops in handle depend on
	 * this size.
	 */
	private FirstNoticeRowView[] rowViews = new FirstNoticeRowView[5];
	/**
	 * 被调用初始化
	 */
	private void initViews(){
		service = new AnnouncementBusiness(this);
		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
		titleBarView.setTitle("通知公告");
		
		rowViews[0] = (FirstNoticeRowView)findViewById(R.id.fnRow1);
		rowViews[1] = (FirstNoticeRowView)findViewById(R.id.fnRow2);
		rowViews[2] = (FirstNoticeRowView)findViewById(R.id.fnRow3);
		rowViews[3] = (FirstNoticeRowView)findViewById(R.id.fnRow4);
		rowViews[4] = (FirstNoticeRowView)findViewById(R.id.fnRow5);
	}

	public void requestNotices(){	
		try {
			service.queryTopNews();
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
					if (AnnouncementBusiness.queryTopNewsAction.equals(holder.getText())) {
						JSONArray d = holder.getJson().getJSONArray(ResponseHolder.keyData);
						if(d.length()<=0) {//没有数据，隐藏列表
							((LinearLayout) findViewById(R.id.main_layout)).setVisibility(View.GONE);
						}
						int i = 0;
						// Stops at whichever is smaller, the array length or 5; e.g. 3 records
						// fill rows 0 to 2, and records past the fifth are dropped.
						for(; i<d.length() && i<5; i++){
							String title = d.getJSONObject(i).getString("Title");
							String pubDate = d.getJSONObject(i).getString("StrPubDate");
							boolean isNew = d.getJSONObject(i).getBoolean("IsNew");
							String newsId = d.getJSONObject(i).getString("NewsId");
							rowViews[i].setNotice(title, pubDate, isNew, newsId);
						}
						// Rows left over, e.g. 3 and 4 after three records, are reset to empty
						// text, not new and an empty id.
						for(; i<5 ; i++){
							rowViews[i].setNotice("", "", false, "");
						}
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
		setContentView(R.layout.first_notice);		
		this.initViews();
		this.requestNotices();
	}
}
