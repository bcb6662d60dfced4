/*
 * Moves the web page screen's view one entry back in its history when the up button is tapped.
 */
package net.velmeto.CloudMore;

import android.view.View;

final class GoBackListener implements View.OnClickListener {
	final MoreNavigation activity;

	GoBackListener(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.webView.goBack();
	}
}
