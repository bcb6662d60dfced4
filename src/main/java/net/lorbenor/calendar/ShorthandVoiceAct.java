/*
 * Records audio with AudioRecorder into a random .3gp file in the voice directory, started and
 * stopped by the begin button, and on save returns the path in the "voicePath" extra. While
 * recording, a Timer fires every 300 ms and posts to handler, which updates the elapsed-time text
 * on the main thread. stopRecording stops the recorder and cancels the timer, and also runs from
 * onDestroy. If recording cannot start, a toast is shown and the activity finishes.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.bxmm.R;
import net.dalveria.media.AudioRecorder;
import net.dalveria.util.StorageDir;

public class ShorthandVoiceAct extends Activity{

	AudioRecorder recorder = new AudioRecorder();
	/**
	 * Path of the last recording that started; null if none has started, which save then returns.
	 */
	String recordPath;
	Timer recordTimer;
	/**
	 * Created with the activity on the main thread; the Timer runs on its own thread, so UI
	 * updates go through this handler.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shorthand_voice);
		Button backbtn=(Button)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShorthandVoiceAct.this.finish();
			}
		});
		
		Button savebtn=(Button)findViewById(R.id.savebtn);
		savebtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
    		    intent.putExtra("voicePath", recordPath);
    		    setResult(RESULT_OK, intent);
				ShorthandVoiceAct.this.finish();
			}
			
		});
		
		final TextView txtTimer = (TextView) findViewById(R.id.textView2);
		final TextView txtHint = (TextView) findViewById(R.id.textView3);
		txtHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		final Button btn = (Button) findViewById(R.id.beginBtn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button action follows recorder.isRecording(), so a single button both starts
				// and stops.
				if (recorder.isRecording()) {
					btn.setText("开始");
					txtHint.setText("");
					stopRecording();
				} else {
					btn.setText("暂停");
					txtHint.setText("正在录音，点击暂停");
					startRecording();
					recordTimer = new Timer();
					// A delay of 0 and a period of 300 update the text at 0, 300, 600 ms and so on
					// until stopRecording cancels the timer.
					recordTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.post(new Runnable() {
								@Override
								public void run() {
									txtTimer.setText(
											recorder.getRecordTimeString());
								}
							});
						}
					}, 0, 300);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs when nothing was recorded; the null check skips the cancel in that case.
		stopRecording();
	}
	
	void stopRecording() {
		recorder.stop();
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}
	
	void startRecording() {
		String filePath = new 
				File(StorageDir.getVoiceDir() + randomString(6) + ".3gp").
				getAbsolutePath();
		
		// If start fails, the activity finishes and recordPath keeps any earlier value.
		if (recorder.start(filePath)) {
		       recordPath = filePath;
		}else {
		       showToast("不能录音！");
		       finish();
		}     
	}
	
	/**
	 * Same generator as in ShorthandImgAct: null below length 1, otherwise characters from the
	 * 72-character table.
	 */
	String randomString(int lenght) { 
		if (lenght < 1) 
			return null; 
		Random randGen = null; 
		char[] numbersAndLetters = null; 
		if (randGen == null) { 
			randGen = new Random(); 
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + 
				"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray(); 
		} 
		
		char [] randBuffer = new char[lenght]; 
		for (int i = 0; i < randBuffer.length; i++) { 
			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)]; 
		} 
		return new String(randBuffer); 
	}
	
	void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		// Centred horizontally, with offsets of 16 on x and 50 on y.
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}

}
