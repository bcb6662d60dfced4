package cn.com.dalveria.browser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.velmeto.Calendar.LunarCalendar;

/**
 * 日期工具：数据库、JSON和界面上的日期都用 "yyyy-MM-dd HH:mm:ss" 文本；
 * 1900-01-01 00:00:00 表示"没有日期"。
 */
public final class DateUtil {

	static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd" };

	int year;
	int month; // 1-12
	int day;

	public DateUtil(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/** month is 1-based */
	public DateUtil(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public Date toDate() {
		return makeDate(year, month, day);
	}

	/** 农历月日，例如 "五月初五" */
	public String getLunarText() {
		return LunarCalendar.getLunarDate(year, month, day).replace("-", "");
	}

	/** month is 1-based; the time is 00:00:00 */
	public static Date makeDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, 0, 0, 0);
		return c.getTime();
	}

	public static Date defaultDate() {
		return makeDate(1900, 1, 1);
	}

	public static Date now() {
		return new Date();
	}

	/** A date is valid when it is set and later than the 1900-01-01 default. */
	public static boolean isValidDate(Date date) {
		return date != null && date.after(defaultDate());
	}

	/** null becomes the default date, so the column always gets a value. */
	public static Date toSql(Date date) {
		return date == null ? defaultDate() : date;
	}

	public static String formatDate(Date date) {
		return formatDate(date, PATTERNS[0]);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(toSql(date));
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" (also with '/');
	 * an empty or unreadable text gives the default date.
	 */
	public static Date parseDate(String text) {
		if (text != null) {
			text = text.trim();
			for (int i = 0; i < PATTERNS.length; i++) {
				SimpleDateFormat f = new SimpleDateFormat(PATTERNS[i]);
				f.setLenient(false);
				try {
					return f.parse(text);
				} catch (ParseException e) {
				}
			}
		}
		return defaultDate();
	}

	public static Date addField(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	public static Date addDays(Date date, int days) {
		return addField(date, Calendar.DATE, days);
	}

	public static Date addMonths(Date date, int months) {
		return addField(date, Calendar.MONTH, months);
	}
}
