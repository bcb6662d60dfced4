/*
 * Moves SmsTabAct back one tab, clamping at index 0. At tab 0 it hides the previous button,
 * mirroring NextTabClickListener.
 */
package net.velmeto.bufenSms;

import android.view.View;
import android.widget.TabHost;

final class PrevTabClickListener implements View.OnClickListener {
	final SmsTabAct tabActivity;
	private final TabHost tabHost;
	
	PrevTabClickListener(SmsTabAct act,TabHost tabHost) {
		
		tabActivity = act;
		this.tabHost = tabHost;
	}

	@Override
	public final void onClick(View v) {
		
			tabActivity.currentTab--;
			if (tabActivity.currentTab < 0) {
				tabActivity.currentTab = 0;
			}
			if (tabActivity.currentTab == 0) {
				tabActivity.upButton.setVisibility(View.INVISIBLE);
			} else {
				// Any tab after the first has a later tab, so the next button is shown again.
				tabActivity.nextButton.setVisibility(View.VISIBLE);
			}
			tabHost.setCurrentTab(tabActivity.currentTab);
	}
}
