/*
 * Shows the launch screen, prepares the local databases and sends server queries, then hands off
 * to the help or login screen. onCreate records a start time and starts a Timer that ticks every
 * 500 ms. Each tick's SplashTimerTask posts a SplashCheckRunnable to the UI thread, and that
 * runnable calls turnNext once BaseActivity.canNext is true and more than 3000 ms have passed.
 * handle receives the server responses: it stores menu-activity data in preferences, shows a
 * splash image, or sets canNext when the version check fails. turnNext cancels the timer before it
 * switches screens.
 */
package com.obbedor.wise.seller.clothes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.FileUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.db.OverallSearchLocalDataDBHelper;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.help.HelpActivity;
import com.obbedor.wise.seller.clothes.api.VersionService;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends BaseActivity implements AsyncImageLoader.ImageLoadListener{

	/**
	 * Static reference set in onCreate; handle and onRestart pass it to the version-update calls.
	 */
	private static BaseActivity mContext;
    /**
     * 控制单个Activity展示侧拉菜单
     */
	public static final String PARAM_Activity_SlideMenu_Data = "ActivitySlideMenuData";
	/**
	 * Preference flag that handle keeps in step with PARAM_Activity_SlideMenu_Data: it is true
	 * only after the menu data was stored.
	 */
	public static final String PARAM_Is_Need_Show_Activity_SlideMenu = "IsShowActivitySlideMenu";
	AnimationDrawable bgAnimDraw = null;
	FrameLayout	splashAnimBg = null;

	private int luaVersion = 1;
	static Context context;
	/**
	 * Start is stamped in onCreate just before the timer starts; SplashCheckRunnable writes the
	 * end stamp on each tick and compares the two.
	 */
	long adverShowstartTime = 0;
	long adverShowendTime = 0;
	String activityBigImageUrl = "";

	/**
	 * Picks the next screen, starts it and closes the splash; SplashCheckRunnable calls it on the
	 * UI thread.
	 */
	final void turnNext(){
		// Stops further ticks so later checks do not start the next screen again, and clears
		// canNext.
		timer.cancel();
		BaseActivity.canNext = false;
		SharedPreferences prefs = getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);
		// The key contains the version name, so the help screen shows once for each new app
		// version.
		String isFirstSeHelpKey = HelpActivity.IS_FIRST_KEY
				+ CommonUtil.getVersionName(Splash.this);
		boolean isFrist = prefs.getBoolean(isFirstSeHelpKey, false);
		Intent intent=new Intent();
		if (!isFrist) {
			intent.setAction(ActivityNames.helpActivity);
			intent.putExtra(HelpActivity.IS_FIRST_KEY, true);
			// commit writes the flag at once, before the activity switches.
			prefs.edit().putBoolean(isFirstSeHelpKey, true).commit();

		} else {
			try {
				// Only the row flagged as last login is read; both branches open the login screen,
				// and they differ only in whether LocalLoginInfo is filled from that row or marked
				// with setIsOpenPic(1).
				JSONObject obj = LoginUserDBHelper
						.queryJSONObject("select * from sys_local_user where is_last_login = 1",null);
				if (obj == null) {
					// A launch carrying the IsPush extra passes it on to the login screen.
					if(getIntent().hasExtra("IsPush"))
						intent.putExtra("IsPush",true);

					LocalLoginInfo.getInstance().setIsOpenPic(1);
					intent.setAction(ActivityNames.loginActivity);
				} else {
					LocalLoginInfo loginInfo = LocalLoginInfo.getInstance();
					loginInfo.saveLocalLoginInfo(obj);

					if(getIntent().hasExtra("IsPush"))
						intent.putExtra("IsPush",true);
					intent.setAction(ActivityNames.loginActivity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		startActivity(intent);
		finish();
	}

	Timer timer = new Timer();
	TimerTask task = new SplashTimerTask(this);

	@Override
	public void handle(Object object, ResultCode resultCode) {
		try {
			if(object instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)object;
				JSONObject json = response.getJson();
				if(json.getBoolean(ResponseHolder.keyIsSuccess)){// 如果成功
					if("CheckVersionBusiness.GetMobileVersion".equals(response.getText())){
						JSONObject versionJson = json.getJSONObject(ResponseHolder.keyData);

						Splash.mContext.updateAppVersion(versionJson, true);
					}else if("CheckVersionBusiness.GetMenuActivity".equals(response.getText())){
						if(response.getJson().has(ResponseHolder.keyData)){
							JSONObject data = json.getJSONObject(ResponseHolder.keyData);
							if(data != null){
								// The flag is set before the data; if storing the data reports
								// failure the flag is cleared again, so it is not left true
								// without stored data.
								CommonUtil2.putPrefBoolean(this,PARAM_Is_Need_Show_Activity_SlideMenu,true);
								boolean bol = CommonUtil2.putPrefString(this,PARAM_Activity_SlideMenu_Data,data.toString());
								if(!bol){
									CommonUtil2.putPrefBoolean(this,PARAM_Is_Need_Show_Activity_SlideMenu,false);
								}
							}else{
								CommonUtil2.putPrefBoolean(this,PARAM_Is_Need_Show_Activity_SlideMenu,false);
							}
						}else{
							CommonUtil2.putPrefBoolean(this,PARAM_Is_Need_Show_Activity_SlideMenu,false);
						}
					}
					else if ("CheckVersionBusiness.GetActivitySplash".equals(response.getText())){
						if(response.getJson().has(ResponseHolder.keyData)){
							JSONObject data = response.getJson().getJSONObject(ResponseHolder.keyData);
							String imageUrl = CommonUtil2.getJsonStringIgnoreCase(data,"ActivityBigImage");
							AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
							ImageView activity_splash = (ImageView) findViewById(R.id.activity_splash);
							if(StringUtil.isNotBlank(imageUrl))
							{
								// this is passed as the listener: a drawable returned here is
								// shown at once, and imageLoaded may deliver it later.
								Drawable _drable =asyncImageLoader.loadDrawable(activity_splash, imageUrl, "", this, true);
								if(_drable!=null)
								{
									activity_splash.setImageDrawable(_drable);
								}
							}
						}
					}
				}else if(response.getText().equals("CheckVersionBusiness.GetMobileVersion"))
				{
					// A failed version check releases the splash, so the hand-off can go ahead
					// once the 3000 ms have passed.
					BaseActivity.canNext = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,String imageUrl) {
		if(imageDrawable!=null)
		{
			imageView.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so it already holds false while the base class creates
		// the activity.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		if(1==CommonUtil2.getClientType()){
			FrameLayout fl= (FrameLayout) findViewById(R.id.fl_main);
			fl.setBackgroundResource(R.drawable.splash_bg_yz);
		}
		VersionService vs = new VersionService(this);
		String versionName = CommonUtil.getVersionName(Splash.this);

		try {
			vs.queryMenuActivity(versionName);
			// Both replies come back through handle.
			vs.queryActivitySplash(versionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adverShowstartTime = Calendar.getInstance().getTimeInMillis();
		// The first check runs at once and then every 500 ms, so the hand-off follows within about
		// 500 ms of both conditions holding.
		timer.schedule(task, 00, 500);

		LoginUserDBHelper.initDb(this);
// 初始化数据库 OverallSearchLocalData.db

		OverallSearchLocalDataDBHelper.initDb(this);

		context = this;
		mContext = this;

		try {
			/*判断当前表中列是否存在 pwd_type deadline处理老版本数据无*/
			JSONObject json = LoginUserDBHelper.queryJSONObject("select *,count(*) as b from sys_local_user",null);
			if(!json.has(LocalLoginInfo.keyPwdType))
				LoginUserDBHelper.exeSQL(" alter table sys_local_user add pwd_type int default 0");
			if(!json.has(LocalLoginInfo.keyDeadLine))
				LoginUserDBHelper.exeSQL(" alter table sys_local_user add dead_line varchar(200)");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// databasevertion records the script-database version. On a fresh install it is
			// created with version 1. On the next launch the version reads 1, so the script file
			// is deleted and the version is set to 2, and later launches change nothing.
			String sql_tableHasExists = "select count(*) as count from  sqlite_master where type ='table' and name ='databasevertion'";
			JSONObject json = LoginUserDBHelper.queryJSONObject(sql_tableHasExists, null);
			int count = json.getInt("count");
			if(count == 0){//lua脚本数据库版本验证 升级脚本记录表
				LoginUserDBHelper.exeSQL("create table databasevertion(Id text,vertion integer)");
				LoginUserDBHelper.exeSQL("insert into databasevertion(id,vertion) values('ff55d778-151d-4295-aa85-f9e5ce7f656e',1)");
			}else{
				String sql_queryVersion = "select vertion from databasevertion where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
				JSONObject versionJson = LoginUserDBHelper.queryJSONObject(sql_queryVersion, null);
				int version = versionJson.getInt("vertion");
				/*本地有脚本，脚本数据库需要更新的情况下，删除本地lua脚本*/
				List<String> list = new LinkedList<String>();
				if(1==version){
					FileUtil.deleteFile(LoginUserDBHelper.PATH + AppConfig.businessScriptName);
					list.add("update databasevertion set vertion = 2 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'");
					LoginUserDBHelper.exeSQL("insert into databasevertion(id,vertion) values('26bfa67e-ed6e-4097-93ae-ca1909b85a63',1)");
				}
				/*执行更新数据库版本号*/
				LoginUserDBHelper.exeSQLList(list);

				sql_queryVersion = "select vertion from databasevertion where id = '26bfa67e-ed6e-4097-93ae-ca1909b85a63'";
				LoginUserDBHelper.queryJSONObject(sql_queryVersion, null);



			}
			/*根据当前apk包版本号判断是否包含菜单字典权限拦截*/
			vs.containsAction(CommonUtil.getVersionName(Splash.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

//通知开关写入
		JoyinWiseApplication.setPendingNotice(checkNetworkState());
//无网络操作
		if(!checkNetworkState())
		{
			BaseActivity.canNext = true;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes the pause to JPush along with the activity.
		JPushInterface.onPause(this);
	}

	@Override
	public void onRestart() {
		// Runs before super.onRestart when the user returns to the splash.
		cancleUpdate(Splash.mContext);
		super.onRestart();
	}


	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
