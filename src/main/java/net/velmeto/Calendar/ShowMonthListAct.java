/*
 * Lists one month of one kind of entry. onCreate reads year, month and a zero-based tag from the
 * intent and adds one to the tag. It then counts the month's days and queries matching rows into
 * items, which MonthAdapter displays. The tag also picks the title label and whether the action
 * button is hidden, sends SMS or adds entries. onResume queries again and refreshes the adapter,
 * and touches go through a GestureDetector that drives MonthGestureListener.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dalveria.bxmm.R;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import android.view.View;

public class ShowMonthListAct extends Activity {
	// set when the list shows note records; the list then has no divider
	boolean isNoteList;
	int year;
	int month;
	/**
	 * The number of days in the month, used as the last day of the range queries.
	 */
	int dayCount;
	/**
	 * Kind of entry, 1 to 5, as listed at queryDayItems; it is one more than the intent's value.
	 */
	int tag;
	/**
	 * A new list is assigned on every query, so any earlier reference to it keeps stale rows.
	 */
	ArrayList items;
	MonthAdapter adapter;
	TextView markText;
	/**
	 * Created in onCreate; dispatchTouchEvent calls it for every event, so it must exist before
	 * any touch arrives.
	 */
	GestureDetector gestureDetector;

	/**
	 * Returns the day count for months 1 to 12 and 0 for any other number. February follows the
	 * Gregorian leap rule: 2024 gives 29, 1900 gives 28, 2000 gives 29.
	 */
	public static int daysInMonth(int year, int month) {
		int result = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			result = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			result = 30;
			break;
		case 2:
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				result = 29;
			} else {
				result = 28;
			}
			break;
		}
		return result;
	}

	// tag: 1 visits, 2 calendar entries, 3 birthdays, 4 insurance dates, 5 notes
	final ArrayList queryDayItems(int year, int month, int dayInMonth, int tag) {
		ArrayList result = new ArrayList();
		result.retainAll(result);
		DbHelper dbhelper = new DbHelper(this);
		dbhelper.open();
		switch (tag) {
		case 1:
			// The bounds are compared as SQL text, so they order correctly only for times stored
			// in this zero-padded form. For example, year 2024, month 2 and dayInMonth 29 give
			// 2024-02-01 00:00:00 to 2024-02-29 23:59:59.
			String condition = "(order_time>='" + year + "-"
					+ String.format("%02d", month) + "-" + "01" + " 00:00:00'"
					+ " and order_time<='" + year + "-"
					+ String.format("%02d", month) + "-"
					+ String.format("%02d", dayInMonth) + " 23:59:59')";
			String sql = "select [ID0],[cus_id],[order_time],status0 from CRM_CusVisit "
					+ " where " + condition + " order by order_time desc";
			Cursor cursor = dbhelper.query(new SqlStatement(sql, true));

			while (cursor.moveToNext()) {
				DayListClass item = new DayListClass();
				item.dayType = 1;
				item.dayId = cursor.getLong(0);
				// For visits, dayTime holds cus_id, not a time; it is the key for the customer
				// lookup below, and description gets the order_time text.
				item.dayTime = cursor.getLong(1);
				item.description = cursor.getString(2);
				// A status0 of 1 gives dayFlag 0, and every other value gives 1.
				if (cursor.getInt(3) == 1) {
					item.dayFlag = 0;
				} else {
					item.dayFlag = 1;
				}
				// If the customer lookup fails, time stays unset and the visit is still
				// listed.
				try {
					sql = CustomerDao.findCustomer(dbhelper, item.dayTime).name;
					item.time = sql;
				} catch (Exception e) {
				}
				result.add(item);
			}
			cursor.close();
			break;
		case 2:
			condition = "(begin_time>='" + year + "-" + String.format("%02d", month)
					+ "-" + "01" + " 00:00:00'" + " and begin_time<='" + year
					+ "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", dayInMonth) + " 23:59:59')";
			sql = "select [ID0],[title0],[begin_time],is_out from SY_WKCalendar "
					+ " where " + condition + " order by begin_time desc";
			cursor = dbhelper.query(new SqlStatement(sql, true));

			while (cursor.moveToNext()) {
				DayListClass item = new DayListClass();
				item.dayType = 2;
				item.dayId = cursor.getLong(0);
				// For calendar entries, time holds the title, description the begin_time text, and
				// dayFlag is_out as stored.
				item.time = cursor.getString(1);
				item.description = cursor.getString(2);
				item.dayFlag = cursor.getInt(3);
				result.add(item);
			}
			cursor.close();
			break;
		case 3:
			// Birthdays match on month only, ignoring year and dayInMonth, and skip born_time at
			// or before 1900-01-01. Customers born in this month in any year appear, ordered by
			// day.
			condition = "strftime('%m',born_time)='" + String.format("%02d", month) + "'"
					+ " and born_time >'1900-01-01 00:00:00'";
			sql = "select [ID0],[name0],[born_time] from CRM_Customer "
					+ " where " + condition + " order by strftime('%d',born_time)";
			cursor = dbhelper.query(new SqlStatement(sql, true));

			while (cursor.moveToNext()) {
				DayListClass item = new DayListClass();
				item.dayType = 3;
				item.dayId = cursor.getLong(0);
				// dayTime gets the same ID0 as dayId.
				item.dayTime = cursor.getLong(0);
				item.time = cursor.getString(1);
				item.description = cursor.getString(2);
				result.add(item);
			}
			cursor.close();
			break;
		case 4:
			// The InsDate month test uses the month parameter, but the last_fee_date lower bound
			// uses the fields this.year and this.month, day 01; for example, fields 2024 and 3
			// give last_fee_date>='2024-03-01 00:00:00'.
			condition = "strftime('%m',InsDate)='" + String.format("%02d", month) + "'"
					+ " and last_fee_date>='" + this.year + "-"
					+ String.format("%02d", this.month) + "-"
					+ String.format("%02d", 1) + " 00:00:00'";
			sql = "select [ID0],[name0],[InsDate],[cus_id] from CRM_Insurance "
					+ " where " + condition + "  order by strftime('%d',InsDate)";
			cursor = dbhelper.query(new SqlStatement(sql, true));

			while (cursor.moveToNext()) {
				DayListClass item = new DayListClass();
				item.dayType = 4;
				item.dayId = cursor.getLong(0);
				item.time = cursor.getString(1);
				item.description = cursor.getString(2);
				// dayTime holds cus_id for insurance rows.
				item.dayTime = cursor.getLong(3);
				result.add(item);
			}
			cursor.close();
			break;
		case 5:
			condition = "(create_time>='" + year + "-" + String.format("%02d", month)
					+ "-" + "01" + " 00:00:00'" + " and create_time<='" + year
					+ "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", dayInMonth) + " 23:59:59')";
			sql = "select [ID0],[type0],[create_time] from SY_NoteRecord "
					+ " where " + condition + "order by create_time desc";
			cursor = dbhelper.query(new SqlStatement(sql, true));

			while (cursor.moveToNext()) {
				DayListClass item = new DayListClass();
				item.dayType = 5;
				item.dayId = cursor.getLong(0);
				item.time = cursor.getString(1);
				item.description = cursor.getString(2);
				result.add(item);
			}
			cursor.close();
		default:
			break;
		}
		// Each case closes its cursor before the helper is closed here.
		dbhelper.close();

		// isNoteList is decided from the first row and is only ever set to true, never reset. An
		// empty notes month leaves it false, so the list keeps its divider.
		if (result.size() > 0
				&& ((DayListClass) result.get(0)).dayType == 5) {
			this.isNoteList = true;
		}
		return result;
	}

	/**
	 * Every event goes to the detector before normal dispatch, so gestures over the list are seen
	 * even when the ListView consumes them. The detector's result is ignored here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_day_list);
		this.gestureDetector = new GestureDetector(this, new MonthGestureListener(this));
		// getExtras() must be non-null. A missing int key reads as 0, and month 0 makes
		// daysInMonth return 0.
		this.year = getIntent().getExtras().getInt("year");
		this.month = getIntent().getExtras().getInt("month");
		this.dayCount = daysInMonth(this.year, this.month);
		// The intent's tag is zero-based; adding 1 lines it up with cases 1 to 5 in queryDayItems.
		this.tag = (getIntent().getExtras().getInt("tag") + 1);

		// The first query runs before the list is set up, so isNoteList is known when the divider
		// is decided below.
		this.items = queryDayItems(this.year, this.month, this.dayCount, this.tag);
		this.markText = ((TextView) findViewById(R.id.markText));

		if (this.items.size() == 0) {
			this.markText.setVisibility(View.VISIBLE);
		} else {
			this.markText.setVisibility(View.GONE);
		}
		TextView titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText(new StringBuilder(String.valueOf(this.year)).append("年")
				.append(this.month).append("月 ")
				.append(Labels.eventTypeLabel(this.tag)).toString());
		ListView listView = (ListView) findViewById(R.id.myListView1);
		this.adapter = new MonthAdapter(this, (byte) 0);

		listView.setAdapter(this.adapter);

		if (this.isNoteList) {
			listView.setDivider(null);
		}
		listView.setOnItemClickListener(new MonthListItemClickListener(this));

		((Button) findViewById(R.id.backbtn))
				.setOnClickListener(new MonthListCloseListener(this));
		Button sendButton = (Button) findViewById(R.id.sendSms);

		// The button is hidden for visits, calendar entries and notes, and sends SMS for birthdays
		// and insurance. Tags 2 and 5 then show it again as an add button, replacing the listener
		// set just below.
		if ((this.tag == 1) || (this.tag == 2) || (this.tag == 5)) {
			sendButton.setVisibility(View.INVISIBLE);
		}
		sendButton.setOnClickListener(new OpenSmsListener(this));

		if (this.tag == 2) {
			sendButton.setVisibility(View.VISIBLE);
			sendButton.setText("添加");
			sendButton.setOnClickListener(new AddScheduleListener(this));
		}

		if (this.tag == 5) {
			sendButton.setVisibility(View.VISIBLE);
			sendButton.setText("添加");
			sendButton.setOnClickListener(new NoOpClickListener(this));
		}

		((Button) findViewById(R.id.btn_Befor))
				.setOnClickListener(new PrevMonthListener(this, titleView));
		((Button) findViewById(R.id.btn_Next))
				.setOnClickListener(new NextMonthListener(this, titleView));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Queried again, so an entry added or changed on a screen opened from here shows on return.
		this.items = queryDayItems(this.year, this.month, this.dayCount, this.tag);
		if (this.items.size() == 0) {
			this.markText.setVisibility(View.VISIBLE);
		} else {
			// This uses INVISIBLE where onCreate uses GONE, so after a resume the hidden mark
			// still takes its space in the layout.
			this.markText.setVisibility(View.INVISIBLE);
		}
		// items now refers to a new list, and this call makes the ListView ask the adapter for its
		// rows again.
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Events that no child view consumes also reach here after dispatchTouchEvent, so the detector
	 * can receive the same event twice.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
}
