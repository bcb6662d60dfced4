/*
 * Click handler that finishes the ActInsRateFunList activity passed to its constructor, ignoring
 * which view was clicked.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final ActInsRateFunList activity;

	FinishOnClickListener (ActInsRateFunList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
