/*
 * Holds one insurance entry's fields. phone defaults to "", which the call and SMS listeners treat
 * as having no number.
 */
package net.velmeto.pushView;

public final class InsureItem {

	final InsureAct activity;
	long customerId;
	String policyholder;
	String insuredName;
	String insuranceType;
	String startDate;
	String endDate;
	String premium;
	String remark;
	String insuredBirthday;
	String insuranceCompany;
	long attachmentId;
	String phone;

	public InsureItem(InsureAct activity){
		this.activity = activity;
		this.phone = "";
	}
}
