/*
 * Hosts a three-tab flow whose tabs run SmsChoolesCusAct, SmsChooseTemplate and SmsChooseTimeAct.
 * Each tab indicator is inflated from the same label layout, its xzview child is hidden on the
 * second and third tabs, and the first label is given the highlight color. The up button starts
 * invisible. The up, next and tab-change listeners receive this activity, and the up and next
 * listeners also receive the shared tabHost.
 */
package net.lorbenor.sms;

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

public class SmsTabActivity extends TabActivity {
	/**
	 * Static and public, so it stays reachable from other classes once onCreate assigns it.
	 */
	public static TabHost tabHost;
	Button upButton, nextButton;
	int currentTab;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.sms_tabwidget1);
		tabHost = getTabHost();

		View tab01 = (LayoutInflater.from(this)).inflate(
				R.layout.sms_customer_label, null);
		TextView label01 = (TextView) tab01.findViewById(R.id.conttext);
		label01.setText("选择客户");
		tab01.findViewById(R.id.xzview);

		View tab02 = (LayoutInflater.from(this)).inflate(
				R.layout.sms_customer_label, null);
		TextView label02 = (TextView) tab02.findViewById(R.id.conttext);
		label02.setText("选择模板");
		final View inw = tab02.findViewById(R.id.xzview);

		View tab03 = (LayoutInflater.from(this)).inflate(
				R.layout.sms_customer_label, null);
		TextView label03 = (TextView) tab03.findViewById(R.id.conttext);
		label03.setText("设置发送");
		final View inx = tab03.findViewById(R.id.xzview);
		tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tab01)
				.setContent(new Intent(this, SmsChoolesCusAct.class)));

		tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tab02)
				.setContent(new Intent(this, SmsChooseTemplate.class)));
		tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(tab03)
				.setContent(new Intent(this, SmsChooseTimeAct.class)));
		// Hidden after the tabs are added, so only the first indicator keeps its xzview visible.
		inw.setVisibility(View.GONE);
		inx.setVisibility(View.GONE);

		// Only the first tab's label gets the highlight color; the other two start grey.
		label01.setTextColor(Color.parseColor("#8adafc"));
		label02.setTextColor(Color.parseColor("#cccccc"));
		label03.setTextColor(Color.parseColor("#cccccc"));

		upButton = (Button) this.findViewById(R.id.upwardbtn);
		// Invisible rather than gone, so it keeps its space in the layout.
		upButton.setVisibility(View.INVISIBLE);
		upButton.setOnClickListener(new TabUpwardListener(this, tabHost));
		nextButton = (Button) this.findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new TabNextListener(this, tabHost));
		// 实现Tab标签的点击事件
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

	}

}
