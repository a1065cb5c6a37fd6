/*
 * Supplies the consecutive integers from minValue to maxValue inclusive as indexed titles,
 * optionally rendered through a String.format pattern.
 */
package com.obbedor.wise.seller.clothes.adapter;

public class NumericWheelAdapter implements ItemSource {
	// Values
    private int minValue;
    private int maxValue;
    
    // format
    private String format;
    
    /**
     * 默认构造器 设置值在0到9之间
     */
    public NumericWheelAdapter() {
        this(0, 9);
    }
    
    /**
     * 构造器
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * 构造器
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param format 格式
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

	@Override
	public int getCount() {
		// The range is inclusive, so the default 0..9 gives 9 - 0 + 1 = 10 items.
		return maxValue - minValue + 1;
	}

	@Override
    public String getTitle(int index) {
        if (index >= 0 && index < getCount()) {
            int value = minValue + index;
            // An index maps to minValue + index, so with minValue 5 index 3 yields "8", or "08"
            // with a format of "%02d". Indexes outside the range return null.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

	@Override
	public int getHeaderCount() {
		// Returns a fixed 2 whatever the range.
		return 2;
	}
	
	
}
