/*
 * Recording screen. onCreate lays out the controls and hands each button a listener that holds
 * this activity. startRecording creates a random .3gp path in the record directory and starts
 * VoiceRecorder on it, and onDestroy stops a recording still running. filePath, seconds, timer and
 * the two buttons are fields shared with those listeners; filePath is set only when a start
 * succeeds, and a failed start closes the screen.
 */
package com.velmeto.Views;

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

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.VoiceRecorder;
import net.dalveria.bxmm.R;

/**
 * 录音
 */
public class AddVoidActivity extends Activity {
	EditText recordRemark; // 备注
	TextView timeText;
	int seconds = 0;
	Timer timer;
	/**
	 * Created along with the activity, so it posts to the main thread's looper.
	 */
	Handler handler = new Handler();

	VoiceRecorder recorder = new VoiceRecorder();
	boolean canRecord = true;
	String filePath = "";
	Button playButton;
	Button finishButton;

	/**
	 * 随机产生指定长度的字符串
	 * @param count 长度
	 */
	static String randomString(int count) {
		// Returns null for a count of 0 or less; otherwise each character is drawn from a
		// 72-character alphabet that lists the digits twice.
		if (count > 0) {
			Random r = new Random();

			String chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

			char str_id[] = new char[count];

			for (int i = 0; i < str_id.length; i++) {
				str_id[i] = chars.charAt(r.nextInt(chars.length()));
			}

			return new String(str_id);
		} else {
			return null;
		}
	}

	final void startRecording() {
		// ---------------------------创建路径---------------------------//
		String path = FileUtil.getRecordDir() + randomString(6) + ".3gp";

		// The File round trip turns the path into its absolute form before it is passed to the
		// recorder and kept.
		File file = new File(path);
		path = file.getAbsolutePath();

		// filePath changes only on success; on failure a toast is shown and the activity finishes.
		if (VoiceRecorder.start(path)) {
			filePath = path;
		} else {
			showToast("不能录音！");
			this.finish();
		}
	}

	final void showToast(String com) {
		Toast toast = Toast.makeText(this, com, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addvoid_view);
		timeText = (TextView) findViewById(R.id.showTimetext);
		recordRemark = (EditText) findViewById(R.id.bjtext); // 备注

		timeText = (TextView) findViewById(R.id.showTimetext);

		playButton = (Button) findViewById(R.id.bfVoid); // 播放
		// Play starts hidden and finish disabled; onCreate itself starts no recording.
		playButton.setVisibility(View.INVISIBLE);
		playButton.setOnClickListener(new VoiceInputClickListener(this));

		Button startbtn = (Button) findViewById(R.id.startbtn);
		startbtn.setOnClickListener(new StartRecordClickListener(this));

		Button backbtn = (Button) findViewById(R.id.backbtn); // 关闭按钮
		backbtn.setOnClickListener(new AddVoidCloseClickListener(AddVoidActivity.this));

		finishButton = (Button) findViewById(R.id.wcbtn); // 完成按钮
		finishButton.setEnabled(false);
		finishButton.setOnClickListener(new RecordToggleClickListener(AddVoidActivity.this));
	}

	@Override
	protected void onDestroy() {
		// However the screen is left, a recording still running is stopped with its clock.
		if (timer != null) {
			timer.cancel();
			recorder.stop();
		}
		super.onDestroy();
	}

}
