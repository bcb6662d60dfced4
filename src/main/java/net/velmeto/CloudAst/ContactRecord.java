package net.velmeto.CloudAst;

import java.util.LinkedList;

// A contact read from the device contacts
public final class ContactRecord {
	long contactId;
	String displayName;
	LinkedList phones; // phone numbers
	String email;
	long rawVersion;

	final ContactSync owner;

	public ContactRecord(ContactSync parent) {
		owner = parent;
		phones = new LinkedList();
		// When a contact has no e-mail, the empty value is copied unchanged to a new customer.
		email = "";
	}
}
