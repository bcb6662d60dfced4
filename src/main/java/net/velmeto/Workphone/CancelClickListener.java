/*
 * Cancel button of the recharge dialog; the click takes no action of its own, and the dialog
 * closes by the default button behaviour.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final BalanceCheckTask task;

	CancelClickListener(BalanceCheckTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
