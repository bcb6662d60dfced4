/*
 * Another dismiss-only dialog button for ActShowFunSet; it keeps the activity reference, but
 * onClick never reads it.
 */
package com.velmeto.main;

import android.content.DialogInterface;

final class SetEmptyClickListener implements DialogInterface.OnClickListener {
	final ActShowFunSet activity;

	SetEmptyClickListener(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
