/*
 * Closes the call screen when a broadcast arrives. MakingACallAct registers it for the
 * finishMakerAct action and unregisters it in onDestroy.
 */
package net.velmeto.Workphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class FinishCallReceiver extends BroadcastReceiver {
	final MakingACallAct activity;

	public FinishCallReceiver(MakingACallAct act) {
		activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity != null) {
			activity.finish();
		}
		Log.v("1", "finish");
	}
}
