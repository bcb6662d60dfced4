/*
 * Plain holder for one birthday entry's customer fields, read by the adapter and button listeners.
 */
package net.velmeto.pushView;

import java.util.Date;

public final class BirthdayItem {
	final BirthdayAct activity;
	long customerId;
	String customerName;
	Date birthDate;
	int age;
	String phone;
	String qq;
	String appointment;

	public BirthdayItem(BirthdayAct activity) {
		this.activity = activity;
	}
}
