/*
 * Holds only map key names for product rows. It has no adapter behaviour, and no static block here
 * lowercases the keys, so they keep their mixed case.
 */
package com.obbedor.wise.seller.clothes.adapter;

/**
 * Keys of the product rows that the purchase-order product picker hands to the purchase and
 * return screens; named as BuyItemAdapter and ReturnItemAdapter name the same entries.
 */
public class ProductDetailAdapter {
	public static String productName = "ProductName";
	public static String productAlias = "ProductAlias";
	public static String productUnit = "ProductUnit";
	public static String unitName = "ProductUnitName";
	public static String buyCount = "BuyCount";
	public static String buyPrice = "BuyPrice";
	/**
	 * The stored key text is "BuyAmt"; likewise returnAmount holds "ReturnAmt".
	 */
	public static String buyAmount = "BuyAmt";
	public static String returnCount = "ReturnCount";
	public static String returnPrice = "ReturnPrice";
	public static String returnAmount = "ReturnAmt";
	public static String returnRemark = "ReturnRemark";
}
