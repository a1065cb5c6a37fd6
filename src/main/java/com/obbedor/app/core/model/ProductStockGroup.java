/*
 * Groups the color groups of one product in one warehouse and sums stock through each ColorGroup's
 * own total.
 */
package com.obbedor.app.core.model;

import java.util.List;

/**
 * 一个仓库中某商品按颜色分组的库存
 */
public class ProductStockGroup {
	private final List<ColorGroup> colorGroups;
	private final String unitName, warehouseId;

	public ProductStockGroup(List<ColorGroup> colorGroups, String productId, String productName, String sizeId,
			String sizeName, String unitName, String warehouseId) {
		this.colorGroups = colorGroups;
		this.unitName = unitName;
		this.warehouseId = warehouseId;
	}

	public List<ColorGroup> getColorGroups() { return colorGroups; }
	public String getUnitName() { return unitName; }
	public String getWarehouseId() { return warehouseId; }

	/** 仓库名取自分组中的单品 */
	public String getWarehouseName() {
		// Returns from the first size item found, skipping empty color groups; with no items at
		// all the name is an empty string.
		for (ColorGroup cg : colorGroups)
			for (SizeItem item : cg.getSizeItems())
				return item.getWarehouseName();
		return "";
	}

	public int getTotalCount() {
		int total = 0;
		for (ColorGroup cg : colorGroups)
			total += cg.getTotalCount();
		return total;
	}
}
