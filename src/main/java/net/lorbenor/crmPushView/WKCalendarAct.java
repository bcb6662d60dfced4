/*
 * Shows one schedule entry as a reminder screen, with a spinner of snooze choices and a save
 * button that is handed that spinner. onCreate loads the entry by the "id" extra into the shared
 * field sc. If it is not found, it tries a second id from ScheduleIdResolver, and if that id is 0
 * it shows a toast and closes. The four-row DayDetailAdapter then reads sc for each row.
 */
package net.lorbenor.crmPushView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.db.DbHelper2;
import net.dalveria.data.ScheduleIdResolver;
import net.dalveria.model.ScheduleDao;
import net.dalveria.model.ScheduleItem;
import net.dalveria.util.DateUtil;
import net.dalveria.util.ToastUtil;

public class WKCalendarAct extends Activity {
	/**
	 * Schedule being shown; assigned in onCreate before the list adapter is attached, then read by
	 * every getView call.
	 */
	ScheduleItem sc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wkc_cakebdar);

		((TextView) findViewById(R.id.textView1)).setText("日程提醒");
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new BackClickListener(this));
		Button btn1 = (Button) findViewById(R.id.smsbtn1);
		Button btn2 = (Button) findViewById(R.id.callbtn1);
		Button btn3 = (Button) findViewById(R.id.curdetalsbtn);
		// INVISIBLE rather than GONE, so these three buttons still take up their layout space.
		btn1.setVisibility(View.INVISIBLE);
		btn2.setVisibility(View.INVISIBLE);
		btn3.setVisibility(View.INVISIBLE);
		// The spinner's positions 0 to 6 follow the order of this array.
		String[] list = { "不在提醒", "五分钟后再提醒", "十五分钟后再提醒", "三十分钟后再提醒", "一小时后再提醒", "三小时后再提醒", "一天后提再醒"};
		Spinner spnConstellation = (Spinner) findViewById(R.id.spinner1);

		ArrayAdapter<String> adaptersr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adaptersr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnConstellation.setAdapter(adaptersr);

		Bundle bundle = getIntent().getExtras();
		// Bundle.getLong returns 0 when the "id" key is absent.
		long schid = bundle.getLong("id");
		DbHelper2 dbHelper = new DbHelper2(this);
		dbHelper.open();
		sc = ScheduleDao.findById(dbHelper, schid);
		if (sc == null) {
			// Reached only when the direct lookup fails; a resolved id of 0 means there is no
			// fallback entry.
			long un_schid = ScheduleIdResolver.resolve("WKC", schid);
			if (un_schid == 0) {
				// The helper is closed on every path before leaving, including this early finish,
				// which returns before any list setup.
				dbHelper.close();
				ToastUtil.show("该日程已删除", this);
				finish();
				return;
			} else {
				// This lookup can still return null; each getView case then catches the resulting
				// exception and leaves that row's value unset.
				sc = ScheduleDao.findById(dbHelper, un_schid);
				dbHelper.close();
			}
		} else {
			dbHelper.close();
		}
		ListView listview = (ListView) findViewById(R.id.cornerListView1);
		listview.setAdapter(new DayDetailAdapter());

		Button btnSave = (Button) findViewById(R.id.saveBtn);
		btnSave.setOnClickListener(new SaveClickListener(this,spnConstellation));

	}
	/**
	 * Fixed rows: 0 title, 1 go-out flag (red when 1), 2 formatted time, 3 content.
	 */
	public class DayDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Must match the cases 0 to 3 in getView; a larger count would give rows with no text
			// set.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so each case sets both text views again.
			if (convertView == null) {
				convertView = LayoutInflater.from(WKCalendarAct.this).inflate(R.layout.show_day_detils_item, null);
			}
			TextView tv1 = (TextView) convertView.findViewById(R.id.mytext1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.mytext2);
			switch (position) {
			case 0:
				try {
					tv1.setText("标题 :");
					tv2.setText(sc.title);
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					tv1.setText("是否外出:");
					tv2.setText(BooleanFormatter.toYesNo(sc.goOut));
					if (sc.goOut == 1)
						tv2.setTextColor(Color.RED);
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					tv1.setText("日程时间:");
					tv2.setText(DateUtil.format(sc.time));
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					tv1.setText("内容:");
					tv2.setText( sc.content);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			return convertView;
		}

	}

}
