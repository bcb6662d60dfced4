/*
 * Shows one stored schedule for editing. onCreate loads it by the id0 extra and closes the
 * database before touching any view. It then fills the title, content, time text and radio choice,
 * and attaches listeners that each receive this activity.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;

import cn.com.dalveria.model.CalendarDao;
import cn.com.dalveria.model.TermRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;

/**
 * edit schedule Activity
 */
public class EditScheduleAct extends Activity
{
    // Schedule object
    TermRecord schedule;
    TextView timeText;

    /**
     * Formats the date with DateUtil into timeText, so it works only after onCreate has assigned
     * that view.
     */
    public final void showDate(Date date)
    {
        timeText.setText(DateUtil.formatDate(date));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_addschedule1);
        // Open database
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();

        Bundle bundle = getIntent().getExtras();
        // With no id0 extra, getLong gives 0. When no schedule matches, the activity finishes and
        // returns before any view is wired.
        schedule = CalendarDao.getById(dbHelper, bundle.getLong("id0"));
        if (schedule == null) {
            this.finish();
            dbHelper.close();
            return;
        }

        // End using database
        dbHelper.close();

        Button backBtn = ((Button) findViewById(R.id.btn_1)); // Return button
        backBtn.setOnClickListener(new EditCloseListener(this));
        RadioGroup group = (RadioGroup) this.findViewById(R.id.radio);
        RadioButton nowcBtn = (RadioButton) findViewById(R.id.nowcBtn);
        RadioButton wcBtn = (RadioButton) findViewById(R.id.wcBtn);

        // An isOut of 1 checks wcBtn; any other value, such as 0, checks nowcBtn.
        if (schedule.isOut == 1) {
            wcBtn.setChecked(true);
        } else {
            nowcBtn.setChecked(true);
        }

        // The listener is attached after the initial check, so setting the starting state does not
        // trigger it.
        group.setOnCheckedChangeListener(new RepeatRadioListener(this, nowcBtn));

        TextView contentView = (TextView) findViewById(R.id.desc0);
        contentView.setText(schedule.content);
        TextView titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(schedule.title);
        timeText = (TextView) findViewById(R.id.timeText);
        timeText.setText(DateUtil.formatDate(schedule.beginTime));
        timeText.setOnFocusChangeListener(new EditDateFocusListener(this));
        timeText.setOnClickListener(new EditDateClickListener(this));
        Button saveBtn = ((Button) findViewById(R.id.btn_2)); // Save button
        saveBtn.setOnClickListener(new SaveScheduleListener(this, titleView));
    }
}
