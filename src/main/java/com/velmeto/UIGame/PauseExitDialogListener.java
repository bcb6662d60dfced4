/*
 * Confirm action for the pause screen's back-key dialog; it leaves for the main menu by calling
 * toMain with no view.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;

final class PauseExitDialogListener implements DialogInterface.OnClickListener {
	final PauseActivity activity;
	
	PauseExitDialogListener(PauseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.toMain(null);
	}
}
