/*
 * Handles the cancel button of the hang-up dialog with no action, so the call screen stays open.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;

final class KeepCallListener implements DialogInterface.OnClickListener {
	final MakingACallAct activity;

	KeepCallListener(MakingACallAct act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
