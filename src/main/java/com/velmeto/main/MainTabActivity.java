/*
 * Builds the app's main tab screen after first settling who is logged in. onCreate reads a token
 * and user name from the launching intent; with a token it marks the session as logged in, saves
 * or refreshes the login record through LoginHelper and seeds the Syconfig table on first use.
 * Without a token it restores the database name from ConfigStore and redirects to LoginActivity
 * when the NOLogin flag is "1" or no valid login is saved. It then starts the main service and
 * adds four tabs, or five when insEnabled is set. MeActivity and MoreActivity read the static
 * loggedIn flag to decide how the back key exits.
 */
package com.velmeto.main;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalveria.db.ConfigDbHelper;
import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.db.SqlStatement;

import com.velmeto.StudyIns.InsMainTabAct;
import com.velmeto.bridge.AgentBridge;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.bxmmsvr.TokenProvider;
import net.velmeto.Calendar.MainCalendarAct;
import net.velmeto.CloudAst.CustomerMainAct;

public class MainTabActivity extends TabActivity {
	/**
	 * Views for the optional fourth tab; they stay null unless insEnabled was true when onCreate
	 * ran.
	 */
	TextView textViewTab4;
	ImageView imageViewTab4;
	View tabTab4;
	/**
	 * Static and false by default; it must be true before onCreate runs for the fourth tab to be
	 * built and added.
	 */
	public static boolean insEnabled = false;
    /**
     * This class only ever sets it to true, and only when a token arrives in the launching intent.
     */
    public static boolean loggedIn = false;
	
	/**
	 * Static, so every caller of handleBackKey shares one count.
	 */
	static int exitPressCount =0;
	

	
	/**
	 * A logged-in session finishes at once; otherwise the first back press shows a prompt and the
	 * second finishes, so counts of 0, then 1, then 2 mean prompt, then exit. Each counted press
	 * also starts a MainTabResetRunnable. The method returns true for every key code, not only
	 * back.
	 */
	public static boolean handleBackKey(Activity act,int keyCode)
	{		 
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(loggedIn)
				act.finish();
			else
			{
				exitPressCount++;
				if(exitPressCount==2)
					act.finish();
				else
				{
					Toast.makeText(act, "再按一次退出保险妈妈",Toast.LENGTH_SHORT).show();
					
				}
				new Thread(new MainTabResetRunnable()).start();
			}
		}
		return true;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, both values stay null and the no-token branch runs.
		Bundle bundle = this.getIntent().getExtras();
		String bxmmToken=null,bxmmUserName=null;
		
		
		if (bundle != null) {
			bxmmToken= bundle.getString("bxmmToken");
			bxmmUserName =  bundle.getString("user");
		}
	 
		if(bxmmToken!=null)
		{
			loggedIn = true;
			SvrMain.appKey = "a"+bxmmUserName;
			LoginHelper loginHelper = new LoginHelper(this);
			SettingItem loginInfo = loginHelper.loadLoginInfo();
			// The whole record is rewritten when the saved one is invalid or was not stored in
			// mode 1, the mode this branch writes for token logins.
			if(!loginInfo.isValid() || loginInfo.mode != 1){
			  loginInfo.mode = 1;
			  loginInfo.primaryValue = bxmmUserName;
			  loginInfo.alternateValue = bxmmToken;
			  loginHelper.saveLoginInfo(loginInfo,false); 
			  TokenProvider.fetchToken(this);
			  ConfigStore config = new ConfigStore(this);
			  
			  ConfigDbHelper dbHelper =  new ConfigDbHelper(this);
			  dbHelper.open();
		  	  // The row count decides seeding: a row is inserted only when Syconfig is empty, so
		  	  // an existing row is never replaced.
		  	  SqlStatement sql = new  SqlStatement("select [userName],[DBName] from Syconfig",true);
			  Cursor cursor = dbHelper.query(sql);
			  int count = cursor.getCount();
			  cursor.close();
			  if(count == 0){
			 	sql =  new  SqlStatement("insert into  Syconfig(userName,DBName,isMain) values(?,?,?)",true);
				sql.addArg(loginInfo.primaryValue);
			    sql.addArg(SvrMain.appKey);
			    sql.addArg(1);
			 	dbHelper.execute(sql);
			 	config.setVersion("dbName", SvrMain.appKey);
			  }
			  dbHelper.close();
			} 
			else
			{
			  // The record is already a valid mode-1 login, so only a changed token is written
			  // back; the stored user name is left as it was.
			  if(!loginInfo.alternateValue.equals(bxmmToken))
			  {//令牌已变化，只更新令牌
				  loginInfo.alternateValue = bxmmToken;
				  loginHelper.saveLoginInfo(loginInfo,false);
				  
			  } 
			}
		}
		else
		{ 
			ConfigStore config = new ConfigStore(this);
			String dbName = config.getVersion("dbName");
			// An empty stored name leaves SvrMain.appKey at whatever value it already holds.
			if(dbName.length()>0)
				SvrMain.appKey = dbName;
			// MeActivity writes "1" here after a password change logs the user out, so the next
			// launch goes straight to LoginActivity.
			if(config.getVersion("NOLogin").equals("1"))
			{
				startActivity(new Intent(MainTabActivity.this, LoginActivity.class));
				finish();
				return;
			}
			LoginHelper loginHelper = new LoginHelper(this);
			SettingItem loginInfo = loginHelper.loadLoginInfo();
			if(!loginInfo.isValid())
			{
				MainTabActivity.this.startActivity(new Intent(MainTabActivity.this,
						LoginActivity.class));
				MainTabActivity.this.finish();
				return;
			} 
			
			  // Same first-use seeding as the token branch, but the user name comes from the saved
			  // login record.
			  ConfigDbHelper dbHelper =  new ConfigDbHelper(this);
			  dbHelper.open();
		  	  SqlStatement sql = new  SqlStatement("select [userName],[DBName] from Syconfig",true);
			  Cursor cursor = dbHelper.query(sql);
			  int count = cursor.getCount();
			  cursor.close();
			  if(count == 0){
			 	sql =  new  SqlStatement("insert into  Syconfig(userName,DBName,isMain) values(?,?,?)",true);
				sql.addArg(loginInfo.primaryValue);
			    sql.addArg(SvrMain.appKey);
			    sql.addArg(1);
			 	dbHelper.execute(sql);
			 	config.setVersion("dbName", SvrMain.appKey);
			  }
			  dbHelper.close();
		}

		Intent intent = new Intent(AgentBridge.mainSvrName());
		// A service intent must name its package, or startService refuses it.
		intent.setPackage(getPackageName());
		this.startService(intent);
 
		this.setContentView(R.layout.sms_tabwidget);
		TabHost tabHost = getTabHost();

		// Every indicator is inflated from the same layout and filled with its own icon and label.
		View tab1 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget,
				null);
		ImageView imageView1 = (ImageView) tab1.findViewById(R.id.imagesview);
		imageView1
				.setImageDrawable(this.getResources().getDrawable(R.drawable.tab11));
		TextView textView1 = (TextView) tab1.findViewById(R.id.bttextview);
		textView1.setText("CRM");

		View tab2 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget,
				null);
		ImageView imageView2 = (ImageView) tab2.findViewById(R.id.imagesview);
		imageView2.setImageDrawable(this.getResources().getDrawable(R.drawable.tab2));
		TextView textView2 = (TextView) tab2.findViewById(R.id.bttextview);
		textView2.setText("提醒");

		View tab3 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget,
				null);
		ImageView imageView3 = (ImageView) tab3.findViewById(R.id.imagesview);
		imageView3.setImageDrawable(this.getResources().getDrawable(R.drawable.tab4));
		TextView textView3 = (TextView) tab3.findViewById(R.id.bttextview);
		textView3.setText("神器");
		if(insEnabled){
			tabTab4 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget,
					null);
			imageViewTab4 = (ImageView) tabTab4.findViewById(R.id.imagesview);
			imageViewTab4.setImageDrawable(this.getResources().getDrawable(R.drawable.tab3));
			textViewTab4 = (TextView) tabTab4.findViewById(R.id.bttextview);
			textViewTab4.setText("知识汇"); 
		}
		
		View tab5 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget,
				null);
		ImageView imageView5 = (ImageView) tab5.findViewById(R.id.imagesview);
		imageView5.setImageDrawable(this.getResources().getDrawable(R.drawable.tab5));
		TextView textView5 = (TextView) tab5.findViewById(R.id.bttextview);
		textView5.setText("我");

		// All labels except the first are greyed, so the CRM tab looks selected when the screen
		// opens.
		textView2.setTextColor(Color.parseColor("#cccccc"));
		textView3.setTextColor(Color.parseColor("#cccccc"));
		
		if(insEnabled){
			textViewTab4.setTextColor(Color.parseColor("#cccccc"));
		}
		textView5.setTextColor(Color.parseColor("#cccccc"));

		// Tab order is CRM, reminders, MoreActivity, the optional InsMainTabAct tab, then
		// MeActivity; tag tab04 is absent when insEnabled is false.
		tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tab1)
				.setContent(new Intent(this, CustomerMainAct.class)));

		tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tab2)
				.setContent(new Intent(this, MainCalendarAct.class)));

		tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(tab3).setContent(
				new Intent(this, MoreActivity.class)));
		
		if(insEnabled){
			tabHost.addTab(tabHost.newTabSpec("tab04").setIndicator(tabTab4).setContent(
					new Intent(this, InsMainTabAct.class)));
		}

		tabHost.addTab(tabHost.newTabSpec("tab05").setIndicator(tab5).setContent(
				new Intent(this, MeActivity.class)));
	 
		// The listener receives the views of the four tabs that always exist; the optional tab's
		// views are not passed to it.
		tabHost.setOnTabChangedListener(new TabChangeListener(this,imageView1, imageView2, imageView3,
				imageView5,
				textView1, textView2, textView3, textView5));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
    
    protected void onPause() {
		super.onPause(); 
   }
    
    protected void onResume() {  
		super.onResume(); 
	}
}
