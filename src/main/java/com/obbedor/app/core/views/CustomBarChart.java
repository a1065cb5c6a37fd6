/*
 * BarChart with no added behavior; the two-argument constructor lets XML layouts inflate it.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * 布局中使用的柱状图
 */
public class CustomBarChart extends BarChart {
	public CustomBarChart(Context context) {
		super(context);
	}

	public CustomBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
