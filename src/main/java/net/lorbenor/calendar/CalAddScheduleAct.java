/*
 * Creates or edits one schedule entry. onCreate looks up the "id0" intent extra (0 by default) and
 * falls back to a new ScheduleItem when nothing is found. It then fills the title, time,
 * description and done-state controls. save checks that title and time are present, copies the
 * form into the item, and inserts it when its id is 0 or updates it otherwise. It then refreshes
 * app data, notifies listeners and closes. setPickedDate is the callback that writes a picked date
 * into the time field.
 */
package net.lorbenor.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.e.AppUtils;
import net.dalveria.g.ScheduleDao;
import net.dalveria.g.ScheduleItem;
import net.dalveria.j.DateUtil;
import net.dalveria.j.ToastUtil;
import net.dalveria.svrBxmm.DataNotifier;

public class CalAddScheduleAct extends BaseActivity {

	ScheduleItem schedule;
	TextView titleView;
	TextView timeView;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.cal_add_schedule_act);

		Intent intent = getIntent();

		DbHelper2 helper = new DbHelper2(this);
		helper.open();

		long id = intent.getLongExtra("id0", 0);
		schedule = ScheduleDao.findById(helper, id);
		helper.close();

		// An existing item relabels the save button to "修改"; a new item keeps the layout's label.
		if (schedule == null)
			schedule = new ScheduleItem();
		else
			((Button) findViewById(R.id.savebtn)).setText("修改");

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio);
		RadioButton nowc = (RadioButton) findViewById(R.id.nowcBtn);
		RadioButton wc = (RadioButton) findViewById(R.id.wcBtn);

		// doneState 1 checks the done radio button; any other value checks the not-done one.
		if (schedule.doneState == 1)
			wc.setChecked(true);
		else
			nowc.setChecked(true);

		radioGroup.setOnCheckedChangeListener(new ScheduleStateListener(this, nowc));

		TextView desc0 = (TextView) findViewById(R.id.desc0);
		desc0.setText(schedule.desc);

		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText(schedule.title);

		timeView = (TextView) findViewById(R.id.timeText);
		// A new item has no time, so the field stays empty and save refuses it until a time is
		// picked.
		if (schedule.time != null)
			timeView.setText(DateUtil.formatDate(schedule.time));

		timeView.setOnFocusChangeListener(new TimeFocusListener(this));

		timeView.setOnClickListener(new TimeClickListener(this));

	} 

	public void save(View view) {
		String title = titleView.getText().toString();
		if (title.length() == 0) {
			ToastUtil.show("标题不能为空", this);
			return;
		}

		String time = timeView.getText().toString();
		if (time.length() == 0) {
			ToastUtil.show("日程时间不能为空", this);
			return;
		}

		TextView desc = (TextView) findViewById(R.id.desc0);
		schedule.desc = desc.getText().toString();
		// The time text is parsed back with the same DateUtil that formatted it.
		schedule.time = DateUtil.parseDate(time);
		schedule.title = title;
		// Every save sets status to 2, for both inserts and updates.
		schedule.status = 2;

		DbHelper2 helper = new DbHelper2(this);
		helper.open();

		String msg;
		if (schedule.id == 0) {
			msg = "保存成功！";
			ScheduleDao.insert(helper, schedule, false);
		} else {
			msg = "修改成功！";
			ScheduleDao.update(helper, schedule);
		}
		helper.close();
		// Refresh and notification happen after the helper is closed, so listeners read the saved
		// data.
		AppUtils.refreshData();
		DataNotifier.notifyChanged();

		ToastUtil.show(msg, this);

		finish();

	}

	/**
	 * selectTagId is not used; only the time field is updated.
	 */
	public void setPickedDate(Date time, int selectTagId) {
		timeView.setText(DateUtil.formatDate(time));
	}

}
