package com.velmeto.sms;

import android.content.Intent;
import android.view.View;

final class NewTemplateListener implements View.OnClickListener {
	final ChooseTemplate activity;

	NewTemplateListener(ChooseTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		// Passes isFixed -1 to NewSmSTemplate. The chooser stays underneath on the back stack.
		intent.putExtra("isFixed", -1);
		intent.setClass(this.activity, NewSmSTemplate.class);
		this.activity.startActivity(intent);
	}
}
