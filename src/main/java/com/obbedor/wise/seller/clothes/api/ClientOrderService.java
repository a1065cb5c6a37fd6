/*
 * Posts client order queries straight to a base URL that the caller supplies, rather than to an
 * ApiPaths path, and passes a null request tag. A TransId field in each body names the server
 * logic to run.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientOrderService extends BusinessRequestSender {

	public ClientOrderService(BaseActivity activity) {
		super(activity);
	}
	
	public void queryClientOrderDetail(String orderNo,String baseUrl) throws JSONException{
		JSONObject json = new JSONObject();
		
		json.put("orderNo", orderNo);
		
		json.put("TransId","clientOrderDetailLogic");
		postAsync(json,baseUrl,null);
	}	
		
	public void queryClientOrderList(String appUserId,String baseUrl,int pageIdx,int pageSize) throws JSONException{
		JSONObject json = new JSONObject();
		
		json.put("clientUserId", appUserId);
		json.put("TransId","clientOrderLogic");
		// Page and page size are sent as strings, so 2 becomes "2", whereas the other services
		// send these as numbers.
		json.put("page",pageIdx+"");
		json.put("pageSize", pageSize+"");
		postAsync(json,baseUrl,null);
	}
	
	public void queryClientPayOrderList(String contactId,String SOBId,String selUserId,String selYear,String proName,String baseUrl) throws JSONException{
		JSONObject json = new JSONObject();
		
		json.put("clientUserId", contactId);
		json.put("contactId", SOBId);
		json.put("select_user",selUserId);
		json.put("select_year", selYear);
		json.put("proSum", proName);
		json.put("productType","3");
		json.put("TransId","clientPayOrderLogic");
		
		// Only this query adds device information, through the inherited addDeviceInfo, before
		// posting.
		addDeviceInfo(json);
		
		postAsync(json,baseUrl,null);
	}
	
}
