/*
 * Moves SmsTabAct forward one tab among indexes 0 to 2. It clamps at 2 and hides the next button
 * when the last tab is reached.
 */
package net.velmeto.bufenSms;

import android.view.View;
import android.widget.TabHost;

final class NextTabClickListener implements View.OnClickListener {
	final SmsTabAct tabActivity;
	final private TabHost tabHost;
	NextTabClickListener( SmsTabAct act, TabHost tabHost){
		tabActivity = act;
		this.tabHost = tabHost;
	}

	@Override
	public final void onClick(View v) {
			tabActivity.currentTab++;
			if (tabActivity.currentTab > 2) {
				tabActivity.currentTab = 2;
			}
			if (tabActivity.currentTab == 2) {
				tabActivity.nextButton.setVisibility(View.INVISIBLE);
			} else {
				// Any tab before the last was reached by stepping forward, so an earlier tab
				// exists and the previous button is shown.
				tabActivity.upButton.setVisibility(View.VISIBLE);
			}
			tabHost.setCurrentTab(tabActivity.currentTab);
	}
}
