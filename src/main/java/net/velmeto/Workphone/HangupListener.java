/*
 * On hang-up it shows a waiting message, calls ConfigLoader.reset() and then finishes the call
 * screen, in that order.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;

import net.dalveria.bxmmsvr.ConfigLoader;

final class HangupListener implements DialogInterface.OnClickListener {
	final MakingACallAct activity;

	HangupListener(MakingACallAct act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.statusView.setText("挂断中，请您稍等...");
		ConfigLoader.reset();
		activity.finish();
	}
}
