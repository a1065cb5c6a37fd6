// Stand-in for MPAndroidChart's pie chart data.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData {
	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		super(xVals, Collections.singletonList(dataSet));
	}
}
