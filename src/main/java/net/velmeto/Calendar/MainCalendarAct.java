/*
 * Hosts the month calendar screen. onCreate adds a MonthCalendarView to the lins1 layout and hands
 * the buttons and the title to listeners that receive this activity. onResume refreshes that view
 * on every return. openByTag sends a day's tag to the birthday, renewal or notes screens, or else
 * to the month list. The back key finishes at once when logged in; otherwise only the second press
 * finishes, counted in backPressCount, and SplashDelayTask starts on each press.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeto.Views.BirthdayMagAct;
import com.velmeto.Views.RenewalMagActivity;
import com.velmeto.main.MainTabActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SvrMain;

/**
 * calendar activity
 */
public class MainCalendarAct extends Activity
{
    /* Header year and month display */
    TextView titleView;

    /* Month calendar view */
    MonthCalendarView calendarView;

    /* Number of back presses */
    int backPressCount = 0;

    /**
     * Tags 2, 3 and 4 open their screens without the date. Every other tag opens ShowMonthListAct
     * with year, month, day and tag as extras.
     */
    public final void openByTag(int year, int month, int day, int infoTag)
    {
        switch (infoTag) {
            case 2: // Birthdays
                Intent intent = new Intent();
                intent.setClass(this, BirthdayMagAct.class);
                intent.putExtra("isnotif", 0);
                startActivity(intent);
                break;
            case 3: // Renewal details
                Intent renewalIntent = new Intent();
                renewalIntent.setClass(this, RenewalMagActivity.class);
                renewalIntent.putExtra("isnotif", 0);
                startActivity(renewalIntent);
                break;
            case 4:// Enter notes
                Intent noteIntent = new Intent(this,
                        NoteRecordAct.class);
                startActivity(noteIntent);
                break;
            default:
                if (infoTag == 2) {
                    SvrMain.retryCount = 1;
                } else {
                    SvrMain.retryCount = 0;
                }
                Intent i = new Intent();
                i.setClass(this, ShowMonthListAct.class);
                i.putExtra("year", year);
                // The month list receives month one higher than passed here; for example, 11 is
                // sent as 12.
                i.putExtra("month", month + 1); // For activity use
                i.putExtra("maxDay", day);
                i.putExtra("tag", infoTag);
                startActivity(i);
                break;
        }
    }

    public final void setTitle(String title)
    {
        // A String argument picks this overload over Activity.setTitle, so the text goes to the
        // header view rather than the window title.
        titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_act);
        titleView = (TextView) findViewById(R.id.titleView);
        // Initialize calendar
        LinearLayout lnsLayout = (LinearLayout) findViewById(R.id.lins1);
        calendarView = new MonthCalendarView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lnsLayout.addView(calendarView, params);
        // Add schedule button
        Button addScheduleButton = (Button) findViewById(R.id.addScheduleBtn);
        addScheduleButton.setOnClickListener(new AddScheduleClickListener(this));
        Button settingsBtn = (Button) findViewById(R.id.xzbtn);
        settingsBtn.setOnClickListener(new SettingsClickListener(this));
        // Today button
        Button todayBtn = (Button) findViewById(R.id.todayBtn);
        todayBtn.setOnClickListener(new TodayClickListener(this));

        // Title click listener
        titleView.setOnClickListener(new DatePickClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MainTabActivity.loggedIn) {
                this.finish();
            } else {
                // Total number of times to press [Back] to confirm exit
                backPressCount++;
                // Only the second press finishes; the first shows the exit toast.
                if (backPressCount == 2) {
                    this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), "再按一次退出保险妈妈", Toast.LENGTH_SHORT).show();
                }
                // Started on each back press while not logged in, including the one that finishes.
                Thread t = new Thread(new SplashDelayTask(this));
                t.start();
            }
            // Returning true consumes the back key, so the default handling does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on each resume, including right after onCreate, so the view is redrawn when coming
        // back from the screens openByTag starts.
        calendarView.refresh();
    }

}
