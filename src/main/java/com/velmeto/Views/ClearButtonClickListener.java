package com.velmeto.Views;

import android.view.View;

/**
 * clearbtn of the new-policy form, like clearbtn of the visit form: closes without saving.
 * AddInsurance.finish() then deletes the photo files taken for it.
 */
final class ClearButtonClickListener implements View.OnClickListener {
	final AddInsurance activity;

	ClearButtonClickListener(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
