/*
 * Forwards a date picked in the date selector to setSendTime on the object reached through
 * owner.owner, with no change to the date.
 */
package com.velmeto.sms;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class ClientDateForwarder implements DateSelectedListener {
	final TimeFieldFocusListener owner;
	ClientDateForwarder(TimeFieldFocusListener con){
		owner = con;
	}
	@Override
	public void onDateSelected(Date date) {
		owner.owner.setSendTime(date);
	}
}
