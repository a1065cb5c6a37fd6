/*
 * Clicks the preset buttons of ChooseTime and compares the startDate and endDate it sets with
 * dates that at builds from the current Calendar.
 */
package com.obbedor.app.core.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obbedor.wise.seller.clothes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date ranges the report and list filters take from their presets. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTimeTest {
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Moves today by amount in field. Then date 0 keeps the day, a positive date picks the 1st and
	 * a negative one the last day of the month, so at(MONTH, -1, -1) gives the final day of last
	 * month.
	 */
	private String at(int field, int amount, int date) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		// getActualMaximum is read after the move, so months of 28 to 31 days end on their own
		// last day.
		if (date != 0) c.set(Calendar.DATE, date > 0 ? 1 : c.getActualMaximum(Calendar.DATE));
		return day.format(c.getTime());
	}

	@Test
	public void presetsGiveTodayYesterdayAndWholeMonths() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChooseTime time = new ChooseTime(activity, Robolectric.buildAttributeSet().build());
		time.findViewById(R.id.today).performClick();
		assertEquals(at(Calendar.DATE, 0, 0) + "~" + at(Calendar.DATE, 0, 0), time.startDate + "~" + time.endDate);
		time.findViewById(R.id.yesterday).performClick();
		assertEquals(at(Calendar.DATE, -1, 0) + "~" + at(Calendar.DATE, -1, 0), time.startDate + "~" + time.endDate);
		time.findViewById(R.id.thismonth).performClick();
		assertEquals(at(Calendar.MONTH, 0, 1) + "~" + at(Calendar.MONTH, 0, -1), time.startDate + "~" + time.endDate);
		time.findViewById(R.id.lastmonth).performClick();
		assertEquals(at(Calendar.MONTH, -1, 1) + "~" + at(Calendar.MONTH, -1, -1), time.startDate + "~" + time.endDate);
		assertEquals(4, time.selectedType);
		time.findViewById(R.id.all).performClick();
		// The all preset leaves both dates empty.
		assertEquals("~", time.startDate + "~" + time.endDate);
	}
}
