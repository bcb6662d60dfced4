/*
 * Converts a Gregorian date to lunar month and day text by counting days from the table's start.
 * Each year's packed int in LUNAR_INFO gives its month lengths and leap month, and the helpers
 * unpack those bits. getLunarDate subtracts whole lunar years and then whole months from the day
 * offset until the rest falls inside one month. Day counts come from an integer day-number
 * formula, so no Calendar or time zone is involved.
 */
package net.velmeto.Calendar;

/**
 * 农历换算：阳历年月日转农历月日文字，供日历格子显示
 */
public final class LunarCalendar {

	/**
	 * 1900-2100年的农历数据。低4位：闰月月份（0为无闰月）；第5-16位：正月到十二月，1为大月（30天）、0为小月（29天）；
	 * 第17位：闰月为大月。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554,
			0x056a0, 0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250,
			0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977, 0x04970,
			0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570,
			0x052f2, 0x04970, 0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0,
			0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, 0x0d4a0, 0x1d8a6,
			0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950,
			0x0b557, 0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573,
			0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50, 0x04b60,
			0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558,
			0x0b540, 0x0b6a0, 0x195a6, 0x095b0, 0x049b0, 0x0a974, 0x0a4b0,
			0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570, 0x04af5,
			0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60,
			0x096e5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552,
			0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0,
			0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270,
			0x0a930, 0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6,
			0x0a4f0, 0x05260, 0x0ea65, 0x0d520, 0x0daa0, 0x076a3, 0x096d0,
			0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50,
			0x1b255, 0x06d20, 0x0ada0, 0x14b63, 0x09370, 0x049f8, 0x04970,
			0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, 0x092e0,
			0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0,
			0x0a6d0, 0x055d4, 0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6,
			0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, 0x0b273, 0x06930,
			0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4,
			0x0d160, 0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0,
			0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, 0x0d520 };

	private static final String[] MONTH_NAMES = { "正月", "二月", "三月", "四月",
			"五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };

	private static final String[] DAY_UNITS = { "十", "一", "二", "三", "四", "五",
			"六", "七", "八", "九" };

	// 闰月月份，0为无闰月
	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	// 闰月天数
	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	// 农历某月天数（month为1-12）
	private static int monthDays(int year, int month) {
		// Month 1 tests bit 0x8000 and month 12 tests bit 0x10, which are the twelve month bits
		// below the leap-size flag.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	// 农历某年总天数
	private static int yearDays(int year) {
		int sum = 348;
		// Each set bit among the twelve month bits, from 0x8000 down to 0x10, adds one day to 348,
		// the total of twelve 29-day months.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[year - 1900] & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(year);
	}

	// 公历日期的日序数（1970-01-01为0），与时区无关
	private static long dayNumber(int year, int month, int day) {
		// Counting years from March puts any leap day at the end of the year. For 1970-01-01, y is
		// 1969, era 4, yoe 369, doy 306 and doe 135080, and 584388 + 135080 - 719468 gives 0.
		int y = month <= 2 ? year - 1 : year;
		int era = (y >= 0 ? y : y - 399) / 400;
		int yoe = y - era * 400;
		int mp = (month + 9) % 12;
		int doy = (153 * mp + 2) / 5 + day - 1;
		int doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097L + doe - 719468;
	}

	// 农历日的写法，如初一、十五、廿四、三十
	private static String dayName(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// The tens digit picks the prefix and the ones digit picks the unit, so 1 gives 初一, 15
		// gives 十五 and 24 gives 廿四. Ten and twenty are handled above because this line would give
		// 十十 and 廿十.
		return DAY_TENS[day / 10] + DAY_UNITS[day % 10];
	}

	/**
	 * 返回"农历月-农历日"，如"五月-初五"、"闰四月-十二"。month为1-12。表外的年份（1900年1月31日前或2100年后）返回" - "。
	 */
	public static String getLunarDate(int year, int month, int day) {
		// Offset 0 means the first day of the first month of lunar year 1900, the table's first
		// entry.
		long offset = dayNumber(year, month, day) - dayNumber(1900, 1, 31);
		if (offset < 0 || year > 2100) {
			return " - ";
		}
		int lunarYear = 1900;
		// The cap at 2100 keeps the year index inside the table; the last year takes any remaining
		// days.
		while (lunarYear < 2100 && offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		int leap = leapMonth(lunarYear);
		boolean isLeap = false;
		int lunarMonth = 1;
		while (true) {
			int days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// 闰月紧跟在同名月之后
			if (!isLeap && leap == lunarMonth) {
				isLeap = true;
			} else {
				isLeap = false;
				lunarMonth++;
			}
		}
		String monthName = (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
		// offset is now zero-based within the month, so adding 1 gives the day; for example,
		// offset 14 becomes 十五.
		return monthName + "-" + dayName((int) offset + 1);
	}
}
