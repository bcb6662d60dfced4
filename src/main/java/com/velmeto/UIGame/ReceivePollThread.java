package com.velmeto.UIGame;

/**
 * Polls DownResultService.downloadState every 500 ms.
 */
final class ReceivePollThread extends Thread {
	final ReceiveActivity activity;
	ReceivePollThread(ReceiveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {	
		int percent;
		// refresh the list whenever the download service reports a new state
		while(DownResultService.downloadState != 0 && this.activity.newCount >= 0) {
			percent = DownResultService.downloadState;
			// newCount holds the last non-reset state seen, so refresh runs only on a change.
			if(percent >= 0 && this.activity.newCount != percent) {
				this.activity.newCount = percent;
				this.activity.handler.sendEmptyMessage(1);
			}
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// A negative newCount here comes from finish, so nothing starts again.
		if(this.activity.newCount < 0) {
			return;
		}
		this.activity.newCount = 0;
		try {
			sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.activity.handler.sendEmptyMessage(1);
		// The state is reset to -1 before waiting again.
		DownResultService.downloadState = -1;
		this.activity.startWaiting();
	}
}
