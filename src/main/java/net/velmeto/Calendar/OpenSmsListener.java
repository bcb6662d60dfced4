/*
 * On a click, starts SmsTabAct from the month list screen through an explicit intent that carries
 * no extras.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import net.velmeto.bufenSms.SmsTabAct;

final class OpenSmsListener implements android.view.View.OnClickListener {
	final ShowMonthListAct activity;

	OpenSmsListener(ShowMonthListAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, SmsTabAct.class);
		this.activity.startActivity(intent);
	}
}
