/*
 * Handles the save button of the calendar reminder. It maps the spinner choice to a delay, stores
 * a RemindRecord for that calendar entry through AgainRemindStore, then calls
 * ReminderScheduler.cancelWorker and closes the screen. Choosing position 0 closes the screen
 * without storing anything.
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

final class SaveReminderListener implements View.OnClickListener {
    final WKCalendarAct act;
    private final Spinner spinner;

    SaveReminderListener(WKCalendarAct act, Spinner spinner) {
        this.act = act;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        // For an ArrayAdapter the item id equals the position, so this is the index into the seven
        // choices built in WKCalendarAct.
        int selected = (int) spinner.getSelectedItemId();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int minutesToAdd = 0;
        // Positions 1–6 give 5, 15, 30, 60, 180 or 1440 minutes. For example, position 3 sets the
        // reminder 30 minutes after now.
        switch (selected) {
            case 0:
                act.finish();
                return;
            case 1:
                minutesToAdd = 5;
                break;
            case 2:
                minutesToAdd = 15;
                break;
            case 3:
                minutesToAdd = 30;
                break;
            case 4:
                minutesToAdd = 60;
                break;
            case 5:
                minutesToAdd = 180;
                break;
            case 6:
                minutesToAdd = 1440;
                break;
        }
        calendar.add(Calendar.MINUTE, minutesToAdd);
        try {
            RemindRecord record = new RemindRecord();
            // Reads the entry loaded by WKCalendarAct, which reaches this listener only after
            // calendarRecord is non-null.
            record.rsId = act.calendarRecord.recordId;
            // The calendar record has no customer, so cusId is 0. datName "WKC" is the same key
            // WKCalendarAct uses for its cached id lookup.
            record.cusId = 0L;
            record.remindTime = calendar.getTime();
            record.datName = "WKC";
            record.dataType = 2;
            record.title = act.calendarRecord.title;
            DbHelper dbHelper = new DbHelper(act);
            dbHelper.open();
            try {
                AgainRemindStore.addAgainRemind(dbHelper, record);
            } finally {
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // This runs only after the save succeeded; a failed save returns above.
        ReminderScheduler.cancelWorker();
        act.finish();
    }
}
