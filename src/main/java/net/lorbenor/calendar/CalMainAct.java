/*
 * Hosts the calendar page. It builds a MonthView in code and puts it in the lins1 container, wires
 * the add, select, today and title controls, and refreshes the month view on every resume.
 * openDayList and openMenuAction are called by other calendar parts. openDayList opens the day
 * list for a date, and openMenuAction picks the target screen from a numeric selection.
 */
package net.lorbenor.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.lorbenor.crmAct1.BirthdayMagAct;
import net.lorbenor.crmAct1.RenewalMagActivity;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.svrBxmm.SvrMain;

/*
 * 这个类是日历页面的主文件
 * */

public class CalMainAct extends BaseActivity {

	TextView titleView;
	MonthView calendarView;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.calendar_act);

		titleView = (TextView) findViewById(R.id.titleView);

		LinearLayout lins1 = (LinearLayout) findViewById(R.id.lins1);
		// The month grid is created in code rather than in the layout, and it fills its parent.
		calendarView = new MonthView(this);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lins1.addView(calendarView, p);

		Button b2 = (Button) findViewById(R.id.addScheduleBtn);
		b2.setOnClickListener(new AddScheduleClickListener(this));

		b2 = (Button) findViewById(R.id.xzbtn);
		b2.setOnClickListener(new SelectClickListener(this));

		b2 = (Button) findViewById(R.id.todayBtn);
		b2.setOnClickListener(new TodayClickListener(this));

		titleView.setOnClickListener(new TitleClickListener(this));

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	protected void onResume() {
		super.onResume();
		// Refreshing on resume picks up schedules added or edited on the screens opened from here.
		calendarView.refresh();
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void openDayList(int y, int m, int day) {

		Intent intent = new Intent();
		intent.setClass(this, ShowDayListAct.class);
		// Month and day are padded to two digits, e.g. (y, 3, 7) becomes y + "-03-07" under the
		// "dates" extra.
		String dateStr = "" + y + "-" + String.format("%02d", m) + "-"
				+ String.format("%02d", day);
		intent.putExtra("dates", dateStr);
		this.startActivity(intent);
	}

	public void openMenuAction(int y, int m, int maxDay,
			int whichSelect) {

		// Selections 2, 3 and 4 open the birthday, renewal and note screens; any other value opens
		// the month list.
		if (whichSelect == 2) {
			Intent intent = new Intent();
			intent.setClass(this, BirthdayMagAct.class);
			intent.putExtra("isnotif", 0);
			this.startActivity(intent);
		} else if (whichSelect == 3) {
			Intent intent = new Intent();
			intent.setClass(this, RenewalMagActivity.class);
			intent.putExtra("isnotif", 0);
			this.startActivity(intent);
		} else if (whichSelect == 4) {
			Intent intent = new Intent(this, NoteRecordAct.class);
			this.startActivity(intent);
		} else {
			// This branch is reached only for values other than 2, 3 and 4, so it sets
			// SvrMain.instanceCount to 0. TempAct later reads that value to choose its template
			// type filter.
			if (whichSelect == 2) {
				SvrMain.instanceCount = 1;
			} else {
				SvrMain.instanceCount = 0;
			}

			Intent intent = new Intent();
			intent.setClass(this, ShowMonthListAct.class);
			intent.putExtra("year", y);
			// The month list receives m + 1, e.g. an m of 0 arrives as month 1.
			intent.putExtra("month", m + 1);
			intent.putExtra("maxDay", maxDay);
			intent.putExtra("tag", whichSelect);
			this.startActivity(intent);
		}

	}

}
