/*
 * Moves the web page screen's view one entry forward in its history when the next button is
 * tapped.
 */
package net.velmeto.CloudMore;

import android.view.View;

final class GoForwardListener implements View.OnClickListener {
	final MoreNavigation activity;

	GoForwardListener(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.webView.goForward();
	}
}
