/*
 * Moves the tab host forward one tab, out of three, and updates the activity's Prev and Next
 * buttons.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.TabHost;

final class NextTabClickListener implements View.OnClickListener {
	final SmsTabActivity activity;
	private final TabHost tabHost;

	NextTabClickListener(SmsTabActivity smsTabActivity, TabHost host) {
		this.activity = smsTabActivity;
		this.tabHost = host;
	}

	@Override
	public final void onClick(View view) {
		// Clamps at the last index 2, so a click on the last tab stays there.
		this.activity.currentTab = (1 + this.activity.currentTab);
		if (this.activity.currentTab > 2)
			this.activity.currentTab = 2;
		// Reaching tab 2 hides Next. Otherwise the move came from tab 0 or 1, so Prev is shown.
		// For example, tab 0 becomes tab 1 and Prev appears.
		if (this.activity.currentTab == 2)
			this.activity.nextButton.setVisibility(View.INVISIBLE);
		else
			this.activity.upButton.setVisibility(View.VISIBLE);
		this.tabHost.setCurrentTab(this.activity.currentTab);
	}
}
