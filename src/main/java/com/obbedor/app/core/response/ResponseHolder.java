/*
 * Carries one server reply as raw text and an optional parsed JSONObject. Public static key names
 * are provided for reading common reply fields such as success flag, code, message, data, list and
 * total count.
 */
package com.obbedor.app.core.response;

import org.json.JSONObject;

public class ResponseHolder {
	public static String keyIsSuccess = "IsSuccess";
	public static String keyCode = "Code";
	public static String keyRequstState = "RequstState";
	public static String keyUserName = "UserName";
	public static String keySobId = "SOBId";
	public static String keyCreateUserId = "CreateUserId";
	public static String keyContactId = "ContactId";
	public static String keyCreateUserName = "CreateUserName";
	public static String keyCreateDate = "CreateDate";
	public static String keyMessage = "Message";
	public static String keyData = "Data";
	public static String keyBusiId = "BusiId";
	public static String keyBillNo = "BillNo";
	public static String keyJsonObject = "jsonObject";
	public static String keyUserId = "UserId";
	public static String keySupplierName = "SupplierName";
	public static String keySupplierId = "SupplierId";
	public static String keyShowHead = "ShowHead";
	public static String keyResult = "Result";
	public static String keyListField = "List";
	public static String KEY_TOTALCOUNT = "TotalCount";
	public static String billUserIdKey = "BillUserId";
	public static String aliasKey = "Alias";

	/**
	 * Defaults to an empty string, while json stays null until setJson is called, so callers must
	 * check json before using it.
	 */
	String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	JSONObject json = null;
	
	public void setJson(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}

}
