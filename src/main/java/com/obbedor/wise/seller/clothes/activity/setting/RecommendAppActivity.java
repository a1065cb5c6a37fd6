/*
 * Shows recommended apps and a rotating activity banner. On creation it sends two requests with
 * the app's version name, one for the activity list and one for the recommended app list. handle
 * routes each reply by its response text, either to showAppList or to the banner. Each list row
 * gets a RecommendAppClickListener carrying the app id, package name and download URL. The banner
 * is advanced by a Timer, which is cancelled before it is replaced and again when the activity is
 * destroyed.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.BannerView;
import com.obbedor.app.core.views.RecommendAppView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAppActivity extends BaseActivity{

	SystemConfigRequest recommendService = null;
	BannerView bannerView = null;
	Timer bannerTimer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_app);
		initData();
	}

	private void initData(){
		recommendService = new SystemConfigRequest(this);
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("应用推荐");

		bannerView = (BannerView)findViewById(R.id.banner_view);

		String version = CommonUtil.getVersionName(this);
		try {
			recommendService.queryActivityList(version);
			recommendService.queryRecommendAppList(version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showAppList(JSONArray apps){
		// Null or empty input shows the no-data view and hides the list instead.
		if(apps!=null && apps.length()>0){
			LinearLayout ll = (LinearLayout)findViewById(R.id.list_view);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			findViewById(R.id.list_view_ll).setVisibility(View.VISIBLE);
			for(int i=0;i<apps.length();i++){
				RecommendAppView listItem = new RecommendAppView(this);
				try {
					JSONObject app = apps.getJSONObject(i);
					listItem.setAllData(app);
					String recAppId = CommonUtil2.getJsonStringIgnoreCase(app, "RecAppId");
					String recAppPackageName = CommonUtil2.getJsonStringIgnoreCase(app, "RecAppPackageName");
					String recAppUrl = CommonUtil2.getJsonStringIgnoreCase(app, "RecAppUrl");
					//点击下载
					View.OnClickListener onDownloadClickListener = new RecommendAppClickListener(this,recAppId,recAppPackageName,recAppUrl);
					listItem.setDownloadOnClickListener(onDownloadClickListener);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Only the first row hides its top separator. A row whose JSON failed to read is
				// still added, just without a download listener.
				if(i==0)
					listItem.setTopLineVisibility(false);
				ll.addView(listItem);
			}
		}else{
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			findViewById(R.id.list_view_ll).setVisibility(View.GONE);
		}
	}
	
	// 供包内其他类检查应用是否已安装
	static boolean isInstalled(RecommendAppActivity activity, String packageName){
		return activity.isAppInstalled(packageName);
	}
	
	boolean isAppInstalled(String packageName){
		PackageManager pm = this.getPackageManager();//获得PackageManager对象
		try {
		    // GET_ACTIVITIES only says what to load. Presence is decided by getPackageInfo
		    // throwing NameNotFoundException for an unknown package, which yields false.
		    PackageInfo packageInfo = pm.getPackageInfo(packageName,
		            PackageManager.GET_ACTIVITIES); // 判断系统中是否存在该包名的应用
		    if (packageInfo != null) {
		        return true;
		    }
		} catch (PackageManager.NameNotFoundException e) {
		    return false;
		}
		return false;
	}
	
	@Override
	public void handle(Object obj, ResultCode resultCode) {
		try {
			if(obj instanceof ResponseHolder){

				ResponseHolder res = (ResponseHolder)obj;
				if(res.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("SystemConfig.GetRecommendAppList".equals(res.getText())){
						if(res.getJson().has(ResponseHolder.keyData)){
							// The array sits one level down: the reply's data object holds another
							// data key that contains the list.
							JSONObject data = res.getJson().getJSONObject(ResponseHolder.keyData);
							JSONArray apps = data.getJSONArray(ResponseHolder.keyData);
							showAppList(apps);
						}else{
							findViewById(R.id.no_data).setVisibility(View.VISIBLE);
							findViewById(R.id.list_view_ll).setVisibility(View.GONE);
						}
					}else if("SystemConfig.GetActivityList".equals(res.getText())){
						if(res.getJson().has(ResponseHolder.keyData)){
							JSONObject data = res.getJson().getJSONObject(ResponseHolder.keyData);
							JSONArray tmpJson = data.getJSONArray(ResponseHolder.keyData);
							if(tmpJson != null && tmpJson.length() > 0){
								JSONArray json = new JSONArray();
								// The banner takes at most five entries. With 8 activities only
								// indexes 0 to 4 are copied; with 3, the array is used as it is.
								if(tmpJson.length() > 5){
									for (int i = 0; i < 5; i++) {
										json.put(tmpJson.getJSONObject(i));
									}
								}else{
									json = tmpJson;
								}
								bannerView.setVisibility(View.VISIBLE);
								bannerView.setData(json);
								// This runs on every banner reply, so an older timer is replaced
								// rather than stacked.
								startBannerTimer();
							}
						}
					}
				}else{
					// Failures of the click-record call are silent; any other failed reply is
					// shown as a dialog.
					if(!"SystemConfig.RecommendAppClickRecord".equals(res.getText()))
						sendMessageToActivity(res.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void startBannerTimer() {
		if (bannerTimer != null)
			bannerTimer.cancel();
		bannerTimer = new Timer();
		// RecommendAppTimerTask runs at once and then every 5000 ms on the Timer's own thread.
		bannerTimer.schedule(new RecommendAppTimerTask(this), 0, 5000);
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops the task from running after the activity is gone.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onDestroy();
	}
}
