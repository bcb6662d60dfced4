package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.velmeto.CusVisit.PopVoice;

/**
 * 录音: opens PopVoice with request code 100. It returns the recorded file under "fileName" and
 * "fileUrl".
 */
final class AddVoidClickListener implements View.OnClickListener {
	final Activity activity;

	AddVoidClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, PopVoice.class), 100);
	}
}
