/*
 * Keeps the activity's currentTab and its Prev and Next buttons in step when the tab changes by
 * any means, so Next and Prev count from the right index.
 */
package com.velmeto.sms;

import android.widget.TabHost;
import android.view.View;

final class SmsTabChangeListener implements TabHost.OnTabChangeListener {
	final SmsTabActivity activity;

	SmsTabChangeListener(SmsTabActivity smsTabActivity) {
		this.activity = smsTabActivity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// Tab ids are compared with ==, which checks identity. Only string instances identical to
		// these literals match, and any other id leaves the state unchanged.
		if (tabId == "tab01") {
			this.activity.currentTab = 0;
			this.activity.upButton.setVisibility(View.INVISIBLE);
			this.activity.nextButton.setVisibility(View.VISIBLE);
		} else if (tabId == "tab02") {
			this.activity.currentTab = 1;
			this.activity.upButton.setVisibility(View.VISIBLE);
			this.activity.nextButton.setVisibility(View.VISIBLE);
		} else if (tabId == "tab03") {
			this.activity.currentTab = 2;
			this.activity.upButton.setVisibility(View.VISIBLE);
			this.activity.nextButton.setVisibility(View.INVISIBLE);
		}
	}
}
