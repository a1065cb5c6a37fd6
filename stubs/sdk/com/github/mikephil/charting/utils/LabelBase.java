// Stand-in for MPAndroidChart's label style shared by the axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public abstract class LabelBase {
	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}

	public void setTypeface(Typeface typeface) {
	}
}
