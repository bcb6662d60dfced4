/*
 * Button handler that closes the ShowHtmlActivity it was built with.
 */
package com.velmeto.UIUeb;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ShowHtmlActivity activity;
	BackClickListener(ShowHtmlActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
