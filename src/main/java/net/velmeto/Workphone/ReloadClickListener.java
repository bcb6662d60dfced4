/*
 * Forwards a click to exitCall with the activity's current connected flag, exactly as the redial
 * listener does.
 */
package net.velmeto.Workphone;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final MakingACallAct activity;

	ReloadClickListener(MakingACallAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.exitCall(activity.connected);
	}
}
