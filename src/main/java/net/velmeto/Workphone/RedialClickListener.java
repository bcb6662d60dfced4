/*
 * Forwards a click to the activity's exitCall with the activity's current connected flag, the same
 * action the reload listener takes.
 */
package net.velmeto.Workphone;

import android.view.View;

final class RedialClickListener implements View.OnClickListener {
	final MakingACallAct activity;

	RedialClickListener(MakingACallAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.exitCall(this.activity.connected);
	}
}
