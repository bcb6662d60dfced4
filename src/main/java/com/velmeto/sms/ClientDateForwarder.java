package com.velmeto.sms;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

/**
 * Forwards the chosen date to setSendTime on owner.owner.
 */
final class ClientDateForwarder implements DateSelectedListener {
	final MainClickListener owner;
	ClientDateForwarder(MainClickListener con){
		owner = con;
	}
	@Override
	public void onDateSelected(Date date) {
		owner.owner.setSendTime(date);
	}
}
