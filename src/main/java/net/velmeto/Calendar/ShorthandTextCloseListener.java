/*
 * Closes the text note activity when its attached view is clicked, and stores nothing that was
 * typed.
 */
package net.velmeto.Calendar;

import android.view.View;

final class ShorthandTextCloseListener implements View.OnClickListener {
	ShorthandTextCloseListener(ShorthandTextAct shorthandTextAct) {
		this.activity = shorthandTextAct;
	}

	final ShorthandTextAct activity;

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
