// Stand-in for MPAndroidChart's bar data set.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Setters ignored here, unlike MPAndroidChart.
 */
public class BarDataSet extends DataSet<BarEntry> {
	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public void setBarSpacePercent(float percent) {
	}

	public void setHighLightColor(int color) {
	}

	public void setHighLightAlpha(int alpha) {
	}
}
