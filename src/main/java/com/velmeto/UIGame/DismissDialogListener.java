/*
 * Dialog button listener whose click handler does nothing; it only holds the activity passed to
 * its constructor.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
