// Stand-in for MPAndroidChart's y axis labels.
package com.github.mikephil.charting.utils;

public class YLabels extends LabelBase {
	public void setSeparateThousands(boolean enabled) {
	}

	public void setLabelCount(int count) {
	}
}
