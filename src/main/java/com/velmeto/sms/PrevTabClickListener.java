/*
 * Moves the tab host back one tab and updates the activity's Prev and Next buttons.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.TabHost;

final class PrevTabClickListener implements View.OnClickListener {
	final SmsTabActivity activity;
	private final TabHost tabHost;

	PrevTabClickListener(SmsTabActivity smsTabActivity, TabHost host) {
		this.activity = smsTabActivity;
		this.tabHost = host;
	}

	@Override
	public final void onClick(View view) {
		// Clamps at the first index 0, so a click on the first tab stays there.
		this.activity.currentTab = (-1 + this.activity.currentTab);
		if (this.activity.currentTab < 0)
			this.activity.currentTab = 0;
		// Reaching tab 0 hides Prev. Otherwise the move came from tab 1 or 2, so Next is shown.
		// For example, tab 2 becomes tab 1 and Next reappears.
		if (this.activity.currentTab == 0)
			this.activity.upButton.setVisibility(View.INVISIBLE);
		else
			this.activity.nextButton.setVisibility(View.VISIBLE);
		this.tabHost.setCurrentTab(this.activity.currentTab);
	}
}
