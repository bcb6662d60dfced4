/*
 * Launch screen that runs ExamDownloadTask on a background thread, while DownloadProgressHandler
 * receives updates on the main thread. Until loading finishes, the start button stays disabled,
 * the tip reads "please wait", and the progress bar runs on a 0 to 100 scale. Pressing start
 * stores the version of the question bank and returns RESULT_OK to the caller.
 */
package com.velmeto.UIGame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalveria.db.SqliteDataAccess;
import net.dalveria.bxmm.R;
import android.content.Context;

/**
 * Loading screen. It extends Activity directly, not VolumeKeyActivity.
 */
public class StartActivity extends Activity {
	
	ProgressBar progressBar;
	TextView tipView;
	ImageView startButton;

	/**
	 * The thread is built along with the activity but started only at the end of onCreate, once
	 * the views it may update exist.
	 */
	Thread loadThread = new Thread(new ExamDownloadTask(this));
	Handler handler = new DownloadProgressHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GameConfig.context is set before anything else in onCreate, so it already points at this
		// activity when the load thread starts.
		GameConfig.context = this;
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		
		tipView = (TextView)this.findViewById(R.id.TVstart);
		startButton = (ImageView)this.findViewById(R.id.IVstart);
		startButton.setEnabled(false);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		startButton.setEnabled(false);
		tipView.setText("请稍等...");
		progressBar.setMax(100);
		loadThread.start();		
	}
	
	public void start(View v) {
		SharedPreferences sp = getSharedPreferences("set", Context.MODE_PRIVATE);
		SharedPreferences.Editor orEditor = sp.edit();
		
		SqliteDataAccess sql = new SqliteDataAccess();
		sql.open();
		
		// remember the version of the question bank now in use
		Cursor ver = sql.database.rawQuery("select ver from ExamVer", null);		
		// Only the first ExamVer row is read. An empty table leaves the stored "ExamVer" value as
		// it was.
		if(ver.moveToFirst()) {
			orEditor.putLong("ExamVer", ver.getLong(0));
			orEditor.commit();
		}
		ver.close();
		sql.close();
		
		// The result is set before finish, so the caller sees RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
