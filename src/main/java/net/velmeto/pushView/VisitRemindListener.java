/*
 * Schedules a repeat reminder for the shown visit. It turns the spinner's selected id into a delay
 * from now, stores a RemindRecord through AgainRemindStore, calls ReminderScheduler.cancelWorker
 * and then closes the screen.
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

final class VisitRemindListener implements View.OnClickListener{

	final VisitActivity activity;
	private final Spinner spinner;

	VisitRemindListener(VisitActivity visitActivity,Spinner spinner){
		super();
		this.activity = visitActivity;
		this.spinner = spinner;
	}

	public final void onClick(View v){
		int i = (int) this.spinner.getSelectedItemId();
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Id 0 closes the screen without saving. An id outside 0 to 6 saves a reminder at the
		// current time.
		switch (i){
		default:
			break;
		case 0:
			this.activity.finish();
			return;
		case 1:
			cal.add(Calendar.MINUTE, 5);//5分钟
			break;
		case 2:
			cal.add(Calendar.MINUTE, 15);//15分钟
			break;
		case 3:
			cal.add(Calendar.MINUTE, 30);//30分钟
			break;
		case 4:
			cal.add(Calendar.MINUTE, 60);//60分钟
			break;
		case 5:
			cal.add(Calendar.MINUTE, 180);//180分钟
			break;
		case 6:
			cal.add(Calendar.MINUTE, 24*60);//24小时
		}
		RemindRecord remindRecord = new RemindRecord();
		// rsId takes the visit's orderId and cusId its customer id. datName "Vist" with dataType 1
		// tags the kind, and the title carries the visit description.
		remindRecord.rsId = this.activity.visitRecord.orderId;
		remindRecord.cusId = this.activity.visitRecord.customerId;
		remindRecord.remindTime = cal.getTime();
		remindRecord.datName = "Vist";
		remindRecord.dataType = 1;
		remindRecord.title = this.activity.visitRecord.description;
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		AgainRemindStore.addAgainRemind(dbHelper, remindRecord);
		dbHelper.close();
		ReminderScheduler.cancelWorker();
		this.activity.finish();
	}
}
