// Stand-in for MPAndroidChart's pie chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
	private String centerText;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	/**
	 * This and the setters below are ignored, unlike MPAndroidChart.
	 */
	public void setHoleRadius(float percent) {
	}

	public void setHoleColor(int color) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setCenterTextTypeface(Typeface typeface) {
	}

	public void setCenterTextSize(float size) {
	}

	public void setUsePercentValues(boolean enabled) {
	}
}
