/*
 * Dialog button of ActShowFunService that only dismisses its dialog; the held activity reference
 * is never read.
 */
package com.velmeto.main;

import android.content.DialogInterface;

final class ServiceEmptyClickListener implements DialogInterface.OnClickListener {
	final ActShowFunService activity;

	ServiceEmptyClickListener(ActShowFunService activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
