/*
 * Builds JSON request bodies for announcements and posts each through postAsync to an
 * ApiPaths.passThrough URL, tagged with one of the three action-name constants. The three requests
 * fetch one announcement by id, mark one as read for a user, and fetch the top news list.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementBusiness extends BusinessRequestSender {

	public AnnouncementBusiness(BaseActivity activity) {
		super(activity);
	}


	/*公告查看详情接口汇总
	 */
	
	public static String  queryAnnouncementByIdAction= "tenementBusiness.queryAnnouncementById";
	
	
	public static String  markAnnouncementByIdAction= "tenementBusiness.markAnnouncementById";


	public static String queryTopNewsAction = "tenementBusiness.queryTopNews";

	//查看公告详情
	public void queryAnnouncementById(String newsId) throws JSONException {
		JSONObject header = new JSONObject();

		header.put("NewsId",newsId);

		postAsync(header,ApiPaths.passThrough(ApiPaths.getNewsById), queryAnnouncementByIdAction);
	}

	//标记公告为已读
	public void markAnnouncementById(String newsId,String userId) throws JSONException {
		JSONObject header = new JSONObject();

		header.put("UserId",userId);
		header.put("NewsId",newsId);

		postAsync(header,ApiPaths.passThrough(ApiPaths.readedNews), markAnnouncementByIdAction);
	}

	/**
	 * The query is fixed: PubType list "2,3,7", Page 1, rp 5, and PubDate sorted descending. No
	 * parameter changes it.
	 */
	public void queryTopNews() throws JSONException {
			JSONObject header = new JSONObject();
	
			header.put("PubType", "2,3,7");
			header.put("Page",1);
			header.put("rp",5);
			header.put("SortName", "PubDate");
			header.put("SortOrder", "desc");
	
			postAsync(header,ApiPaths.passThrough(ApiPaths.getTopNews), queryTopNewsAction);
	
	}
}
