/*
 * Cancel-button handler that closes the PopActivity it was built with.
 */
package com.velmeto.UIUeb;

import android.view.View;

final class PopCloseListener implements View.OnClickListener {
	final PopActivity activity;
	PopCloseListener(PopActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
