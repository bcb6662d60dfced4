/*
 * Birthday reminder screen built as four tabs. onCreate queries ScheduleLoader.getBirthdays for
 * four ranges: everything up to now, this month, this week and today. It wraps each result array
 * in a BirthdayAdapter and hands adapters, titles and listeners to the TabListPager as parallel
 * lists. The result at index i, its adapter and the title at index i must therefore stay in the
 * same order. onDestroy drops the cache entry stored under "briList".
 */
package com.velmeto.Views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.velmeto.CustomView.TabListPager;
import com.velmeto.Schedule.ScheduleItem;
import com.velmeto.Schedule.ScheduleLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

/**
 * 
 * 生日提醒界面
 * 
 */
public class BirthdayMagAct extends Activity {
	TabListPager tabPager;
	ScheduleLoader scheduleManager = new ScheduleLoader();// 主要用来读取计划的管理类
	int startIndex = -1;
	int endIndex = -1;

	List scheduleLists = new ArrayList();
	List pageAdapters = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.birthday_mag);
		tabPager = (TabListPager) this.findViewById(R.id.tlp);

		Button backbtn = (Button) this.findViewById(R.id.backbtn);// 关闭按钮
		backbtn.setOnClickListener(new BirthdayCloseClickListener(this));

		Button sendSms = (Button) this.findViewById(R.id.sendSms);// 发送短信
		sendSms.setOnClickListener(new BirthdaySendSmsClickListener(this));

		// 全部
		scheduleLists.add(scheduleManager.getBirthdays(new Date(0), new Date(),// 获取整个数据库的日程
				this, false, true));

		// 本月
		Date a = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(a);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		// The end bound is the first of the next month; month 12 becomes 13, which wraps to 1 with
		// year2 one higher.
		int year2 = year;
		int month2 = month;
		month2++;
		if (month2 > 12) {
			month2 -= 12;
			year2++;
		}
		// Both bounds fall at midnight on day 01, e.g. year-07-01 00:00:00 to year-08-01 00:00:00,
		// with months padded to two digits.
		String time = "" + year + "-" + String.format("%02d", month) + "-" + "01 00:00:00";
		String time2 = "" + year2 + "-" + String.format("%02d", month2) + "-" + "01 00:00:00";
		a = DateUtil.parseDate(time);
		Date b = DateUtil.parseDate(time2);
		scheduleLists.add(scheduleManager.getBirthdays(a, b, this, true, false));// 获取本月的日程

		// 本周
		Calendar k = Calendar.getInstance();
		k.setTime(new Date());
		// Steps back to the start of the week: DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4)
		// moves back 3 days; b is then seven days later.
		k.add(Calendar.DATE, -(k.get(Calendar.DAY_OF_WEEK) - 1));
		a = k.getTime();
		k.add(Calendar.DATE, 7);
		b = k.getTime();

		// Both ends are rewritten as text at 00:00:00 and parsed again, which drops the time of
		// day taken from new Date().
		k.setTime(a);
		String time1 = "" + k.get(Calendar.YEAR) + "-" + (k.get(Calendar.MONTH) + 1) + "-" + k.get(Calendar.DAY_OF_MONTH) + " 00:00:00";

		k.setTime(b);
		String time3 = "" + k.get(Calendar.YEAR) + "-" + (k.get(Calendar.MONTH) + 1) + "-" + k.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
		a = DateUtil.parseDate(time1);
		b = DateUtil.parseDate(time3);
		scheduleLists.add(scheduleManager.getBirthdays(a, b, this, true, false));// 获取本周的日程

		// 今日
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(new Date());
		// Today spans midnight to the next midnight; adding one day through Calendar carries over
		// month and year ends.
		String d = "" + cal2.get(Calendar.YEAR) + "-" + (cal2.get(Calendar.MONTH) + 1) + "-" + cal2.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
		cal2.add(Calendar.DATE, 1);
		String f = "" + cal2.get(Calendar.YEAR) + "-" + (cal2.get(Calendar.MONTH) + 1) + "-" + cal2.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
		a = DateUtil.parseDate(d);
		b = DateUtil.parseDate(f);
		scheduleLists.add(scheduleManager.getBirthdays(a, b, this, false, false));

		BirthdayAdapter adapter;

		// 可为每个item适配数据
		adapter = new BirthdayAdapter(this, (ScheduleItem[]) scheduleLists.get(0));
		// Each result is cast to ScheduleItem[], so getBirthdays must return that array type for
		// all four calls.
		pageAdapters.add(adapter);
		adapter = new BirthdayAdapter(this, (ScheduleItem[]) scheduleLists.get(1));
		pageAdapters.add(adapter);
		adapter = new BirthdayAdapter(this, (ScheduleItem[]) scheduleLists.get(2));
		pageAdapters.add(adapter);
		adapter = new BirthdayAdapter(this, (ScheduleItem[]) scheduleLists.get(3));
		pageAdapters.add(adapter);

		// 准备tab标签数据
		List tabtitles = new ArrayList();
		tabtitles.add("全部");
		tabtitles.add("本月");
		tabtitles.add("本周");
		tabtitles.add("今日");

		tabPager.setListAdapters(pageAdapters);
		tabPager.setListTitles(tabtitles);
		tabPager.setBackgroundColor(Color.WHITE);
		// One listener instance serves all four tabs, added once per tab.
		BirthdayItemClickListener onItemClickListener = new BirthdayItemClickListener(this);
		List onItemClickListeners = new ArrayList();
		onItemClickListeners.add(onItemClickListener);
		onItemClickListeners.add(onItemClickListener);
		onItemClickListeners.add(onItemClickListener);
		onItemClickListeners.add(onItemClickListener);
		tabPager.setListItemOnClickListeners(onItemClickListeners);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Removes the "briList" entry from the ObjectCache singleton once the activity is
		// destroyed.
		ObjectCache.getInstance().remove("briList");
	}

}
