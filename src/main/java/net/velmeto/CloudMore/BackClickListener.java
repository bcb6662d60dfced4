/*
 * Finishes the web page screen when its back button is tapped, skipping the page's own history.
 */
package net.velmeto.CloudMore;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final MoreNavigation activity;

	BackClickListener(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
