/*
 * Screen for recording an audio note with a remark. The play button starts hidden and the finish
 * button disabled, and each button's work is done by its own listener class. startRecording writes
 * to a new randomly named file. RecordTimerTask counts seconds on a timer thread and posts the
 * elapsed time to the UI thread through uiHandler.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.a.AudioRecorder;
import net.dalveria.bxmm.R;
import net.dalveria.j.StorageDir;

public class AddVoidActivity extends Activity {
	
	Button voidButton;//播放按钮
	Button finishButton;//完成的按钮
	EditText remarkInput;
	
	TextView timeText;//显示录音时间半和提示的文字
	/**
	 * Incremented once per run of RecordTimerTask.
	 */
	int elapsedSeconds = 0; //已经录制的时间
	
	Handler uiHandler = new Handler();
	Timer recordTimer;
	
	AudioRecorder recorder = new AudioRecorder();
	boolean recording = true;//是否录音状态
	String filePath = "";//录音文件路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addvoid_view);
		timeText = (TextView) findViewById(R.id.showTimetext);
		
		remarkInput = (EditText)findViewById(R.id.bjtext);
		timeText = (TextView) findViewById(R.id.showTimetext);
		voidButton = (Button) findViewById(R.id.bfVoid);
		voidButton.setVisibility(View.INVISIBLE);
		/**
		 * 播放按钮
		 */
		voidButton.setOnClickListener(new PlayVoiceClickListener(this));
		
		Button button = (Button) findViewById(R.id.startbtn);
		button.setOnClickListener(new StartRecordClickListener(this));
		/**
		 * 返回
		 */
		button = (Button) findViewById(R.id.backbtn);
		button.setOnClickListener(new AddVoidBackClickListener(this));
		
		//完成录音
		finishButton = (Button) findViewById(R.id.wcbtn);
		finishButton.setEnabled(false);
		finishButton.setOnClickListener(new FinishRecordClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// However the screen is left, a recording still running is stopped with its timer.
		if (recordTimer != null) {
			recordTimer.cancel();
			recorder.stop();
		}
		super.onDestroy();
	}

	/**
	 * Waits one second off the UI thread, then posts a DelayedUpdateRunnable to run on the UI
	 * thread.
	 */
	class DelayedUpdateThread extends Thread{

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				uiHandler.post(new DelayedUpdateRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * 开始新的录音文件
	 */
	void startRecording(){
		// The storage directory path is joined directly to six random characters and ".3gp".
		String filename = StorageDir.getPath()+randomString(6)+".3gp";
		
		File f = new File(filename);
		String path = f.getAbsolutePath();

		// If the recorder cannot start, the screen closes; filePath is set only on success.
		if(!recorder.start(path))
		{
			showToast("不能录音！");
			finish();
		}else{
			filePath = path;
		}
	}

	
	/**
	 * 随机指定范围内N个字符 
	 * 
	 * @param length
	 * @return
	 */
	String randomString(int length) { // length表示生成字符串的长度
		// Lengths below 1 give null.
		if(length<1)return null;
		
		Random random = null;
		char[] numbersAndLetters = null;
		boolean rand = false;
		if (!rand) {
			random = new Random();
			// Digits appear twice in the 72-character alphabet, so each digit is twice as likely
			// as each letter.
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
					+ "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray(); 
	        } 

		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[random.nextInt(numbersAndLetters.length)];
		} 
		return new String(randBuffer); 
	} 
	
	class RecordTimerTask extends TimerTask{

		int m,s;
		@Override
		public void run() {
			// Runs on the Timer's thread, so the text goes through uiHandler instead of being set
			// here. Example: 75 seconds gives m 1, s 15 and "01:15".
			elapsedSeconds++;
			if(elapsedSeconds>=60){
				m = elapsedSeconds/60;
				s = elapsedSeconds%60;
			} else {
				m = 0;
				s = elapsedSeconds;
			}
			final String temp = "正在录音   "+String.format("%02d", m)+":"+String.format("%02d", s);
			uiHandler.post(new RecordTimeUpdateRunnable(this,temp));
		}
		
	}

	void showToast(String s){
		Toast t = Toast.makeText(this,s, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		t.show();
		
	}
}
