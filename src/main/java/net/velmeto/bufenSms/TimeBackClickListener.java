/*
 * Closes the timed send screen when its back control is clicked.
 */
package net.velmeto.bufenSms;

import android.view.View;

final class TimeBackClickListener implements View.OnClickListener{
	final TimeAct activity;
	
	TimeBackClickListener(TimeAct act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
