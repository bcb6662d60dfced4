/*
 * Closes the template editing screen by finishing the owning EditSmsTemplate when its view is
 * clicked.
 */
package com.velmeto.sms;

import android.view.View;

final class CloseTemplateListener implements View.OnClickListener {
	final EditSmsTemplate owner;
	CloseTemplateListener(EditSmsTemplate con){
		owner = con;
	}
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
