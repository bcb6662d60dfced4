/*
 * Dispatches the result download service's messages on the main thread: what 0 carries the
 * new-result count in arg1, and what 1 starts the sync task.
 */
package com.velmeto.UIGame;

import android.os.Handler;
import android.os.Message;

final class DownCountHandler extends Handler {
	final DownResultService service;

	DownCountHandler(DownResultService service) {
		this.service = service;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			DownResultService.downloadState = msg.arg1;
			// A count of zero is stored without starting a download.
			if (DownResultService.downloadState > 0) {
				service.down();
			}
		} else if (msg.what == 1) {
			service.startSyncTask();
		} else if (msg.what == -3) {
		}
	}
}
