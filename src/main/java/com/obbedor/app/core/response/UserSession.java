/*
 * Keeps the logged-in user's session as one JSONObject held by a single shared instance, with
 * typed getters that read named fields and fall back to a default ("", false, 0, -1 or null) when
 * a field is absent or has the wrong type. Each setter puts one field and then calls
 * saveLoginInfo, which writes the whole object to the app's SharedPreferences under
 * "LastLoginInfo" and makes it the current session object. clearLoginInfo removes the stored
 * entries and resets the session to an empty object. The getters see only the in-memory object, so
 * they return defaults until saveLoginInfo or a setter has filled it.
 */
package com.obbedor.app.core.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录信息类
 */
public class UserSession {
	/**
	 * Created lazily by getInstance, then returned to every caller, so all screens share one
	 * session object.
	 */
	private static UserSession instance;

	/**
	 * JSON field names used by the getters and setters; each must match the stored login object's
	 * field exactly, including case, as with "isOverTask" and "tasktotalcount".
	 */
	public static String keyToken = "Token",
			keyUserId = "UserId",
			keyUserName = "UserName",
			keyContactId = "ContactId",
			keyContactLogo = "ContactLogo",
			keyContactName = "ContactName",
			keyUserLoginName = "UserLoginName",
			keyUserPassword = "UserPassword", 
			keySobId = "SOBId",
			keyMerchantId = "MerchantId", 
			keySobState = "SOBState",
			keyIsActive = "IsActive", 
			keyIsInWhiteList = "IsInWhiteList", 
			keyDeadLineDateStr = "DeadLineDateStr", 
			keyLoginFlag = "login_flag", 
			keyAllowEmpCount = "AllowEmpCount", 
			keyBranchId="BranchId",
			keyBranchName="BranchName",
			keyBusiTel1="BusiTel1",
			keyContactCode="ContactCode",
			keyVersionEn="VersionEn",
			keyIsDeadLine="IsDeadLine",
			keyServiceNumber="ServiceNumber",//业务代表联系电话
			keyHasWarehousePerm = "HasWarehousePerm",//是否拥有仓库权限
			keyIsAdmin = "IsAdmin", //是否是管理员
			keyIsPay = "IsPay",
			keyIsSysBranch = "IsSysBranch",//是否总店
			keyNote = "Note", //备注
			keyUserPerm = "UserPerm",
			keyOpenDate ="OpenDate",
			keyNickName ="NickName",
			keyIsOpenIO="IsOpenIO", // 是否启用出入库
			keyIsOpenOrder="IsOpenOrder",//是否启用上架下单
			keyNowBillCount="NowBillCount",
			keyIsOverTask = "isOverTask",
			keyTaskTotalCount="tasktotalcount",
			keyOverTaskCount="overtaskcount",
			keyYzConnect ="YZConnect",//是否开启有赞连接
			keyPermFlag = "PermFlag"; //权限标识

	/**
	 * The session state itself: every getter reads this object and saveLoginInfo and
	 * clearLoginInfo replace it, so it starts empty and yields only defaults before login.
	 */
	public JSONObject json = new JSONObject();

	private UserSession() {

	}

	/**
	 * No locking: the null check and construction are not synchronized.
	 */
	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * Keeps only the menu objects whose MenuId appears in the fixed list, ordered by list position
	 * rather than input order. For example, input [130101, 100100] comes back as [100100, 130101].
	 * A duplicated input entry is kept once per copy. An entry that is not an object or lacks
	 * MenuId raises JSONException, which is printed and skipped. An empty input gives an empty
	 * array.
	 */
	public static JSONArray filterPermittedMenus(JSONArray array)
	{
		JSONArray newArray = new JSONArray();
		String[] supporedMenus = {"100100", "100101", "100307", "100200", "100201", "100308", "130103",
				"110101", "110102", "110201", "110202", "110205", "110203", "110204", "130101", "130102",
				"130201", "130202", "130203", "140101", "140103", "120101", "120102", "120103", "140302",
				"140106", "170101", "170201", "170301"};
		for(int i = 0; i < supporedMenus.length; i++)
		{
			for(int j = 0;j<array.length();j++)
			{
				try {
					JSONObject obj = array.getJSONObject(j);
					String id = supporedMenus[i];
					if(id.equals(obj.getString("MenuId")))
						newArray.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return newArray;
	}
	
	/**
	 * Same pattern as the other string getters: the stored value, or "" when the field is absent,
	 * so callers cannot tell a missing field from an empty one.
	 */
	public String getBranchId() {
		if (json != null) {
			if (json.has(keyBranchId)) {
				try {
					return json.getString(keyBranchId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Blank includes the "" that getBranchId returns for a missing field, so a session without a
	 * branch gives false.
	 */
	public boolean hasBranch() {
		return StringUtil.isNotBlank(getBranchId());
	}
	
	public String getBranchName() {
		if (json != null) {
			if (json.has(keyBranchName)) {
				try {
					return json.getString(keyBranchName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public String getDeadLineDateStr() {
		if (json != null) {
			if (json.has(keyDeadLineDateStr)) {
				try {
					return json.getString(keyDeadLineDateStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getUserName() {
		if (json != null) {
			if (json.has(keyUserName)) {
				try {
					return json.getString(keyUserName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getContactLogo() {
		if (json != null) {
			if (json.has(keyContactLogo)) {
				try {
					return json.getString(keyContactLogo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getContactId() {
		if (json != null) {
			if (json.has(keyContactId)) {
				try {
					return json.getString(keyContactId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getContactName() {
		if (json != null) {
			if (json.has(keyContactName)) {
				try {
					return json.getString(keyContactName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getSobId() {
		if (json != null) {
			if (json.has(keySobId)) {
				try {
					return json.getString(keySobId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Every setter follows this order: update the in-memory object, then persist all of it. If put
	 * throws, nothing is saved.
	 */
	public void setSobState(int sobState) {
		try {
			json.put(keySobState, sobState);
			saveLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setUserLoginName(String userLoginName) {
		try {
			json.put(keyUserLoginName, userLoginName);
			saveLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the complete object, not just the changed field, and commit blocks until the write
	 * finishes. Assigning jsonObj keeps the caller's reference, not a copy, so later edits to that
	 * object change the session too. Needs BaseActivity.baseAct to hold a Context.
	 */
	public void saveLoginInfo(JSONObject jsonObj) {
		SharedPreferences prefs = BaseActivity.baseAct.getSharedPreferences(
				AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		// The stored string replaces any earlier "LastLoginInfo" value whole.
		prefs.edit().putString("LastLoginInfo", jsonObj.toString()).commit();
		this.json = jsonObj;
	}
	
	/**
	 * Uses a literal key, not one of the key constants; isQuickPrintForMobile reads the same
	 * literal.
	 */
	public void setQuickPrintForMobile(boolean isQuickPrintForMobile)
	{
		try {
			json.put("IsQuickPrintForMobile", isQuickPrintForMobile);
			saveLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setUserPassword(String userPassword) {
		// Not kept: the login info saved to the preferences carries no password, and nothing reads it back.
	}

	public void setLoginFlag(boolean loginFlag) {
		try {
			json.put(keyLoginFlag, loginFlag);
			saveLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean hasUserId() {
		String userId = getUserId();
		return StringUtil.isBlank(userId);
	}

	public JSONObject getJson() {
		return json;
	}
	
	public void setIsOpenIO(boolean isOpenIO)
	{
		try {
			json.put(keyIsOpenIO, isOpenIO);
			saveLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each removal is committed separately. The new empty object makes every getter return its
	 * default afterwards.
	 */
	public void clearLoginInfo()
	{
		SharedPreferences prefs = BaseActivity.baseAct.getSharedPreferences(
				AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		prefs.edit().remove("LastLoginInfo").commit();
		prefs.edit().remove("LastLocalLoginInfo").commit();
		json = new JSONObject();
	}
	
	public void setIsOpenOrder(boolean isOpenOrder){
		try {
			json.put(keyIsOpenOrder, isOpenOrder);
			saveLoginInfo(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null, not an empty array, when the field is absent or not an array, so callers must
	 * check for null.
	 */
	public JSONArray getUserPerm(){
		JSONArray perm = null;
		try {
			if (json.has(keyUserPerm)) {
				perm = json.getJSONArray(keyUserPerm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return perm;
	}
	
	public String getOpenDate(){
		String perm = "";
		try {
			if (json.has(keyOpenDate)) {
				perm = json.getString(keyOpenDate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return perm;
	}
	
	/**
	 * 是否快捷销售自动打印小票
	 * @return
	 */
	public boolean isQuickPrintForMobile(){
		boolean isQuickPrint = false;
		try {
			if (json.has("IsQuickPrintForMobile")) {
				isQuickPrint = json.getBoolean("IsQuickPrintForMobile");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isQuickPrint;
	}

	public String getPermFlag() {
		String permFlag = "";
		try {
			if (json.has(keyPermFlag)) {
				permFlag = json.getString(keyPermFlag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return permFlag;
	}

	/**
	 * Returns 0 when the field is absent or getInt cannot read it as a number.
	 */
	public int getNowBillCount() {
		int count = 0;
		try {
			if (json.has(keyNowBillCount)) {
				count = json.getInt(keyNowBillCount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public String getNickName() {
		String nickName = "";
		try {
			if (json.has(keyNickName)) {
				nickName = json.getString(keyNickName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nickName;
	}
	
	/**
	 * 盘点任务是否过期
	 * @return
	 */
	public boolean isOverTask(){
		// The flag is stored as a number: only 1 gives true, so 0 and 2 give false. A value that
		// getInt cannot read throws, is caught, and also gives false.
		try {
			if(json.has(keyIsOverTask)){
				int value = json.getInt(keyIsOverTask);
				boolean result = false;
				if(1 == value){
					result = true;
				}
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Like the other boolean getters, this is false when the field is absent or getBoolean rejects
	 * its value.
	 */
	public boolean isOpenIO(){
		boolean isOpenIO = false;
		try {
			if(json.has(keyIsOpenIO)){
				isOpenIO = json.getBoolean(keyIsOpenIO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOpenIO;
	}
	
	public boolean isOpenOrder(){
		boolean isOpenOrder = false;
		try {
			if(json.has(keyIsOpenOrder)){
				isOpenOrder = json.getBoolean(keyIsOpenOrder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOpenOrder;
	}

	public boolean hasWarehousePerm()
	{
		boolean hasWarehousePerm = false;
		try {
			if(json.has(keyHasWarehousePerm))
				hasWarehousePerm = json.getBoolean(keyHasWarehousePerm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasWarehousePerm;
	}
	
	public boolean isDeadLine()
	{
		boolean isDeadLine = false;
		try {
			if(json.has(keyIsDeadLine))
				isDeadLine = json.getBoolean(keyIsDeadLine);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isDeadLine;
	}
	
	/**
	 * 是否是管理员
	 * @return
	 */
	public boolean isAdmin()
	{
		boolean isAdmin = false;
		try {
			if(json.has(keyIsAdmin))
				isAdmin = json.getBoolean(keyIsAdmin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isAdmin;
	}
	
	public boolean isPay()
	{
		boolean isPay = false;
		try {
			if(json.has(keyIsPay))
				isPay = json.getBoolean(keyIsPay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isPay;
	}

	public boolean isSysBranch()
	{
		boolean isSysBranch = false;
		try {
			if(json.has(keyIsSysBranch))
				isSysBranch = json.getBoolean(keyIsSysBranch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSysBranch;
	}

	public String getServiceNumber() {
		if (json != null) {
			if (json.has(keyServiceNumber)) {
				try {
					return json.getString(keyServiceNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	public String getToken()
	{
		if (json != null) {
			if (json.has(keyToken)) {
				try {
					return json.getString(keyToken);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Reads the value as a string and then parses it, so the int 3 stored by setSobState comes
	 * back as 3. An absent field gives -1.
	 */
	public int getSobState() {
		if (json != null) {
			if (json.has(keySobState)) {
				try {
					return Integer.parseInt(json.getString(keySobState));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns "" when no user id is stored; hasUserId tests this value with isBlank.
	 */
	public String getUserId()
	{
		if (json != null) {
			if (json.has(keyUserId)) {
				try {
					return json.getString(keyUserId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public String getAllowEmpCount()
	{
		if (json != null) {
			if (json.has(keyAllowEmpCount)) {
				try {
					return json.getString(keyAllowEmpCount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public String getUserLoginName()
	{
		if (json != null) {
			if (json.has(keyUserLoginName)) {
				try {
					return json.getString(keyUserLoginName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public String getBusiTel()
	{
		if (json != null) {
			if (json.has(keyBusiTel1)) {
				try {
					return json.getString(keyBusiTel1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getContactCode() {
		if (json != null) {
			if (json.has(keyContactCode)) {
				try {
					return json.getString(keyContactCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
