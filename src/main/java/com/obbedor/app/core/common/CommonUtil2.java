/*
 * Static helpers shared across the app: they read values from JSON objects and Intents, read and
 * write string and boolean entries in one private SharedPreferences file, build MPAndroidChart bar
 * and pie data, and convert between JSONArray and lists of maps, handling the nested
 * "SingleProductList" key in both directions. The permission checks build on each other:
 * checkPermission and getViewPermissionTypes call hasFunctionPermission or hasMenuField. Those
 * read the UserSession singleton's flag string or JSON permission list, and admins short-circuit
 * to true. getProductType and getClientType parse resource strings through BaseActivity.baseAct,
 * so that static activity must be set before they, getPriceConfigKey or formatWithSeparator run.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共函数类
 *
 */
public class CommonUtil2 {
	/**
	 * Permission field names; hasMenuField treats a permission entry as granting one of these when
	 * the entry has a key with exactly this name.
	 */
	public static String permAudit = "PERM_AUDIT";
	public static String permSet = "PERM_SET";
	public static String permView = "PERM_VIEW";
	public static String permRelation = "PERM_RELATION";
	public static String permAdd = "PERM_ADD";
	public static String permYcClass = "PERM_YC_CLASS";
	public static String permSaleReturn = "PERM_SALE_RETURN";
	public static String permBuyReturn = "PERM_BUY_RETURN";
	public static String permAddEdit = "PERM_ADD_EDIT";
	public static String permInitQk = "PERM_INIT_QK";
	public static String permRec = "PERM_REC";
	public static String permPay = "PERM_PAY";
	public static String permWarehouseIn = "PERM_WAREHOUSE_IN";
	public static String permWarehouseOut = "PERM_WAREHOUSE_OUT";
	public static String permWb = "PERM_WB";
	public static String permDelete = "PERM_DELETE";
	public static String permStop = "PERM_STOP";
	public static String permPrint = "PERM_PRINT";
	public static String permSendBill = "PERM_SEND_BILL";
	public static String permBack = "PERM_BACK";
	public static String permTurnBuy = "PERM_TURN_BUY";
	public static String permTurnSale = "PERM_TURN_SALE";
	public static String permAuth = "PERM_AUTH";
	
	/**
	 * Markers that hasFunctionPermission searches for as substrings of the session's flag string;
	 * the surrounding semicolons mean ";1;" cannot match inside ";11;".
	 */
	public static String typeSeparator1 = ";1;";
	public static String typeSeparator2 = ";2;";
	public static String typeSeparator3 = ";3;";
	public static String typeSeparator4 = ";4;";
	public static String typeSeparator5 = ";5;";
	public static String typeSeparator6 = ";6;";
	public static String typeSeparator7 = ";7;";

	/**从json中获取double类型的值
	 * @param jsonObj
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static double getDoubleValue(JSONObject jsonObj,String key,double defaultValue)
	{
		// A missing key returns the default without an exception; a present value that cannot be
		// read as a double throws JSONException, which is swallowed so the default is returned,
		// e.g. {"a":"x"} with default 0 gives 0.
		if(jsonObj.has(key))
		{
			try {
				return jsonObj.getDouble(key);
			} catch (JSONException e) {

			}
		}
		return defaultValue;
	}
	
	/**获取产品类型
	 * @return
	 */
	public static int getProductType()
	{
		// Throws NumberFormatException if the product_type resource is not an integer, and fails
		// if BaseActivity.baseAct is still null.
		return Integer.parseInt(BaseActivity.baseAct.getResources().getString(R.string.product_type));
	}
	
	/** 根据数据生成条形图
	 * @param dataArray
	 * @param context
	 * @param highlightColorId
	 * @param barSpace
	 * @param floatData
	 * @param integerData
	 * @param xAxis
	 * @return
	 */
	public static BarData createBarData(int dataArray,Context context,
			int highlightColorId,float barSpace,
			List<Float> floatData,List<Integer> integerData,ArrayList<String> xAxis)
	{
		// dataArray is a count, not an array: indexes 0 to dataArray-1 become bar x indexes.
		// floatData wins whenever it is non-null, and whichever list is used needs at least
		// dataArray items.
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		float val1;
		
		for (int i = 0; i < dataArray; i++) {
			if(floatData != null)
			{
				val1 = ( floatData.get(i));
				yVals1.add(new BarEntry(val1, i));
			}
			else
			{
				val1 = ( integerData.get(i));
				yVals1.add(new BarEntry(val1, i));
			}
		}

		BarDataSet set1 = new BarDataSet(yVals1, "");

		set1.setBarSpacePercent(barSpace);

		// Seven colors, six plain then the highlight color; MPAndroidChart picks a bar's color by
		// index modulo the list size, so bars 6, 13, 20 and so on get the highlight color, and in
		// a seven-bar chart only the last bar does.
		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int i = 0; i < 6; i++)
			colors.add(context.getResources().getColor(R.color.barchart_not_highlite_color));

		colors.add(context.getResources().getColor(highlightColorId));

		set1.setColors(colors);
		set1.setHighLightColor(context.getResources().getColor(highlightColorId));
		// Alpha 255 draws the highlight fully opaque.
		set1.setHighLightAlpha(255);

		// Labels in xAxis pair with the entries by index.
		BarData data = new BarData(xAxis, set1);
		
		return data;
	}
	
	/**根据数据生成饼图
	 * @param context
	 * @param yVals
	 * @param xAxis
	 * @param sliceSpace
	 * @param colors
	 * @return
	 */
	public static PieData createPieData(Context context,List<Float> yVals,ArrayList<String> xAxis,
			float sliceSpace,ArrayList<Integer> colors)
	{
		// Each value's list position becomes its x index, so yVals, xAxis labels and, cycling by
		// index, colors line up position by position.
		ArrayList<Entry> entryVals = new ArrayList<Entry>();

		for (int i = 0; i < yVals.size(); i++) {
			entryVals.add(new Entry(yVals.get(i), i));
		}

		PieDataSet dataSet = new PieDataSet(entryVals, "");

		dataSet.setSliceSpace(sliceSpace);

		dataSet.setColors(colors);

		PieData dataSets = new PieData(xAxis, dataSet);

		return dataSets;
	}
	
	/**获取本地设置数据
	 * @param context
	 * @param keyValues
	 * @return
	 */
	public static String getPrefString(Context context, String keyValues) {
		// Every preference method here uses this same private file; the contains check returns ""
		// for a missing key, while a key stored with a non-string type makes getString throw
		// ClassCastException.
		SharedPreferences serverInfos = context.getSharedPreferences(
				AppConfig.settingsPrefsName, 
				android.content.Context.MODE_PRIVATE);
		if (serverInfos.contains(keyValues)) {
			return serverInfos.getString(keyValues, "");
		}
		return "";
	}
	
	public static String  getIntentString(Intent it,String str){
		// A missing extra gives "" so callers can skip a null check in that case.
		if (it.hasExtra(str)) {
			return it.getStringExtra(str);
		}
		return "";
	}

	/** 过滤逗号拼接的字符串中，按逗号拆分后为空的项
	 * @param arrayString
	 * @return
	 */
	public static String filterNonEmpty(String arrayString)
	{
		// split(",") drops trailing empty items but keeps leading and middle ones; only items
		// passing StringUtil.isNotBlank are kept, untrimmed, then rejoined with commas.
		String[] array = arrayString.split(",");

		List<String> newList = new LinkedList<String>();

		for(int i=0;i<array.length;i++)
		{
			if(StringUtil.isNotBlank(array[i]))
				newList.add(array[i]);
		}

		String[] newArray = new String[newList.size()];

		for(int i=0;i<newList.size();i++)
			newArray[i] = newList.get(i);

		return StringUtils.join(newArray,",");
	}
	
	/**根据库存流水的操作类型和业务类型，显示不同的操作说明
	 * @param operTypeCode  数量变化类型："0"为入库，其他为出库
	 * @param bizTypeCode  业务类型编号
	 * @return
	 */
	public static String getStockOperationName(String operTypeCode, String bizTypeCode) {

		String bizName = "";
		String stockOperType = operTypeCode;
		String bizType = bizTypeCode;
		// bizTypeCode must parse as an integer or NumberFormatException is thrown; an unlisted
		// code leaves the name empty, so the result is only the direction word.
		switch (Integer.parseInt(bizType)) {
			case 0:
				bizName = "期初";
				break;
			case 1:
				bizName = "进货";
				break;
			case 2:
				bizName = "进货退货";
				break;
			// Code 31 has no break and falls into case 3, giving the same name.
			case 31:
				bizName = "销售";
			case 3:
				bizName = "销售";
				break;
			case 4:
				bizName = "销售退货";
				break;
			case 5:
				bizName = "盘点";
				break;
			case 6:
				bizName = "组装拆卸";
				break;
			case 7:
				bizName = "调拨";
				break;
			case 8:
				bizName = "借入";
				break;
			case 9:
				bizName = "借出";
				break;
			case 10:
				bizName = "借入归还";
				break;
			case 11:
				bizName = "借出归还";
				break;
			case 12:
				bizName = "借出转销售";
				break;
			case 13:
				bizName = "借入转进货";
				break;
		}
		// Direction is 入库 only for operTypeCode "0"; any other value, null included, gives 出库,
		// e.g. ("1","1") gives 进货入库.
		return bizName +=("0".equals(stockOperType) ? "入库" : "出库");

	}

	/**忽略key的大小写获取map中的值
	 * @param map
	 * @param key
	 * @return
     */
	public static String getMapValueIgnoreCase(Object mapObj,String key)
	{
		// mapObj must be a Map. Lookup order is exact key, then all-lowercase key, then a scan
		// comparing lowercased keys where the first match in iteration order wins; a null value
		// under a found key throws NullPointerException from toString, and no match gives "".
		Map map = (Map) mapObj;
		String value = "";

		if(map.containsKey(key))
			value = map.get(key).toString();
		else if(map.containsKey(key.toLowerCase()))
			value = map.get(key.toLowerCase()).toString();
		else
		{
			for (Object skey : map.keySet()) {
				if(skey.toString().toLowerCase().equals(key.toLowerCase()))
				{
					value = map.get(skey).toString();
					return value;
				}
			}
		}

		return value;
	}
	
	/**从Json中根据key获取指定字符串的值
	 * @param json
	 * @param key
	 * @return
	 */
	public static String getJsonStringIgnoreCase(JSONObject json,String key)
	{
		// Same three-step lookup as getMapValueIgnoreCase, but the first two steps turn blank
		// values into "", while the scan skips a blank match and keeps looking for another key
		// differing only in case. A JSONException is printed and whatever value was set is
		// returned.
		String value = "";
		
		try {
			if(json.has(key))
				value = StringUtil.isNotBlank(json.getString(key)) ? json.getString(key) : "";
			else if(json.has(key.toLowerCase()))
			{
				value = StringUtil.isNotBlank(json.getString(key.toLowerCase())) ? json.getString(key.toLowerCase()) : "";
			}
			else
			{
				Iterator<String> keys = json.keys();
				
				while (keys.hasNext()) {
					String skey = keys.next();
					
					if(skey.toString().toLowerCase().equals(key.toLowerCase())
					&& StringUtil.isNotBlank(json.getString(skey)))
					{
						value = json.getString(skey);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**Json Array转为List
	 * @param jsonArray
	 * @return
	 */
	public static ArrayList jsonArrayToList(JSONArray jsonArray)
	{
		// Each array element must be a JSONObject; an element that fails is printed and skipped,
		// so the list can be shorter than the array. Values go in as-is, so nested objects stay
		// JSONObject or JSONArray, except "SingleProductList", which is converted recursively into
		// a list of maps.
		ArrayList<Map<String,Object>> retList = new ArrayList<Map<String,Object>>();
		
		int jsonArrayLen = jsonArray.length();
		
		for(int i=0;i<jsonArrayLen;i++)
		{
			try {
				Map<String,Object> map = new HashMap<String,Object>();
				
				JSONObject  jsonObj = jsonArray.getJSONObject(i);
				
				Iterator<String> keys = jsonObj.keys();
				
				while (keys.hasNext()) 
				{
					String key = keys.next();
					
					String notParseKey = "SingleProductList";
					
					//如果key是notParseKey则转为json array再转为List
					if(notParseKey.equals(key))
					{
						map.put(key, jsonArrayToList(jsonObj.getJSONArray(key)));
					}
					else
						map.put(key, jsonObj.get(key));
				}
				
				retList.add(map);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return retList;
	}


	/**Json Array转为List
	 * @param listToAppend
	 * @param jsonArray
     * @return
	 */
	public static List appendJsonArrayToList(JSONArray jsonArray,List listToAppend)
	{
		// Adds into the caller's list in place and returns that same list, or a new list when none
		// is given. Unlike jsonArrayToList, SingleProductList stays a JSONArray here, and a null
		// jsonArray returns the list unchanged.
		List retList;

		if(listToAppend != null)
			retList = listToAppend;
		else
			retList = new ArrayList<Map<String,Object>>();

		if (jsonArray != null) {
			int jsonArrayLen = jsonArray.length();

			for(int i=0;i<jsonArrayLen;i++)
			{
				try {
					Map<String,Object> map = new HashMap<String,Object>();

					JSONObject  jsonObj = jsonArray.getJSONObject(i);

					Iterator<String> keys = jsonObj.keys();

					while (keys.hasNext())
					{
						String key = keys.next();

						map.put(key, jsonObj.get(key));
					}

					retList.add(map);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return retList;
	}

	/**Map转为Json
	 * @param map
	 * @return
	 */
	public static JSONObject mapToJson(Map map)
	{
		// Keys are cast to String, so a map with other key types throws ClassCastException; a null
		// map gives an empty object, and a value put() rejects is printed and that key left out.
		JSONObject json = new JSONObject();
		
		if(map != null)
		{
			for (String key : (Set<String>) map.keySet()) {
				try {
					json.put(key, map.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return json;
	}

	/**
	 * 设置本地配置数据
	 * @param context
	 * @param keyValues
	 * @param keyValue
	 * @return
	 */
	public static boolean putPrefString(Context context,
			String keyValues, String keyValue) {
		SharedPreferences serverInfos = context.getSharedPreferences(	AppConfig.settingsPrefsName,
				android.content.Context.MODE_PRIVATE);
		// A blank key writes nothing and returns false; commit writes synchronously and returns
		// whether the write succeeded.
		if(StringUtil.isNotBlank(keyValues)) {
			return serverInfos.edit().putString(keyValues, keyValue).commit();
		}
		return false;
	}

	/**
	 * 获取本地配置数据
	 * @param context
	 * @param keyValues
	 * @param defaultValue
	 * @return
	 */
	public static boolean getPrefBoolean(Context context, String keyValues, boolean defaultValue) {
		SharedPreferences serverInfos =context.getSharedPreferences(	AppConfig.settingsPrefsName,
				android.content.Context.MODE_PRIVATE);
		// A key stored with a non-boolean type makes getBoolean throw ClassCastException.
		if (serverInfos.contains(keyValues)) {
			return serverInfos.getBoolean(keyValues, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 判断当前用户是否有操作该记录的权限
	 * @param recordCreator
	 * @param recordOwner
	 * @param branchId
	 * @return
	 */
	public static boolean checkPermission(String recordCreator,String recordOwner,String branchId)
	{
		// Admins pass before any record data is looked at.
		boolean isAdmin = UserSession.getInstance().isAdmin();
		if(isAdmin) return true;

		String mUserId = UserSession.getInstance().getUserId();
		String branchIdStr = UserSession.getInstance().getBranchId();
		boolean isSystemBranch = UserSession.getInstance().isSysBranch();


		// With the ";6;" flag the creator and owner are ignored and only the branch decides: a
		// system-branch user, or one whose branch id matches case-insensitively, passes. Without
		// it the user must be the owner or the creator.
		if(hasFunctionPermission(typeSeparator6))
		{
			if(isSystemBranch || StringUtil.equalsIgnoreCase(branchIdStr,branchId))
				return true;
			else
				return false;
		}
		else if(StringUtil.equalsIgnoreCase(recordOwner,mUserId)
		|| StringUtil.equalsIgnoreCase(recordCreator,mUserId))
		{
			return true;
		}
		else
			return false;
	}

	/**判断有没有负数
	 * @param dataList
	 * @return
	 */
	public static boolean hasNegativeValue(List dataList)
	{
		boolean hasNegativeValue = false;
		
		if(dataList != null)
		{
			// Counts non-negative values and compares with the size, e.g. [1f, -2f, 3f] gives 3
			// against 2, so true. Elements must be Float or the cast throws, a null element throws
			// on unboxing, NaN counts as negative, and a null or empty list gives false.
			int all = dataList.size();
			int curAll = 0;
			
			for (int i = 0; i < dataList.size(); i++) {
				float value = 0;
				
			    value = (Float) dataList.get(i);

				if(value >= 0)
					curAll++;
			}
			
			if(all != curAll)
				hasNegativeValue = true;
		}
		
		return hasNegativeValue;
	}

	/**获取客户端程序类型
	 * @return
	 */
	public static int getClientType()
	{
		// Parsed like getProductType, with the same failure cases.
		return Integer.parseInt(BaseActivity.baseAct.getResources().getString(R.string.client_type));
	}

	public static String formatWithSeparator(String productName, String sepcName)
	{
		// Product type 42 joins both names, e.g. ("Shirt","Red") gives "Shirt>Red"; any other type
		// returns only the spec name.
		return 42 == getProductType() ? (productName + ">" + sepcName) : sepcName;
	}

	/**
	 * Inverse of jsonArrayToList: each item must be a Map, and a SingleProductList value must be a
	 * List of Maps, turned into a JSONArray of objects. A null dataList throws
	 * NullPointerException.
	 */
	public static JSONArray listToJsonArray(List dataList)
	{
		JSONArray json = new JSONArray();

		int len = dataList.size();

		for (int i = 0; i < len; i++) {

			Map item = (Map) dataList.get(i);

			JSONObject jsonObj = new JSONObject();

			for (String key : (Set<String>) item.keySet()) {
				try {
					//SingleProductList中的每一项也转为Json
					if("SingleProductList".equals(key))
					{
						List valueList = (List) item.get(key);
						JSONArray valueArray = new JSONArray();

						int vLen = valueList.size();

						for (int v = 0; v < vLen; v++) {
							Map vmap = (Map) valueList.get(v);
							JSONObject vJson = new JSONObject();

							for (String vkey : (Set<String>) vmap.keySet()) {
								try {
									vJson.put(vkey, vmap.get(vkey));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							valueArray.put(vJson);
						}

						jsonObj.put(key, valueArray);
					}
					else
						jsonObj.put(key, item.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			json.put(jsonObj);
		}

		return json;
	}

	/**
	 * 设置本地配置数据
	 * @param context
	 * @param keyValues
	 * @param keyValue
	 * @return
	 */
	public static boolean putPrefBoolean(Context context,
									 String keyValues, boolean keyValue) {
		SharedPreferences serverInfos = context.getSharedPreferences(	AppConfig.settingsPrefsName,
				android.content.Context.MODE_PRIVATE);
		// Same blank-key rule and synchronous commit as putPrefString.
		if(StringUtil.isNotBlank(keyValues)) {
			return serverInfos.edit().putBoolean(keyValues, keyValue).commit();
		}
		return false;
	}

	public static boolean hasFunctionPermission(String permFlag)
	{
		if(UserSession.getInstance().isAdmin())
			return true;
		else
		{
			// Plain substring match on the flag string, which is why the typeSeparator markers
			// carry semicolons; a null flag string throws NullPointerException.
			if(UserSession.getInstance().getPermFlag().indexOf(permFlag) > -1)
				return true;
		}

		return false;
	}

	/**深拷贝List<Map<>></>
	 * @param list
	 * @return
     */
	public static ArrayList deepCopyMapList(List list)
	{
		// Copies the outer maps and the maps inside SingleProductList, but every other value is
		// shared by reference, so replacing a key in the copy leaves the source alone while
		// mutating a shared value object affects both.
		ArrayList retList = new ArrayList();

		int len = list.size();

		for (int i = 0; i < len; i++) {

			Map<String,Object> item = (Map<String,Object>)list.get(i);

			Map<String,Object> newItemMap = new HashMap<String,Object>();

			for (String key : item.keySet()) {

				if("SingleProductList".equals(key)) {
					List valueList = (List) item.get(key);
					List newList = new ArrayList();

					int vLen = valueList.size();

					for (int v = 0; v < vLen; v++) {
						Map<String, Object> vmap = (Map<String, Object>) valueList.get(v);
						Map<String, Object> newmap = new HashMap<String, Object>();

						for (String vkey : vmap.keySet()) {
							newmap.put(vkey, vmap.get(vkey));
						}

						newList.add(newmap);
					}

					newItemMap.put(key, newList);
				}
				else
					newItemMap.put(key,item.get(key));

			}

			retList.add(newItemMap);
		}

		return retList;
	}

	/**判断当前用户是否有新增库存产品的权限
	 * @return
     */
	public static boolean canAddInventory()
	{
		// Adding inventory needs the inventory menu entry to carry the permAdd field.
		return hasMenuField(BaseActivity.inv_menu_id,permAdd);
	}

	/**判断当前用户是否有某个菜单的权限
	 * @param menuId
	 */
	public static boolean hasMenuAccess(String menuId)
	{
		boolean hasMenu = false;

		if(UserSession.getInstance().isAdmin())
			return true;
		else
		{
			// Entries are matched on MenuId, found case-insensitively via getJsonStringIgnoreCase,
			// against the exact menuId; an unreadable entry is printed and skipped, and no match
			// returns false.
			JSONArray array = UserSession.getInstance().getUserPerm();

			if(array != null && array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject bean = array.getJSONObject(i);
						
						if(menuId.equals(getJsonStringIgnoreCase(bean, "MenuId")))
						{
							return true;
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
			}
		}

		return hasMenu;
	}

	/**判断当前用户是否有某个菜单字段的权限
	 * @param menuId
	 * @param menuField
     * @return
     */
	public static boolean hasMenuField(String menuId,String menuField)
	{
		if(UserSession.getInstance().isAdmin())
			return true;
		else
		{
			try {
				JSONArray array = UserSession.getInstance().getUserPerm();
	
				if(array != null)
				{
					int len = array.length();
	
					for (int i = 0; i < len; i++) {
						JSONObject listItem = array.getJSONObject(i);
	
						// Both the MenuId and the field key must be present; the field's value is
						// not examined and its key is matched case-sensitively. A JSONException on
						// any entry ends the whole scan with false, unlike hasMenuAccess, which
						// skips the entry.
						if(getJsonStringIgnoreCase(listItem,"MenuId").equals(menuId)
						&&listItem.has(menuField))
						{
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}

	/**
	 * 根据客户端类型和产品类型获取本地配置代码
	 * @return
	 */
	public static String getPriceConfigKey(){

		// Six outcomes: client type 0 or other, crossed with product type 42, 41 or other; e.g.
		// client 1 and product 41 give AppConfig.codeTwo. Each getProductType call parses the
		// resource again.
		if(CommonUtil2.getClientType() == 0)
		{

			if(CommonUtil2.getProductType() == 42)
				return AppConfig.codeOneSub;
			else if(CommonUtil2.getProductType() == 41)
				return AppConfig.codeOne;
			else
				return AppConfig.codeOneSubTwo;
		}
		else
		{
			if(CommonUtil2.getProductType() == 42)
				return AppConfig.codeTwoSub;
			else if(CommonUtil2.getProductType() == 41)
				return AppConfig.codeTwo;
			else
				return AppConfig.codeTwoSubTwo;
		}
	}

	/**获取PriceType对应的名称
	 * @return
	 */

	public static String getPriceTypeName(String priceType)
	{
		String priceTypeStr = "批发价";

		// Blank, "2" and any unrecognized code all give the default 批发价.
		if(StringUtil.isBlank(priceType)|| "2".equals(priceType))
			priceTypeStr = "批发价";
		else if("1".equals(priceType))
			priceTypeStr = "零售价";
		else if("3".equals(priceType))
			priceTypeStr = "批发价1";
		else if("4".equals(priceType))
			priceTypeStr = "批发价2";

		return priceTypeStr;
	}


	/**
	 * 获取当前用户有查看权限的业务类型
	 */
	public static JSONArray getViewPermissionTypes()
	{
		// Collects a business type code for each menu whose view permission is held, in the order
		// checked, so 18 comes before 16; an admin passes every check and gets all fourteen codes.
		JSONArray array = new JSONArray();

		//期初
		if(hasMenuField("130103",permView))
		{
			array.put("0");
		}

		//销售单
		if(hasMenuField(BaseActivity.saleMenuId,permView))
		{
			array.put("1");
		}

		//销售退货单
		if(hasMenuField(BaseActivity.saleReturnMenuId,permView))
		{
			array.put("2");
		}

		//进货单
		if(hasMenuField(BaseActivity.buyMenuId,permView))
		{
			array.put("3");
		}

		//进货退货单
		if(hasMenuField(BaseActivity.buyReturnMenuId,permView))
		{
			array.put("4");
		}

		//商品库存
		if(hasMenuField(BaseActivity.inv_menu_id,permView))
		{
			array.put("5");
		}

		//调拨单
		if(hasMenuField("100302",permView))
		{
			array.put("7");
		}

		//报溢
		if(hasMenuField(BaseActivity.inMenuId,permView))
		{
			array.put("12");
		}

		//报损
		if(hasMenuField(BaseActivity.outMenuId,permView))
		{
			array.put("13");
		}
		
		if(hasMenuField("110101",permView))
		{
			array.put("14");
		}

		//应收款
		if(hasMenuField(BaseActivity.receiveMenuId,permView))
		{
			array.put("18");
		}

		//应付款
		if(hasMenuField(BaseActivity.payMenuId,permView))
		{
			array.put("16");
		}
		
		//订货单
		if(hasMenuField(BaseActivity.saleOrderMenuId,permView))
		{
			array.put("11");
		}
		
		//进货订货单
		if(hasMenuField(BaseActivity.buyOrderMenuId,permView))
		{
			array.put("33");
		}
		
		return array;
	}
	
	/**获取续费提示
	 * @return
	 */
	public static String getRenewalTip()
	{
		String renewalTip = "";
		
		// Admins are told to pay and log in again; other users are told to ask an admin to pay.
		if(UserSession.getInstance().isAdmin())
			renewalTip = "请缴费后重新登录使用!";
		else
			renewalTip = "请联系管理员缴费后使用!";
		
		return renewalTip;
	}

	/**去掉首尾空白
	 * @param str
	 * @return
	 */
	public static String doTrim(String str)
	{
		// commons-lang trim returns null for null and strips characters up to code 32 from both
		// ends.
		return StringUtils.trim(str);
	}

	/**在线支付开关（登录返回的PaySwitch，1为开启）
	 * @return
	 */
	public static int getPaySwitch()
	{
		// optInt gives 0 when PaySwitch is missing or not numeric; the session JSON itself must be
		// non-null.
		return UserSession.getInstance().getJson().optInt("PaySwitch", 0);
	}

	/**服务是否有效
	 * @return
     */
	public static boolean isServiceAvailable()
	{
		boolean isAvailable=false;
		boolean isPay = UserSession.getInstance().isPay();

		// For paying users the result is just isDeadLine; otherwise isDeadLine must hold and the
		// bill count must reach 150, so 149 gives false.
		if(isPay) {
			isAvailable = UserSession.getInstance().isDeadLine();
		}else {
			if(UserSession.getInstance().isDeadLine() && UserSession.getInstance().getNowBillCount() >=150)
				isAvailable = true;
		}

		return isAvailable;
	}

}
