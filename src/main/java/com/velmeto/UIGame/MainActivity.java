/*
 * Home screen and startup gate. onCreate checks for the question database on external storage. If
 * it exists and the network is up, a progress dialog is shown and VersionThread starts; if it
 * exists and the network is down, initGame runs. If it is missing and the network is up,
 * StartActivity opens and initGame runs once it returns RESULT_OK; if it is missing and the
 * network is down, a dialog offers an exit. initGame loads settings into GameConfig, sets up
 * SoundManager and the background music, then sets ready, which enables the refresh in onResume.
 */
package com.velmeto.UIGame;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.dalveria.bxmm.R;

import cn.com.dalveria.db.SqliteDataAccess;
import cn.com.dalveria.util.AppUtils;

public class MainActivity extends VolumeKeyActivity {
	
	/**
	 * Stays false until initGame finishes, so onResume does no settings or count work while the
	 * question bank may still be missing.
	 */
	private boolean ready = false;
	
	ProgressDialog loadingDialog;
	
	AlertDialog.Builder dialogBuilder;
	
	Handler soundHandler = new StartHandler(this);
	
	
	
	
	long startTime = 0;
	
	final void initGame(){
		GameConfig.pid=AppUtils.getStoredValue("game", "pid", this);
		
		SqliteDataAccess dataAccess = new SqliteDataAccess();
		dataAccess.open();
		loadSettings();
		SoundManager.mainActivity = this;
		// Music is bound only when the stored back_sound setting is 1.
		if(GameConfig.musicEnabled==1)startMusic();
		// The pool plays up to two sounds at once on the music stream, and the four loaded ids are
		// kept on SoundManager for later playback.
		SoundManager.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		SoundManager.backgroundId = SoundManager.soundPool.load(this, R.raw.sound_false, 0);
		SoundManager.foregroundId = SoundManager.soundPool.load(this, R.raw.sound_true, 0);
		SoundManager.positiveSoundId=SoundManager.soundPool.load(this, R.raw.sound_btn_0, 0);
		SoundManager.negativeSoundId=SoundManager.soundPool.load(this, R.raw.sound_btn_1, 0);
		dataAccess.close();
		ready=true;
		// onResume is called directly so its refresh, which depends on ready, runs right away on
		// first start instead of waiting for the next resume.
		onResume();
	}
	
	private void loadSettings(){
		// -1 clears any earlier grade choice until GradeActivity sets one.
		GameConfig.level=-1;
		GameConfig.musicEnabled=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("back_sound", 1);//加载背景音乐设置
		GameConfig.effectEnabled=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("front_sound", 1);//加载音效设置
		GameConfig.userGrade=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("user_grade", 1);//加载用户最高级别
		// Each preference has a default, such as user_grade 1 and max scores 0, so a fresh install
		// starts at grade 1 with no scores.
		GameConfig.grade=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("grade1_max_score", 0);//加载第一级最高分
		GameConfig.score=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("grade2_max_score", 0);//加载第二级最高分
		GameConfig.maxScore=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("grade3_max_score", 0);//加载第三级最高分
		GameConfig.status=getSharedPreferences("set", Context.MODE_PRIVATE).getInt("m_record_count", 0);//加载记录数量
		((ImageView)findViewById(R.id.IVgradeBtn)).setImageResource(getResources().getIdentifier("grade_"+GameConfig.userGrade+"_1", "drawable", "net.dalveria.bxmm"));
		((TextView)findViewById(R.id.TVmyrecordNum)).setText(GameConfig.countUserResults(this)+"");
		((TextView)findViewById(R.id.tvReceiveCount)).setText(GameConfig.countSentResults(this)+"");
		
		((ImageView)findViewById(R.id.IVgradeBtn)).setImageResource(getResources().getIdentifier("grade"+GameConfig.userGrade+"_1", "drawable", "net.dalveria.bxmm"));
		// A new builder replaces the one left by the previous load.
		dialogBuilder = new AlertDialog.Builder(this);
		
	}
	
	/**
	 * Set only by onMusicBound from the connection callback, and used to call unbindService only
	 * for a connection that actually bound.
	 */
	boolean serviceBound;
	private ServiceConnection serviceConnection = new MusicServiceConnection(this);
	public final void startMusic() {
		Intent intent = new Intent(this, BgMusicService.class);
		// BIND_AUTO_CREATE creates BgMusicService if needed, and its onCreate starts the looping
		// track; once the last client unbinds the service is destroyed, which stops playback.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public final void stopMusic() {
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}
	
	/**
	 * Called by MusicServiceConnection once the bound service has started its music.
	 */
	final void onMusicBound() {
		serviceBound = true;
	}
	
	@Override
	public void finish() {
		// Unbinding here ends the music when the home screen closes.
		stopMusic();
		super.finish();
	}
	
	public void mainFun1(View v){//进入闯关模式
		SoundManager.playNegative();
		startActivity(new Intent(this, GradeActivity.class));
	}
	
	int newCount = 0;
	
	public void mainFun2(View v){//进入记录模块
		SoundManager.playNegative();
		startActivity(new Intent(this, MyRecordActivity.class));
	}
	public void mainFun3(View v){//进入收件模块
		// Clears the new-item badge and passes the current newCount to ReceiveActivity.
		TextView tv = (TextView)findViewById(R.id.tvNewCount);
		tv.setText("");
		Intent i = new Intent(this, ReceiveActivity.class);
		i.putExtra("newCount", this.newCount);
		startActivity(i);
	}
	public void mainFun4(View v){//我有话说

		EditText et = new EditText(this);
		et.setHint("\t\t答题没快感？\n\t\t\t设计不合理？\n\t\t\t\t\t\t没艺术追求？\n\t\t\t\t快告诉我吧！"); 
		  AlertDialog d = new AlertDialog.Builder(this).setTitle("我有话说").setView(et).setNeutralButton
				  ("发送", new DismissDialogListener(this)).
				  setNegativeButton("取消",null).create(); 
		  d.show(); 
	}
	public void set(View v){//进入设置模块
		SoundManager.playNegative();
		startActivity(new Intent(this, SetActivity.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			initGame();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		GameConfig.context = MainActivity.this;
		// Whether this file exists decides between the first-run download and the normal start.
		File dataFile= new File(Environment.getExternalStorageDirectory().getPath()+"/bxmm/exam/exam.db");
		if(dataFile.exists()){
			if(GameConfig.isNetworkAvailable()){
				loadingDialog = ProgressDialog.show(MainActivity.this, "保险妈妈考试", "请稍候...", true, false);
				loadingDialog.show();
				Thread thread = new VersionThread(this);
				thread.start();
			}else {
				initGame();
			}
		}else {
			if(GameConfig.isNetworkAvailable()){
				startActivityForResult(new Intent(this, StartActivity.class),1);
			}else {
				this.dialogBuilder = new AlertDialog.Builder(this);
				this.dialogBuilder.setTitle("首次使用需要下载题库，请打开网络连接后重试。");
				dialogBuilder.setPositiveButton("确定",new ExitClickListener(this));
				AlertDialog dialog = dialogBuilder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(ready){
			// Each return to the home screen resets the quiz session and rereads settings, so the
			// grade image and record counts show what the other screens saved.
			GameConfig.resetSession();
			loadSettings();
			if(GameConfig.isNetworkAvailable()){
				Thread thread = new NewCountThread(this);
				thread.start();
			}
			// ResultUploadThread is posted as a Runnable on a new Handler, so its run method is
			// called from the main looper 5000 ms after each resume.
			new Handler().postDelayed(new ResultUploadThread(this),5000);
		}
	}

	
	Handler updateHandler = new NewCountHandler(this);
	
}
