/*
 * Voice-note screen in which RecordToggleListener on the begin button drives recording,
 * PlayVoiceClickListener sits on the time label and SaveRecordClickListener on save.
 * startRecording builds a random .3gp path under FileUtil.getRecordDir() and stores it in
 * recordPath only when VoiceRecorder.start accepts it; otherwise it shows a toast and closes.
 * stopRecording stops the recorder and cancels the timer, and onDestroy calls it so leaving the
 * screen ends any recording in progress.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Random;
import java.util.Timer;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.VoiceRecorder;

import net.dalveria.bxmm.R;

public class ShorthandVoiceAct extends Activity {
	/**
	 * Cancelled and set to null by stopRecording, so a repeated stop skips it.
	 */
	Timer timer;
	/**
	 * Path of the last recording whose start succeeded.
	 */
	String recordPath;
	VoiceRecorder recorder = new VoiceRecorder();
	/**
	 * Created with the activity, so it is bound to the main thread's looper.
	 */
	Handler handler = new Handler();

	/**
	 * Same 6-character generator as the image screen: 72 symbols, with the digits present twice.
	 */
	static String randomName() {
		Random rand = new Random();
		String base = "0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		char[] cs = base.toCharArray();
		char[] np = new char[6];
		for (int i = 0; i < np.length; i++) {
			np[i] = cs[rand.nextInt(cs.length)];
		}
		return new String(np);
	}

	/**
	 * The null check on the timer lets this run when no timer was ever created, as onDestroy may
	 * do.
	 */
	final void stopRecording() {
		VoiceRecorder.stop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	final void showToast(String message) {
		Toast toast = Toast.makeText(ShorthandVoiceAct.this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();

	}

	final void startRecording() {
		String dir = FileUtil.getRecordDir();
		String fileName = randomName();
		// Absolute form of record dir plus random name plus ".3gp".
		String path = new File(dir + fileName + ".3gp").getAbsolutePath();

		if (VoiceRecorder.start(path)) {
			recordPath = path;

		} else {
			showToast("不能录音！");
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 选择布局
		setContentView(R.layout.shorthand_voice);
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new ShorthandVoiceCloseListener(this));
		((Button) findViewById(R.id.savebtn)).setOnClickListener(new SaveRecordClickListener(this));
		final TextView info = (TextView) findViewById(R.id.textView2);
		final TextView tvTime = (TextView) findViewById(R.id.textView3);
		tvTime.setOnClickListener(new PlayVoiceClickListener(this));
		final Button beginBtn = (Button) findViewById(R.id.beginBtn);
		beginBtn.setOnClickListener(new RecordToggleListener(this, beginBtn, tvTime, info));

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRecording();

	}
}
