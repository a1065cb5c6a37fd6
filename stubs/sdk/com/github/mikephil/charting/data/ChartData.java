// Stand-in for MPAndroidChart's chart data: x labels and data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData {
	protected final List<String> xVals;
	protected final List<? extends DataSet<?>> dataSets;

	public ChartData(List<String> xVals, List<? extends DataSet<?>> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}
}
