/*
 * Timer task that runs only while BaseActivity.hasProductNoUpload is set and the app is in the
 * foreground. It reads a JSON array of pending product images from preferences and starts an
 * asynchronous OssService upload for each entry, with results going to the activity's
 * uploadproductImageHandle. The flag is then cleared, so later runs do nothing until it is set
 * again.
 */
package com.obbedor.app.core.activity;

import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.oss.OSSUtil;
import com.obbedor.app.core.oss.OssService;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;

import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductImageUploadTask extends TimerTask{
    final BaseActivity activity;
    ProductImageUploadTask(BaseActivity activity)
    {
        this.activity = activity;
    }
	@Override
	public void run() {
		if(BaseActivity.hasProductNoUpload)
		{
			if(JoyinWiseApplication.isForeground())
			{
				try {
					OSSUtil ossUtil = new OSSUtil();
					OssService service = ossUtil.initOSS(BaseActivity.baseContext, AppConfig.endpoint, AppConfig.bucket);
					String localImg = CommonUtil2.getPrefString(BaseActivity.baseContext, AppConfig.localImgDir);
					if(StringUtil.isNotBlank(localImg))
					{
						JSONArray arrayImgs = new JSONArray(localImg);
						for(int i = 0 ;i < arrayImgs.length(); i++)
						{
							JSONObject objImg = arrayImgs.getJSONObject(i);
							String url = objImg.getString("ProductImg");
							String path = objImg.getString("LocalImg");

							String tempUrl = "";
							if(StringUtil.isNotBlank(url))
								tempUrl = url.substring(url.indexOf("image/"));

							LogUtil.logError("BaseActivity",tempUrl+";;;;;;"+path);
							service.asyncPutImage(tempUrl,path,activity.uploadproductImageHandle);
						}
					}
					// The flag is cleared even when the stored list is blank. A JSONException
					// skips this line, leaving the flag set so the next run tries again.
					BaseActivity.hasProductNoUpload = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
