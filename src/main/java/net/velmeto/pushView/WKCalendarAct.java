/*
 * Shows a pop-up for a calendar entry. It loads the entry named by the "id" extra, falling back to
 * the id cached under "WKC". It then binds CalendarDetailAdapter to show it, and passes the snooze
 * choice to SaveReminderListener. The SMS, call and detail buttons are hidden and get no listeners
 * here. A missing entry is reported with a toast and the screen closes.
 */
package net.velmeto.pushView;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.CalendarDao;
import cn.com.dalveria.model.TermRecord;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.sync.SyncRegistry;

import net.dalveria.bxmm.R;
import android.view.View;

public class WKCalendarAct extends Activity {
    /**
     * Read by SaveReminderListener for recordId and title. Non-null once onCreate gets past the
     * lookup.
     */
    TermRecord calendarRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; it is set before super.onCreate.
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wkc_cakebdar);
        ((TextView) findViewById(R.id.textView1)).setText("日程提醒");
        ((Button) findViewById(R.id.backbtn)).setOnClickListener(new WKCalendarBackListener(this));
        Button btnSms = (Button) findViewById(R.id.smsbtn1);
        Button btnCall = (Button) findViewById(R.id.callbtn1);
        Button btnDetail = (Button) findViewById(R.id.curdetalsbtn);
        btnSms.setVisibility(View.INVISIBLE);
        btnCall.setVisibility(View.INVISIBLE);
        btnDetail.setVisibility(View.INVISIBLE);
        // SaveReminderListener maps these positions to closing (0) or to 5, 15, 30, 60, 180 or
        // 1440 minutes (1–6).
        String[] reminders = {"不在提醒", "五分钟后再提醒", "十五分钟后再提醒", "三十分钟后再提醒", "一小时后再提醒", "三小时后再提醒", "一天后提再醒"};
        Spinner spinner01 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter remindAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, reminders);
        remindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner01.setAdapter(remindAdapter);
        // Set by MediationAct as "id". Needs non-null extras; a missing key reads as 0.
        long id = getIntent().getExtras().getLong("id");
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();
        calendarRecord = CalendarDao.getById(dbHelper, id);
        // If the id is not found, the id cached under "WKC" is tried. With no mapping (0), or no
        // entry under it, the entry is reported as deleted.
        if (calendarRecord == null) {
            long realId = SyncRegistry.getCachedLong("WKC", id);
            if (realId != 0L) {
                calendarRecord = CalendarDao.getById(dbHelper, realId);
            }
            if (calendarRecord == null) {
                // Closed here because returning skips the close below.
                dbHelper.close();
                AppUtils.showToast("该日程已删除", this);
                finish();
                return;
            }
        }
        // Reached only with a non-null calendarRecord, which the adapter and save listener rely
        // on.
        dbHelper.close();
        ListView listView = (ListView) findViewById(R.id.cornerListView1);
        CalendarDetailAdapter adapter = new CalendarDetailAdapter(this);
        listView.setAdapter(adapter);
        ((Button) findViewById(R.id.saveBtn)).setOnClickListener(new SaveReminderListener(this, spinner01));
    }
}
