package com.velmeto.Views;

import android.view.View;

/**
 * ivVoiceBtn is the title-bar button of the contact list (the SMS screens use the same id to go
 * back); the list has no other way out, so it closes the screen.
 */
final class VoiceButtonListener implements View.OnClickListener {
	final ActCusContactList activity;

	VoiceButtonListener(ActCusContactList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
