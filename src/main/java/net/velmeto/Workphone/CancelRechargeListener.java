/*
 * Handles the cancel button of the recharge confirmation and does nothing more than let the dialog
 * close.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;

final class CancelRechargeListener implements DialogInterface.OnClickListener {
	final BindingResultTask task;

	CancelRechargeListener(BindingResultTask task1) {
		task = task1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
