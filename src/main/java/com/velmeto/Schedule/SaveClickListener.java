/*
 * Saves the new schedule. It first checks that the title and time text are not empty, showing a
 * toast and stopping if either is. It then copies the description, parsed time and title into the
 * activity's TermRecord. Finally it inserts the record through a DbHelper opened for this call
 * alone and closes the screen.
 */
package com.velmeto.Schedule;

import android.view.View;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.CalendarDao;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.sync.SyncUploadTask;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.ReminderScheduler;

final class SaveClickListener implements View.OnClickListener {
	final AddScheduleAcitvity activity;

	private final TextView titleView;

	SaveClickListener(AddScheduleAcitvity activity, TextView titleView) {
		this.activity = activity;
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View v) {
		String title = titleView.getText().toString();
		// Only an empty string fails this check; a title made of spaces passes.
		if (title.length() == 0) {
			AppUtils.showToast("标题不能为空", activity);
		} else {

			String dateTimeStr = activity.timeText.getText().toString();

			if (dateTimeStr.length() == 0) {
				AppUtils.showToast("日程时间不能为空", activity);
			} else {

				TextView desc = (TextView) activity.findViewById(R.id.desc0);
				activity.schedule.content = desc.getText().toString();
				// The time is reparsed from the text here, replacing any beginTime set earlier by
				// setDisplayDate.
				activity.schedule.beginTime = DateUtil.parseDate(dateTimeStr);
				 
				activity.schedule.title = title;
				 
				DbHelper helper = new DbHelper(activity);
				helper.open();
				CalendarDao.insert(helper, activity.schedule);
				helper.close();
				SyncUploadTask.enableCalendar();

				ReminderScheduler.cancelWorker();
				AppUtils.showToast("添加成功", activity);
				activity.finish();
			}

		}
	}
}
