/*
 * Builds a six-field feedback body from the arguments alone and posts it through the inherited
 * postAsync, using the submitFeedBack passThrough path and action string.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.c.BusinessRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackRequest extends BusinessRequestSender {
	public FeedBackRequest(BaseActivity activity) {
		super(activity);
	}
	
	public static String submitFeedBack = "FeedBack.submit";
	
	public void submitFeedBack(String content,String email,String telphone,
					 String title,String type,String username) throws JSONException
	{
		JSONObject jsonParam = new JSONObject();

		// These keys are lowercase, unlike most other request bodies, and telphone is spelled
		// exactly as the server key. Nothing is read from UserSession.
		jsonParam.put("content", content);
		jsonParam.put("email", email);
		jsonParam.put("telphone", telphone);
		jsonParam.put("title", title);
		jsonParam.put("type", type);
		jsonParam.put("username", username);		
		postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.submitFeedBack),FeedBackRequest.submitFeedBack);
	}
}
