package net.velmeto.Calendar;

import android.view.View;

/**
 * Closes the voice note activity. It first cancels the activity's timer if one exists and clears
 * the field, so later null checks see no timer.
 */
final class ShorthandVoiceCloseListener implements View.OnClickListener {
	ShorthandVoiceCloseListener(ShorthandVoiceAct shorthandVoiceAct) {
		this.activity = shorthandVoiceAct;
	}

	final ShorthandVoiceAct activity;

	@Override
	public final void onClick(View view) {
		if (this.activity.timer != null) {
			this.activity.timer.cancel();
			this.activity.timer = null;
		}
		this.activity.finish();
	}
}
