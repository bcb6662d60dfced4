/*
 * Closes the template list when its back control is clicked.
 */
package net.velmeto.bufenSms;

import android.view.View;

final class TempBackClickListener implements View.OnClickListener{
	final TempAct activity;
	TempBackClickListener(TempAct act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
