/*
 * Fires on the Timer thread each second and passes the tick to the UI thread through the
 * activity's handler.
 */
package cn.com.dalveria.login;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
final BindingVelmetoAct activity;

	CountdownTask(BindingVelmetoAct activity) {
		 this.activity=activity;
	}

	public final void run() {
		this.activity.handler.post(new CountdownTickRunnable(this));
	}

}
