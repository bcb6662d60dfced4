/*
 * Shows one customer's details as a tab bar of embedded activities: details, visits, policies and
 * attachments, each started with the customer id from the launching intent. Every tab indicator is
 * inflated from the same item layout, and at first only the details tab is highlighted with its
 * underline shown. CusDetailTabChangeListener receives all four underline views and labels when
 * tabs change. The policy tab is added only when AppConfig.isPolicyEnabled() is true. The
 * attachment tab opens first when the isAddAttr extra is true.
 */
package net.lorbenor.crmAdd;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import net.dalveria.app.AppConfig;
import net.dalveria.bxmm.R;

public class CrmCusShowDetilTabAct extends ActivityGroup {
	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//改变状态栏颜色
		setTranslucentFlags();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cus_show_detil_tab_act);
		tabHost = (TabHost) findViewById(R.id.TabHostCusMsg);
		// Setup with the local activity manager must come before addTab, because every tab's
		// content is an Intent; without it addTab throws.
		tabHost.setup(this.getLocalActivityManager());
		//frame one
		View detail_tab = (View) LayoutInflater.from(this).inflate(
				R.layout.cloud_addcusact_item, null);
		TextView textviewTabOne = (TextView)detail_tab.findViewById(R.id.textview01);
		textviewTabOne.setText("详情");
		View views1 = (View)detail_tab.findViewById(R.id.line);
		LinearLayout llOne = (LinearLayout)detail_tab.findViewById(R.id.lins);
		//frame two
		View detail_tab2 = (View) LayoutInflater.from(this).inflate(
				R.layout.cloud_addcusact_item, null);
		TextView textviewTabTwo = (TextView)detail_tab2.findViewById(R.id.textview01);
		textviewTabTwo.setText("联系");
		View views2 = (View)detail_tab2.findViewById(R.id.line);
		LinearLayout llTwo = (LinearLayout)detail_tab2.findViewById(R.id.lins);
		//frame three
		View detail_tab5 = (View) LayoutInflater.from(this).inflate(
				R.layout.cloud_addcusact_item, null);
		TextView textviewTabFive = (TextView)detail_tab5.findViewById(R.id.textview01);
		textviewTabFive.setText("保单");
		View views5 = (View)detail_tab5.findViewById(R.id.line);
		LinearLayout llFive = (LinearLayout)detail_tab5.findViewById(R.id.lins);
		
		//frame four
		View detail_tab6 = (View) LayoutInflater.from(this).inflate(
				R.layout.cloud_addcusact_item, null);
		TextView textviewTabSeven = (TextView)detail_tab6.findViewById(R.id.textview01);
		textviewTabSeven.setText("附件");
		View views6 = (View)detail_tab6.findViewById(R.id.line);
		LinearLayout llSeven = (LinearLayout)detail_tab6.findViewById(R.id.lins);


		//视图隐藏与切换
		views2.setVisibility(View.GONE);
		views5.setVisibility(View.GONE);
		views6.setVisibility(View.GONE);
		textviewTabOne.setTextColor(Color.parseColor("#8adafc"));
		textviewTabTwo.setTextColor(Color.parseColor("#cccccc"));
		textviewTabFive.setTextColor(Color.parseColor("#cccccc"));
		textviewTabSeven.setTextColor(Color.parseColor("#cccccc"));
		// CusID falls back to 0 when the extra is missing, and that 0 is then passed to every tab.
		long cusid = getIntent().getLongExtra("CusID", 0);
		String cusname = getIntent().getStringExtra("CusName");
		Intent detilintent = new Intent(
				CrmCusShowDetilTabAct.this,
				CrmCusShowDetilAct.class);
		detilintent.putExtra("CusID", cusid);
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator(detail_tab)
				.setContent(detilintent));
		
		Intent cusvisitintent = new Intent(
				CrmCusShowDetilTabAct.this,
				CusVisitListAct.class);
		cusvisitintent.putExtra("CusID", cusid);
		tabHost.addTab(tabHost
				.newTabSpec("2")
				.setIndicator(detail_tab2)
				.setContent(cusvisitintent));
		
		// Tag "5" exists only when policies are enabled, so later code finds tabs by tag rather
		// than by position.
		if(AppConfig.isPolicyEnabled()){
			Intent cusinsintent = new Intent( CrmCusShowDetilTabAct.this, CusInsListAct.class);
			cusinsintent.putExtra("CusID", cusid);
			cusinsintent.putExtra("cusName",cusname);
			tabHost.addTab(tabHost
					.newTabSpec("5")
					.setIndicator(detail_tab5)
					.setContent(cusinsintent));
		}

		// isAddAttr is passed on to the attachment list and also decides below whether that tab is
		// shown first.
		boolean b = this.getIntent().getBooleanExtra("isAddAttr",false);
		Intent cusvusvisitintent = new Intent(CrmCusShowDetilTabAct.this,CusAttrListAct.class);
		cusvusvisitintent.putExtra("CusID", cusid);
		cusvusvisitintent.putExtra("isAddAttr",b);
		tabHost.addTab(tabHost.newTabSpec("6")
				.setIndicator(detail_tab6)
				.setContent(cusvusvisitintent));

		tabHost.setOnTabChangedListener(new CusDetailTabChangeListener(this,
				views1, views2, views5, views6, textviewTabOne,
				textviewTabTwo, textviewTabFive, textviewTabSeven));
		
		// Selecting by tag "6" finds the attachment tab whether or not the policy tab was added.
		if(b){
			tabHost.setCurrentTabByTag("6");
		}
	}

	void setTranslucentFlags()
	{
		// The translucent status and navigation flags are only requested from API 19 on, so older
		// devices keep their default bars.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    }
	}
	@Override
	protected void onDestroy() {
		
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with an intent naming CrmCusListAct to the caller and closes the
		// screen; every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(CrmCusShowDetilTabAct.this,
					CrmCusListAct.class);
			this.setResult(RESULT_OK, intent);
			finish();

		}
		return false;
	}
}
