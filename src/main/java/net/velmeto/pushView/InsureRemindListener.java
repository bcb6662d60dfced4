/*
 * Schedules a repeat reminder for the insurance entry shown. It turns the spinner's selected id
 * into a delay from now, stores a RemindRecord through AgainRemindStore, calls
 * ReminderScheduler.cancelWorker and then closes the screen.
 */
package net.velmeto.pushView;

import android.view.View;
import android.widget.Spinner;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.AgainRemindStore;
import cn.com.dalveria.model.RemindRecord;

import net.dalveria.bxmmsvr.ReminderScheduler;

import java.util.Calendar;
import java.util.Date;

final class InsureRemindListener implements View.OnClickListener{

	final InsureAct activity;
	private final Spinner spinner;

	InsureRemindListener(InsureAct activity, Spinner spinner){
		this.activity = activity;
		this.spinner = spinner;
	}

	public final void onClick(View v){
		int i = (int)this.spinner.getSelectedItemId();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Id 0 closes the screen without saving. An id outside 0 to 6 saves a reminder at the
		// current time.
		switch (i){
		default:
			break;
		case 0:
			activity.finish();
			return;
		case 1:
			cal.add(Calendar.MINUTE, 5);// 5分钟
			break;
		case 2:
			cal.add(Calendar.MINUTE, 15);// 15分钟
			break;
		case 3:
			cal.add(Calendar.MINUTE, 30);// 30分钟
			break;
		case 4:
			cal.add(Calendar.MINUTE, 60);// 60分钟
			break;
		case 5:
			cal.add(Calendar.MINUTE, 180);// 180分钟
			break;
		case 6:
			cal.add(Calendar.MINUTE, 24 * 60);// 24小时
			break;
		}
		InsureItem insureItem = (InsureItem)activity.items.get(activity.index);
		RemindRecord remindRecord = new RemindRecord();
		// rsId takes the attachment id and cusId the customer id. datName "Ins" and dataType 4 tag
		// the record as an insurance reminder.
		remindRecord.rsId = insureItem.attachmentId;
		remindRecord.cusId = insureItem.customerId;
		remindRecord.remindTime = cal.getTime();
		remindRecord.datName = "Ins";
		remindRecord.dataType = 4;
		remindRecord.title = "";
		// The helper is opened just for this one insert and closed before the scheduler call.
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		AgainRemindStore.addAgainRemind(dbHelper, remindRecord);
		dbHelper.close();
		ReminderScheduler.cancelWorker();
		activity.finish();
	}
}
