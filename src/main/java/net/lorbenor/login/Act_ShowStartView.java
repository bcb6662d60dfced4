/*
 * Splash screen that, after a short delay, picks the next screen by comparing this app's version
 * code with the last one saved. A newer version saves its code and opens IntroduceUeb. Otherwise,
 * or if the package lookup fails, it opens MainTabActivity. Either way the splash closes itself.
 */
package net.lorbenor.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.velmeto.main.IntroduceUeb;
import com.velmeto.main.MainTabActivity;

import net.dalveria.app.ApplicationBXMM;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;

/**
 * app启动显示启动画面Act，功能介绍页面调用，
 * 新版本app安装后唤起
 */
public class Act_ShowStartView extends BaseActivity {
	/**
	 * Delay in milliseconds before routing.
	 */
	int splashDelay = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.login_show_start_view);
		
		new Handler().postDelayed(new Runnable(){
			
			@Override
			public void run() {
				
				routeToNextScreen(Act_ShowStartView.this);
				
			}
		}, splashDelay);
	}
	static void routeToNextScreen(Act_ShowStartView act) {
		PackageInfo pkInfo = null;

		try {
			// If the name is not found, pkInfo stays null and the branch below goes straight to
			// the main screen.
			pkInfo = act.getPackageManager().getPackageInfo("net.dalveria.bxmm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (pkInfo == null) {
			act.startActivity(new Intent(act, MainTabActivity.class));
			act.finish();
			return;
		}

		int versionCode = pkInfo.versionCode;
		// Defaults to 0, so a first launch with a positive version code shows the intro.
		int lastestVersionCode = ApplicationBXMM.preference.getInt(
				"ShowStartView_AppVer", 0);
		if (versionCode > lastestVersionCode) {
			// Saved before leaving, so the intro shows once per version: with 5 stored and 6
			// installed, the intro opens and 6 is stored.
			ApplicationBXMM.preference
					.putInt("ShowStartView_AppVer", versionCode);
			// 选跳转
			Intent intent = new Intent();
			intent.setClass(act, IntroduceUeb.class);
			act.startActivity(intent);
		} else {
			act.startActivity(new Intent(act, MainTabActivity.class));
		}
		act.finish();
	}
}
