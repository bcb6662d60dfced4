/*
 * Starts UpResultService from a background thread, but only if at least 60 seconds have passed
 * since activity.startTime and GameConfig reports the network ready.
 */
package com.velmeto.UIGame;

import android.content.Intent;
import android.content.Context;

final class ResultUploadThread extends Thread {
	final MainActivity activity;

	ResultUploadThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		if (System.currentTimeMillis() - this.activity.startTime < 60000)
			return;
		this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!GameConfig.isNetworkReadyForPid(this.activity))
			return;
		// startTime is reset before the service starts, which opens the next 60-second window.
		this.activity.startTime = System.currentTimeMillis();
		Intent intent = new Intent(this.activity, UpResultService.class);
		this.activity.startService(intent);
	}
}
