// Stand-in for MPAndroidChart's base of bar and line charts: axis labels and grid settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * Returns fixed XLabels and YLabels objects, but every setter ignores its argument, unlike
 * MPAndroidChart, where each one changes the chart's look or touch handling.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
	protected final XLabels xLabels = new XLabels();
	protected final YLabels yLabels = new YLabels();

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public void setStartAtZero(boolean enabled) {
	}

	public void setDrawXLabels(boolean enabled) {
	}

	public void setDrawVerticalGrid(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setGridBackgroundPaintColor(int color) {
	}

	public void setGridColor(int color) {
	}

	public void setGridWidth(float width) {
	}

	public void setBorderWidth(float width) {
	}

	public void setBorderColor(int color) {
	}

	public void setDrawBorder(boolean enabled) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}
}
