// Stand-in for MPAndroidChart's data set: its points, label and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
	protected final List<T> yVals;
	protected final String label;
	protected List<Integer> colors = new ArrayList<Integer>();

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}
}
