/*
 * Dismisses an ActShowFunSet dialog and does nothing else; the stored activity is never used.
 */
package com.velmeto.main;

import android.content.DialogInterface;

final class SetCancelClickListener implements DialogInterface.OnClickListener {
	final ActShowFunSet activity;

	SetCancelClickListener(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
