/*
 * Back-button handler that finishes the LookVisitRecord activity it was created with.
 */
package com.velmeto.Views;

import android.view.View;

final class LookVisitBackListener implements android.view.View.OnClickListener {
	final LookVisitRecord activity;

	LookVisitBackListener(final LookVisitRecord looksaleactivity) {
		this.activity = looksaleactivity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
