/*
 * Click handler that closes the InsuranceContent activity it was built with, whatever view was
 * clicked.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class ContentFinishListener implements View.OnClickListener {
	final InsuranceContent activity;

	ContentFinishListener(InsuranceContent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
