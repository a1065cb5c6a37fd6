/*
 * Keeps the locally saved login details in one JSON object held by a lazily created singleton:
 * name, id, encrypted password or picture credential, password type, deadline and flags. Every
 * setter changes that object and then calls saveLocalLoginInfo, which writes the whole JSON under
 * LastLocalLoginInfo in the private settings preferences. Encrypted fields use DesCipher, keyed by
 * the credential itself, by the type, or by the login name. Preferences are reached through the
 * static BaseActivity.baseAct, which must exist before any save or clear.
 */
package com.obbedor.app.core.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.crypto.DesCipher;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本地登录信息类
 */
public class LocalLoginInfo {

	/**
	 * Reset to null by clearLocalLogin, so the next getInstance builds a fresh object with an
	 * empty JSON.
	 */
	private static LocalLoginInfo instance;
	public static String keyId = "id";
	public static String keyLoginName = "login_name";
	public static String keyLoginPassword = "login_password";
	public static String keyLoginPic = "login_pic";//初始为空，初始化后为密文
	public static String keyIsOpenPic = "is_open_pic";
	public static String keyAllowErrorTimes  = "allow_error_times";//允许错误的次数
	public static String keyIsLastLogin = "is_last_login";
	public static String keyPwdType = "pwd_type";
	public static String keyDeadLine = "dead_line";

	public static String emptyValue = "";

	private JSONObject json = new JSONObject();

	private LocalLoginInfo() {
	}

	public static LocalLoginInfo getInstance() {
		if (instance == null) {
			instance = new LocalLoginInfo();
		}
		return instance;
	}

	/**
	 * 设置是否开启图片密码
	 * @param isOpenPic
	 */
	public void setIsOpenPic(int isOpenPic) {
		try {
			// Only this setter recreates the JSON after clearLocalLogin has nulled it on this
			// instance.
			if(json == null)
				json = new JSONObject();
			json.put(keyIsOpenPic, isOpenPic);
			//save
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置密码类型
	 * @param pwdType
	 */
	public void setPwdType(Integer pwdType) {
		try {
			json.put(keyPwdType, pwdType);
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置用户id
	 * @param id
	 */
	public void setId(String id) {
		try {
			json.put(keyId, id);
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加密保存登录密码（type为空）或图片密码，并记录密码类型
	 */
	public void saveCredentials(String credential,String type)
	{
		try {
			// A null type means a login password: the cipher is keyed with the password itself and
			// type 1 is recorded. Any other type keys the cipher with the type, stores the result
			// as the picture credential and records type 2.
			if(type == null)
			{
				DesCipher cipher = new DesCipher(credential);
				json.put(keyLoginPassword, cipher.encrypt(credential));
				json.put(keyPwdType,1);
			}
			else
			{
				DesCipher cipher = new DesCipher(type);
				json.put(keyLoginPic, cipher.encrypt(credential));
				json.put(keyPwdType,2);
			}
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Commits the whole JSON string synchronously, then adopts jsonObj as the current data, so
	 * passing a different object replaces every field.
	 */
	public void saveLocalLoginInfo(JSONObject jsonObj)
	{
		SharedPreferences prefs = BaseActivity.baseAct.getSharedPreferences(
				AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		prefs.edit().putString("LastLocalLoginInfo", jsonObj.toString())
				.commit();
		this.json = jsonObj;
	}
	/**
	 * 清楚本地登陆信息
	 */
	public void clearLocalLogin()
	{
		// Removes both LastLoginInfo and LastLocalLoginInfo, each in its own commit, then drops
		// the singleton so that getInstance starts empty.
		SharedPreferences prefs = BaseActivity.baseAct.getSharedPreferences(
				AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		prefs.edit().remove("LastLoginInfo").commit();
		prefs.edit().remove("LastLocalLoginInfo").commit();
		instance = null;
		json = null;
	}
	
	/**
	 * 设置最后一次登录
	 * 
	 * @param isLastLogin
	 */
	public void setIsLastLogin(int isLastLogin) {
		try {
			json.put(keyIsLastLogin, isLastLogin);
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置登陆名称
	 * @param loginName
	 */
	public void setLoginName(String loginName) {
		try {
			json.put(keyLoginName, loginName);
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取json对象
	 * @return
	 */
	public JSONObject getJson()
	{
		return json;
	}
	/**
	 * 设置Deadline
	 * @param deadLineDate
	 */
	public void setDeadLine(String deadLineDate) {
		try {
			// The deadline is encrypted with the stored login name as key, so setLoginName must
			// run first. Without a name, get throws and nothing is saved.
			String loginName = (String) json.get(keyLoginName);
			DesCipher cipher = new DesCipher(loginName);
			json.put(keyDeadLine, cipher.encrypt(deadLineDate));
			saveLocalLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取id
	 * @return
	 */
	public String getId() {
		if (json != null) {
			if (json.has(keyId)) {
				try {
					return json.getString(keyId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	/**
	 * 获取本地登陆名
	 * @return
	 */
	public String getLoginName()
	{
		if (json != null) {
			if (json.has(keyLoginName)) {
				try {
					return json.getString(keyLoginName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	/**
	 * 获取deadline
	 * @return
	 */
	public Date getDeadLine()
	{
		try {
			// With no stored deadline this returns the current time. A stored one is decrypted
			// with the login-name key and parsed by StringUtil.parseDateByIndex with index 3.
			if (json.has(keyDeadLine)) {

				String deadLine = (String) json.get(keyDeadLine);
				String loginName = (String) json.get(keyLoginName);
				DesCipher desCipher = new DesCipher(loginName);
				String realDeadLin = desCipher.decryptToString(deadLine,"UTF-8");
				return StringUtil.parseDateByIndex(realDeadLin,3);

			} else {
				return new Date();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any decryption or parse failure also falls back to the current time.
		return new Date();
	}
}
