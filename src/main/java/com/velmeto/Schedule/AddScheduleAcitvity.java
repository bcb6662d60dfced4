/*
 * Screen for creating one schedule entry. The TermRecord in schedule is filled in step by step by
 * the listener classes, and SaveClickListener writes it to the database and then finishes the
 * screen. The time field opens a DateTimeDialog when it gains focus or is tapped. The chosen date
 * comes back through setDisplayDate, which updates both the record and the visible text.
 */
package com.velmeto.Schedule;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.model.TermRecord;

import java.util.Date;
import java.util.Timer;

import net.dalveria.bxmm.R;

/***
 * 添加日程
 */
public class AddScheduleAcitvity  extends Activity {
	 
	TermRecord schedule=new TermRecord();
	TextView timeText;
 
	Handler mytimerhandeler=new Handler(); 
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_addschedule1);
		// All three times start at the moment the screen opens. beginTime is replaced when a date
		// is picked, and again when saving parses timeText.
		schedule.beginTime=DateUtil.now();
		schedule.editTime=DateUtil.now();
		schedule.endTime=DateUtil.now();
		schedule.editType=1;
		schedule.grade=1;
		schedule.type=1;
		schedule.isOut=0 ;
		Button btn1=(Button)findViewById(R.id.btn_1);
		
		btn1.setOnClickListener(new FinishClickListener(this));
		
		 
		RadioGroup rd=(RadioGroup) findViewById(R.id.radio);
        
        rd.setOnCheckedChangeListener(new RadioCheckListener(this) );
		
		 
		TextView title=(TextView)findViewById(R.id.titleText);
		timeText=(TextView)findViewById(R.id.timeText);
		timeText.setOnFocusChangeListener(new DateFocusListener(this));
		timeText.setOnClickListener(new DateClickListener(this));
		Button btn2=(Button)findViewById(R.id.btn_2);
		btn2.setOnClickListener(new SaveClickListener(this,title));
	}
	public final void setDisplayDate(Date d)
	{
		schedule.beginTime =d;
		timeText.setText(DateUtil.formatDate(d));
	}
 
	Timer mytimer=null;
	 
	int mytimercouner=0;
	 
	String content="";
}
