/*
 * Builds JSON bodies for the YouZan-named store features (orders, product links and copies,
 * product download and shop settings) and posts each with postAsync to an ApiPaths.passThrough
 * path under an ACT_ tag. Identity values come from the UserSession singleton at call time. The
 * order calls use lowercase keys (contactid, sobid, branchid), while the product and settings
 * calls use ContactId-style keys. Several bodies are also written to the debug log before sending.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanService extends BusinessRequestSender{
	 public YouZanService(BaseActivity activity) {
		 super(activity);
	 }

	/**
	 * Fetches the detail of one order, with saleId sent as saleid.
	 */
	public void containsAction(String saleId) throws JSONException{
		JSONObject json = new JSONObject();

		json.put("contactid", UserSession.getInstance().getContactId());
		json.put("sobid", UserSession.getInstance().getSobId());
		json.put("saleid", saleId);
		postAsync(json,ApiPaths.passThrough(ApiPaths.youzanGetOrderDetail),"ACT_QueryYouZanOrderDetailById");
	}

	public void checkDateInNoDownDate(String startDate,String endDate) throws JSONException{
		JSONObject json = new JSONObject();

		json.put("contactid", UserSession.getInstance().getContactId());
		json.put("sobid", UserSession.getInstance().getSobId());
		json.put("branchid", UserSession.getInstance().getBranchId());
		// The bare dates are widened to whole days: a startDate d becomes "d 00:00:00" and an
		// endDate e becomes "e 23:59:59". Callers must therefore pass dates without a time part,
		// or the string ends up with two times.
		json.put("StartDate", startDate+" 00:00:00");
		json.put("EndDate", endDate+" 23:59:59");
		postAsync(json,ApiPaths.passThrough(ApiPaths.checkDateIsInTheNoDownDate),"ACT_CheckDateIsInTheNoDownDate");
	}

	
    public void updateYouZanOrder(String orderScope,String orderDate,String updateStatus) throws JSONException{
		JSONObject json = new JSONObject();

		json.put("contactid", UserSession.getInstance().getContactId());
		json.put("sobid", UserSession.getInstance().getSobId());
		json.put("branchid", UserSession.getInstance().getBranchId());

		json.put("updatestatus",updateStatus);
		json.put("orderscope",orderScope);
		json.put("orderdate", orderDate);
		// The full body, including the session ids, is written to the debug log under the action
		// name.
		LogUtil.logDebug("ACT_UpdataYouZanOrder", json.toString());
		postAsync(json, ApiPaths.passThrough(ApiPaths.youzanUpdateOrder),"ACT_UpdataYouZanOrder");
    }

    public void queryYZProduct(String billState,String relationState,String searchKey,int pageSize,int nowPage) throws JSONException{
		 // This method declares JSONException, so a failing put reaches the caller and nothing is
		 // posted.
		 JSONObject json = new JSONObject();
		 json.put("ContactId", UserSession.getInstance().getContactId());
		 json.put("SOBId", UserSession.getInstance().getSobId());
		 json.put("UserId", UserSession.getInstance().getUserId());
		 json.put("BillState", billState);
		 json.put("RelationState", relationState);
		 json.put("SearchKey", searchKey);
		 // Paging here uses the PageSize and NowPage keys, not the rp and Page keys used by the
		 // order list.
		 json.put("PageSize", pageSize);
		 json.put("NowPage", nowPage);

		 postAsync(json, ApiPaths.passThrough(ApiPaths.youzanQueryProduct), "ACT_QueryYZProduct");
 	}
	/**
	 * 根据创建时间，日期类型，支付方式，订单状态
	 * @param rp 一页条数
	 * @param page 第几页
	 * @param keyword 关键字
	 * @throws JSONException
	 */
	public void queryYouZanOrderList(String startCreateDate,String endCreateDate,String payType2,String selOrderStatus,int rp,int page,String queryType,String keyword) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("contactid", UserSession.getInstance().getContactId());
		json.put("sobid", UserSession.getInstance().getSobId());
		json.put("startcreatedate", startCreateDate);
		json.put("endcreatedate", endCreateDate);
		json.put("paytype2",payType2);
		json.put("selorderstatus",selOrderStatus);
		json.put("rp",rp);
		json.put("Page",page);
		json.put("querytype",queryType);
		// billno and products always go out as empty strings, so only keyword carries the
		// free-text search.
		json.put("billno","");
		json.put("products","");
		json.put("keyword", keyword);
		LogUtil.logDebug("URL_GetYouZanOrderList", json.toString());
		postAsync(json,ApiPaths.passThrough(ApiPaths.youzanGetOrderList),"ACT_GetYouZanOrderList");
	}

	 public void relateProduct(String productId, String relationProductId,String ysId,String cmId,String yzycId){

	 	JSONObject jsonObject = new JSONObject();
	 	// A failed put is only printed and the post below still runs, so the request may go out
	 	// holding only the fields set before the failure.
	 	try {
			// relateProduct sends Type "1" and removeRelationProduct sends "2", and both post to
			// the youzanRelationProduct path. The type and the action tag are what tell the two
			// requests apart.
			jsonObject.put("Type","1");
			jsonObject.put("ContactId", UserSession.getInstance().getContactId());
			jsonObject.put("SOBId", UserSession.getInstance().getSobId());
			jsonObject.put("UserId", UserSession.getInstance().getUserId());
			jsonObject.put("BranchId", UserSession.getInstance().getBranchId());
			jsonObject.put("ProductId", productId);
			jsonObject.put("RelationProductId", relationProductId);
			jsonObject.put("ysid", ysId);
			jsonObject.put("cmid", cmId);
			jsonObject.put("yzycid", yzycId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 postAsync(jsonObject, ApiPaths.passThrough(ApiPaths.youzanRelationProduct), "ACT_RelationProduct");
 	}

 	//更新有赞设置 初始化设置
	 public void updateYouZanInfo(String warehouseId,String accountId,String notStockZero,boolean initSet,String downLoadYZOrder,String oldDownLoadYZOrder) throws JSONException{
		 JSONObject json = new JSONObject();

		 json.put("SOBId", UserSession.getInstance().getSobId());
		 json.put("ContactId",UserSession.getInstance().getContactId());
		 json.put("UserId",UserSession.getInstance().getUserId());
		 json.put("WarehouseId",warehouseId);
		 json.put("AccountId",accountId);
		 json.put("NotStockZero",notStockZero);
		 // initSet is sent inverted, as a string: true gives initset "0" and false gives "1".
		 String initset = "";
		 if(initSet) {
			 initset = "0";
		 } else {
			 initset = "1";
		 }
		 json.put("initset",initset);
		 json.put("DownLoadYZOrder",downLoadYZOrder);
		 // Both the new and the previous download setting are sent, exactly as the caller gives
		 // them.
		 json.put("OldDownLoadYZOrder",oldDownLoadYZOrder);
		 LogUtil.logDebug("ACT_updateYouZanInfo", json.toString());
		 postAsync(json, ApiPaths.passThrough(ApiPaths.youzanUpdateShop), "ACT_updateYouZanInfo");
 	}
 	//查询有赞信息
 	public void queryYouZanInfo() throws JSONException{
		JSONObject json = new JSONObject();

		json.put("SOBId", UserSession.getInstance().getSobId());
		json.put("ContactId",UserSession.getInstance().getContactId());
		json.put("UserId",UserSession.getInstance().getUserId());

		// This body is logged under the tag youzaninfo, not under the action name.
		LogUtil.logDebug("youzaninfo", json.toString());
		postAsync(json, ApiPaths.passThrough(ApiPaths.youzanQueryShop), "ACT_queryYouZanInfo");
	 }
	 //复制商品
 	public void batchCopyProduct(String productIds){
		 JSONObject jsonObject = new JSONObject();
		 try {

			 jsonObject.put("ContactId", UserSession.getInstance().getContactId());
			 jsonObject.put("SOBId", UserSession.getInstance().getSobId());
			 jsonObject.put("UserId", UserSession.getInstance().getUserId());
			 jsonObject.put("BranchId", UserSession.getInstance().getBranchId());
			 jsonObject.put("productids", productIds);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 // As in relateProduct, the post runs even when a put above has failed.
		 postAsync(jsonObject, ApiPaths.passThrough(ApiPaths.youzanBatchCopyProduct), "ACT_BatchCopyProduct");
 	}

 	//移除商品关联
 	public void removeRelationProduct(String productId,String ysId, String cmId){
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("Type","2");
 			jsonObject.put("ContactId", UserSession.getInstance().getContactId());
 			jsonObject.put("SOBId", UserSession.getInstance().getSobId());
 			jsonObject.put("UserId", UserSession.getInstance().getUserId());
 			jsonObject.put("BranchId", UserSession.getInstance().getBranchId());
 			jsonObject.put("ProductId", productId);
			jsonObject.put("ysid", ysId);
			// The body carries no RelationProductId, unlike relateProduct; ysid and cmid are sent
			// as given.
			jsonObject.put("cmid", cmId);
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		postAsync(jsonObject, ApiPaths.passThrough(ApiPaths.youzanRelationProduct), "ACT_RemoveRelationProduct");
 	}

 	//判断该店铺是否已经关联了有赞WEB
 	public void queryHasConnectedYouZan() throws JSONException{
		JSONObject json = new JSONObject();

		json.put("SOBId", UserSession.getInstance().getSobId());
		json.put("ContactId",UserSession.getInstance().getContactId());
		json.put("UserId",UserSession.getInstance().getUserId());
		postAsync(json, ApiPaths.passThrough(ApiPaths.youzanCheckToken), "ACT_queryHasConnectedYouZan");
	}
	//有赞店铺链接
	public void queryYouZanLink() throws JSONException{
		JSONObject json = new JSONObject();

		json.put("UserId",UserSession.getInstance().getUserId());
		postAsync(json, ApiPaths.passThrough(ApiPaths.getYouZanLink), "ACT_GetYouZanLink");
	}

 	public void downloadYZProduct()
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ContactId", UserSession.getInstance().getContactId());
			jsonObject.put("SOBId", UserSession.getInstance().getSobId());
			jsonObject.put("UserId", UserSession.getInstance().getUserId());
			jsonObject.put("BranchId", UserSession.getInstance().getBranchId());
			// 在加入访问令牌之前记录日志
			LogUtil.logDebug("下载有赞商品", jsonObject.toString());
			// The token is read from MainActivity's static field when the method runs, so it must
			// be set before this call. org.json drops a key whose value is null, so if the token
			// is missing the body carries no TokenId.
			jsonObject.put("TokenId", MainActivity.youzanAccessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postAsync(jsonObject, ApiPaths.passThrough(ApiPaths.youzanDownLoadProduct), "ACT_DownLoadYZProduct");
	}

}
