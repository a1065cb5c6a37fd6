// Stand-in for MPAndroidChart's legend.
package com.github.mikephil.charting.utils;

public class Legend {
	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	public void setPosition(LegendPosition position) {
	}
}
