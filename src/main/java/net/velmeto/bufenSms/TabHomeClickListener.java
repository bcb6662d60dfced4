/*
 * Switches the static SmsTabAct.tabHost back to its first tab, index 0, from the timed send page.
 */
package net.velmeto.bufenSms;

import android.view.View;

final class TabHomeClickListener implements View.OnClickListener{
	final TimeAct activity;
	
	TabHomeClickListener(TimeAct activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		SmsTabAct.tabHost.setCurrentTab(0);
	}

}
