/*
 * Holds the map keys for product fields and lower-cases them all when the class is first
 * initialized, so code reading them through ProductFieldKeys sees "productid" rather than
 * "ProductId". The adapter part only hands back placeholderView.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ProductFieldKeys extends SimpleListAdapter {
	public static String productIdKey = "ProductId", productCodeKey = "ProductCode", productNameKey = "ProductName",
	productUnitKey = "ProductUnit", productUnitNameKey = "ProductUnitName",
	curStoreCountKey = "CurStoreCount", productCostPriceKey = "ProductCostPrice",
	productSalePriceKey = "ProductSalePrice", storeWarningKey = "StoreWarnning",
	productFormKey = "ProductForm", classNameKey = "ClassName", propertyValueKey = "StrPropertyValue",
	avgCostPriceKey = "AvgCostPriceStr", initStockCountKey = "InitStockCount",
	initStockAmtKey = "InitStockAmt", lowSalePriceKey = "LowSalePrice", lowStockCountKey = "LowStockCount",
	highStockCountKey = "HighStockCount", idKey = "Id", idAltKey = "Id", busiDetailIdKey = "BusiDetailId",
	propertyListKey = "PropertyList", barCodeKey = "BarCode", productRemarkKey = "ProductRemark",
	productImgKey = "ProductImg", localImgKey = "LocalImg", pfPriceKey = "PFPrice",
	lowerStockKey = "LowerStock", highStockKey = "HighStock";

	// Lower-cases every public static String key declared above.
	static {
		// getFields also returns public fields inherited from SimpleListAdapter, so any public
		// static String declared there is lower-cased too. The match is made on the text of
		// Field.toString, and the rewrite succeeds because the keys are not final.
		for(Field field : ProductFieldKeys.class.getFields()) {
			if(field.toString().contains("java.lang.String") && field.toString().contains("static") && field.toString().contains("public"))
			{
				try {
					field.set(null, field.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

	}

	protected ProductFieldKeys() {
		super(null, 0, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns placeholderView, which stays null until something assigns it.
		return placeholderView;
	}

	public View placeholderView;

}
