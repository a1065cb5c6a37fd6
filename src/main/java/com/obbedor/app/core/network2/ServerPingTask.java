/*
 * Checks whether the configured HTTP server answers, off the main thread, and passes the outcome
 * back on the UI thread. doInBackground builds the server URL from the current BaseActivity's
 * string resources, connects, and treats only an HTTP 200 as available. It then records that flag
 * in JoyinWiseApplication and, if no upload base URL is known yet, triggers fetching IP info.
 * onPostExecute forwards the Boolean to notifyResult, which subclasses override to react.
 */
package com.obbedor.app.core.network2;

import android.os.AsyncTask;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ServerPingTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Hook that receives the ping result on the UI thread. By default it only passes the result on
	 * to AsyncTask's own onPostExecute.
	 */
	protected void notifyResult(Boolean result) {
			 super.onPostExecute(result);
	}
	
	protected Boolean pingServer(String...params){
		boolean isAvailable = false;
		try {
			// The result is protocol + ip + ":" + port + "/". Any exception here, including a null
			// BaseActivity.baseAct, lands in the catch and leaves the result false.
			String httpServerUrl = BaseActivity.baseAct.getResources().getString(R.string.server_protocol)+BaseActivity.baseAct.getResources().getString(R.string.http_server_ip)
								+":"+BaseActivity.baseAct.getResources().getString(R.string.http_server_port)+"/";
			
			HttpURLConnection conn = null;
			
			URL url = new URL(httpServerUrl);
			conn = (HttpURLConnection) url.openConnection();
			if(url.getProtocol().toLowerCase().equals("https")){
			    ((HttpsURLConnection)conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			}
			else{
				conn = (HttpURLConnection) url.openConnection();
			}
		
			// 设置连接超时时间
			conn.setConnectTimeout(10 * 1000);
			conn.connect();
			int resCode = conn.getResponseCode();
			// Any other status, as well as a connect timeout after 10 seconds, keeps isAvailable
			// false.
			if (200 == resCode) {
				isAvailable =  true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logDebug("BaseActivity", "api接口无法访问");
		}
		
		// This runs on both success and failure, so the application flag always reflects the
		// latest ping.
		JoyinWiseApplication.setForeground(isAvailable);
		
		// This runs on the background thread whatever the ping result was.
		if(StringUtil.isBlank(AppConfig.uploadBaseUrl)){
			CommonUtil.fetchIpInfo();
		}
		
		return isAvailable;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return pingServer(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
}
