/*
 * Shows a pop-up of customers whose birthday (month and day) falls on up to two configured
 * look-ahead days, or on today if neither is set. onCreate reads the two offsets from stored
 * settings. It calls loadBirthdays once per distinct non-empty offset, and each call appends
 * BirthdayItem objects to items. The list adapter and the button listeners get this activity, so
 * they can reach index, items and adapter; PrevButtonListener changes index and refreshes adapter.
 * With no matches the screen closes before any list is built.
 */
package net.velmeto.pushView;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.controls.CornerListView;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import android.view.View;

public class BirthdayAct extends Activity {
    BirthdayDetailAdapter adapter;
    /**
     * Position of the item being shown. PrevButtonListener keeps it from going below 0.
     */
    int index = 0;
    /**
     * Filled only during onCreate, possibly by two loadBirthdays calls in a row, so items from
     * both days appear together.
     */
    List items = new ArrayList();

    /**
     * Matches on the month and day of born_time only, so any birth year qualifies. Rows whose
     * born_time is not after 1900-01-01 00:00:00 are excluded. year is the target day's year and
     * is used only to compute age.
     */
    private void loadBirthdays(int year, int month, int day, DbHelper dbHelper) {
        Calendar calendar = Calendar.getInstance();
        // "%02d" zero-pads to match strftime's two-digit output, so month 3 and day 7 become '03'
        // and '07'. Only ints are concatenated into the SQL.
        String birthDateFilter = "strftime('%m',born_time)='" + String.format("%02d", Integer.valueOf(month)) + "' and strftime('%d',born_time)='" + String.format("%02d", Integer.valueOf(day)) + "' and born_time >'1900-01-01 00:00:00'";
        String sql = "select  [ID0],[born_time] ,[name0],[tel0],[order_time],[QQ0] from CRM_Customer where " + birthDateFilter;
        // Cursor columns by position: 0 ID0, 1 born_time, 2 name0, 3 tel0, 4 order_time, 5 QQ0.
        // The reads below depend on this order.
        Cursor cursor = dbHelper.query(new SqlStatement(sql, true));
        while(cursor.moveToNext()) {
            BirthdayItem item = new BirthdayItem(this);
            item.customerId = cursor.getLong(0);
            item.customerName = cursor.getString(2);
            item.phone = cursor.getString(3);
            item.birthDate = DateUtil.parseDate(cursor.getString(1));
            item.qq = cursor.getString(5);
            item.appointment = cursor.getString(4);
            calendar.setTime(item.birthDate);
            // Age reached on the target day. For example, a target year 45 years after the birth
            // year gives 45. No month/day adjustment is needed because the query already matched
            // them.
            item.age = year - calendar.get(Calendar.YEAR);
            items.add(item);
        }
        cursor.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brithday_act);
        Button btnNext = (Button) findViewById(R.id.btn_Next);
        Button btnPrev = (Button) findViewById(R.id.btn_Befor);
        btnPrev.setOnClickListener(new PrevButtonListener(this, btnPrev, btnNext));
        btnNext.setOnClickListener(new BirthdayNextListener(this, btnPrev, btnNext));
        Button btnSms = (Button) findViewById(R.id.smsbtn1);
        Button btnCall = (Button) findViewById(R.id.callbtn1);
        Button btnDetail = (Button) findViewById(R.id.curdetalsbtn);
        btnSms.setOnClickListener(new BirthdaySmsListener(this));
        btnCall.setOnClickListener(new BirthdayCallListener(this));
        btnDetail.setOnClickListener(new BirthdayMessageListener(this));
        // Stays true only if neither offset setting is present, in which case today is used.
        boolean loadToday = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();
        String daysBeforeBirthday1 = AppUtils.getStoredValueWith("remind", "BirPolicyDay1", dbHelper);
        String daysBeforeBirthday2 = AppUtils.getStoredValueWith("remind", "BirPolicyDay2", dbHelper);
        if (daysBeforeBirthday1.length() > 0) {
            // Integer.parseInt throws NumberFormatException on a non-numeric setting. An offset of
            // "3" moves to three days ahead, and add rolls over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(daysBeforeBirthday1));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Resets to now so the second offset is counted from today, not from the first target
            // day.
            calendar.setTime(new Date());
            loadBirthdays(year, month, day, dbHelper);
            loadToday = false;
        }
        // An offset equal to the first is skipped, which keeps the same day from being loaded
        // twice and duplicating items.
        if (daysBeforeBirthday2.length() > 0 && !daysBeforeBirthday1.equals(daysBeforeBirthday2)) {
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(daysBeforeBirthday2));
            int year2 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH) + 1;
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date());
            loadBirthdays(year2, month2, day2, dbHelper);
            loadToday = false;
        }
        if (loadToday) {
            loadBirthdays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), dbHelper);
        }
        // All loading must happen before this close; the UI below does no database work here.
        dbHelper.close();
        // Returning right after finish skips the rest of the setup, so no views are bound for an
        // empty list.
        if (items.size() == 0) {
            finish();
            return;
        }
        // With one item there is nothing to step to, so both navigation buttons are hidden.
        if (items.size() == 1) {
            btnPrev.setVisibility(View.INVISIBLE);
            btnNext.setVisibility(View.INVISIBLE);
        }
        // The position of each choice is what the save listener reads through spinner01; 0 is the
        // no-more-reminder choice.
        String[] mystring = {"不再提醒", "五分钟后再提醒", "十五分钟后再提醒", "三十分钟后再提醒", "一小时后再提醒", "三小时后再提醒", "一天后提再醒"};
        Spinner spinner01 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter remindAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, mystring);
        remindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner01.setAdapter(remindAdapter);
        // Created only after items is filled, since it is given this activity to draw from.
        adapter = new BirthdayDetailAdapter(this);
        ((CornerListView) findViewById(R.id.cornerListView1)).setAdapter(adapter);
        ((Button) findViewById(R.id.savebtn)).setOnClickListener(new BirthdayRemindListener(this, spinner01));
        ((Button) findViewById(R.id.clearbtn)).setOnClickListener(new BirthdayCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
