/*
 * Bottom-anchored dialog for picking a date and, when showTime is set, a 24-hour time, with the
 * selection kept in one shared Date. onCreate inflates the layout, seeds the pickers from that
 * Date and attaches the helper listeners. DateChangedListener and TimeChangedListener edit the
 * Date in place and rewrite the title, and ConfirmClickListener passes the Date to the
 * DateSelectedListener. The two cancel listeners close the dialog without reporting. Those helper
 * classes read and write the package-private fields directly.
 */
package com.velmeto.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;

public final class DateTimeDialog extends Dialog {
    /**
     * Called only from ConfirmClickListener, with the current date.
     */
    DateSelectedListener listener;
    /**
     * Read once in onCreate, so changing it after the dialog is created has no effect.
     */
    boolean showTime = true;
    DatePicker datePicker;
    TimePicker timePicker;
    /**
     * The shared selection. This is the caller's own Date object rather than a copy, unless
     * onCreate replaces it, so the caller's object changes as the pickers move.
     */
    Date date;
    TextView titleView;
    /**
     * Holds the vCancel view; ConfirmClickListener adds an EditText to it.
     */
    ViewGroup editContainer;
    SimpleDateFormat dateFormat;

    public DateTimeDialog(Context context, Date date, DateSelectedListener dateListener) {
        super(context, R.style.MyDialogStyleBottom2);
        this.listener = dateListener;
        // A null date starts the dialog at the current moment.
        if (date == null) {
            date = new Date();
        }

        this.date = date;
        System.out.println(this.date);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(R.layout.date_dialog);
        titleView = (TextView)findViewById(R.id.tvTitle);
        // The time picker is only made visible and wired in this branch; otherwise the title
        // format has no time part.
        if (showTime) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timePicker = (TimePicker)findViewById(R.id.tp);
            timePicker.setVisibility(View.VISIBLE);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(date.getHours());
            timePicker.setCurrentMinute(date.getMinutes());
            timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        datePicker = (DatePicker)findViewById(R.id.dp);
        long min = DateUtil.makeDate(1900, 1, 1).getTime();
        long max = DateUtil.makeDate(5000, 1, 1).getTime();
        datePicker.setMaxDate(max);
        datePicker.setMinDate(min);
        datePicker.setVisibility(View.VISIBLE);
        DateUtil dateUtil = new DateUtil(date);
        // A year at or before 1900 is replaced by makeDate(1990, 1, 1) before seeding. The
        // replacement is a new object, so later picker edits no longer reach the caller's Date.
        if (dateUtil.getYear() <= 1900) {
            date = DateUtil.makeDate(1990, 1, 1);
            dateUtil = new DateUtil(date);
        }

        int year = dateUtil.getYear();
        // DateUtil's month is one higher than the 0-based month DatePicker.init expects, so a
        // DateUtil month of 3 is passed as 2.
        int month = dateUtil.getMonth() - 1;
        int day = dateUtil.getDay();
        DateChangedListener dateChangedListener = new DateChangedListener(this);
        android.widget.DatePicker.OnDateChangedListener dateListener = (android.widget.DatePicker.OnDateChangedListener)dateChangedListener;
        // init registers DateChangedListener for later changes only, so the initial title is built
        // separately at the end.
        datePicker.init(year, month, day, dateListener);
        // The same vCancel view serves as the EditText container and as a click target that
        // cancels the dialog.
        editContainer = (ViewGroup)findViewById(R.id.vCancel);
        View mView = findViewById(R.id.vCancel);
        android.view.View.OnClickListener clickListener = (android.view.View.OnClickListener)(new CancelClickListener(this));
        mView.setOnClickListener(clickListener);
        mView = findViewById(R.id.btnCancel);
        clickListener = (android.view.View.OnClickListener)(new CancelButtonClickListener(this));
        mView.setOnClickListener(clickListener);
        mView = findViewById(R.id.btnConfirm);
        clickListener = (android.view.View.OnClickListener)(new ConfirmClickListener(this));
        mView.setOnClickListener(clickListener);
        // The title starts with the seeded date, formatted with or without time, followed by the
        // lunar text.
        DateUtil titleUtil = new DateUtil(date);
        String title = dateFormat.format(date) + " " + titleUtil.getLunarText();
        titleView.setText(title);
    }

}
