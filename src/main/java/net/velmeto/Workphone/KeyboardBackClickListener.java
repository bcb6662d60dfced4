/*
 * Finishes the keyboard activity on any click of the view it is attached to.
 */
package net.velmeto.Workphone;

import android.view.View;

final class KeyboardBackClickListener implements View.OnClickListener {
	final KeyboardAct activity;

	KeyboardBackClickListener(KeyboardAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
