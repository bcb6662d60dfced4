/*
 * Click handler that does nothing; it only holds its ShowHtmlActivity.
 */
package com.velmeto.UIUeb;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final ShowHtmlActivity activity;
	NoOpClickListener(ShowHtmlActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
	}
}
