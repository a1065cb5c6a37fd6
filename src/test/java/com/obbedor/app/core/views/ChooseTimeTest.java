/*
 * Robolectric tests of two date widgets. ChooseTime's preset buttons are clicked in turn and its
 * startDate and endDate compared with ranges built by at() from the same clock. A FromDataPicker
 * field is tapped, a date set in the DatePickerDialog it opens, and the field's text checked.
 */
package com.obbedor.app.core.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The date ranges the report and list filters take from their presets. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTimeTest {
	/**
	 * Expected dates use this pattern, so the widget's startDate and endDate must be yyyy-MM-dd
	 * strings to compare equal.
	 */
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Shifts today by amount of field, then keeps the day when date is 0, moves to the 1st when
	 * date is positive, or to the month's last day when negative; at(MONTH, -1, -1) in any March
	 * gives the last day of February, the 29th in a leap year.
	 */
	private String at(int field, int amount, int date) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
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
		// selectedType is checked only after the last-month preset, where the test expects 4.
		assertEquals(4, time.selectedType);
		time.findViewById(R.id.all).performClick();
		// The all preset leaves both ends empty, so the joined string is just the separator.
		assertEquals("~", time.startDate + "~" + time.endDate);
	}

	@Test
	public void formDateFieldFromALayoutTakesThePickedDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseActivity.baseContext = activity; // the screens' context the picker reads the date format from
		FromDataPicker field = new FromDataPicker(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(field);
		field.findViewById(R.id.txtValue).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 2 becomes 03 in the expected text.
		dialog.updateDate(2024, 2, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets callbacks posted by the button click run before the text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-05", field.getText());
	}
}
