// Stand-in for MPAndroidChart's bar chart data.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

public class BarData extends ChartData {
	public BarData(ArrayList<String> xVals, BarDataSet dataSet) {
		super(xVals, Collections.singletonList(dataSet));
	}
}
