// Stand-in for MPAndroidChart's line data set.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Setters ignored here, unlike MPAndroidChart.
 */
public class LineDataSet extends DataSet<Entry> {
	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
	}

	public void setCircleSize(float size) {
	}

	public void setCircleColors(List<Integer> colors) {
	}
}
