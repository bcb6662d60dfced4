/*
 * Starts the new-template screen from the template list. It passes "isFixed" 1, the same value
 * EditTemplateClickListener passes when editing.
 */
package net.velmeto.bufenSms;

import android.content.Intent;
import android.view.View;

import com.velmeto.sms.NewSmSTemplate;

final class NewTemplateClickListener implements View.OnClickListener {
	final TempAct activity;
	NewTemplateClickListener(TempAct act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		Intent toNewTempIntent = new Intent();
		toNewTempIntent.putExtra("isFixed", 1);
		toNewTempIntent.setClass(activity, NewSmSTemplate.class);
		activity.startActivity(toNewTempIntent);
	}
}
