/*
 * Hosts the three-step SMS sending flow as tabs: choose customers, choose a template, set sending.
 * Each tab gets its own inflated sms_customer_label indicator and launches a separate activity.
 * Previous and next buttons and a tab change listener are built with this activity and the host.
 * The host is also published in a public static field.
 */
package com.velmeto.sms;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import net.dalveria.bxmm.R;

@SuppressWarnings("deprecation")
public class SmsTabActivity extends TabActivity {
	/**
	 * Static, so any class can read the host. It is overwritten on each onCreate.
	 */
	public static TabHost tabHost;
	Button upButton;
	Button nextButton;
	
	int currentTab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_tabwidget1);
		// The local variable shadows the static field; the next line publishes it.
		TabHost tabHost = this.getTabHost();
		SmsTabActivity.tabHost = tabHost;
		
		View tabview01 = LayoutInflater.from(SmsTabActivity.this).inflate(R.layout.sms_customer_label, null);
		TextView t1= ((TextView)tabview01.findViewById(R.id.conttext));
		t1.setText("选择客户");
		View view1 = tabview01.findViewById(R.id.xzview);
		
		View tabview02 = LayoutInflater.from(SmsTabActivity.this).inflate(R.layout.sms_customer_label, null);
		TextView t2= ((TextView)tabview02.findViewById(R.id.conttext));
		t2.setText("选择模板");
		View view2 = tabview02.findViewById(R.id.xzview);
		
		View tabview03 = LayoutInflater.from(SmsTabActivity.this).inflate(R.layout.sms_customer_label, null);
		TextView t3= ((TextView)tabview03.findViewById(R.id.conttext));
		t3.setText("设置发送");
		View view3 = tabview03.findViewById(R.id.xzview);
		
		tabHost.addTab(tabHost.newTabSpec("tab01")
				.setIndicator(tabview01)
				.setContent(
						new Intent(this, ChoolesCusAct.class)));
		
		tabHost.addTab(tabHost.newTabSpec("tab02")
				.setIndicator(tabview02)
				.setContent(new Intent(this, ChooseTemplate.class)));

		tabHost.addTab(tabHost.newTabSpec("tab03")
				.setIndicator(tabview03)
				.setContent(new Intent(this, ChooseTimeAct.class)));
		// Starting look for tab 0: only the first indicator keeps its xzview and gets the
		// highlight colour #8adafc, while the other two are hidden and greyed #cccccc.
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		t1.setTextColor(Color.parseColor("#8adafc"));
		t2.setTextColor(Color.parseColor("#cccccc"));
		t3.setTextColor(Color.parseColor("#cccccc"));
		upButton = (Button)findViewById(R.id.upwardbtn);
		// Hidden at the start, since the flow opens on the first tab.
		upButton.setVisibility(View.INVISIBLE);
		upButton.setOnClickListener(new PrevTabClickListener(this,tabHost));
		nextButton = (Button) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new NextTabClickListener(this,tabHost));
		tabHost.setOnTabChangedListener(new SmsTabChangeListener(this));
	}


}
