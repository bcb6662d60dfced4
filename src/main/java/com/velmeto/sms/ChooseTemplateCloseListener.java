/*
 * Closes the template chooser activity when the close control is clicked.
 */
package com.velmeto.sms;

import android.view.View;

final class ChooseTemplateCloseListener implements View.OnClickListener {
	final ChooseTemplate activity;

	ChooseTemplateCloseListener(ChooseTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
