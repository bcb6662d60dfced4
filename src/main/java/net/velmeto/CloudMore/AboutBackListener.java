/*
 * Closes the about screen when its back button is tapped by finishing the owning activity.
 */
package net.velmeto.CloudMore;

import android.view.View;

final class AboutBackListener implements View.OnClickListener {
	final AboutVelmetoAct activity;

	AboutBackListener(AboutVelmetoAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
