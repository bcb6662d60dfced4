/*
 * Hosts a three-step SMS flow as tabs: choose customers (CusAct), choose a template (TempAct) and
 * set sending (TimeAct). Every tab indicator is inflated from the same label layout, and the first
 * tab starts highlighted. Previous and next buttons plus a tab-change listener drive movement
 * between the tabs.
 */
package net.velmeto.bufenSms;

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

public class SmsTabAct extends TabActivity {
	Button  upButton;
	Button nextButton;
	int  currentTab;
	public static TabHost tabHost ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.sms_tabwidget1);
	    TabHost tabHost = getTabHost();
	    // The local tabHost shadows the static field, so the static copy has to be assigned
	    // explicitly.
	    SmsTabAct.tabHost = tabHost;
	    
	    View customerTab=LayoutInflater.from(this).inflate(R.layout.sms_customer_label, null);
	    TextView customerText=(TextView)customerTab.findViewById(R.id.conttext);
	    customerText.setText("选择客户");
	    customerTab.findViewById(R.id.xzview);
	    
	    View templateTab=LayoutInflater.from(this).inflate(R.layout.sms_customer_label, null);
	    TextView templateText=(TextView)templateTab.findViewById(R.id.conttext);
	    templateText.setText("选择模板");
	    View templateMark=templateTab.findViewById(R.id.xzview);
	    
	    View sendTab=LayoutInflater.from(this).inflate(R.layout.sms_customer_label, null);
	    TextView sendText=(TextView)sendTab.findViewById(R.id.conttext);
	    sendText.setText("设置发送");
	    View sendMark=sendTab.findViewById(R.id.xzview);
	    
	    tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(customerTab).setContent(new Intent(this,CusAct.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(templateTab).setContent(new Intent(this,TempAct.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(sendTab).setContent(new Intent(this,TimeAct.class)));

	   
	    // Sets the initial highlight for tab 0: the other two tabs lose their marker view and turn
	    // grey, while the first keeps its marker and the accent color.
	    templateMark.setVisibility(View.GONE);
	    sendMark.setVisibility(View.GONE);
	    customerText.setTextColor(Color.parseColor("#8adafc"));
	    templateText.setTextColor(Color.parseColor("#cccccc"));
	    sendText.setTextColor(Color.parseColor("#cccccc"));
	    
	    upButton = (Button) findViewById(R.id.upwardbtn);
		// INVISIBLE rather than GONE, so the button keeps its space while there is no previous tab
		// at the start.
		upButton.setVisibility(View.INVISIBLE);
		upButton.setOnClickListener(new PrevTabClickListener(this,tabHost));
		nextButton =(Button)findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new NextTabClickListener(this,tabHost));
		
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
}
