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

/**
 * Three-step SMS wizard: choose customer, choose template, set sending.
 */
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
	    // A static copy of the host is kept; it refers to the most recently created instance.
	    SmsTabAct.tabHost = tabHost;
	    
	    View l1=LayoutInflater.from(this).inflate(R.layout.sms_customer_label, null);
	    TextView text1=(TextView)l1.findViewById(R.id.conttext);
	    text1.setText("选择客户");
	    l1.findViewById(R.id.xzview);
	    
	    View l2=LayoutInflater.from(this).inflate(R.layout.sms_customer_label, null);
	    TextView text2=(TextView)l2.findViewById(R.id.conttext);
	    text2.setText("选择模板");
	    View view2=l2.findViewById(R.id.xzview);
	    
	    View l3=LayoutInflater.from(this).inflate(R.layout.sms_customer_label, null);
	    TextView text3=(TextView)l3.findViewById(R.id.conttext);
	    text3.setText("设置发送");
	    View view3=l3.findViewById(R.id.xzview);
	    
	    // Tab order and the tags tab01 to tab03 define the step sequence.
	    tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(l1).setContent(new Intent(this,CusAct.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(l2).setContent(new Intent(this,TempAct.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(l3).setContent(new Intent(this,TimeAct.class)));

	   
	    // Only the first step is marked and highlighted at start; the other two labels stay grey.
	    view2.setVisibility(View.GONE);
	    view3.setVisibility(View.GONE);
	    text1.setTextColor(Color.parseColor("#8adafc"));
	    text2.setTextColor(Color.parseColor("#cccccc"));
	    text3.setTextColor(Color.parseColor("#cccccc"));
	    
	    upButton = (Button) findViewById(R.id.upwardbtn);
		// Previous is hidden because the wizard opens on the first tab.
		upButton.setVisibility(View.INVISIBLE);
		upButton.setOnClickListener(new PrevTabClickListener(this,tabHost));
		nextButton =(Button)findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new NextTabClickListener(this,tabHost));
		
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
}
