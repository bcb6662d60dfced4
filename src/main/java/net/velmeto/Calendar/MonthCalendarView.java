/*
 * Draws a month calendar for Android with marker icons and lunar or festival text under each day,
 * a bottom action bar, and a scrollable list of the selected day's events, all read from a local
 * SQL database. loadMonthData builds one DayCell per day of displayCalendar's month and sets
 * weekRows; loadDayList fills dayEvents for selectedDay. updateLayoutMetrics then derives every
 * pixel size from viewWidth, density, weekRows, weekMode and dayEvents, so both loads must run
 * before it. onDraw does the first loads lazily and recomputes metrics on every frame before
 * painting. onTouchEvent reads the same geometry fields to map touches to days, actions or list
 * rows, and it changes the month, week mode or scroll offset.
 */
package net.velmeto.Calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.CustomerDao;
import com.velmeto.bridge.AgentBridge;
import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

final public class MonthCalendarView extends View {
    private int viewWidth = 0;// 整个View宽度
    private int viewHeight = 0;// 整个View高度
    /**
     * The month being shown. loadMonthData moves its day-of-month to 1, so the selected day is
     * kept in selectedDay and not here.
     */
    private Calendar displayCalendar = Calendar.getInstance(); // 当前显示的月份
    /**
     * Captured once when the view is built and never refreshed, so the "today" highlight stays on
     * that date.
     */
    private Calendar today = Calendar.getInstance(); // 当前日期
    /**
     * Holds DayCell objects, where index i is day i+1. It stays null until the first load, and
     * onDraw uses that null to trigger the first load.
     */
    private List dayCells = null; // 日期对象数组
    private MainCalendarAct activity; // Activity对象
    Context context;
    private float density; // 屏幕密度
    /**
     * Set by updateLayoutMetrics with the same formula as gridCellWidth. Drawing uses this field,
     * and tap hit-testing uses gridCellWidth.
     */
    int cellWidth; // 日期单元格宽度

    /**
     * Either 5 or 6, computed in loadMonthData from the weekday of the 1st and the month length.
     */
    int weekRows; // 日期单元格行数

    int dayTextSize;// 日期文字大小
    int lunarTextSize; // 农历文字大小

    int iconSize; // 图标大小

    int rowHeight; // 日期单元格高度
    int gridCellWidth; // 日期单元格宽度
    /**
     * Y of the last grid row's bottom edge. In week mode it covers only one row, which shrinks
     * contentHeight so the event list moves up.
     */
    int gridBottom; // 日历网格的底部

    int weekHeaderHeight; // 一周标题的高度
    int textSize; // 标题文字大小
    /**
     * The initial 2 is replaced by 2*density in updateLayoutMetrics. The same happens to spacing.
     */
    int cellGap = 2; // 日期单元格之间的空白

    int spacing = 2; // 日历网格的间隔

    /**
     * Must stay in step with the label count drawBottomBar picks from showRenewal, because taps
     * divide viewWidth by this number.
     */
    int actionCount; // 底部的操作数量

    boolean showRenewal; // 是否显示续收菜单项

    int bottomBarHeight; // 底部栏的高度
    int bottomIconSize; // 底部图标大小
    /**
     * Top y of the event list when scrollOffset is 0. In week mode it equals listHeight.
     */
    int contentHeight; // 网格加底部栏的总高度

    boolean weekMode = false; // 是否处于周模式
    /**
     * Row of the selected day, starting from 0. It is -1 until loadMonthData or loadDayList sets
     * it. In week mode only this row is drawn and hit-tested.
     */
    int selectedRow = -1; // 选中日期所在周
    /**
     * Relies on displayCalendar being declared and initialised above, so it starts as the current
     * day of the month.
     */
    int selectedDay = displayCalendar.get(Calendar.DAY_OF_MONTH);// 当前选中日期

    /**
     * Recorded on ACTION_DOWN. Later MOVE and UP events measure their deltas from these values.
     * scrollOrigin is the scrollOffset at touch-down.
     */
    int touchDownY = -1, touchDownX = -1, scrollOrigin = -1;
    int daysInMonth; // 当前显示的月的天数

    /**
     * scrollOffset is zero or negative when the list is pushed up. listRowHeight is set by
     * updateLayoutMetrics, then overwritten by drawDayList during each draw, so touch handling
     * sees the drawDayList value.
     */
    int maxScroll = 900, listRowHeight = 1, scrollOffset = 0;

    /**
     * DayListClass entries in query order: visits, schedules, birthdays, renewals, notes. The row
     * index in this list is also the index passed on a list tap.
     */
    List dayEvents; // 当前选中日期的相关事件

    /**
     * In the example from updateLayoutMetrics this is 175. ACTION_MOVE uses it as the top of the
     * area it invalidates.
     */
    int listHeight;// 周模式下日程列表的起始高度
    boolean dataReady = false;

    /**
     * -1 means nothing is pressed. These three hold touch-down highlights, and any handled swipe
     * or scroll clears them.
     */
    int pressedDay = -1;
    int pressedAction = -1;
    int pressedRow = -1;

    /**
     * The context is cast to MainCalendarAct, so any other kind of context throws
     * ClassCastException here. Screen density is read once and scales every size later.
     */
    public MonthCalendarView(Context context) {
        super(context);
        this.context = context;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;

        // The same flag makes drawBottomBar show four or five actions. actionCount must match it.
        this.showRenewal = AgentBridge.isAgentVersion();
        if (!this.showRenewal) {
            this.actionCount = 4; // 隐藏续收菜单
        } else {
            this.actionCount = 5;
        }

        this.activity = (MainCalendarAct) context;
        // Touch-mode focus lets the view take events directly.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setBackgroundColor(android.graphics.Color.parseColor("#f0fafd")); // 设置背景色
    }

    private static int abs(int a) {
        return a < 0 ? -a : a;
    }

    /**
     * 求得当月天数
     *
     * @param year
     *            年
     * @param month
     *            月（1-12）
     * @return 天数
     */
    private static int getDaysInMonth(int year, int month) {
        // month is 1-based. Leap years follow the Gregorian rule: 2000 gives 29, 1900 gives 28 and
        // 2024 gives 29. Any value outside 1 to 12 returns 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2: // 判断闰年
                return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) ? 29
                        : 28;
            default:
                return 0;
        }
    }

    /**
     * 根据农历月日（如"五月初五"）返回农历节日名称，没有则返回空串
     */
    private static String getLunarFestival(String festival) {
        // The key is the lunar month and day text joined with no separator, matched exactly. The
        // first matching entry wins, and no match returns "".
        String lunarFestivals[] = { "正月初一-春节", "正月十五-元宵节", "五月初五-端午节",
                "七月初七-七夕", "八月十五-中秋节", "九月初九-重阳节", "十二月初八-腊八节", "十二月廿四-小年",
                "正月三十-除夕" };
        for (int i = 0; i < lunarFestivals.length; i++) {
            // Each entry splits on the single "-" into a date key and a name.
            String[] tmp = lunarFestivals[i].split("-");
            // tmp[0]日期，tmp[1]节日名称, 如果festival与tmp相等则返回节日名称
            if (tmp[0].equals(festival)) {
                return tmp[1];
            }
        }
        return "";
    }

    /**
     * 画方格上面的"日一二三四五六"
     */
    private void drawWeekHeader(Canvas canvas) {
        // Columns run Sunday to Saturday, so indexes 0 and 6 are the weekend and are painted red.
        String[] weeks_ch = { "日", "一", "二", "三", "四", "五", "六" };
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        for (int i = 0; i < weeks_ch.length; i++) {
            // Same column x as drawDayCells. With cellWidth 98 and cellGap 4, column 3 spans 4 +
            // 3*102 = 310 to 408.
            int left = i * (cellWidth + cellGap) + cellGap;
            int right = left + cellWidth;
            int col = ((i == 0 || i == 6) ? Color.RED : Color.BLACK); // 周六和周日标红
            textPaint.setColor(col);
            drawCenteredText(canvas, left, right, spacing, weeks_ch[i],
                    textSize, textPaint); // "日一二三四五六"
        }
    }

    /**
     * 在指定区域绘制图标
     */
    private void drawIcon(Canvas canvas, int iconID, int sx, int sy,
                          int width, int height) {
        // The drawable is looked up again on every call. Bounds must be set before draw, or the
        // icon paints at its previous bounds.
        Drawable icon = activity.getResources().getDrawable(iconID);
        icon.setBounds(sx, sy, sx + width, sy + height);
        icon.draw(canvas);
    }

    /**
     * 在指定范围，指定y轴，居中写字
     *
     * @param canvas
     *            画布
     * @param minX
     *            绘制的最小x
     * @param maxX
     *            绘制的最大x
     * @param baseY
     *            绘制的基于y
     * @param text
     *            绘制的文字
     * @param textSize
     *            文字的大小
     * @param textPaint
     *            画笔对象
     */
    private static void drawCenteredText(Canvas canvas, int minX, int maxX,
                                         int baseY, String text, int textSize, Paint textPaint) {
        // Text width is estimated as length*textSize, treating every character as a square glyph.
        // x = (minX+maxX-width)/2, so a 3-character label of size 10 between 0 and 100 starts at
        // 35. The baseline is baseY+textSize, so baseY acts as the top of the text.
        int s = maxX + minX - text.length() * textSize;
        canvas.drawText(text, s / 2, baseY + textSize, textPaint);
    }

    /*
     * 根据阳历月日（如"0101"）返回阳历节日名称，没有则返回空串
     */
    private static String getHolidayName(String festival) {
        // The key is MMDD, zero-padded, as built by loadMonthData from month and day.
        String solarFestivals[] = { "0101-元旦", "0214-情人节", "0308-妇女节",
                "0312-植树节", "0401-愚人节", "0501-劳动节", "0504-青年节",
                "0512-护士节", "0601-儿童节", "0701-建党节", "0801-建军节",
                "0808-父亲节", "0910-教师节", "1001-国庆节", "1006-老人节",
                "1225-圣诞节" };
        for (int i = 0; i < solarFestivals.length; i++) {
            String[] tmp = solarFestivals[i].split("-");
            // tmp[0]日期，tmp[1]节日名称, 如果festival与tmp相等则返回节日名称
            if (tmp[0].equals(festival)) {
                return tmp[1];
            }
        }
        return "";
    }

    /**
     * 加载查询月份的数据
     */
    private void loadMonthData() {
        // Switching months resets the list scroll.
        scrollOffset = 0; // 清空滚动

        int year = displayCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based. Every query and getDaysInMonth below use the 1-based value.
        int month = displayCalendar.get(Calendar.MONTH) + 1;
        activity.setTitle(year + "年" + month + "月"); // 设置标题栏标题

        daysInMonth = getDaysInMonth(year, month); // 当月总天数

        // One empty cell per day, so a row's day-of-month d maps to index d-1.
        List cells = new ArrayList(daysInMonth); // 预分配大小
        // 初始化
        for (int i = 0; i < daysInMonth; i++) {
            cells.add(new DayCell());
        }
        DayCell dayCell;
        // The database stays open for all five queries and is closed in the finally block, even if
        // a query or parse throws.
        DbHelper db = new DbHelper(activity);
        db.open();
        try {

        // 历史拜访记录
        String cond = "(order_time>='" + year + "-"
                + String.format("%02d", month) + "-01 00:00:00' and order_time<='" + year
                + "-" + String.format("%02d", month) + "-"
                + String.format("%02d", daysInMonth) + " 23:59:59')";
        String sql = "select [order_time],[status0] from CRM_CusVisit  where " + cond;
        Cursor c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            Date date = DateUtil.parseDate(c.getString(0));
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            int d = cd.get(Calendar.DAY_OF_MONTH);
            if (d != 0) {
                dayCell = (DayCell) cells.get(d - 1);
                // Once any visit on a day has status0 0, visitStatus stays 1 and the red icon is
                // shown, whatever the other rows hold.
                if (c.getInt(1) == 0) {
                    dayCell.visitStatus = 1; // 未拜访
                }
                dayCell.hasVisit = true; // 是否有拜访提醒
            }
        }
        c.close();

        // 日程安排记录
        cond = "(begin_time>='" + year + "-" + String.format("%02d", month)
                + "-01 00:00:00' and begin_time<='" + year + "-"
                + String.format("%02d", month) + "-"
                + String.format("%02d", daysInMonth) + " 23:59:59')";
        sql = "select [begin_time],is_out from SY_WKCalendar  where " + cond;
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            Date date = DateUtil.parseDate(c.getString(0));
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            int d = cd.get(Calendar.DAY_OF_MONTH);
            if (d != 0) {
                dayCell = (DayCell) cells.get(d - 1);
                dayCell.hasSchedule = true; // 是否有日程提醒
                // 检查是否需要外出登记
                if (c.getInt(1) == 1)
                    dayCell.scheduleOut = 1; // 是否外出登记
            }
        }
        c.close();

        // 客户生日记录
        cond = "strftime('%m',born_time)='" + String.format("%02d", month)
                + "' and born_time" + " >'1900-01-01 00:00:00'";
        sql = "select [born_time] from CRM_Customer  where " + cond;
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            Date date = DateUtil.parseDate(c.getString(0));
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            int d = cd.get(Calendar.DAY_OF_MONTH);
            // The upper bound drops days the shown month lacks. A birthday on 29 February is
            // skipped when February 2023, with 28 days, is shown.
            if (d != 0 && d <= daysInMonth) {
                dayCell = (DayCell) cells.get(d - 1);
                dayCell.hasBirthday = true; // 是否有生日提醒
            }
        }
        c.close();

        // 保单续收记录
        cond = "strftime('%m',InsDate)='" + String.format("%02d", month)
                + "' and last_fee_date>='" + year + "-"
                + String.format("%02d", month) + "-01 00:00:00'";
        sql = "select [InsDate] from CRM_Insurance  where " + cond;
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            Date date = DateUtil.parseDate(c.getString(0));
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            int d = cd.get(Calendar.DAY_OF_MONTH);
            if (d != 0 && d <= daysInMonth) {
                dayCell = (DayCell) cells.get(d - 1);
                dayCell.hasInsurance = true; // 是否有保单续收提醒
            }
        }
        c.close();

        // 速记记录
        sql = "select [create_time] from SY_NoteRecord  where "
                + "(create_time>='" + year + "-" + String.format("%02d", month)
                + "-01 00:00:00' and create_time<='" + year + "-"
                + String.format("%02d", month) + "-"
                + String.format("%02d", daysInMonth) + " 23:59:59')";
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            Date date = DateUtil.parseDate(c.getString(0));
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            int d = cd.get(Calendar.DAY_OF_MONTH);
            if (d != 0) {
                dayCell = (DayCell) cells.get(d - 1);
                dayCell.hasNote = true; // 是否有速记提醒
            }
        }
        c.close();
        } finally {
            db.close();
        }
        // 根据当月1日是星期几（星期日=1）和当月天数计算行数
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        weekRows = (((displayCalendar.get(Calendar.DAY_OF_WEEK) + getDaysInMonth(
                year, month)) > 36) ? 6 : 5);

        int weekDay;
        weekDay = 0;
        int weekRow = 0;
        // A clone is walked day by day so displayCalendar stays on the 1st of the shown month.
        Calendar cell = (Calendar) displayCalendar.clone(); // 逐日遍历当月用的副本
        cell.set(Calendar.DAY_OF_MONTH, 1); // 设置将cal对应的Calendar的DAY_OF_MONTH字段设置为1
        // Converts to 0 for Sunday through 6 for Saturday, matching the column order of
        // drawWeekHeader.
        weekDay = cell.get(Calendar.DAY_OF_WEEK) - 1; // 取该月第一天是星期几
        while (cell.get(Calendar.MONTH) == month - 1) { // 月份是从0开始算起，所以减掉1
            int day = cell.get(Calendar.DAY_OF_MONTH);
            // Uses selectedDay as it stands now. After a month swipe, loadDayList recomputes the
            // row once the day has been clamped.
            if (selectedDay == day) {
                selectedRow = weekRow; // 选中日所在的行
            }
            DayCell cd = (DayCell) cells.get(day - 1);
            // Here the holder only carries the position flag that marks the day as a festival.
            DayItemHolder itemHolder = new DayItemHolder(this);
            // The result is split on "-" into a lunar month part and a lunar day part.
            String[] lunarDate = LunarCalendar.getLunarDate(year, month, day)
                    .split("-");
            String subText = lunarDate[1];
            // On the first day of a lunar month, the month name replaces the day text.
            if (subText.endsWith("初一"))
                subText = "";
            if (subText.length() == 0)
                subText = lunarDate[0]; // 农历初一显示农历月份

            String festival;
            festival = getHolidayName(String.format("%02d", month)
                    + String.format("%02d", day)); // 阳历节日

            // A solar festival replaces the lunar text. The lunar check runs after it, so a lunar
            // festival wins when both fall on the same day.
            if (festival.length() > 0) { // 阳历和农历节日不连显
                itemHolder.position = 1;
                subText = festival;
            }
            festival = getLunarFestival(lunarDate[0] + lunarDate[1]); // 农历节日
            if (festival.length() > 0) {
                itemHolder.position = 1;
                subText = festival;
            }

            cd.festival = (itemHolder.position == 1);
            cd.subText = subText; // 设置农历/节日日期
            cd.dayText = "" + day; // 阳历日期
            cd.weekRow = weekRow; // 第几周

            // Year, month and day are all compared, so the highlight appears only in the month
            // that contains today.
            if (cell.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && cell.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && cell.get(Calendar.DAY_OF_MONTH) == today
                    .get(Calendar.DAY_OF_MONTH)) {
                cd.today = true; // 是否今天
            }

            cd.weekday = weekDay; // 星期几
            if (cd.weekday == 0 || cd.weekday == 6) {
                cd.weekend = true; // 周末标记
            }
            // Saturday ends a row. The next day moves to column 0 of the next weekRow.
            weekDay++;
            if (weekDay > 6) {
                weekDay = 0;
                weekRow++; // 第几周
            }
            cell.add(Calendar.DAY_OF_MONTH, +1);
        }
        // The new list is published only after every cell is filled.
        this.dayCells = cells;
        dataReady = true;
    }

    /**
     * 画日程列表
     */
    private void drawDayList(Canvas canvas) {
        // The list starts right under the grid and bar, shifted by scrollOffset. The background
        // rect fills down to the view bottom so old rows don't show through.
        int drawX = 10;
        int b = viewWidth - drawX;
        int drawY = contentHeight + scrollOffset;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setColor(Color.parseColor("#f0fafd"));
        canvas.drawRect(0, drawY, viewWidth, viewHeight, p);
        // This overrides the 30-dp value from updateLayoutMetrics. Touch row maths uses whichever
        // value was set last.
        listRowHeight = (int) (36 * density);
        int iconTop = 8;
        iconTop = (int) (iconTop * density);
        int iconHeight = 20;
        iconHeight = (int) (iconHeight * density);
        // With no events, the message is drawn and the loop below draws nothing.
        boolean noEvent = dayEvents.size() <= 0;
        if (noEvent) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            int textSize = 20;
            textSize = (int) (textSize * density);
            textPaint.setTextSize(textSize); // 默认显示"没有相应的日程"文字提示
            drawCenteredText(canvas, drawX, b, 10 + drawY, "没有相应的日程",
                    textSize, textPaint);
        }
        int textSize = 16;
        textSize = (int) (textSize * density);
        p.setTextSize(textSize);
        p.setStrokeWidth((int) density);

        // 0：速记 1：拜访 2：日程 3：生日 4：续收 5：速记
        int[] iconIDs = { R.drawable.suji, R.drawable.yuyue, R.drawable.richeng,
                R.drawable.shengri1, R.drawable.c2, R.drawable.suji };
        int[] iconIDsBack = { R.drawable.suji, R.drawable.yuyue_red,
                R.drawable.richeng_red, R.drawable.shengri1, R.drawable.c2,
                R.drawable.suji };
        for (int i = 0; i < dayEvents.size(); i++) {
            DayListClass dlc = (DayListClass) dayEvents.get(i);
            // 选中条目设置背景
            if (pressedRow == i) {
                p.setColor(Color.parseColor("#ffd769"));
            } else {
                p.setColor(Color.parseColor("#e5f9ff"));
            }
            // 画背景框
            canvas.drawRect(0, drawY, viewWidth, listRowHeight + drawY, p);
            // 画分隔线
            if (i != 0) {
                p.setColor(Color.parseColor("#5db5d0"));
                canvas.drawLine(0, drawY, viewWidth, drawY, p);
            }
            // 画条目左边图标
            if (dlc.dayType >= 0 && dlc.dayType < 6) {
                // The range check keeps an unexpected dayType from indexing past the six icon
                // slots.
                byte index = (byte) dlc.dayType;
                drawIcon(canvas, dlc.dayFlag == 1 ? iconIDsBack[index]
                                : iconIDs[index], drawX // 当标记为1时用红色图标
                        + iconTop, drawY + iconTop, iconHeight, iconHeight);
            }
            // 画条目标题文字
            p.setColor(Color.BLACK);

            // For notes, time holds the type0 code from the query. It is replaced in place by a
            // label, so later draws find the label and skip the mapping.
            if (dlc.dayType == 5 && dlc.time.equals("0")) {
                dlc.time = "文本速记";
            } else if (dlc.dayType == 5 && dlc.time.equals("1")) {
                dlc.time = "图片速记";
            } else if (dlc.dayType == 5 && dlc.time.equals("2")) {
                dlc.time = "语音速记";
            }

            // The title starts right of the icon, and its baseline is centred in the row.
            canvas.drawText(dlc.time, 2 * iconTop + listRowHeight,
                    drawY + (textSize + listRowHeight) / 2, p);

            int dateSize = 16; // 右侧时间文字大小
            dateSize = (int) (dateSize * density);
            int timeSize = 10;
            timeSize = (int) (density * timeSize);
            // Only visits (type 1) and schedules (type 2) have flag text. Other types draw an
            // empty string.
            if (dlc.dayFlag == 1) {
                Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                tPaint.setTextSize(timeSize); // 设置标记文字大小

                tPaint.setColor(Color.parseColor("#999999")); // 设置标记文字颜色
                String t = "";
                switch (dlc.dayType) {
                    case 1:
                        t = "未拜访";
                        break;
                    case 2:
                        t = "外出";
                        break;
                    default:
                        break;
                }
                canvas.drawText(t, viewWidth - dateSize * 6 - timeSize * 3
                        - 4 * density, (timeSize + listRowHeight) / 2
                        + drawY, tPaint);

            }

            /* 时间内容不够长时显示默认值 */
            String time = "00:00:00";
            // description holds the full date-time text. For a 19-character "yyyy-MM-dd HH:mm:ss"
            // value, substring(11) leaves the HH:mm:ss part. Anything 18 characters or shorter
            // shows the default.
            time = (dlc.description.length() > 18) ? dlc.description.substring(
                    11, dlc.description.length()) : time;
            p.setTextSize(dateSize);
            int vx = (int) (16.0 * density); // 控制时间文字的间距
            p.setColor(Color.parseColor("#636363")); // 设置时间文字颜色
            canvas.drawText(time, viewWidth - vx * 6, (vx + listRowHeight) / 2
                    + drawY, p); // 画时间
            // Rows stack downward with no upper limit. Rows below the view fall outside the
            // canvas.
            drawY += listRowHeight;
        }
    }

    /**
     * 加载日程表上的事件
     */
    private void loadDayList() {
        // Needs dayCells loaded, because selectedRow is taken from the cell whose dayText equals
        // selectedDay.
        scrollOffset = 0;

        String d = "" + selectedDay;
        for (int i = 0; i < dayCells.size(); i++) {
            DayCell cell = (DayCell) dayCells.get(i);
            if (cell.dayText.equals(d)) {
                selectedRow = cell.weekRow;
                break;
            }
        }
        // Builds yyyy-MM-dd. Each query below compares against that day's 00:00:00 to 23:59:59
        // range.
        String date = displayCalendar.get(Calendar.YEAR) + "-"
                + String.format("%02d", displayCalendar.get(Calendar.MONTH) + 1) + "-"
                + String.format("%02d", selectedDay);

        dayEvents = new ArrayList();
        DayListClass dlc;

        DbHelper db = new DbHelper(context);
        db.open();
        try {

        // 历史拜访记录
        String cond = "(order_time>='" + date
                + " 00:00:00' and order_time<='" + date + " 23:59:59')";
        String sql = "select [ID0],[cus_id],[order_time],[status0] from CRM_CusVisit  where "
                + cond;
        Cursor c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            dlc = new DayListClass();
            // dayTime carries cus_id, which is used to look up the customer name shown as the
            // title. If the lookup fails, time keeps whatever DayListClass starts with.
            dlc.dayType = 1;
            dlc.dayId = c.getLong(0);
            dlc.dayTime = c.getLong(1);
            dlc.description = c.getString(2);
            // status0 1 clears the flag. Any other value sets it, which shows the red icon and its
            // flag text.
            if (c.getInt(3) == 1) {
                dlc.dayFlag = 0;
            } else {
                dlc.dayFlag = 1;
            }
            try {
                dlc.time = CustomerDao.findCustomer(db, dlc.dayTime).name;
            } catch (Exception e) {
            }
            dayEvents.add(dlc);
        }
        c.close();
        // 日程安排记录
        cond = "(begin_time>='" + date + " 00:00:00' and begin_time<='"
                + date + " 23:59:59')";
        sql = "select [ID0],[title0],[begin_time],is_out from SY_WKCalendar  where "
                + cond;
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            dlc = new DayListClass();
            dlc.dayType = 2;
            dlc.dayId = c.getLong(0);
            // The schedule title becomes the row title, and is_out becomes the flag that picks the
            // red icon.
            dlc.time = c.getString(1);
            dlc.description = c.getString(2);
            dlc.dayFlag = c.getInt(3);
            dayEvents.add(dlc);
        }
        c.close();

        // 客户生日记录
        Date dd = DateUtil.parseDate(date + " 00:00:00");
        Calendar cal = Calendar.getInstance();
        cal.setTime(dd);
        // Birthdays match month and day in any year.
        cond = "strftime('%m',born_time)='"
                + String.format("%02d", cal.get(Calendar.MONTH) + 1)
                + "' and strftime('%d',born_time)='"
                + String.format("%02d", cal.get(Calendar.DAY_OF_MONTH))
                + "' and born_time >'1900-01-01 00:00:00'";
        sql = "select [ID0],[name0],[born_time] from CRM_Customer  where "
                + cond;
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            dlc = new DayListClass();
            dlc.dayType = 3;
            dlc.dayId = c.getLong(0);
            // dayTime repeats the customer's own ID here, while visits and renewals store cus_id
            // in it.
            dlc.dayTime = c.getLong(0);
            dlc.time = c.getString(1);
            dlc.description = c.getString(2);
            dayEvents.add(dlc);
        }
        c.close();

        // 保单续收记录
        cond = "strftime('%m',InsDate)='"
                + String.format("%02d", cal.get(Calendar.MONTH) + 1)
                + "' and strftime('%d',InsDate)='"
                + String.format("%02d", cal.get(Calendar.DAY_OF_MONTH))
                + "' and last_fee_date>='" + date + " 00:00:00'";
        sql = "select [ID0],[name0],[InsDate],[cus_id] from CRM_Insurance  where "
                + cond;
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            dlc = new DayListClass();
            dlc.dayType = 4;
            dlc.dayId = c.getLong(0);
            dlc.time = c.getString(1);
            dlc.description = c.getString(2);
            dlc.dayTime = c.getLong(3);
            dayEvents.add(dlc);
        }
        c.close();

        // 速记
        sql = "select [ID0],[type0],[create_time] from SY_NoteRecord  where "
                + "(create_time>='" + date + " 00:00:00' and create_time<='"
                + date + " 23:59:59')";
        c = db.query(new SqlStatement(sql, true));
        while (c.moveToNext()) {
            dlc = new DayListClass();
            dlc.dayType = 5;
            dlc.dayId = c.getLong(0);
            // time holds the raw type0 code until drawDayList turns it into a label.
            dlc.time = c.getString(1);
            dlc.description = c.getString(2);

            dayEvents.add(dlc);
        }
        c.close();
        } finally {
            db.close();
        }
    }

    /**
     * 画底部图标
     */
    private void drawBottomBar(Canvas canvas) {
        // The bar sits one spacing under the grid, and its icons sit one spacing lower.
        int drawTop = gridBottom + spacing; // 日期网格的底部
        int iconTop = gridBottom + 2 * spacing; // 日历底部
        int bottomMenuCount = 0;
        String[] strings;
        int[] icons;
        // Label and icon order must match the column mapping in onTouchEvent, where column 3
        // becomes 4 when renewals are hidden.
        if (!showRenewal) { // 不显示续收
            strings = new String[] { "预约", "日程", "生日", "速记" };
            icons = new int[] { R.drawable.yuyue, R.drawable.richeng,
                    R.drawable.shengri1, R.drawable.suji };
            bottomMenuCount = 4;
        } else {
            strings = new String[] { "预约", "日程", "生日", "续收", "速记" };
            icons = new int[] { R.drawable.yuyue, R.drawable.richeng,
                    R.drawable.shengri1, R.drawable.c2, R.drawable.suji };
            bottomMenuCount = 5;
        }
        // Integer division. With a 720-pixel width and 5 actions each cell is 144 wide, and any
        // remainder is left at the right.
        int cellWidths = viewWidth / bottomMenuCount; // 控制底部图标的宽度
        Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomPaint.setColor(Color.parseColor("#99ccff")); // 底部默认背景色
        for (int i = 0; i < bottomMenuCount; i++) {
            int left = i * cellWidths; // 格子左边横向起始
            // Each cell stops 2dp short of the next, which leaves a gap between them.
            float right = left + cellWidths - 2 * density;
            canvas.drawRect(left, drawTop, right, drawTop + bottomBarHeight
                    + spacing, bottomPaint);
        }
        // The pressed highlight covers the whole cell, including the gap, and is drawn before the
        // icons so they stay visible.
        if (pressedAction != -1) // 底部按钮被按下时底色
        {
            bottomPaint.setColor(Color.parseColor("#ffbb00"));
            int x = pressedAction * cellWidths;
            canvas.drawRect(x, drawTop, x + cellWidths, drawTop
                    + bottomBarHeight + spacing, bottomPaint);
        }
        int iconW = bottomIconSize;
        int textX = 10;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.parseColor("#333333")); // 底部文字颜色
        int textSize = (int) (16 * density); // 底部文字大小
        textPaint.setTextSize(textSize);
        for (int i = 0; i < bottomMenuCount; i++) {

            // Icon and label both start at the cell's left edge plus textX. The label follows
            // straight after the icon.
            drawIcon(canvas, icons[i], textX + cellWidths * i, iconTop, iconW,
                    iconW);
            canvas.drawText(strings[i], textX + iconW + cellWidths * i, iconTop
                    + textSize, textPaint);

        }

    }

    /**
     * Example at width 720 and density 2: cellGap 4, cellWidth 716/7 - 4 = 98, iconSize 19,
     * rowHeight 40+20+19+4 = 83, weekHeaderHeight 32. With 6 rows, gridBottom is 32 + 6*87 - 4 =
     * 550, contentHeight is 550+4+48+8 = 610, and listHeight is 175.
     */
    private void updateLayoutMetrics() {
        dataReady = false;
        cellGap = (int) (2 * density);
        spacing = (int) (2 * density); // 日历和底部各间隔2dp
        this.cellWidth = (viewWidth - cellGap) / 7 - cellGap; // 日期单元格的宽度
        listRowHeight = (int) (30 * density);
        textSize = (int) (12 * density); // 标题文字大小
        this.gridCellWidth = (viewWidth - cellGap) / 7 - cellGap;
        dayTextSize = (int) (20 * density);
        lunarTextSize = (int) (10 * density);
        iconSize = this.gridCellWidth / 5;

        this.rowHeight = dayTextSize + lunarTextSize + iconSize + 4; // 日期单元格的高度
        this.weekHeaderHeight = spacing + textSize + spacing; // 周标题高度（间隔＋文字大小＋间隔）
        // Week mode lays out a single row. contentHeight then equals listHeight, so the list
        // starts right under that row.
        int rows = weekMode ? 1 : this.weekRows; // 日期单元格的行数
        this.gridBottom = weekHeaderHeight + rows * (rowHeight + spacing)
                - spacing; // 日期网格的底部
        bottomIconSize = (int) (20 * density); // 底部图标大小
        bottomBarHeight = (int) (24 * density); // 底部栏的高度
        contentHeight = gridBottom + spacing + bottomBarHeight + 2 * spacing; // 总高度：网格底部＋间隔＋底部栏高度＋间隔
        listHeight = weekHeaderHeight + rowHeight + spacing + bottomBarHeight
                + 2 * spacing; /* 周模式下日程列表的起始位置 */
        // Needs dayEvents loaded. An empty list still reserves one row of scroll height.
        int eventsCount = dayEvents.size();
        if (eventsCount == 0)
            eventsCount = 1;
        maxScroll = spacing + eventsCount * listRowHeight + spacing;
    }

    /**
     * 画日历
     */
    private void drawDayCells(Canvas canvas) {

        // Five icon slots of cellWidth/5 fit across one cell, one for each marker type.
        int cellHeight = cellWidth / 5; // 图标高度
        int drawY = weekHeaderHeight, drawY2, drawT;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建一个画笔
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        String today_d = "" + today.get(Calendar.DAY_OF_MONTH);
        String selected_d = "" + selectedDay;
        String pressed_d = "" + pressedDay;
        Paint bkPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        bkPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        bkPaint2.setColor(Color.WHITE);
        for (int i = 0; i < dayCells.size(); i++) {
            DayCell cell = (DayCell) dayCells.get(i);
            // In week mode only the selected row is drawn, at the first row position.
            if (weekMode && cell.weekRow != selectedRow) {
                // 只绘制选中周的内容
                continue;
            }
            // weekday fixes the column. drawY moves down only after a Saturday, so a row can start
            // on any weekday.
            int left = cellGap + cell.weekday * (cellWidth + cellGap);
            int right = left + cellWidth;
            // The today colour takes precedence over the selected colour. The pressed colour is
            // painted on top of either.
            if (cell.today) {
                // 当天绘背景
                bkPaint2.setColor(Color.parseColor("#77bbfe")); // 当天日期时背景色
                canvas.drawRect(left, drawY, right, drawY + rowHeight + spacing,
                        bkPaint2);
            } else if (selected_d.equals(cell.dayText)) {
                // 选中日期绘背景
                bkPaint2.setColor(Color.parseColor("#99ccff")); // 日期选中时背景色
                canvas.drawRect(left, drawY, right, drawY + rowHeight + spacing,
                        bkPaint2);
            }
            if (pressed_d.equals(cell.dayText)) {
                bkPaint2.setColor(Color.parseColor("#77bbfe")); // 日期按下时背景色
                canvas.drawRect(left, drawY, right, drawY + rowHeight + spacing,
                        bkPaint2);
            }
            // Icons sit at the top of the cell in fixed slots, so an absent marker leaves a gap
            // rather than shifting the others.
            drawT = drawY + spacing;
            if (cell.hasNote) { // 有速记提醒
                drawIcon(canvas, R.drawable.suji, left + cellHeight * 0, drawT,
                        cellHeight, cellHeight);
            }
            if (cell.hasVisit) { // 有拜访提醒
                drawIcon(canvas,
                        (cell.visitStatus == 1) ? R.drawable.yuyue_red
                                : R.drawable.yuyue, left + cellHeight * 1,
                        drawT, cellHeight, cellHeight);
            }
            if (cell.hasSchedule) { // 有日程提醒
                drawIcon(canvas,
                        (cell.scheduleOut == 1) ? R.drawable.richeng_red
                                : R.drawable.richeng, left + cellHeight * 2,
                        drawT, cellHeight, cellHeight);
            }
            if (cell.hasBirthday) { // 有生日提醒
                drawIcon(canvas, R.drawable.shengri1, left + cellHeight * 3,
                        drawT, cellHeight, cellHeight);
            }
            if (cell.hasInsurance) { // 有保单续收日
                drawIcon(canvas, R.drawable.c2, left + cellHeight * 4, drawT,
                        cellHeight, cellHeight);
            }
            textPaint.setTextSize(dayTextSize); // 设置阳历字体大小
            // 设置阳历文字颜色
            if (cell.weekend) {
                textPaint.setColor(Color.RED); // 周六周日标红
            } else {
                textPaint.setColor(Color.BLACK);
            }
            drawT = drawY + cellHeight + 2;
            // Digits are estimated at half the text size. "25" at size 40 is 40 wide, so it starts
            // 20 left of the cell centre.
            int drawX = (cell.dayText.length() * dayTextSize / 2); // 控制阳历文字间距
            canvas.drawText(cell.dayText, (left + right) / 2 - drawX / 2, dayTextSize
                    + drawT, textPaint); // 画阳历文字
            textPaint.setTextSize(lunarTextSize); // 设置阴历字体大小
            // The lunar or festival text goes under the day number, centred with the same width
            // estimate.
            drawY2 = drawT + dayTextSize + 2;
            drawCenteredText(canvas, left, right, drawY2, cell.subText,
                    lunarTextSize, textPaint); // 画阴历文字
            if (cell.weekday == 6) { // 周六结束，换行
                drawY += rowHeight;
            }
        }
    }

    /**
     * 强制重新加载本月数据和日程表数据，通常在数据改变后使用它
     */
    public final void refresh() {
        // Call after outside data changes. Both loads run before invalidate so the next draw sees
        // consistent cells and events.
        loadMonthData(); // 加载月份数据
        loadDayList(); // 加载日程事件
        this.invalidate();
    }

    /**
     * 设置日期
     *
     * @param year
     *            年
     * @param month
     *            月
     * @param day
     *            日
     */
    public final void setDate(int year, int month, int day) {
        // month is 1-based here because it goes straight into the date text. The day is not
        // clamped to the month length.
        this.selectedDay = day;
        String d = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day)
                + " 00:00:00";
        // loadMonthData later moves displayCalendar to the 1st. selectedDay keeps the chosen day.
        displayCalendar.setTime(DateUtil.parseDate(d));
        loadMonthData(); // 加载月份数据
        loadDayList(); // 加载日程事件
        this.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        try {
            // The first draw loads data. Later draws reuse it until a swipe, tap, setDate or
            // refresh reloads it.
            if (dayCells == null) { // 第1次
                loadMonthData(); // 加载月份数据
                loadDayList(); // 加载日程事件
                updateLayoutMetrics();
            }
            dataReady = true;
            dataReady = false;
            // Metrics are recomputed each frame because viewWidth, weekMode and the event count
            // can change between draws.
            updateLayoutMetrics();// 按当前viewWidth重新计算尺寸
            Paint bPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            bPaint.setColor(Color.parseColor("#f0fafd")); /* 日历和日程背景色 */
            if (!weekMode) {
                canvas.drawRect(0, 0, viewWidth, contentHeight, bPaint);// 画日历区域背景
                bPaint.setColor(Color.parseColor("#d6f2ff")); // 月份的颜色
                int MonthNum = displayCalendar.get(Calendar.MONTH) + 1;
                String monthTxt = "" + MonthNum; // 获取月份
                // The faint month number behind the grid is sized to the grid height. It is
                // skipped when the grid is too short.
                float t = gridBottom - 10 * density;
                if (t > 10) {
                    bPaint.setTextSize(t); // 设置月份文字大小
                    // A two-digit number is shifted left by half its size and a single digit by a
                    // quarter, treating digits as half-width.
                    float el = MonthNum > 9 ? viewWidth / 2 - t / 2
                            : viewWidth / 2 - t / 4; //	  二位数字的        单位数字的
                    canvas.drawText(monthTxt, el, gridBottom - 10 * density, bPaint); // 画月份
                }
                drawWeekHeader(canvas);
                drawDayCells(canvas);
                drawBottomBar(canvas);
                drawDayList(canvas);
            } else {
                // The list is drawn first and the grid and bar are painted over it, so rows
                // scrolled up pass under the week row.
                drawDayList(canvas);
                canvas.drawRect(0, 0, viewWidth, contentHeight, bPaint);
                // 先画周标题
                drawWeekHeader(canvas);
                // 然后画日期单元格
                drawDayCells(canvas);
                // 最后画底部栏
                drawBottomBar(canvas);
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public final void onLayout(boolean changed, int left, int top, int right,
                               int bottom) {
        // Only the size is stored. The next onDraw turns it into metrics through
        // updateLayoutMetrics.
        this.viewWidth = right - left; // 宽度
        this.viewHeight = bottom - top; // 高度
    }

    /**
     * Moves that pass the threshold count as swipes or scrolls and clear the pressed state.
     * Everything else is a press or tap on the grid, the bottom bar or the list. The method
     * returns true on every path, so the view keeps receiving the whole gesture.
     */
    @Override
    public final boolean onTouchEvent(android.view.MotionEvent event) {
        try {
            boolean hasHandled = false;

            // Scaled by density, so 10dp is 20 pixels at density 2.
            int THRESHOLD = (int) (10 * density); // 滑动敏感度

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下位置和当前滚动位置
                    touchDownY = (int) event.getY();
                    touchDownX = (int) event.getX();

                    // Later deltas are added to this saved offset, not to the live one.
                    scrollOrigin = scrollOffset;
                    hasHandled = false;
                    break;
                case MotionEvent.ACTION_UP:
                    int dx, y;
                    y = (int) event.getY();
                    dx = (int) event.getX() - touchDownX;
                    int dy = y - touchDownY;
                    // Horizontal swipe: right (dx > 0) goes to the previous month, left to the
                    // next. selectedDay is kept, or becomes the last day of a shorter month.
                    if (abs(dx) > THRESHOLD && abs(dx) > abs(dy)) {
                        // 左右滑动切换日历
                        if (dx > 0) {
                            displayCalendar.add(Calendar.MONTH, -1);
                        } else {
                            displayCalendar.add(Calendar.MONTH, +1);
                        }
                        loadMonthData(); // 加载月份数据
                        // Runs after loadMonthData, which updates daysInMonth. A selected 31
                        // January becomes 28 after a swipe to February 2023, and loadDayList then
                        // uses the clamped day.
                        if (selectedDay > daysInMonth) {
                            selectedDay = daysInMonth;
                        }
                        loadDayList(); // 加载日程事件
                        hasHandled = true;
                    } else if (dy < -10 * density || dy > 10 * density /* 上下滑动 */) {
                        // oriY is the offset this drag would give. A positive value means the list
                        // was pulled down past its top.
                        int oriY = scrollOrigin + dy;
                        // Pulling down leaves week mode. In month mode it snaps the list back to
                        // its top.
                        if (oriY > 0) { // 向下拖动：退出周模式或回到列表顶部
                            if (weekMode) {
                                weekMode = false;
                                scrollOffset = 0;
                                updateLayoutMetrics();
                            } else {
                                scrollOffset = oriY;
                                if (scrollOffset > 0) {
                                    scrollOffset = 0;
                                }
                            }
                        } else {
                            // The first upward drag only enters week mode. Later upward drags
                            // scroll the list.
                            if (!weekMode) { // 向上拖动：进入周模式
                                weekMode = true;
                                scrollOffset = 0;
                                updateLayoutMetrics();
                            } else {
                                // 滚动日程列表，不超过列表末尾
                                int ix = viewHeight - contentHeight;
                                if (-oriY + ix > maxScroll) {
                                    oriY = ix > maxScroll ? 0
                                            : ix - maxScroll;
                                }
                                scrollOffset = oriY;
                            }
                        }
                        hasHandled = true;
                    }

                    if (hasHandled) {
                        invalidate(); // 重新绘图
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX, moveY;
                    moveX = (int) event.getX() - touchDownX;
                    moveY = (int) event.getY() - touchDownY;
                    // The same threshold tests as on UP decide whether the move is a swipe or a
                    // scroll.
                    if (abs(moveX) > THRESHOLD && abs(moveX) > abs(moveY)) {
                        // 左右滑动
                        hasHandled = true;
                    } else if (moveY < -10 * density || moveY > 10 * density /* 上下滑动 */) {
                        hasHandled = true;
                        if (moveY < -3 * density || moveY > 3 * density) {
                            // Live scrolling follows the finger, even past the ends. UP then
                            // settles the final offset.
                            scrollOffset = scrollOrigin + moveY;
                            Rect rect = new Rect(0, listHeight, viewWidth,
                                    viewHeight);
                            // Only the area from listHeight down is redrawn during the drag.
                            invalidate(rect); // 只重绘日程列表区域
                        }
                    }
                    break;
                default:
                    break;
            }

            if (hasHandled) {
                pressedDay = -1;
                pressedAction = -1;
                pressedRow = -1;
            } else {
                // Here the touch is a press or tap. DOWN and MOVE set the pressed highlight, and
                // UP acts on it.
                int x = (int) event.getX();
                int y;
                y = (int) event.getY();
                if (y >= weekHeaderHeight && y <= gridBottom) // 点击日历范围内处理
                {
                    // At width 720 and density 2, x = 300 gives column 300/102 = 2, which is
                    // Tuesday.
                    int dayRow = (y - weekHeaderHeight) / rowHeight; // 判断第几周被选中行
                    int dayCol = x / (gridCellWidth + cellGap); // 判断第几天被选中列

                    if (dayCol > 6) {
                        dayCol = 6;
                    }
                    // In week mode the single visible row is the selected row, whatever y is.
                    int weekNo = weekMode ? this.selectedRow : dayRow; // 哪周
                    // This local shadows the field. It stays -1 when the tap lands on an empty
                    // cell before the 1st or after the last day.
                    int selectedDay = -1;

                    for (int i = 0; i < dayCells.size(); i++) {

                        DayCell cell = (DayCell) dayCells.get(i);

                        if (cell.weekRow == weekNo && cell.weekday == dayCol) {
                            // 计算选中日期
                            selectedDay = Integer.parseInt(cell.dayText);
                            break;
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 抬起后取消按下状态
                        this.pressedDay = -1;

                        // The list is reloaded only when the day changes. Tapping the selected day
                        // again just redraws.
                        if (selectedDay != -1 && this.selectedDay != selectedDay) {
                            this.selectedDay = selectedDay;
                            // 每次点击到新的日期时，刷新当天日程
                            loadDayList();
                        }
                        this.invalidate();
                        return true;
                    }
                    // The highlight follows the finger but redraws only when the pressed day
                    // changes.
                    if (selectedDay != pressedDay) {
                        this.pressedDay = selectedDay;
                        this.invalidate();
                    }
                    return true;
                }
                // Only the band as tall as the bottom icons, directly under the grid, counts as
                // the action bar.
                if (y > gridBottom && y <= gridBottom + bottomIconSize) {
                    // 底部菜单区域
                    int cellWidth = viewWidth / actionCount;
                    // Column width comes from actionCount, matching the cell width drawBottomBar
                    // uses.
                    int col = x / cellWidth;
                    if (col >= actionCount) {
                        col = actionCount - 1; // 取最大索引
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起点击
                        if (col >= 0 || col < actionCount) {
                            // Moving the last visible column from 3 to 4 means index 4 always
                            // means notes, whether or not renewals are shown.
                            if (!showRenewal && col == 3) { // 不显示续收时，第4项为速记
                                col = 4;
                            }
                            // Passes the year, the 0-based month, the month length and the action
                            // index.
                            activity.openByTag(
                                    displayCalendar.get(Calendar.YEAR),
                                    displayCalendar.get(Calendar.MONTH),
                                    daysInMonth, col); // 启动Activity
                        }
                        pressedAction = -1; // 清除按下状态
                        this.invalidate();

                    } else {

                        if (pressedAction != col) {
                            pressedAction = col;
                            this.invalidate();
                        }

                    }
                } else if (y > contentHeight)
                // 下部日程列表区域
                {

                    // Example: contentHeight 610, scrollOffset 0 and listRowHeight 72 put y = 700
                    // in row 90/72 = 1, the second event.
                    int row = (y - contentHeight - scrollOffset) / listRowHeight; // 计算点中第几行
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        pressedRow = -1;
                        if (row >= 0 && row < dayEvents.size()) {

                            /* 按行的跳转 */

                            int clickedCount = dayEvents.size();

                            Intent intent = new Intent();
                            intent.setClass(activity, ShowDayDetils.class);
                            // The whole event list is handed over through ObjectCache under
                            // "beans", with the tapped row as "index".
                            ObjectCache.getInstance().put("beans", dayEvents);
                            intent.putExtra("index", row);
                            activity.startActivity(intent);
                        }
                        this.invalidate();
                    } else {

                        // DOWN and MOVE only highlight the row. The detail screen opens on UP.
                        if (pressedRow != row) {

                            pressedRow = row;
                            this.invalidate();
                        }

                    }
                }
            }
        } catch (Exception ex) {
            ex.toString();
        }
        return true;
    }

}
