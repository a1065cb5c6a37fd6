/*
 * Keeps one sale cart as static state shared by the whole app: a list of product maps, each
 * holding its row maps under "SingleProductList" (Count, Price, YSId, CMId, UUID, StockCount) and
 * a cached "AllCount" string. The add methods either merge incoming rows into the first entry with
 * the same ProductId or append a new entry, and every method that adds or replaces rows recomputes
 * AllCount through sumCount. Totals, validation checks and price updates all walk this same list,
 * where positive and negative counts can coexist. reset wipes the order fields as well as the
 * products, while clear empties only the products.
 */
package com.obbedor.app.core.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleCart {
	/**
	 * Raw list of product maps; every method casts entries to Map and their "SingleProductList" to
	 * List without checking, so anything added from outside must follow that shape.
	 */
	public static List products = new ArrayList();
	public static String orderId = "";
	public static String memberId = "";
	public static int status = 0;
	public static JSONObject extraInfo = new JSONObject();

	/**
	 * Only reset writes this field here, setting 0, so -1 remains until the first reset.
	 */
	public static int state = -1;

	//指定商品下同一串码规格（排除指定UUID）的数量合计
	public static double getSameSpecCount(String productId, String ysId, String cmId, String uuid){
		// Sums Count over rows of the matching product whose YSId and CMId both match and whose
		// UUID differs, e.g. rows (A,B,uuid 1,count 2) and (A,B,uuid 2,count 3) with uuid 1 give
		// 3, the quantity of that spec other than the row being edited.
		double totleCount = 0;
		int size = products.size();
		for (int i=0;i<size;i++) {
			Map mapProAll = (Map) products.get(i);//每一种商品
			String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id
			if (!oldProductId.equals(productId)) {
				continue;
			}

			List lstSingleProductList = (List) mapProAll.get("SingleProductList");
			int size1 = lstSingleProductList.size();
			for (int j=0;j<size1;j++) {
				Map mapSingleProduct = (Map) lstSingleProductList.get(j);
				String YSId = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"YSId");
				String CMId = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"CMId");
				String oldUuid = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"UUID");
				if (YSId.equals(ysId) && CMId.equals(cmId) && !uuid.equals(oldUuid)) {
					double dCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"Count"));
					totleCount = StringUtil.add2(totleCount, dCount);
				}
			}
			// Stops after the first entry with this ProductId, so rows in a second same-id entry
			// (which addMatchingSignProduct can create) are not counted.
			break;
		}
		return totleCount;
	}

	public static void addProduct(String productSalePrice,String pfPrice, String lowerPrice,
			String productImg,String localImg, String unitName, String productId, String productName,
			String productCode, String stockCount, List singleProductList) {

		boolean isExist = false;

		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id

				// Only the first entry with this ProductId receives the rows.
				if (oldProductId.equals(productId)) {//含有当前商品
					List lstProduct = (List) mapProAll.get("SingleProductList");//某种商品下的每一条
					// When merging, only the contents of the caller's list are copied in; when a
					// new entry is created below, the caller's list object itself is stored, so
					// later changes to it show up in the cart.
					lstProduct.addAll(singleProductList); //将多的商品数量加进去
					// AllCount is the int-truncated row sum as text: counts 1.5 and 2 sum to 3.5,
					// which sumCount turns into 3 and stores as "3".
					mapProAll.put("AllCount", sumCount(lstProduct)+"");
					isExist = true;
					break;
				}
			}
		}

		if (!isExist) {
			Map mapSingleProduct = new HashMap();
			mapSingleProduct.put("ProductSalePrice", productSalePrice);
			mapSingleProduct.put("PFPrice", pfPrice);
			mapSingleProduct.put("LowerPrice", lowerPrice);
			mapSingleProduct.put("ProductImg", productImg);
			mapSingleProduct.put("LocalImg", localImg);
			mapSingleProduct.put("UnitName", unitName);
			mapSingleProduct.put("ProductId", productId);
			mapSingleProduct.put("ProductName", productName);
			mapSingleProduct.put("ProductCode", productCode);
			mapSingleProduct.put("StockCount", stockCount);
			mapSingleProduct.put("SingleProductList", singleProductList);
			
			mapSingleProduct.put("AllCount", sumCount(singleProductList)+"");

			products.add(mapSingleProduct);
		}
	}

	//正负都要
	public static void addMatchingSignProduct(String lowerPrice,
			String productImg,String localImg, String unitName, String productId, String productName,
			String productCode, String stockCount, List singleProductList) {

		boolean isExist = false;

		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id
				// Uses the exact key "AllCount" and toString, so an entry lacking that key throws
				// here.
				double allCount = StringUtil.parseDoubleSafe(mapProAll.get("AllCount").toString());
				// Takes the sign from the first incoming row only; an empty list or a row without
				// an exact "Count" key throws.
				double addCount =  StringUtil.parseDoubleSafe((((Map)singleProductList.get(0)).get("Count").toString()));
				
				// Merges only when the ids match and both counts are strictly the same sign; a
				// zero on either side never merges. Existing AllCount "3" plus an incoming -1
				// therefore creates a second entry with the same ProductId.
				if (oldProductId.equals(productId) && 
						(allCount>0 && addCount>0
						|| allCount<0 &&addCount<0)) {//含有当前商品且正负相同
					List lstProduct = (List) mapProAll.get("SingleProductList");//某种商品下的每一条
					lstProduct.addAll(singleProductList); //将多的商品数量加进去
					mapProAll.put("AllCount", sumCount(lstProduct)+"");
					isExist = true;
					break;
				}
			}
		}

		// New entries from this method carry no ProductSalePrice or PFPrice keys.
		if (!isExist) {
			Map mapSingleProduct = new HashMap();
			mapSingleProduct.put("LowerPrice", lowerPrice);
			mapSingleProduct.put("ProductImg", productImg);
			mapSingleProduct.put("LocalImg", localImg);
			mapSingleProduct.put("UnitName", unitName);
			mapSingleProduct.put("ProductId", productId);
			mapSingleProduct.put("ProductName", productName);
			mapSingleProduct.put("ProductCode", productCode);
			mapSingleProduct.put("StockCount", stockCount);
			mapSingleProduct.put("SingleProductList", singleProductList);
			
			mapSingleProduct.put("AllCount", sumCount(singleProductList)+"");

			products.add(mapSingleProduct);
		}
	}
	
	/**
	 * Same merge-or-append flow as addProduct, but a new entry gets no ProductSalePrice or PFPrice
	 * keys.
	 */
	public static void addProductNoSalePrice(String lowerPrice,
			String productImg,String localImg, String unitName, String productId, String productName,
			String productCode, String stockCount, List singleProductList) {

		boolean isExist = false;

		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id

				if (oldProductId.equals(productId)) {//含有当前商品
					List lstProduct = (List) mapProAll.get("SingleProductList");//某种商品下的每一条
					lstProduct.addAll(singleProductList); //将多的商品数量加进去
					mapProAll.put("AllCount", sumCount(lstProduct)+"");
					isExist = true;
					break;
				}
			}
		}

		if (!isExist) {
			Map mapSingleProduct = new HashMap();
			mapSingleProduct.put("LowerPrice", lowerPrice);
			mapSingleProduct.put("ProductImg", productImg);
			mapSingleProduct.put("LocalImg", localImg);
			mapSingleProduct.put("UnitName", unitName);
			mapSingleProduct.put("ProductId", productId);
			mapSingleProduct.put("ProductName", productName);
			mapSingleProduct.put("ProductCode", productCode);
			mapSingleProduct.put("StockCount", stockCount);
			mapSingleProduct.put("SingleProductList", singleProductList);
			
			mapSingleProduct.put("AllCount", sumCount(singleProductList)+"");

			products.add(mapSingleProduct);
		}
	}
	
	/**
	 * Replaces the rows of the first matching entry and recomputes AllCount; an unknown id leaves
	 * the cart unchanged.
	 */
	public static void setSingleProductList(String productId, List singleProductList){
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id

				if (oldProductId.equals(productId)) {//匹配当前商品
					mapProAll.put("SingleProductList", singleProductList);
					mapProAll.put("AllCount", sumCount(singleProductList)+"");
					return;
				}
			}
		}
	}

	/**
	 * Returns the stored map itself, so changes made by the caller alter the cart; null when no
	 * entry has this id.
	 */
	public static Map getProduct(String productId){
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id

				if (oldProductId.equals(productId)) {//匹配当前商品
					return mapProAll;
				}
			}
		}
		return null;
	}

	public static void removeProduct(String productId) {
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id
				if (oldProductId.equals(productId)) {
					// Returning straight after remove keeps the loop from using indexes that have
					// shifted; only the first matching entry is removed.
					products.remove(i);//移除
					return;
				}
			}
		}
	}

	//返回指定商品的总数量，没有该商品时返回空串
	public static String getProductCount(String productId){
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				if (productId.equals(CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"))) {
					// Returns the stored AllCount text, which is the truncated sum written by
					// sumCount.
					return CommonUtil2.getMapValueIgnoreCase(mapProAll,"AllCount");
				}
			}
		}
		return "";
	}

	/**
	 * Joins every entry's ProductId with commas, e.g. ids 7 and 9 build "7,9," and become "7,9";
	 * an empty cart returns "".
	 */
	public static String getProductIds(){
		String productIds = "";
		int size = products.size();

		for (int i=0;i<size;i++) {
			Map mapProAll = (Map) products.get(i);
			productIds += CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId") + ",";
		}

		// Cuts off the trailing comma added after the last id.
		if (productIds.contains(",")) {
			productIds = productIds.substring(0, productIds.lastIndexOf(","));
		}

		return productIds;
	}
	
	public static String getTotalCount(){
		double totalCount = 0;

		double productCount = 0;
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);
				// Adds the cached per-entry AllCount values, so fractions already truncated by
				// sumCount are lost here.
				productCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapProAll, "AllCount"));
				totalCount = StringUtil.add2(totalCount,productCount);
			}
		}

		// A double as text reads like "5.0" for 5; that text goes through stripIntegerDecimal
		// before being returned.
		String count = StringUtil.stripIntegerDecimal(totalCount + "");

		return count;
	}

	//只累加总数为正的商品
	public static String getPositiveTotalCount(){
		double totalCount = 0;
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);
				double productCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapProAll, "AllCount"));
				// Entries with AllCount 0 fall into neither the positive nor the negative total:
				// AllCounts 3, -2 and 0 give 3 here and -2 in getNegativeTotalCount.
				if (productCount > 0) {
					totalCount = StringUtil.add2(totalCount,productCount);
				}
			}
		}

		return StringUtil.stripIntegerDecimal(totalCount + "");
	}

	//只累加总数为负的商品
	public static String getNegativeTotalCount(){
		double totalCount = 0;
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);
				double productCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapProAll, "AllCount"));
				if (productCount < 0) {
					totalCount = StringUtil.add2(totalCount,productCount);
				}
			}
		}

		return StringUtil.stripIntegerDecimal(totalCount + "");
	}

	/**
	 * Works from row Price times row Count rather than AllCount, so fractional counts are not
	 * truncated here, e.g. price 2.5 × count 2 plus price 1 × count -1 gives 4.
	 */
	public static String getTotalAmount(){
		String amount = "0";
		double price = 0;//价格
		double count = 0;//单个商品数量
		double productAmount = 0;
		double totalAmount = 0;//总金额
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);
				List lstSingleProductList = (List) mapProAll.get("SingleProductList");
				int size1 = lstSingleProductList.size();
				//单个商品
				for (int j=0;j<size1;j++) {//每种商品的每一条数量
					Map mapSingleProduct = (Map) lstSingleProductList.get(j);
					price = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapSingleProduct, "Price"));
					count = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapSingleProduct, "Count"));
					productAmount = StringUtil.multiply2(price, count);
					totalAmount = StringUtil.add2(totalAmount,productAmount);
				}
			}
		}
		// The double is returned as raw text without stripIntegerDecimal, so an empty cart yields
		// "0.0" even though amount started as "0".
		amount = totalAmount + "";
		return amount;
	}

	/**
	 * Checks only the first entry with this id and returns true when any of its rows has a blank
	 * Count or one that parses to 0; false when no entry matches.
	 */
	public static boolean hasZeroCount(String productId){
		double productCount = 0;
		int size = products.size();
		for (int i=0;i<size;i++) {
			Map mapProAll = (Map) products.get(i);
			String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id
			if (oldProductId.equals(productId)) {
				List lstSingleProductList = (List) mapProAll.get("SingleProductList");
				int size1 = lstSingleProductList.size();
				//单个商品
				for (int j=0;j<size1;j++) {
					Map mapSingleProduct = (Map) lstSingleProductList.get(j);
					String count = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct, "Count");
					productCount = StringUtil.parseDoubleSafe(count);
					if(StringUtil.isBlank(count) || productCount == 0){
						return true;
					}
				}

				// Returns after the first matching entry, so a second entry with the same id is
				// not checked.
				return false;
			}
		}

		return false;
	}

	/**
	 * Empties only the products; orderId, memberId, status, state and extraInfo keep their values,
	 * unlike reset.
	 */
	public static void clear(){
		products.clear();
	}

	public static void setAllPrices(String price) {
		// Every product's rows are repriced. An empty cart is left as it is.
		for (int j = 0; j < products.size(); j++) {
			Map mapProduct = (Map) products.get(j);//每一种商品
			List singleProductList = (List) mapProduct.get("SingleProductList");
			for (int i = 0; i < singleProductList.size(); i++) {
				Map singleProduct = (Map) singleProductList.get(i);
				// Every row receives the same price string; AllCount is untouched because it
				// tracks counts only.
				singleProduct.put("Price", price);
			}
		}
	}

	public static void reset(){
		// Sets 0 rather than the initial -1.
		state = 0;
		products.clear();
		orderId = "";
		memberId = "";
		status = 0;
		// A fresh object replaces the old one, so any reference to the old extraInfo held
		// elsewhere keeps its contents.
		extraInfo = new JSONObject();
	}

	/**
	 * True only when the cart has exactly one entry and that entry has exactly one row.
	 */
	public static boolean isSingleItem(){
		if(products != null && products.size() == 1){
			Map mapProAll = (Map) products.get(0);
			List lstProduct = (List) mapProAll.get("SingleProductList");
			if(lstProduct.size() == 1){
				return true;
			}
		}

		return false;
	}

	public static boolean isSingleSpecProduct(String productId){
		if (products != null && products.size() > 0) {
			int size = products.size();
			for (int i=0;i<size;i++) {
				Map mapProAll = (Map) products.get(i);//每一种商品
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProAll,"ProductId"); //商品Id

				if (oldProductId.equals(productId)) {//当前商品
					List lstSingleProductList = (List)mapProAll.get("SingleProductList");
					// Uses <= 1, so a matching entry with no rows also counts as single-spec;
					// false when the id is absent.
					return (lstSingleProductList.size() <= 1);
				}
			}
		}
		return false;
	}

	//根据串码当前品的当前规格判断库存不足
	public static boolean hasStockShortage(){
		int size = products.size();
		for (int i=0;i<size;i++) {
			Map mapProAll = (Map) products.get(i);
			List lstSingleProductList = (List) mapProAll.get("SingleProductList");
			int size1 = lstSingleProductList.size();
			//单个商品
			for (int j=0;j<size1;j++) {
				Map mapSingleProduct = (Map) lstSingleProductList.get(j);
				String YSId = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"YSId");
				String CMId = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"CMId");
				double StockCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"StockCount"));
				if(exceedsStock(lstSingleProductList,YSId,CMId,StockCount)){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same walk as hasStockShortage but with exceedsReturnLimit, e.g. counts -2 and -3 of one spec
	 * with StockCount 4 total -5, whose absolute value 5 exceeds 4 and gives true.
	 */
	public static boolean hasReturnExcess(){
		int size = products.size();
		for (int i=0;i<size;i++) {
			Map mapProAll = (Map) products.get(i);
			List lstSingleProductList = (List) mapProAll.get("SingleProductList");
			int size1 = lstSingleProductList.size();
			//单个商品
			for (int j=0;j<size1;j++) {
				Map mapSingleProduct = (Map) lstSingleProductList.get(j);
				String YSId = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"YSId");
				String CMId = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"CMId");
				double StockCount = StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(mapSingleProduct,"StockCount"));
				if(exceedsReturnLimit(lstSingleProductList,YSId,CMId,StockCount)){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Cart-wide form of hasZeroCount: true as soon as any row in any entry has a blank Count or
	 * one that parses to 0.
	 */
	public static boolean hasZeroOrInvalidCount(){
		double productCount = 0;
		int size = products.size();
		for (int i=0;i<size;i++) {
			Map mapProAll = (Map) products.get(i);
			List lstSingleProductList = (List) mapProAll.get("SingleProductList");
			int size1 = lstSingleProductList.size();
			//单个商品
			for (int j=0;j<size1;j++) {
				Map mapSingleProduct = (Map) lstSingleProductList.get(j);
				String count = CommonUtil2.getMapValueIgnoreCase(mapSingleProduct, "Count");
				productCount = StringUtil.parseDoubleSafe(count);
				if(StringUtil.isBlank(count) || productCount == 0){
					return true;
				}
			}
		}

		return false;
	}

	//是否存在总数为负的商品
	public static boolean hasNegativeTotal(){
		int size = products.size();
		for(int i=0;i<size;i++){
			Map mapProAll = (Map) products.get(i);
			// Reads the exact "AllCount" key; entries built by this class always have it.
			double allCount = StringUtil.parseDoubleSafe(mapProAll.get("AllCount").toString());
			
			if(allCount < 0){
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Counts entries, not rows, by their truncated AllCount, so an entry whose rows sum to 0.5 is
	 * stored as "0" and is not counted.
	 */
	public static int countNonZeroProducts(){
		int count = 0;
		int size = products.size();
		for(int i =0;i<size;i++){
			Map mapProAll = (Map) products.get(i);
			double allCount = StringUtil.parseDoubleSafe(mapProAll.get("AllCount").toString());
			if(allCount != 0){
				count++;
			}
		}

		return count;
	}

	//同一串码规格的数量合计为负时，判断其绝对值是否超过库存
	private static boolean exceedsReturnLimit(List list,String newYSId,String newCMId,double stockCount){
		int size = list.size();
		double totleCount = 0;
		for(int i = 0;i < size;i++){
			Map map = (Map) list.get(i);
			String YSId = CommonUtil2.getMapValueIgnoreCase(map,"YSId");
			String CMId = CommonUtil2.getMapValueIgnoreCase(map,"CMId");
			if(YSId.equals(newYSId) && CMId.equals(newCMId)){//累加相同的
				String count = CommonUtil2.getMapValueIgnoreCase(map,"Count");
				double dCount = StringUtil.parseDoubleSafe(count);
				totleCount = StringUtil.add2(totleCount, dCount);
			}
		}

		// A positive total is never a return excess; a total of exactly 0 reaches the else branch
		// and is true only when stockCount is negative.
		if(totleCount > 0){
			return false;
		}else {
			return stockCount<Math.abs(totleCount);
		}
	}

	//同一串码规格的数量合计不为负时，判断其是否超过库存
	private static boolean exceedsStock(List list,String newYSId,String newCMId,double stockCount){
		int size = list.size();
		double totleCount = 0;
		for(int i = 0;i < size;i++){
			Map map = (Map) list.get(i);
			String YSId = CommonUtil2.getMapValueIgnoreCase(map,"YSId");
			String CMId = CommonUtil2.getMapValueIgnoreCase(map,"CMId");
			if(YSId.equals(newYSId) && CMId.equals(newCMId)){//累加相同的
				String count = CommonUtil2.getMapValueIgnoreCase(map,"Count");
				double dCount = StringUtil.parseDoubleSafe(count);
				totleCount = StringUtil.add2(totleCount, dCount);
			}
		}

		// A negative total is never a shortage; a total of 0 reaches the else branch and is true
		// only when stockCount is negative.
		if(totleCount < 0){
			return false;
		}else {
			return stockCount < totleCount;
		}
	}

	private static int sumCount(List list){
		double totleCount = 0;
		// A null list sums to 0.
		if(list != null){
			int size = list.size();
			for(int i = 0;i < size;i++){
				Map map = (Map) list.get(i);
				String count = CommonUtil2.getMapValueIgnoreCase(map,"Count");
				double dCount = StringUtil.parseDoubleSafe(count);
				totleCount = StringUtil.add2(totleCount, dCount);
			}
		}

		// The cast truncates toward zero, e.g. 3.5 becomes 3 and -2.7 becomes -2.
		return (int) totleCount;
	}

	/**
	 * For each JSON item, sets the Price of every row in the first entry whose ProductId equals
	 * "productid" to that item's "nearsaleprice"; items with no matching entry are skipped, and
	 * getJSONObject throws JSONException for an element that is not an object.
	 */
	public static void applyNearSalePrices(JSONArray nearSalePriceList) throws JSONException {
		String productId = "";
		String nearPrice = "";
		for(int i=0;i<nearSalePriceList.length();i++){
			JSONObject jsonObject = nearSalePriceList.getJSONObject(i);
			productId = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"productid");
			nearPrice = CommonUtil2.getJsonStringIgnoreCase(jsonObject,"nearsaleprice");
			
			// A blank near price is written as "0".
			if(StringUtil.isBlank(nearPrice)){
				nearPrice = "0";
			}
			
			for(int j=0;j<products.size();j++){
				Map mapProduct = (Map) products.get(j);
				String oldProductId = CommonUtil2.getMapValueIgnoreCase(mapProduct,"ProductId");
				if(productId.equals(oldProductId)){
					List singleProductList = (List) mapProduct.get("SingleProductList");
					for(int k=0;k<singleProductList.size();k++){
						Map mapProSingle = (Map) singleProductList.get(k);
						mapProSingle.put("Price", nearPrice);
					}
					
					// Only the first entry with the id is repriced, so a second same-id entry
					// keeps its old prices.
					break;
				}
			}
		}
	}
}
