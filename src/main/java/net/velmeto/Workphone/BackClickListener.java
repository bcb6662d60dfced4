/*
 * Closes the recharge screen when its back button is tapped.
 */
package net.velmeto.Workphone;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final VoucherAct activity;

	BackClickListener(VoucherAct act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
