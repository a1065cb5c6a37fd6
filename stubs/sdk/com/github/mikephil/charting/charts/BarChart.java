// Stand-in for MPAndroidChart's bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Ignored here, unlike MPAndroidChart, which draws shadows.
 */
public class BarChart extends BarLineChartBase<BarData> {
	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundedCornerSize(float size) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}
}
