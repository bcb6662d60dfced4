/*
 * Finishes the web page screen when its close button is tapped, with the same effect as back.
 */
package net.velmeto.CloudMore;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final MoreNavigation activity;

	CloseClickListener(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
