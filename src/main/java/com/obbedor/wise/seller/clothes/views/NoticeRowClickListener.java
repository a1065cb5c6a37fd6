/*
 * On click, starts the announcement detail activity by its action name through the row's context.
 * It passes the row's news id, a first-notice flag of true, and the news type label "通知公告".
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class NoticeRowClickListener implements View.OnClickListener {

	final FirstNoticeRowView rowView;
	final String newsId;
	NoticeRowClickListener(FirstNoticeRowView rv, String nId){
		rowView = rv;
		newsId = nId;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(ActivityNames.announcementDetailActivity);
		intent.putExtra("newsId", newsId);
		intent.putExtra("IsFirstNotice", true);
		intent.putExtra("newsType", "通知公告");
		rowView.context.startActivity(intent);
	}

}
