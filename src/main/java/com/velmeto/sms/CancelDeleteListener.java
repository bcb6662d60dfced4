/*
 * Cancel-button handler for the template delete dialog: its click does nothing, so the template
 * row stays untouched.
 */
package com.velmeto.sms;

import android.content.DialogInterface;

final class CancelDeleteListener implements
DialogInterface.OnClickListener {
	final DeleteTemplateClickListener owner;
	CancelDeleteListener(DeleteTemplateClickListener con){
		owner = con;
	}
	@Override
	public void onClick(DialogInterface dlg, int which) {
	}
}
