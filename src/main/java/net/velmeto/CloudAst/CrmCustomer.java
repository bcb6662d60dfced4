package net.velmeto.CloudAst;

import java.util.LinkedList;

/**
 * A customer of the CRM table.
 */
public final class CrmCustomer {
	long id; // customer id
	String name; // customer name
	long tid; // device contact id
	LinkedList phones; // phone numbers
	String email;
	String remark;

	long version; // device contact version
	int syncState; // 0 = unchanged, 1 = new, 2 = updated

	final ContactSync owner;

	public CrmCustomer(ContactSync parent) {
		owner = parent;
		// Empty defaults matter because mergeContact fills a customer's e-mail only when it is
		// empty.
		name = "";
		phones = new LinkedList();
		email = "";
		remark = "";
		syncState = 0;
	}

	// Takes the first 11-digit number not starting with 0, else the first number
	public final String takeMobile() {
		final int k = phones.size();
		for (int i = 0; i < k; i++) {
			String tel = (String) phones.get(i);
			final int length = tel.length();
			if (length == 11 && tel.charAt(0) != '0') {
				// Removing the number means later takes skip it. For example, [010...,
				// 13800000000] returns 13800000000 and leaves [010...].
				phones.remove(i);
				return tel;
			}
		}
		return takeFirstPhone();
	}

	// Takes the first number, or "" if there is none
	public final String takeFirstPhone() {
		if (phones.size() > 0) {
			String r = (String) phones.get(0);
			phones.remove(0);
			return r;
		}
		return "";
	}
}
