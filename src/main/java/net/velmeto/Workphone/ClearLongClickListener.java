/*
 * A long press empties both the typed number and its display, so the two stay equal.
 */
package net.velmeto.Workphone;

import android.view.View;

final class ClearLongClickListener implements View.OnLongClickListener {
	final KeyboardAct activity;

	ClearLongClickListener(KeyboardAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		this.activity.inputText = "";
		this.activity.displayView.setText("");
		// Returning false leaves the long press unconsumed, so a normal click can still fire when
		// the finger lifts.
		return false;
	}
}
