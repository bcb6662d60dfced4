/*
 * OK button of the over-100-customers prompt. It continues to the same permission check and
 * confirm dialog that a shorter list reaches directly.
 */
package net.velmeto.bufenSms;

import android.content.DialogInterface;

final class SendOkPromptListener implements DialogInterface.OnClickListener {
	
	final SendClickListener owner;
	SendOkPromptListener(SendClickListener sendClickListener) {
		owner = sendClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.confirmWithPermission();
	}
}
