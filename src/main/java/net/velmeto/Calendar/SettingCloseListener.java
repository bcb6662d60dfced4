/*
 * Closes the settings activity when its view is clicked, without saving any field.
 */
package net.velmeto.Calendar;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
	SettingCloseListener(SetingActivity setingActivity) {
		this.activity = setingActivity;
	}

	final SetingActivity activity;

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
