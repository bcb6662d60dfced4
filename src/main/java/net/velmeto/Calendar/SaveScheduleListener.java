/*
 * Saves edits on the schedule screen. It checks that the title and the time are filled in, then
 * copies the title, content and parsed time into the activity's schedule. It writes the schedule
 * through CalendarDao, runs the sync and reminder hooks, shows a toast and closes the screen.
 */
package net.velmeto.Calendar;

import android.view.View;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.CalendarDao;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.sync.SyncUploadTask;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.ReminderScheduler;

final class SaveScheduleListener implements View.OnClickListener {
	final EditScheduleAct activity;
	private final TextView titleView;

	SaveScheduleListener(EditScheduleAct act, TextView view) {
		this.activity = act;
		this.titleView = view;
	}

	@Override
	public final void onClick(View v) {
		String title = this.titleView.getText().toString();
		// An empty title stops the save with a toast; the time is checked only after the title
		// passes.
		if (title.length() == 0)
			AppUtils.showToast("标题不能为空", this.activity);
		else {
			String time = this.activity.timeText.getText().toString();
			if (time.length() == 0)
				AppUtils.showToast("日程时间不能为空", this.activity);
			else {
				// The content comes from the desc0 view, looked up on the activity rather than
				// passed in.
				TextView tv = (TextView) this.activity.findViewById(R.id.desc0);
				this.activity.schedule.content = tv.getText().toString();
				this.activity.schedule.beginTime = DateUtil.parseDate(time);
				this.activity.schedule.title = title;
				// type is set to 2 on every save, whatever it held before.
				this.activity.schedule.type = 2;
				// The database is opened only for this update and closed right after it.
				DbHelper db = new DbHelper(this.activity);
				db.open();
				CalendarDao.update(db, this.activity.schedule);
				db.close();
				// These calls run after the row is written and before the screen closes.
				SyncUploadTask.enableCalendar();
				ReminderScheduler.cancelWorker();
				AppUtils.showToast("修改成功", this.activity);
				// Finishing returns to the previous screen; the edited schedule is not handed back
				// as a result.
				this.activity.finish();
			}
		}
	}
}
