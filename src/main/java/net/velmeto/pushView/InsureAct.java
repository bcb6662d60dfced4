/*
 * Shows a pop-up of insurance policies whose InsDate month and day fall on up to two look-ahead
 * days, or on today if neither is set. It reads the same "BirPolicyDay1"/"BirPolicyDay2" settings
 * as the birthday pop-up. onCreate calls loadInsurances once per distinct non-empty offset, and
 * each call appends InsureItem objects to items. The list adapter and the prev/next, SMS, call and
 * detail listeners get this activity to work from. With no matches the screen closes before the
 * list is built.
 */
package net.velmeto.pushView;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.controls.CornerListView;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import android.view.View;

public class InsureAct extends Activity {
    InsureDetailAdapter adapter;
    /**
     * Position of the shown policy, stepped by the prev/next listeners.
     */
    int index = 0;
    /**
     * Filled only in onCreate, possibly by two loadInsurances calls, so matches from both days are
     * listed together.
     */
    List items = new ArrayList();

    /**
     * Takes no year: InsDate is matched on month and day only. A policy is kept only while
     * last_fee_date is on or after the start of today.
     */
    private void loadInsurances(int month, int day, DbHelper dbHelper) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Clearing hour, minute and second makes the cutoff today's start rather than the current
        // moment. A policy whose last_fee_date falls later today still matches.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String today = DateUtil.formatDate(calendar.getTime());
        // The comparison with last_fee_date is a string comparison in SQLite, so it relies on
        // DateUtil.formatDate producing the same layout as the stored column.
        String conditions = "strftime('%m',InsDate)='" + String.format("%02d", Integer.valueOf(month)) + "' and strftime('%d',InsDate)='" + String.format("%02d", Integer.valueOf(day)) + "'" + (" and last_fee_date>='" + today + "'");
        // "select *" means the reads below use column positions, so they depend on the table's
        // column order. Positions 9 and 11 are not read.
        Cursor cursor = dbHelper.query(new SqlStatement("select * from CRM_Insurance where " + conditions, true));
        while (cursor.moveToNext()) {
            InsureItem item = new InsureItem(this);
            item.attachmentId = cursor.getLong(0);
            item.customerId = cursor.getLong(1);
            item.policyholder = cursor.getString(2);
            item.insuredName = cursor.getString(3);
            item.insuranceType = cursor.getString(4);
            item.startDate = cursor.getString(5);
            item.premium = cursor.getString(6);
            item.endDate = cursor.getString(7);
            item.insuranceCompany = cursor.getString(8);
            item.remark = cursor.getString(10);
            item.insuredBirthday = cursor.getString(12);
            // Any exception from the customer lookup, or from reading its telephone, is swallowed.
            // The policy is still added with phone left at its default.
            try {
                item.phone = CustomerDao.findCustomer(dbHelper, item.customerId).telephone;
            } catch (Exception e) {
            }
            items.add(item);
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_popview);
        ((TextView) findViewById(R.id.textview01)).setText("保单提醒");
        ((Button) findViewById(R.id.fjbutton)).setOnClickListener(new InsureImageListener(this));
        Button btnNext = (Button) findViewById(R.id.btn_Next);
        Button btnPrev = (Button) findViewById(R.id.btn_Befor);
        btnPrev.setOnClickListener(new InsurePrevListener(this, btnPrev, btnNext));
        btnNext.setOnClickListener(new InsureNextListener(this, btnPrev, btnNext));
        Button btnSms = (Button) findViewById(R.id.smsbtn1);
        Button btnCall = (Button) findViewById(R.id.callbtn1);
        Button btnDetail = (Button) findViewById(R.id.curdetalsbtn);
        btnSms.setOnClickListener(new InsureSmsListener(this));
        btnCall.setOnClickListener(new InsureCallListener(this));
        btnDetail.setOnClickListener(new InsureMessageListener(this));
        boolean loadToday = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();
        String daysBeforeBirthday1 = AppUtils.getStoredValueWith("remind", "BirPolicyDay1", dbHelper);
        String daysBeforeBirthday2 = AppUtils.getStoredValueWith("remind", "BirPolicyDay2", dbHelper);
        // Integer.parseInt throws on a non-numeric setting. An offset of "3" targets three days
        // ahead, rolling over month and year ends.
        if (daysBeforeBirthday1.length() > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(daysBeforeBirthday1));
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Resets to now so the second offset is also counted from today.
            calendar.setTime(new Date());
            loadInsurances(month, day, dbHelper);
            loadToday = false;
        }
        // Skipped when equal to the first offset, so the same policies are not added twice.
        if (daysBeforeBirthday2.length() > 0 && !daysBeforeBirthday1.equals(daysBeforeBirthday2)) {
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(daysBeforeBirthday2));
            int month2 = calendar.get(Calendar.MONTH) + 1;
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date());
            loadInsurances(month2, day2, dbHelper);
            loadToday = false;
        }
        if (loadToday) {
            loadInsurances(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), dbHelper);
        }
        // All queries happen before this; the UI setup below does not use the database.
        dbHelper.close();
        // Finishing with nothing to show; returning skips binding the views.
        if (items.size() == 0) {
            finish();
            return;
        }
        // A single policy leaves nothing to step to, so navigation is hidden.
        if (items.size() == 1) {
            btnPrev.setVisibility(View.INVISIBLE);
            btnNext.setVisibility(View.INVISIBLE);
        }
        // Choice positions are read through spinner01 by InsureRemindListener; position 0 is the
        // no-more-reminder choice.
        String[] mystring = {"不在提醒", "五分钟后再提醒", "十五分钟后再提醒", "三十分钟后再提醒", "一小时后再提醒", "三小时后再提醒", "一天后提再醒"};
        Spinner spinner01 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter remindAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, mystring);
        remindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner01.setAdapter(remindAdapter);
        adapter = new InsureDetailAdapter(this);
        ((CornerListView) findViewById(R.id.cornerListView1)).setAdapter(adapter);
        ((Button) findViewById(R.id.savebtn)).setOnClickListener(new InsureRemindListener(this, spinner01));
        ((Button) findViewById(R.id.clearbtn)).setOnClickListener(new InsureCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
