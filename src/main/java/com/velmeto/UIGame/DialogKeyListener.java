/*
 * Key listener for a GameActivity dialog that returns true for every key, so all presses, Back
 * included, are consumed and cannot dismiss the dialog.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final GameActivity activity;

	DialogKeyListener(GameActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
