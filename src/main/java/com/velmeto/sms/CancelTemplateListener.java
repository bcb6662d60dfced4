/*
 * Closes the template editor activity on click, without saving anything typed so far.
 */
package com.velmeto.sms;

import android.view.View;

final class CancelTemplateListener implements View.OnClickListener {
	final NewSmSTemplate activity;

	CancelTemplateListener(NewSmSTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
