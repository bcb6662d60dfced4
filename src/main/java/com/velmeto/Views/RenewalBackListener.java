/*
 * Back-button handler that finishes the RenewalMagActivity it was created with.
 */
package com.velmeto.Views;

import android.view.View;

final class RenewalBackListener implements View.OnClickListener {
	final RenewalMagActivity activity;

	RenewalBackListener(final RenewalMagActivity renewalmagactivity) {
		this.activity = renewalmagactivity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
