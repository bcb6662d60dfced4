/*
 * Schedules a repeat reminder for the birthday entry shown. It turns the spinner's selected id
 * into a delay from now, stores a RemindRecord through AgainRemindStore on an opened DbHelper,
 * calls ReminderScheduler.cancelWorker and then closes the screen.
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

final class BirthdayRemindListener implements View.OnClickListener
{
	final BirthdayAct activity;
	private final Spinner spinner;

	BirthdayRemindListener(BirthdayAct activity, Spinner spinner)
	{
		this.activity = activity;
		this.spinner = spinner;
	}

	public final void onClick(View v)
	{
		int i = (int)this.spinner.getSelectedItemId();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Ids 1 to 6 add 5, 15, 30, 60, 180 or 1440 minutes. Id 0 closes the screen without
		// saving. Any other id saves a reminder at the current time.
		switch (i){
		default:
			break;
		case 0:
			this.activity.finish();
			return;
		case 1:
			cal.add(Calendar.MINUTE, 5);
			break;
		case 2:
			cal.add(Calendar.MINUTE, 15);
			break;
		case 3:
			cal.add(Calendar.MINUTE, 30);
			break;
		case 4:
			cal.add(Calendar.MINUTE, 60);
			break;
		case 5:
			cal.add(Calendar.MINUTE, 180);
			break;
		case 6:
			cal.add(Calendar.MINUTE, 1440);
		}

		BirthdayItem birthItem = (BirthdayItem)activity.items.get(activity.index);
		RemindRecord remindRecord = new RemindRecord();
		// For birthday reminders both rsId and cusId carry the customer id. datName "Cus" and
		// dataType 3 tag the record's kind.
		remindRecord.rsId = birthItem.customerId;
		remindRecord.cusId = birthItem.customerId;
		remindRecord.remindTime = cal.getTime();
		remindRecord.datName = "Cus";
		remindRecord.dataType = 3;
		remindRecord.title = "";
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		AgainRemindStore.addAgainRemind(dbHelper, remindRecord);
		dbHelper.close();
		// Runs only after the record is stored and the database is closed.
		ReminderScheduler.cancelWorker();
		this.activity.finish();
	}
}
