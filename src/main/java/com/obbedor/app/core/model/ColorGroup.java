/*
 * Groups the size items of one color and reports their summed stock; the list passed in is kept as
 * given, not copied.
 */
package com.obbedor.app.core.model;

import java.util.List;

/**
 * 一个仓库中同一颜色的各尺码库存
 */
public class ColorGroup {
	private final List<SizeItem> sizeItems;
	private final String colorId, colorName, unit;

	public ColorGroup(List<SizeItem> sizeItems, String productId, String productName, String sizeId, String sizeName,
			String colorId, String colorName, String unit, String warehouseId) {
		this.sizeItems = sizeItems;
		this.colorId = colorId;
		this.colorName = colorName;
		this.unit = unit;
	}

	public List<SizeItem> getSizeItems() { return sizeItems; }
	public String getColorId() { return colorId; }
	public String getColorName() { return colorName; }
	public String getUnit() { return unit; }

	/**
	 * Recomputed on every call, e.g. sizes holding 3 and 5 give 8; an empty list gives 0.
	 */
	public int getTotalCount() {
		int total = 0;
		for (SizeItem item : sizeItems)
			total += item.getCount();
		return total;
	}
}
