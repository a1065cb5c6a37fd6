// Stand-in for MPAndroidChart's x axis labels.
package com.github.mikephil.charting.utils;

/**
 * Setters ignored here, unlike MPAndroidChart.
 */
public class XLabels extends LabelBase {
	public enum XLabelPosition {
		TOP, BOTTOM
	}

	public void setPosition(XLabelPosition position) {
	}

	public void setCenterXLabelText(boolean enabled) {
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
	}
}
