/*
 * Dialog button listener that closes MainActivity by calling finish, whichever button index was
 * pressed.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
