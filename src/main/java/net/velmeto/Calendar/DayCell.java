package net.velmeto.Calendar;

/**
 * 日历中的一个日期格子，由MonthCalendarView填写和绘制
 */
final class DayCell {
	/* 阳历日期文字 */
	String dayText = "";
	/* 农历或节日文字 */
	String subText = "";
	/* 星期几：0（周日）到6（周六） */
	int weekday;
	/* 第几周（行） */
	int weekRow;
	/* 是否今天 */
	boolean today;
	/* 是否周末 */
	boolean weekend;
	/* 是否节日 */
	boolean festival;
	/* 是否有生日提醒 */
	boolean hasBirthday;
	/* 是否有保单续收 */
	boolean hasInsurance;
	/* 是否有速记 */
	boolean hasNote;
	/* 是否有日程 */
	boolean hasSchedule;
	/* 是否有拜访 */
	boolean hasVisit;
	/* 1：有未拜访的预约 */
	int visitStatus;
	/* 1：日程要外出 */
	int scheduleOut;
}
