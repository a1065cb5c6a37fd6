/*
 * Runs on the supplied Looper and prunes a JSON list of cached-image entries kept in preferences.
 * Each message names an image path under the "LocalImagePath" bundle key. Entries with that
 * LocalImg are dropped only when some cart product has the same LocalImg. The list is written back
 * on every message.
 */
package com.obbedor.wise.seller.clothes.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageCacheHandler extends Handler {
	
	private Context context;
	
	public ImageCacheHandler(Looper looper,Context context){
		super(looper);
		this.context = context;
	}
	
	/**
	 * JSONArray.remove only exists from API 19.
	 */
	@TargetApi(19)
	@Override
	public void handleMessage(Message msg) {
		LogUtil.logDebug("MyHandler", "handleMessage。。。。。。");
		super.handleMessage(msg);
		
		String localImagePath = msg.getData().getString("LocalImagePath");
		String localImgDir = CommonUtil2.getPrefString(context, AppConfig.localImgDir);
		JSONArray localImgJSONArray = null;
		try {
			// A blank or missing preference starts from an empty list, so the write below stores
			// "[]".
			if(StringUtil.isNotBlank(localImgDir))
				localImgJSONArray = new JSONArray(localImgDir);
			else
				localImgJSONArray = new JSONArray();
			
			int len = SaleCart.products.size();
			for(int i=0;i<len;i++){
				if(localImagePath.equals(((Map) SaleCart.products.get(i)).get("LocalImg").toString())) {
					//清除没用到的缓存图片目录
					for(int j=localImgJSONArray.length()-1;j>=0;j--){
						if(localImagePath.equals(localImgJSONArray.getJSONObject(j).optString("LocalImg")))
							localImgJSONArray.remove(j);
					}
				}
			}
			
			CommonUtil2.putPrefString(context, AppConfig.localImgDir, localImgJSONArray.toString());
		} catch (JSONException e) {}
	}
		
}
