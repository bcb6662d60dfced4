/*
 * Shows a progress bar and text that a ProgressTask, run by a Timer started in onCreate, receives
 * once per second; a button is handled by DownClickListener. onDestroy cancels and clears the
 * timer so the task stops with the activity.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import net.dalveria.bxmm.R;

public class ShowProgressAct extends Activity {

	Timer timer;
	ProgressBar progressBar;
	TextView textView;
	/**
	 * This Handler is created on the thread that constructs the activity, the main thread, so work
	 * posted to it runs on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_progress);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		textView = (TextView) findViewById(R.id.textview);
		bindDownButton();
		timer = new Timer();

		startTimer();
	}

	void bindDownButton() {
		((Button) findViewById(R.id.downBtn)).setOnClickListener(new DownClickListener(this));
	}

	void startTimer() {
		// The first run comes after 1000 ms and later runs every 1000 ms at a fixed rate.
		timer.scheduleAtFixedRate(new ProgressTask(this), 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
