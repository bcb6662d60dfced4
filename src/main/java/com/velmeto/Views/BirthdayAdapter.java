/*
 * Lists birthday schedule items ordered by the days left until each next birthday. The constructor
 * counts days per item from month and day only, sorts items and counts together, and finds the
 * days left before January 1. getView shows the count, the date, the title without "生日" and the
 * age to be reached, and binds per-row phone and SMS listeners.
 */
package com.velmeto.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import net.dalveria.bxmm.R;
import com.velmeto.Schedule.ScheduleItem;
import cn.com.dalveria.browser.DateUtil;

final class BirthdayAdapter extends BaseAdapter {

    /**
     * Days to each item's next birthday, kept index-aligned with items.
     */
    int[] daysUntil;
    ScheduleItem[] items;
    /**
     * Days to the next January 1; a daysUntil larger than this means the birthday falls next year.
     */
    int daysToYearEnd;
    Context context;

    public BirthdayAdapter(BirthdayMagAct act, ScheduleItem[] items) {
        this.activity = act;
        this.context = act;
        // A null array becomes empty; otherwise the caller's own array is reordered in place by
        // computeDays.
        this.items = items != null ? items : new ScheduleItem[0];

        computeDays();
    }

    private void computeDays() {
        Date now = new Date();
        // Seconds and milliseconds stay, so each difference falls slightly short of whole days,
        // which the truncate-then-add-1 steps rely on.
        now.setHours(0);
        now.setMinutes(0);

        daysUntil = new int[items.length];

        for (int i = 0; i < items.length; i++) {
            ScheduleItem item = items[i];

            if (now.getMonth() > item.time.getMonth()
                    || (now.getMonth() == item.time.getMonth() && now.getDate() > item.time.getDate())) {
                // 生日已过，计算到明年的
                Date nextYear = new Date(1, item.time.getMonth(), item.time.getDate());
                // Both dates are moved into Date year 0 or 1 so only month and day count; a
                // birthday that has passed sits in year 1.
                now.setYear(0);
                double days = (nextYear.getTime() - now.getTime()) / (1000D * 60 * 60 * 24);
                // Example: a birthday 301 days ahead gives about 300.99, which truncates to 300,
                // plus 1.
                daysUntil[i] = ((int) days) + 1;
            } else {
                // 还没过，计算到今年的
                Date nextTime = new Date(0, item.time.getMonth(), item.time.getDate());
                now.setYear(0);
                double d = (nextTime.getTime() - now.getTime()) / (1000D * 60 * 60 * 24);
                // Two days ahead gives about 1.99, so 1 + 1 = 2; a birthday today gives a tiny
                // negative value that truncates to 0.
                int days = d > 0 ? (int) d + 1 : (int) d;
                daysUntil[i] = days;
            }
        }

        // 排序
        for (int i = 0; i < daysUntil.length; i++) {
            // Ascending bubble sort that swaps items alongside the counts so each pair stays
            // together.
            for (int j = 0; j < daysUntil.length - i - 1; j++) {
                if (daysUntil[j] > daysUntil[j + 1]) {
                    int d = daysUntil[j];
                    daysUntil[j] = daysUntil[j + 1];
                    daysUntil[j + 1] = d;

                    ScheduleItem o = items[j];
                    items[j] = items[j + 1];
                    items[j + 1] = o;
                }
            }
        }

        // 计算距离年终天数
        Date nextYearStart = new Date(now.getYear() + 1, 0, 1);
        // With items present, now is in Date year 0 here, so this measures to its year 1 start.
        daysToYearEnd = (int) ((nextYearStart.getTime() - now.getTime()) / (1000D * 60 * 60 * 24));
    }

    final BirthdayMagAct activity;

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int location) {
        return items[location];
    }

    @Override
    public final long getItemId(int location) {
        return items[location].id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup attach) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.birthday_mag_item, null);
        }

        TextView britextview = (TextView) convertView.findViewById(R.id.britextview);
        TextView datetextview = (TextView) convertView.findViewById(R.id.datetextview);

        TextView tvCountDaysBefore = (TextView) convertView.findViewById(R.id.tvCountDay); // 数字部分

        tvCountDaysBefore.setText(daysUntil[position] + "");
        // Keeps the first 11 characters of the formatted date; a shorter string throws.
        datetextview.setText(DateUtil.formatDate(items[position].time).substring(0, 11));
        britextview.setText(items[position].title.replace("生日", ""));

        int age;
        // Example: daysToYearEnd 11 and daysUntil 13 mean the birthday falls after January 1, so
        // the age is the year difference plus 1.
        if (daysUntil[position] > daysToYearEnd) {
            //已过 计算明年生日
            age = (new Date().getYear() - items[position].time.getYear()) + 1;
        } else {
            //未过  计算今年生日
            age = (new Date().getYear() - items[position].time.getYear());
        }

        TextView tvShowAge = (TextView) convertView.findViewById(R.id.tvShowAge); // 生日
        tvShowAge.setText("后过" + age + "岁生日");

        ImageView ivCall = (ImageView) convertView.findViewById(R.id.ivPhone);
        ivCall.setOnClickListener(new BirthdayCallClickListener(this, position));

        // 给短信
        ImageView ivSms = (ImageView) convertView.findViewById(R.id.ivSms);
        ivSms.setOnClickListener(new BirthdaySmsClickListener(this, position));

        return convertView;

    }

}
