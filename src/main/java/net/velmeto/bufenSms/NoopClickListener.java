/*
 * Click handler with no action. TimeAct attaches it to a button that is visible only when no
 * template was loaded.
 */
package net.velmeto.bufenSms;

import android.view.View;

final class NoopClickListener implements View.OnClickListener{
	final TimeAct activity;
	NoopClickListener(TimeAct act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		
	}

}
