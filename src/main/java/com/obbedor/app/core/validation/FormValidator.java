/*
 * Validates a form given as a JSON array of field objects, each with MustInput, Value and Tip,
 * plus optional Type and FieldType. Fields are checked in array order. A blank required field
 * fails first, otherwise the Type selects a format or range check. The first failure stops the
 * scan. The returned object carries CanExecute and the ErrorMsg built from that field's Tip.
 */
package com.obbedor.app.core.validation;

import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单验证工具
 */
public class FormValidator {

	/**
	 * These names are the JSON contract for input items and the result. They are non-final
	 * statics, so reassigning one changes parsing for every caller.
	 */
	public static String typeKey = "Type";
	public static String mustInputKey = "MustInput";
	public static String valueKey = "Value";
	public static String tipKey = "Tip";
	public static String msgKey = "Msg";
	public static String fieldTypeKey = "FieldType";

	public static String canExecuteKey = "CanExecute";
	public static String errorMsgKey = "ErrorMsg";

	public static String maxLengthKey = "MaxLength";
	public static String minLengthKey = "MinLength";

	// type,mustinput,value,tip,msg,fieldtype

	public static JSONObject validateForm(JSONArray jsonArray) {
		boolean canExecute = true;
		// Every failure sets both flags together. The next iteration then breaks, so errorMsg
		// always describes the first failing field.
		boolean isSetError = false;
		JSONObject result = new JSONObject();
		String errorMsg = "";
		int Type = 0;
		boolean mustInput = true;
		int FieldType = 1;

		try {
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				if (isSetError) {
					break;
				}
				JSONObject item = jsonArray.getJSONObject(i);
				// Type resets to 0 for each item, which matches no case and skips format checks.
				// FieldType likewise resets to 1.
				Type = 0;
				if (item.has(typeKey)) {
					Type = item.getInt(typeKey);
				}
				// MustInput, Value and Tip are required. A missing key throws JSONException, which
				// ends the loop and returns an object without CanExecute or ErrorMsg.
				mustInput = item.getBoolean(mustInputKey);
				// Trimming makes a whitespace-only value count as blank.
				String value = item.getString(valueKey).trim();
				String tip = item.getString(tipKey);
				FieldType = 1;
				if (item.has(fieldTypeKey))
					FieldType = item.getInt(fieldTypeKey);

				if (mustInput) {
					if (StringUtil.isBlank(value)) {
						canExecute = false;
						isSetError = true;
						// FieldType only chooses the wording. Any value outside 1 to 4 fails the
						// field with errorMsg left as "".
						if (1 == FieldType)
							errorMsg = tip + "不能为空，请填写！";
						else if (2 == FieldType)
							errorMsg = tip + "不能为空，请选择！";
						else if (3 == FieldType)
							errorMsg = tip + "不能为空，请输入/选择！";
						else if (4 == FieldType)
							errorMsg = "获取" + tip + "失败，请联系我们";
					}
				}

				// Most cases check only non-blank values, so an optional empty field passes.
				if (canExecute) {
					switch (Type) {
					case 1:
						if (StringUtil.isNotBlank(value))
							if (!StringUtil.isPhoneNumber(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip;
							}
						break;
					case 2:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isEmail(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip;
							}
						}
						break;
					case 3:
						if (StringUtil.isNotBlank(value))
							if (!StringUtil.isPostalCode(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip;
							}
						break;
					case 4:
						// Everything up to the first ¥ is dropped before validation, e.g. "¥
						// 12.50" becomes "12.50".
						if (value.contains("¥")) {
							value = value.substring(value.indexOf("¥") + 1)
									.trim();
						}
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isValidAmount(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = tip
										+ "超出合理范围（大于等于0且小于10亿），请重新输入。";
							}
						}
						break;
					case 5:
						if (StringUtil.isNotBlank(value))
							if (StringUtil.parseDoubleSafe(value) > 100
									|| StringUtil.parseDoubleSafe(value) < 0) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入0~100的" + tip;
							}
						break;
					case 6:
						if (StringUtil.isNotBlank(value))
							if (!CommonUtil3.isNumeric(value)) {
								// Only this case reads Msg, so items with Type 6 must supply it.
								errorMsg = item.getString(msgKey);
								canExecute = false;
								isSetError = true;
							}
						break;
					case 7:
						if (StringUtil.isNotBlank(value))
							if (StringUtil.parseDoubleSafe(value) <= 0) {
								errorMsg = tip + "必须大于0";
								canExecute = false;
								isSetError = true;
							}
						break;
					case 8:
						if (StringUtil.isNotBlank(value))
							if (!CommonUtil3.isTelephone(value)) {
								errorMsg = "请输入正确的" + tip;
								canExecute = false;
								isSetError = true;
							}
						break;
					case 9:
						if (StringUtil.isNotBlank(value))
							if (!StringUtil.isPositiveIntegerString(value)) {
								errorMsg = "请输入正确的" + tip;
								canExecute = false;
								isSetError = true;
							}
						break;

					case 10:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isValidSignedAmount(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = tip
										+ "超出合理范围（大于-10亿且小于10亿），请重新输入。";
							}
						}
						break;
					case 11:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isLetterDigitOrUnderscoreDash(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip + "，如：字母,数字,下划线,横线";
							}
						}
						break;
					case 12:
						if (StringUtil.isNotBlank(value)) {
							// MaxLength (and MinLength in case 13) is read only when the value is
							// non-blank. If it is missing, the whole result comes back empty.
							int maxLen = item.getInt(maxLengthKey);
							if (value.length() > maxLen) {
								canExecute = false;
								isSetError = true;
								errorMsg = tip + "长度不能大于" + maxLen;
							}
						}
						break;
					case 13:
						if (StringUtil.isNotBlank(value)) {
							int minLen = item.getInt(minLengthKey);
							if (value.length() < minLen) {
								canExecute = false;
								isSetError = true;
								errorMsg = tip + "长度不能小于" + minLen;
							}
						}
						break;
					case 14:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isValidAmount(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "商品数量超出合理范围（大于0且小于100万），请重新输入。";
							}
						}
						// This check runs even after the amount check above has failed, and
						// overwrites the message. For "0" the message becomes tip + "不能为0".
						if (StringUtil.isNotBlank(value)
								&& StringUtil.parseIntSafe(value) == 0) {
							canExecute = false;
							isSetError = true;
							errorMsg = tip + "不能为" + value;
						}
						break;
					case 15:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isValidAmountTwoDecimals(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip + "，如2.00或2，合法范围为0~100";
								// Each break here leaves the switch, so later checks for this case
								// are skipped once one fails.
								break;
							}
						}

						// Explicit signs are rejected, as is a value above 100 or below 0.
						if (value.contains("+") || value.contains("-")) {
							canExecute = false;
							isSetError = true;
							errorMsg = "请输入正确的" + tip + "，如2.00或2，合法范围为0~100";
							break;
						}

						if (StringUtil.parseDoubleSafe(value) > 100
								|| StringUtil.parseDoubleSafe(value) < 0) {
							canExecute = false;
							isSetError = true;
							errorMsg = "请输入正确的" + tip + "，如2.00或2，合法范围为0~100";
							break;
						}

						// A leading dot fails, and so do more than two decimals. For "2.005" the
						// text after the dot is "005", length 3, so it fails. "2.5" passes.
						if (value.indexOf(".") == 0) {
							canExecute = false;
							isSetError = true;
							errorMsg = "请输入正确的" + tip + "，如2.00或2，合法范围为0~100";
							break;
						} else if (value.indexOf(".") > 0) {
							String xif = value.substring(value
									.indexOf(".") + 1);
							int xx = xif.length();
							if (xx > 2) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip + "，如2.00或2，合法范围为0~100";
								break;
							}
						}
						break;
					case 16:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isValidSmallInt(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "商品数量超出合理范围（大于0且小于100万），请重新输入。";
							}
						}
						break;
					case 17:
						if (StringUtil.isNotBlank(value)) {
							if (!StringUtil.isValidSignedAmountTwoDecimals(value)) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入正确的" + tip
										+ "，如2.00或2，必须小于10亿（不含）";
								break;
							}
						}
						break;
					case 18:
						if (StringUtil.isNotBlank(value))
							if (StringUtil.parseDoubleSafe(value) > 1000
									|| StringUtil.parseDoubleSafe(value) < 0
									|| StringUtil.parseDoubleSafe(value) == 0
									|| StringUtil.parseDoubleSafe(value) == 1000) {
								canExecute = false;
								isSetError = true;
								errorMsg = "请输入0~1000的(不包括0和1000)" + tip;
							}
						break;
					}
				}
			}

			// An input array with no items leaves CanExecute true and ErrorMsg "".
			result.put(canExecuteKey, canExecute);
			result.put(errorMsgKey, errorMsg);
		} catch (JSONException e) {
			// The exception is only printed. The caller gets whatever had been put so far, usually
			// an empty object.
			e.printStackTrace();
		}

		return result;
	}

}
