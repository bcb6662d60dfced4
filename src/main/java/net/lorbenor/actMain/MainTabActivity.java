/*
 * Main tabbed screen. It exits if no user is logged in, then builds four or five tabs from one
 * indicator layout, each hosting its own activity, and registers with Baidu push using tags from
 * LoginChecker. showWeiWeb decides whether the micro-site tab exists. Each resume starts an
 * InitTask through AsyncRunner. handleBackKey is a static helper for exiting on a second back
 * press; it counts presses in a static field and starts an ExitTask thread.
 */
package net.lorbenor.actMain;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;

import net.lorbenor.actInsVideo.actInsVideoList;
import net.dalveria.app.AppConfig;
import net.dalveria.bxmm.R;
import net.dalveria.util.AsyncRunner;
import net.dalveria.util.LoginChecker;

public class MainTabActivity extends TabActivity {
	
	/**
	 * Static and read in onCreate, so it must be set before this activity is created to change the
	 * tabs. weiWebTab, tabImage and tabLabel are assigned only when it is true.
	 */
	public static boolean showWeiWeb=true;

	View weiWebTab;
	ImageView tabImage;
	TextView tabLabel;

	Handler handler = new Handler();

	/**
	 * Static, so the count is shared by every activity that calls handleBackKey.
	 */
	static int backPressCount = 0;

	void setupWindowFlags() {

		// Translucent status and navigation bars apply only on API 19 and above. The flags are
		// added before setContentView runs.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setupWindowFlags();

		super.onCreate(savedInstanceState);

		// A logged-out user triggers exitApp and finish, and the return skips building the tabs
		// and push registration.
		if (LoginChecker.isLoggedIn() == false) {

			AppConfig.exitApp(this, 0);
			finish();
			return;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppConfig.init(this);

		setContentView(R.layout.main_tab_act);

		final TabHost tabHost = getTabHost();

		// 第1个
		View tab02 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget, null);
		ImageView tabImage2 = (ImageView) tab02.findViewById(R.id.imagesview);
		tabImage2.setImageDrawable(getResources().getDrawable(R.drawable.tab22));
		TextView tabLabel2 = (TextView) tab02.findViewById(R.id.bttextview);
		tabLabel2.setText("讲保险");

		if (showWeiWeb) {
			// 第2个
			weiWebTab = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget, null);
			tabImage = (ImageView) weiWebTab.findViewById(R.id.imagesview);
			tabImage.setImageDrawable(getResources().getDrawable(R.drawable.tab3));
			tabLabel = (TextView) weiWebTab.findViewById(R.id.bttextview);
			tabLabel.setText("微网站");
		}
		View tab01 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget, null);
		ImageView tabImage1 = (ImageView) tab01.findViewById(R.id.imagesview);
		tabImage1.setImageDrawable(getResources().getDrawable(R.drawable.tab1));
		TextView tabLabel1 = (TextView) tab01.findViewById(R.id.bttextview);
		tabLabel1.setText("CRM");
		View tab04 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget, null);
		ImageView tabImage4 = (ImageView) tab04.findViewById(R.id.imagesview);
		tabImage4.setImageDrawable(getResources().getDrawable(R.drawable.tab4));
		TextView tabLabel4 = (TextView) tab04.findViewById(R.id.bttextview);
		tabLabel4.setText("工具");
		View tab05 = LayoutInflater.from(this).inflate(R.layout.cloud_tabwidget, null);
		ImageView tabImage5 = (ImageView) tab05.findViewById(R.id.imagesview);
		tabImage5.setImageDrawable(getResources().getDrawable(R.drawable.tab5));
		TextView tabLabel5 = (TextView) tab05.findViewById(R.id.bttextview);
		tabLabel5.setText("我");

		// The first tab added is the initially selected one in TabHost, so its label starts
		// highlighted.
		tabLabel2.setTextColor(Color.parseColor("#8adafc"));

		tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tab02).setContent(new Intent(this, actInsVideoList.class)));

		if (showWeiWeb) {
			// Tab tags do not follow the view variable names. Tag "tab04" is the micro-site tab,
			// and tag "tab03" uses the tab04 indicator, so any code looking tabs up by tag must
			// use these tags.
			tabHost.addTab(tabHost.newTabSpec("tab04").setIndicator(weiWebTab).setContent(new Intent(this, WeiWebAct.class)));
		}

		tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tab01).setContent(new Intent(this, CusFunListAct.class)));
		tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(tab04).setContent(new Intent(this, MoreActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab05").setIndicator(tab05).setContent(new Intent(this, MeActivity.class)));

		// The listener receives the image and label of the four tabs that always exist; the
		// micro-site tab's views are kept in fields instead.
		tabHost.setOnTabChangedListener(new TabChangeListener(this, tabImage1, tabImage2, tabImage4, tabImage5, tabLabel1, tabLabel2, tabLabel4, tabLabel5));

		PushManager.startWork(this.getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		PushManager.setTags(getApplicationContext(), LoginChecker.getTags());

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, including the first one right after onCreate.
		AsyncRunner.run(new InitTask(this));
	}

	public static boolean handleBackKey(Activity act, int keyCode, KeyEvent event) {

		// Only the back key is counted. The first press shows a "press again to exit" toast, and
		// when the count reaches exactly 2 the activity finishes. An ExitTask thread is started on
		// each back press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			if (backPressCount == 2) {
				act.finish();
			} else {
				Toast.makeText(act, "再按一次退出保险妈妈", Toast.LENGTH_SHORT).show();
			}

			Thread thread = new Thread(new ExitTask());
			thread.start();
		}

		// Returns true for every key code, so a caller that returns this value consumes all the
		// keys it passes in.
		return true;
	}

}
