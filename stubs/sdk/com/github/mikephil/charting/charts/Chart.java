// Stand-in for MPAndroidChart's Chart base: a plain view that keeps its data and settings, drawing nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData> extends View {
	protected T data;
	protected String description;
	protected final Legend legend = new Legend();

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDrawXValues(boolean enabled) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void setValueTypeface(Typeface typeface) {
	}

	public void setValueFormatter(DecimalFormat format) {
	}

	public void animateX(int durationMillis) {
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
	}

	/**
	 * This and the gesture listener below are dropped, so neither fires, unlike MPAndroidChart,
	 * which calls them on touches.
	 */
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
	}
}
