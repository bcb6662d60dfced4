/*
 * Cancel button of TimeAct's send confirm dialog. It takes no action, so no send records are
 * written.
 */
package net.velmeto.bufenSms;

import android.content.DialogInterface;

final class SendDialogNoopListener implements DialogInterface.OnClickListener {
	final TimeAct activity;
	SendDialogNoopListener(TimeAct act) {
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
