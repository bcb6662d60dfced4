/*
 * Maps the tab ids tab01 to tab03 onto currentTab values 0 to 2. It shows the previous button only
 * after the first tab and the next button only before the last.
 */
package net.velmeto.bufenSms;

import android.view.View;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	
	final SmsTabAct tabActivity;
	TabChangeListener(SmsTabAct act){
		tabActivity = act;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// An id other than these three leaves currentTab and both buttons unchanged.
		if (tabId == "tab01") {
			tabActivity.currentTab = 0;
			tabActivity.upButton.setVisibility(View.INVISIBLE);
			tabActivity.nextButton.setVisibility(View.VISIBLE);
		} else if (tabId == "tab02") {
			tabActivity.currentTab = 1;
			tabActivity.upButton.setVisibility(View.VISIBLE);
			tabActivity.nextButton.setVisibility(View.VISIBLE);
		} else if (tabId == "tab03") {
			tabActivity.currentTab = 2;
			tabActivity.upButton.setVisibility(View.VISIBLE);
			tabActivity.nextButton.setVisibility(View.INVISIBLE);
		}
	}
}
