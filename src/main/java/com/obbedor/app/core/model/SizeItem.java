/*
 * Immutable stock entry for one product, color and size in one warehouse, filled once by the
 * constructor and read through getters; no setters exist.
 */
package com.obbedor.app.core.model;

/**
 * 某仓库中一个颜色尺码单品的库存数量
 */
public class SizeItem {
	private final String productName, productId, colorName, colorId, sizeName, sizeId, unitName, warehouseName, warehouseId;
	private final int count;

	/**
	 * Each name comes before its id for product, color, size and unit, and warehouse name before
	 * warehouse id; since all are Strings, a swapped pair still compiles.
	 */
	public SizeItem(String productName, String productId, String colorName, String colorId, String sizeName,
			String sizeId, String unitName, String unitId, String warehouseName, String warehouseId, int count) {
		this.productName = productName;
		this.productId = productId;
		this.colorName = colorName;
		this.colorId = colorId;
		this.sizeName = sizeName;
		this.sizeId = sizeId;
		this.unitName = unitName;
		this.warehouseName = warehouseName;
		this.warehouseId = warehouseId;
		this.count = count;
	}

	public String getProductName() { return productName; }
	public String getProductId() { return productId; }
	public String getColorName() { return colorName; }
	public String getColorId() { return colorId; }
	public String getSizeName() { return sizeName; }
	public String getSizeId() { return sizeId; }
	public String getUnitName() { return unitName; }
	public String getWarehouseName() { return warehouseName; }
	public String getWarehouseId() { return warehouseId; }
	public int getCount() { return count; }
}
