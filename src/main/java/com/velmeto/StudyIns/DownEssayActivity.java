/*
 * Sets up the download queue screen: a ListView over DownEssayAdapter, a back button, and a
 * DownEssayProgressThread. The thread gets the activity, and running is true while the screen
 * lives.
 */
package com.velmeto.StudyIns;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import net.dalveria.bxmm.R;

/**
 * Documents waiting in DownloadEssayService, the first with its progress, refreshed every 500 ms
 * while the screen is open.
 */
public class DownEssayActivity extends Activity {

	DownEssayAdapter adapter;
	Handler progressHandler = new DownEssayHandler(this);
	boolean running;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essay_list);

		findViewById(R.id.backbtn).setOnClickListener(new DownEssayBackClickListener(this));
		adapter = new DownEssayAdapter(this, this);
		((ListView) findViewById(R.id.listEssay)).setAdapter(adapter);
		// Raised before the thread starts, so the flag is already true when it first runs;
		// onDestroy lowers it.
		running = true;
		new DownEssayProgressThread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
	}
}
