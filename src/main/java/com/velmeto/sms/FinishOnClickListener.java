/*
 * Closes the ChoolesCusAct screen by finishing that activity when its view is clicked.
 */
package com.velmeto.sms;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final ChoolesCusAct owner;
	FinishOnClickListener(ChoolesCusAct con){
		owner = con;
	}
	@Override
	public void onClick(View view) {
		owner.finish();
	}
}
