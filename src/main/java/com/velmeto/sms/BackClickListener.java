/*
 * Closes the SMS list screen by finishing the owning LookSmsSend when its view is clicked.
 */
package com.velmeto.sms;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final LookSmsSend owner;

	BackClickListener(LookSmsSend con) {
		owner = con;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
