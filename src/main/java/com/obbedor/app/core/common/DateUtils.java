/*
 * Calendar helpers in the device's default time zone: shift a date by whole days, count calendar
 * days between two dates, and format millisecond timestamps, with text coming from StringUtil or
 * from a new SimpleDateFormat made on each call.
 */
package com.obbedor.app.core.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算
 */
public class DateUtils {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**在日期上加减天数，时间部分不变
	 */
	public static Date addDays(Date date, int days)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding to the day field rolls into the next month, so adding 1 to a month's last day
		// gives the first of the next.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/**从from到to相隔的天数（按日历日计，to在from之前时为负数）
	 */
	public static int formatDate(Date from, Date to)
	{
		// Both ends are cut to local midnight first, so Monday 23:00 to Wednesday 01:00 gives 2;
		// rounding absorbs the 23- or 25-hour days at daylight-saving changes.
		return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY_MILLIS);
	}

	/**到期日期，形如2024-01-31
	 */
	public static String formatDeadLine(Date deadLine)
	{
		return StringUtil.formatDate(deadLine);
	}

	public static String formatDateTime(long millis)
	{
		return StringUtil.formatDateTime(new Date(millis));
	}

	public static String getYear(long millis)
	{
		return new SimpleDateFormat("yyyy").format(new Date(millis));
	}

	public static String getMonth(long millis)
	{
		return new SimpleDateFormat("MM").format(new Date(millis));
	}

	public static String getDay(long millis)
	{
		return new SimpleDateFormat("dd").format(new Date(millis));
	}

	/**
	 * Local midnight of the date's day, in epoch milliseconds.
	 */
	private static long startOfDay(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
