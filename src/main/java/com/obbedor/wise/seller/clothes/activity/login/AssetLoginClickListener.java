/*
 * Logs in with the demo account bundled in assets. It reads login.json, stores the raw JSON in the
 * login preferences under the demo user name, and copies the bundled demo database to a file named
 * after the account's SOBId. It then starts the activity's normal login.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.SharedPreferences;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class AssetLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	AssetLoginClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View view) {
		// 使用assets中的演示账户数据登录
		BaseActivity.login_flag = true;
		try {
			String jsonString;
			InputStream is = activity.getAssets().open(
					"login.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// The asset bytes are decoded as GBK, so login.json must be saved in that encoding.
			jsonString = new String(buffer, "GBK");

			JSONObject jo;
			try {
				jo = new JSONObject(jsonString);
				SharedPreferences userInfo = activity.getSharedPreferences(
						AppConfig.userLoginsPrefsName, 0);
				activity.loginName = activity.getResources().getString(R.string.show_username);
				userInfo.edit().putString(activity.loginName, jsonString)
						.commit();

				String sobId = jo.getJSONObject(ResponseHolder.keyData).getString("SOBId");
				//从assets拷贝
				String DATABASE_NAME = "ALL_DB_show_acount_info_new.db";
				// The target file name carries the account id; for example, SOBId 12 gives
				// ALL_DB_12.db.
				String DATABASE_TARGET_NAME = "ALL_DB_"+sobId+".db";
				CommonUtil.copyAssetFile(activity, DATABASE_NAME, LoginUserDBHelper.PATH, DATABASE_TARGET_NAME, true);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// This runs even after either exception is caught, so the login goes ahead with whatever
		// was stored before the failure.
		activity.attemptLogin();
	}
}
