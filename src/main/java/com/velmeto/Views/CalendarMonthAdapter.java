/*
 * Builds a fixed six-week month grid and shows, for each day, how many calendar events, order_time
 * rows, birthdays and insurance dates fall on it. The constructor inflates the cells once and then
 * calls setDate. setDate recomputes the month layout, fills four per-day count arrays from the
 * database and calls refreshCells, which rewrites text, colours and Date tags in place. getView
 * hands back the same prebuilt cell for each position, so the grid changes only through setDate.
 * The context must be a ScheduleMainAcitvity, because the day-click listener casts it to one.
 */
package com.velmeto.Views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmeto.Schedule.ScheduleMainAcitvity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

public final class CalendarMonthAdapter extends BaseAdapter {
	View header;
	Context context;
	Date date;
	int monthDays;
	/**
	 * Number of leading blank cells: DAY_OF_WEEK of the 1st minus 1, so 0 when the month starts on
	 * Sunday and 6 when it starts on Saturday.
	 */
	int firstWeekdayOffset;
	int year;
	int month;
	int cellWidth;
	int cellHeight;
	/**
	 * 6 rows of 7 covers any month; the worst case is a 31-day month starting on Saturday, which
	 * needs 6 + 31 = 37 cells.
	 */
	View[] cells = new View[42];
	private LayoutInflater inflater;
	
	/**
	 * Per-day totals indexed by day of month minus 1; setDate reallocates them and refreshCells
	 * sums all four for each cell.
	 */
	int[] eventCounts = null;
	int[] customerCounts = null;
	int[] birthdayCounts = null;
	int[] insuranceCounts = null;
	
	public CalendarMonthAdapter(Context contextvalue, Date dateValue,
			View headerView) {
		context = contextvalue;
		header = headerView;
		inflater = LayoutInflater.from(context);
		// Cells must exist before setDate, because setDate ends in refreshCells, which writes into
		// them.
		createCells();
		setDate(dateValue);
	}

	/**
	 * Parses a yyyy-MM-dd string and formats it with pattern "E", the default-locale short weekday
	 * name; refreshCells compares the result with the Chinese short names for Saturday and Sunday.
	 */
	private static String weekdayName(String dateString) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fmt_dayofWeek = new SimpleDateFormat("E");
		Date d = null;
		try {
			d = fmt.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return fmt_dayofWeek.format(d);
	}
	
	private void createCells() {
		for (int i = 0; i < 42; i++) {
			View cell = inflater.inflate(R.layout.act_cal_month_item, null);
			cell.setTag(null);
			// Each cell gets its own listener, which reads that cell's Date tag at click time.
			cell.setOnClickListener(new CalendarDayClickListener(this));
			cells[i] = cell;
		}
	}
	
	private void refreshCells() {
		for (int i = 0; i < 42; i++) {
			View cell = cells[i];
			TextView textDay = (TextView) cell.findViewById(R.id.textDay);
			TextView textCount =(TextView) cell.findViewById(R.id.textCount);
			// Reset to transparent first, because cells are reused across setDate calls and a
			// previous month's today highlight would otherwise stay.
			textDay.setBackgroundColor(Color.parseColor("#00000000"));
			textCount.setBackgroundColor(Color.parseColor("#00000000"));
			// Maps cell index to day: with firstWeekdayOffset 3, cell 0 gives day -2 and cell 3
			// gives day 1.
			int dayOfMonth = (i - this.firstWeekdayOffset + 1);
			
			// Cells before day 1 or past monthDays are padding; clearing their tag makes
			// CalendarDayClickListener ignore them.
			if (dayOfMonth > 0 && dayOfMonth <= monthDays) {
				cell.setTag(DateUtil.makeDate(year, month, dayOfMonth));
				StringBuilder dateStr = new StringBuilder();
            	// Builds a zero-padded year-month-day string for weekdayName, using the 1-based
            	// month.
            	dateStr.append(String.format("%04d", year)).append("-");
            	dateStr.append(String.format("%02d", month)).append("-");
            	dateStr.append(String.format("%02d", dayOfMonth));
            	String weekName = weekdayName(dateStr.toString());
            	
            	if (weekName.equals("周六") || weekName.equals("周日")) {
    				textDay.setTextColor(Color.parseColor("#CC0066"));
    				textDay.setText("" + dayOfMonth);
    			} else {
    				textDay.setTextColor(Color.parseColor("#333333"));
    				textDay.setText(dayOfMonth + "");
    			}
            	
            	// Today's date is read again for each cell, and only the cell whose year, 1-based
            	// month and day match it turns grey.
            	Date currDate = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(currDate);
				int nowyear = calendar.get(Calendar.YEAR);
				int nowmonth = calendar.get(Calendar.MONTH) + 1;
				int nowdate = calendar.get(Calendar.DATE); // 当前日期
				
				if (nowyear == year&& nowmonth == month&& nowdate == dayOfMonth) {
					textDay.setBackgroundColor(Color.parseColor("#cccccc"));
					textCount.setBackgroundColor(Color.parseColor("#cccccc"));
				}
				
				// 显示任务条数
				int num = eventCounts[dayOfMonth - 1] + customerCounts[dayOfMonth - 1] + 
						birthdayCounts[dayOfMonth - 1] + insuranceCounts[dayOfMonth - 1];
				 
				// num is the sum of the four category counts for this day; zero leaves the count
				// blank instead of showing 0.
				if (num==0) {
					textCount.setText("");
				} else {
					textCount.setText(new StringBuilder(String.valueOf(num)).toString());
				}
            } else {
            	cell.setTag(null);
            	textDay.setText("");
            	textCount.setText("");
            }
		}
	}
	
	public final void setCellSize(int width, int height) {
		cellWidth = width;
		cellHeight = height;
	}
	
	/**
	 * Any date in a month selects that whole month: geometry, counts and cells are all rebuilt
	 * from it.
	 */
	public final void setDate(Date dateValue) {
		date = dateValue;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Days in this month, for example 29 for a leap-year February; cells past this stay blank.
        monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; month is kept 1-based, as DateUtil.makeDate and the "%02d"
        // month filters use it.
        month = calendar.get(Calendar.MONTH) + 1;
        // The 1st of the month sets the grid offset and is the inclusive lower bound of the event
        // and order range queries.
        Date firstOfMonthDate = DateUtil.makeDate(year, month, 1);
        DateUtil.formatDate(firstOfMonthDate);
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.setTime(firstOfMonthDate);
        int dayofWeek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, so the grid's first column is Sunday and a month starting
        // on Sunday has no leading blanks.
        firstWeekdayOffset = dayofWeek - 1;
        // Exclusive upper bound: begin_time and order_time rows count when they are at or after
        // the 1st and before the 1st of the next month.
        Date nextMonthDate = DateUtil.addMonths(firstOfMonthDate, 1);
        // New arrays on each call keep the previous month's counts from carrying over; 32 slots
        // cover days 1 to 31 at index day - 1.
        eventCounts = new int[32];
        customerCounts = new int[32];
        birthdayCounts = new int[32];
        insuranceCounts = new int[32];
        
        // One helper is opened for all four queries and closed after them; refreshCells runs after
        // the close because it only reads the arrays.
        DbHelper dbHelper = new DbHelper(context);
        dbHelper.open();
        
        // Each of the four blocks is gated by a static flag on ScheduleMainAcitvity; a disabled
        // category keeps all zeros.
        if(ScheduleMainAcitvity.showCal){
	        // Grouping by the two-digit day of begin_time yields rows of (count, day), and the day
	        // text parses to 1 through 31.
	        SqlStatement statement = new SqlStatement("select count(*) ct, strftime('%d',begin_time) as tm  from SY_WKCalendar ", true);
	        statement.sql = statement.sql + " where begin_time>=? and begin_time<?  " + " group by strftime('%d',begin_time)";
	        statement.addDate(firstOfMonthDate);
	        statement.addDate(nextMonthDate);
	        Cursor eventCursor = dbHelper.query(statement);
	        int count = eventCursor.getCount();
	        eventCursor.moveToFirst();
	        
	        // The cursor moves on only after both columns are read; a row (3, "07") adds 3 to
	        // eventCounts[6].
	        for (int i = 0; i < count; i++) {
	        	int cnt = eventCursor.getInt(0);
	        	int dateIndex = Integer.parseInt(eventCursor.getString(1));
	        	eventCursor.moveToNext();
	        	cnt += eventCounts[dateIndex - 1];
	        	eventCounts[dateIndex - 1] = cnt;
	        }
	        
	        eventCursor.close();
        }
        
        if(ScheduleMainAcitvity.showOrder){
	        SqlStatement stmt2 = new SqlStatement("select count(*) ct,strftime('%d',order_time) as tm from CRM_Customer ", true);
        	stmt2.sql = stmt2.sql + " where order_time>=? and order_time<?" + " group by strftime('%d',order_time)";
        	stmt2.addDate(firstOfMonthDate);
        	stmt2.addDate(nextMonthDate);
        
        	Cursor orderCursor = dbHelper.query(stmt2);
        	int count = orderCursor.getCount();
        	orderCursor.moveToFirst();
        
	        for (int i = 0; i < count; i++) {
	        	int cnt = orderCursor.getInt(0);
	        	int dateIndex = Integer.parseInt(orderCursor.getString(1));
	        	orderCursor.moveToNext();
	        	cnt += customerCounts[dateIndex - 1];
	        	customerCounts[dateIndex - 1] = cnt;
	        }
	        
	        orderCursor.close();
        }
    
        if(ScheduleMainAcitvity.showBirthday){
	        SqlStatement stmt3 = new SqlStatement("select count(*) ct,strftime('%d',born_time) as tm from CRM_Customer ", true);
	        // Birthdays match on month alone, so every customer born in this month of any year
	        // counts on their day; the month goes in as a two-digit literal.
	        stmt3.sql = stmt3.sql + " where strftime('%m',born_time)='" + String.format("%02d", month) + "'" + " group by strftime('%d',born_time)";
	        Cursor birthdayCursor = dbHelper.query(stmt3);
	        int count = birthdayCursor.getCount();
	        birthdayCursor.moveToFirst();
	        
	        for (int i = 0; i < count; i++) {
	        	int cnt = birthdayCursor.getInt(0);
	        	int dateIndex = Integer.parseInt(birthdayCursor.getString(1));
	        	birthdayCursor.moveToNext();
	        	cnt += birthdayCounts[dateIndex - 1];
	        	birthdayCounts[dateIndex - 1] = cnt;
	        }
	        
	        birthdayCursor.close();
        }
        
        if(ScheduleMainAcitvity.showIns){
	        SqlStatement stmt4 = new SqlStatement("select count(*) ct,strftime('%d',InsDate) as tm from CRM_Insurance ", true);
	        // Counts policies whose InsDate falls in this month of any year and whose
	        // last_fee_date is after the 1st of the next month.
	        stmt4.sql = stmt4.sql + " where  last_fee_date>?  and  strftime('%m',InsDate)='" + String.format("%02d", month) + "'" +" group by strftime('%d',InsDate)";
	        stmt4.addDate(nextMonthDate);
	        Cursor insuranceCursor = dbHelper.query(stmt4);
	        int count = insuranceCursor.getCount();
	        insuranceCursor.moveToFirst();
	        
	        for (int i = 0; i < count; i++) {
	        	int cnt = insuranceCursor.getInt(0);
	        	int dateIndex = Integer.parseInt(insuranceCursor.getString(1));
	        	insuranceCursor.moveToNext();
	        	cnt += insuranceCounts[dateIndex - 1];
	        	insuranceCounts[dateIndex - 1] = cnt;
	        }
	        
	        insuranceCursor.close();
        }
        
        dbHelper.close();
        
        // Redraw only after all the counts are in place.
        refreshCells();
    }
	
	@Override
	public final int getCount() {
		return 42;
	}

	@Override
	public final Object getItem(int position) {
		return "" + position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored; the prebuilt cell for the position is always returned, matching the
	 * fixed count of 42.
	 */
	@Override
	public final View getView(int position, View convertView,	ViewGroup parent) {
		return this.cells[position];
	}
	
}
