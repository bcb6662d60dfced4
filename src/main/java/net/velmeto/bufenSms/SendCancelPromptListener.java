/*
 * Negative button of SendClickListener's over-100-customers prompt. It does nothing, so the dialog
 * closes and no records are added.
 */
package net.velmeto.bufenSms;

import android.content.DialogInterface;

final class SendCancelPromptListener implements DialogInterface.OnClickListener {
	final SendClickListener owner;
	SendCancelPromptListener(SendClickListener sendClickListener) {
		owner = sendClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
