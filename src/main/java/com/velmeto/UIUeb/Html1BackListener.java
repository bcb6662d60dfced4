/*
 * Button handler that closes the ShowHtmlActivity1 it was built with.
 */
package com.velmeto.UIUeb;

import android.view.View;

final class Html1BackListener implements View.OnClickListener {
	final ShowHtmlActivity1 activity;
	Html1BackListener(ShowHtmlActivity1 activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
