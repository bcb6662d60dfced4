/*
 * Lists everything on one date: onCreate reads "dates" from the intent, loadDayItems fills the
 * static dayItems from five tables, and DayListAdapter displays it with DayListItemClickListener
 * for taps. Each row is a DayListClass with dayType 1 to 5, and the meaning of dayId, dayTime,
 * time and description depends on the source table. Every touch passes through a GestureDetector
 * with DayListGestureListener before normal dispatch. onResume closes the screen once dayItems is
 * empty and otherwise refreshes the adapter, so changes to the shared list show on return.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

import net.dalveria.bxmm.R;

public class ShowDayListAct extends Activity {
	/**
	 * Static and public, shared with any class that reads or edits it; each loadDayItems call
	 * replaces it with a new list.
	 */
	public static List dayItems;
	GestureDetector gestureDetector;
	DayListAdapter adapter;

	/**
	 * schedule_date must match the date part of the stored text timestamps, since it is joined
	 * with " 00:00:00" and " 23:59:59" and compared as text; it is also parsed by
	 * DateUtil.parseDate for the month and day matches.
	 */
	private void loadDayItems(String schedule_date) {
		dayItems = new ArrayList();

		DbHelper db = new DbHelper(this);
		db.open();

		// 预约
		String dayStart = DatabaseUtils.sqlEscapeString(schedule_date + " 00:00:00");
		String dayEnd = DatabaseUtils.sqlEscapeString(schedule_date + " 23:59:59");
		String whereClause1 = "(order_time>=" + dayStart + " and order_time<=" + dayEnd + ")";
		// For appointments dayTime holds cus_id, description holds order_time, and time is filled
		// with the customer's name.
		Cursor c = db.query(new SqlStatement("select " + "[ID0]," + "[cus_id]," + "[order_time]" + " from CRM_CusVisit " + " where " + whereClause1, true));
		while (c.moveToNext()) {
			DayListClass dlc = new DayListClass();
			dlc.dayType = 1;
			dlc.dayId = c.getLong(0);
			dlc.dayTime = c.getLong(1);

			dlc.description = c.getString(2);

			// A failed customer lookup is ignored, leaving time unset while the row is still
			// added.
			try {
				dlc.time = CustomerDao.findCustomer(db, dlc.dayTime).name; // 预约对应的客户的name
			} catch (Exception e) {
			}

			dayItems.add(dlc);
		}

		c.close();
		// 日程
		String whereClause2 = "(begin_time>=" + dayStart + " and begin_time<=" + dayEnd + ")";
		// Schedule rows keep title0 in time and begin_time in description; dayTime is left unset.
		c = db.query(new SqlStatement("select " + "[ID0]," + "[title0]," + "[begin_time]" + " from SY_WKCalendar " + " where " + whereClause2, true));
		while (c.moveToNext()) {
			DayListClass dlc = new DayListClass();
			dlc.dayType = 2;
			dlc.dayId = c.getLong(0);

			dlc.time = c.getString(1);
			dlc.description = c.getString(2);

			dayItems.add(dlc);
		}

		c.close();
		// Month and day come from the parsed date; Calendar.MONTH is zero-based, hence the +1, and
		// %02d pads it, e.g. month index 2 gives "03".
		Date d = DateUtil.parseDate(schedule_date + " " + "00:00:00");
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// 生日
		String whereClause3 = "strftime('%m',born_time)='" + String.format("%02d", cal.get(Calendar.MONTH) + 1) + "' " + "and strftime('%d',born_time)='"
				+ String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)) + "'" + " and born_time >'1900-01-01 00:00:00'";
		// Birthdays match in any year by month and day, and the lower bound in the clause excludes
		// the earliest born_time values.
		c = db.query(new SqlStatement("select " + "[ID0]," + "[name0]," + "[born_time]" + " from CRM_Customer " + " where " + whereClause3, true));
		while (c.moveToNext()) {
			DayListClass dlc = new DayListClass();
			dlc.dayType = 3;
			dlc.dayId = c.getLong(0);
			// For birthday rows dayId and dayTime both hold the customer's ID0.
			dlc.dayTime = c.getLong(0);
			dlc.time = c.getString(1);
			dlc.description = c.getString(2);

			dayItems.add(dlc);
		}

		c.close();
		// 续收,保险起期
		String whereClause4 = "strftime('%m',InsDate)='" + String.format("%02d", cal.get(Calendar.MONTH) + 1) + "' " + "and strftime('%d',InsDate)='"
				+ String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)) + "'" + " and InsDate >'1900-01-01 00:00:00'";
		// Insurance rows match InsDate by month and day the same way; dayTime carries cus_id from
		// column 3.
		c = db.query(new SqlStatement("select " + "[ID0]," + "[name0]," + "[InsDate]," + "[cus_id]" + " from CRM_Insurance " + " where " + whereClause4, true));
		while (c.moveToNext()) {
			DayListClass dlc = new DayListClass();
			dlc.dayType = 4;
			dlc.dayId = c.getLong(0);

			dlc.time = c.getString(1);
			dlc.description = c.getString(2);
			dlc.dayTime = c.getLong(3); // 对应的cus_id

			dayItems.add(dlc);
		}

		c.close();
		// 速记
		String whereClause5 = "(create_time>=" + dayStart + " and create_time<=" + dayEnd + ")";
		// Quick-note rows store type0 in time and create_time in description.
		c = db.query(new SqlStatement("select " + "[ID0]," + "[type0]," + "[create_time]" + " from SY_NoteRecord " + " where " + whereClause5, true));
		while (c.moveToNext()) {
			DayListClass dlc = new DayListClass();
			dlc.dayType = 5;
			dlc.dayId = c.getLong(0);

			dlc.time = c.getString(1);
			dlc.description = c.getString(2);

			dayItems.add(dlc);
		}

		c.close();
		db.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_day_list);

		gestureDetector = new GestureDetector(this, new DayListGestureListener(this));
		Bundle bu = this.getIntent().getExtras();


		TextView tvSelectDates = (TextView) findViewById(R.id.textView1);
		String dates = bu.getString("dates");
		tvSelectDates.setText(dates);

		loadDayItems(dates);


		adapter = new DayListAdapter(this, (byte) 0);

		ListView lv = (ListView) findViewById(R.id.myListView1); // 获取ListView
		lv.setAdapter(adapter); // 绑定数据源
		lv.setOnItemClickListener(new DayListItemClickListener(this));

		((Button) findViewById(R.id.backbtn)).setOnClickListener(new DayListCloseListener(this));

		((Button) findViewById(R.id.sendSms)).setVisibility(View.INVISIBLE);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each touch before normal dispatch, so gestures are caught even when
		// the ListView consumes the touch.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches no child consumed; returns whether the detector handled it.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// dayItems is built in onCreate before the first resume, so a day with no entries closes
		// the screen at once.
		if (dayItems.size() == 0) {
			finish();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
