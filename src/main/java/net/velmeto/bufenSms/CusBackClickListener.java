/*
 * Closes the customer picker when its back control is clicked.
 */
package net.velmeto.bufenSms;

import android.view.View;

final class CusBackClickListener implements View.OnClickListener {
	final CusAct activity;

	CusBackClickListener(CusAct act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
