/*
 * Merges the device address book into the CRM_Customer table in one pass that starts at
 * syncContacts. It first reads all contacts with their digit-only phone numbers, e-mails and
 * raw-contact versions. It then loads the existing customers with their phone and contact-id
 * indexes and reserves a block of ids. Each contact is matched to a customer by contact id or by
 * phone number, and customers whose syncState is non-zero are written. The maps are filled and
 * read in this order, so the private steps rely on being run through syncContacts.
 */
package net.velmeto.CloudAst;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.dao.NullableCustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.HashUtil;
import com.velmeto.sync.SyncUploadTask;
import net.dalveria.bxmmsvr.LoginHelper;

/**
 * Reads the device contacts and merges them into the CRM customer table.
 */
public final class ContactSync {
	HashMap contactsById = new HashMap(); // device contacts by contact id
	ArrayList contacts = new ArrayList(); // device contacts
	HashMap phoneToCustomerId = new HashMap(); // phone number -> customer id
	HashMap tidToCustomerId = new HashMap(); // device contact id -> customer id
	HashMap customersById = new HashMap(); // customer id -> customer
	ArrayList customers = new ArrayList(); // customer list
	/**
	 * Starts at the first id reserved in syncContacts, which reserves one id per device contact.
	 * It advances once per new customer, and at most one customer is created per contact.
	 */
	long nextCustomerId; // id for the next newly created customer
	/**
	 * Set by syncContacts before any database step; loadCrmCustomers and pushChanges open DbHelper
	 * with it.
	 */
	Context context;

	/**
	 * Loads every CRM_Customer row into customers and customersById and fills the phone and
	 * contact-id indexes that matchContacts reads.
	 */
	private void loadCrmCustomers() {
		final DbHelper db = new DbHelper(context);
		db.open();
		final Cursor c = db.query(new SqlStatement(
				"select [ID0],[TID],[tel0],[tel1],[tel2],Tver,name0,e_mail from CRM_Customer",
				true));
		final int colId = c.getColumnIndex("ID0");
		final int colTid = c.getColumnIndex("TID");
		final int colTel0 = c.getColumnIndex("tel0");
		final int colTel1 = c.getColumnIndex("tel1");
		final int colTel2 = c.getColumnIndex("tel2");
		final int colVer = c.getColumnIndex("Tver");
		final int colName0 = c.getColumnIndex("name0");
		final int colEmail = c.getColumnIndex("e_mail");
		while (c.moveToNext()) {
			final CrmCustomer cua = new CrmCustomer(this);
			cua.id = c.getLong(colId);
			cua.tid = c.getLong(colTid);
			cua.name = c.getString(colName0);
			cua.email = c.getString(colEmail);
			cua.email = cua.email.replace("null", "");
			cua.version = c.getLong(colVer);
			// Concatenating with "" turns a null column into the four-character text "null". The
			// length test below (more than 4) rejects that text, so only numbers of five or more
			// characters are indexed.
			String tel = "" + c.getString(colTel0);
			if (tel.length() > 4) {
				// When two customers share a number, the row read later owns it in
				// phoneToCustomerId.
				phoneToCustomerId.put(tel, cua.id);
				cua.phones.add(tel);
			}
			tel = "" + c.getString(colTel1);
			if (tel.length() > 4) {
				phoneToCustomerId.put(tel, cua.id);
				cua.phones.add(tel);
			}
			tel = "" + c.getString(colTel2);
			if (tel.length() > 4) {
				phoneToCustomerId.put(tel, cua.id);
				cua.phones.add(tel);
			}
			// Every customer is indexed by tid, including customers not linked to a contact; if
			// two share a tid, the last one read wins.
			tidToCustomerId.put(cua.tid, cua.id);
			customersById.put(cua.id, cua);
			customers.add(cua);
		}
		c.close();
		db.close();
	}

	// Merges a device contact into a customer.
	// swap: 1 = new customer, 2 = contact changed, 3 = matched by phone number
	private void mergeContact(CrmCustomer customer, ContactRecord contact,
			int swap) {
		// touched records whether anything was copied; syncState is changed at the end only when
		// it is true.
		boolean touched = false;
		// A phone-number match is recorded as an update (state 2). The identity fields are
		// overwritten only when the customer is not already tied to a contact that is still on the
		// device.
		if (swap == 3) {
			swap = 2;
			// keep the customer's data if it is already linked to another device contact
			if (customer.tid > 0
					&& contactsById.containsKey(Long.valueOf(customer.tid)))
				touched = false;
			else {
				touched = true;
				customer.tid = contact.contactId;
				customer.version = contact.rawVersion;
				customer.name = contact.displayName;
			}
		} else {
			touched = true;
			customer.tid = contact.contactId;
			customer.version = contact.rawVersion;
			customer.name = contact.displayName;
		}
		// An existing e-mail is never overwritten; only an empty one takes the contact's e-mail.
		if (customer.email != null && customer.email.length() <= 0) {
			customer.email = contact.email;
			touched = true;
		}

		// move known numbers to the front and add the contact's new numbers
		int k = contact.phones.size();
		// The loop walks the contact's numbers from last to first and pushes each to the front, so
		// they end up in the contact's order at the head. For example, contact [A,B] and customer
		// [B,C]: B moves to the front giving [B,C], then A is added giving [A,B,C].
		while (--k >= 0) {
			final String tel = (String) contact.phones.get(k);
			boolean skipTel = false;
			for (int j = 0; j < customer.phones.size(); j++) {
				if (tel.equals(customer.phones.get(j))) {
					skipTel = true;
					customer.phones.remove(j);
					customer.phones.addFirst(tel);
					break;
				}
			}
			if (!skipTel) {
				touched = true;
				// New numbers are indexed at once so that later contacts in the same pass can
				// match this customer by phone.
				phoneToCustomerId.put(tel, customer.id);
				customer.phones.addFirst(tel);
			}
		}

		if (touched && customer.syncState != 1) // a new customer stays marked as new
			customer.syncState = swap;
	}

	// Matches device contacts to customers and creates customers for unmatched contacts
	private void matchContacts() {
		// A known contact id leads to a version comparison. Otherwise the first of the contact's
		// numbers found in phoneToCustomerId picks the customer.
		final int count = contacts.size();
		for (int i = 0; i < count; i++) {
			final ContactRecord contact = (ContactRecord) contacts.get(i);
			long id = 0;

			boolean newCus = false;
			if (!tidToCustomerId.containsKey(Long.valueOf(contact.contactId))) {
				for (int j = 0; j < contact.phones.size(); j++) {
					final String tel = (String) contact.phones.get(j);
					newCus = phoneToCustomerId.containsKey(tel);
					if (newCus) {
						id = (Long) phoneToCustomerId.get(tel);
						break;
					}
				}
				// id stays 0 when no number matched, which leads to the creation branch below.
				if (id > 0)
					mergeContact((CrmCustomer) customersById.get(id), contact, 3);
			} else {
				id = (Long) tidToCustomerId.get(contact.contactId);
				final CrmCustomer cua = (CrmCustomer) customersById.get(id);
				// Only a strictly newer raw-contact version causes an update; an equal version
				// leaves the customer unchanged.
				if (cua.version < contact.rawVersion)
					mergeContact(cua, contact, 2);
			}
			// no match: add a new customer
			if (id < 1) {
				// Contacts with no digit-only number are never imported.
				if (contact.phones.size() > 0) {
					final CrmCustomer cus = new CrmCustomer(this);
					cus.id = nextCustomerId++;
					mergeContact(cus, contact, 1);
					customers.add(cus);
					customersById.put(cus.id, cus);
					tidToCustomerId.put(cus.tid, cus.id);
				}
			}
		}
	}

	// Writes new and changed customers to the database in batches
	private void pushChanges() {
		// Statements collect in sqlList and are flushed whenever more than 50 are pending. A final
		// flush writes the rest, and each flush opens its own DbHelper.
		ArrayList sqlList = new ArrayList();
		for (int i = 0; i < customers.size(); i++) {
			final CrmCustomer customer = (CrmCustomer) customers.get(i);
			if (customer.syncState == 0)
				continue; // unchanged
			if (customer.syncState == 1) {
				// new customer
				final CustomerRecord r = new CustomerRecord();
				r.visitTime = DateUtil.defaultDate();
				r.birthTime = DateUtil.defaultDate();
				r.orderTime = DateUtil.defaultDate();
				r.name = customer.name;
				r.nameInitials = HashUtil.getInitials(r.name);
				// The take methods remove numbers from customer.phones as they go. The three calls
				// therefore yield a mobile-like number first and then the next two remaining
				// numbers, or "" once the list is empty.
				r.telephone = customer.takeMobile();
				r.secondTelephone = customer.takeFirstPhone();
				r.thirdTelephone = customer.takeFirstPhone();
				r.email = customer.email;
				r.primaryKey = customer.tid;
				r.linkedId = customer.version;
				r.editType = 1;
				r.recordId = customer.id;
				CustomerDao.appendInsert(null, r, sqlList, true);
			} else {
				// existing customer
				final NullableCustomerRecord r = new NullableCustomerRecord();
				r.name = customer.name;
				r.recordId = customer.id;
				r.email = customer.email;
				r.primaryKey = customer.tid;
				r.linkedId = customer.version;
				r.nameInitials = HashUtil.getInitials(r.name);
				r.telephone = customer.takeMobile();
				r.secondTelephone = customer.takeFirstPhone();
				r.thirdTelephone = customer.takeFirstPhone();
				sqlList.add(CustomerDao.buildUpdate(r));
			}
			if (sqlList.size() > 50) {
				final DbHelper db = new DbHelper(context);
				db.open();
				db.executeBatch(sqlList);
				sqlList.clear();
				db.close();
			}
		}
		final DbHelper db = new DbHelper(context);
		db.open();
		db.executeBatch(sqlList);
		sqlList.clear();
		db.close();

		// Runs only after the final batch has been executed.
		SyncUploadTask.enableCustomer();
	}

	/**
	 * Reads the device contacts, matches them to the CRM customers and
	 * stores new or changed customers.
	 */
	public final void syncContacts(Context context1) {
		// The fixed guest account returns before any contact or database access.
		String account = (new LoginHelper(context1)).loadLoginInfo().primaryValue;
		if ("guest@demo.example".equals(account))
			return; // the guest account is not synced
		// Must be set before the helpers below run, because they build DbHelper from it.
		context = context1;
		// An exception in any step below stops the sync at that point. Batches already executed
		// stay written.
		try {
			final long timeBegin = System.currentTimeMillis();
			final ContentResolver cr = context.getContentResolver();
			Cursor cursor;
			String tel, email;
			Long contactId;
			int fieldCount;

			// 1. all contact names
			cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
					null, null);
			// If the contacts query returns null, the detail queries are skipped. Customers are
			// still loaded and checked against an empty contact list.
			if (cursor != null) {
				int colId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int colName = cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				while (cursor.moveToNext()) {
					contactId = cursor.getLong(colId);

					final ContactRecord contact = new ContactRecord(this);
					contact.contactId = contactId;
					contact.displayName = cursor.getString(colName);
					contactsById.put(contactId, contact);
					contacts.add(contact);
				}
				cursor.close();

				// 2. phone numbers
				Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				cursor = cr.query(uri, null, null, null, null);
				int dataIndex = cursor.getColumnIndex("data1");
				int contactIndex = cursor.getColumnIndex("contact_id");
				while (cursor.moveToNext()) {
					// keep digits only
					tel = cursor.getString(dataIndex).replace("+86", "");
					final char[] phoneChars = tel.toCharArray();
					tel = "";
					for (int i = 0; i < phoneChars.length; i++) {
						if (phoneChars[i] >= '0' && phoneChars[i] <= '9')
							tel += phoneChars[i];
					}

					// Numbers with no digits are ignored, and rows whose contact id was not seen
					// in step 1 are skipped.
					if (tel.length() > 0) {
						contactId = cursor.getLong(contactIndex);
						final ContactRecord contact = (ContactRecord) contactsById
								.get(contactId);
						if (contact != null) {
							contact.phones.add(tel);
						}
					}
				}
				cursor.close();

				uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
				cursor = cr.query(uri, null, null, null, null);
				dataIndex = cursor.getColumnIndex("data1");
				contactIndex = cursor.getColumnIndex("contact_id");
				while (cursor.moveToNext()) {
					email = cursor.getString(dataIndex);
					if (email == null)
						email = "";

					if (email.length() > 0) {
						// the last e-mail found wins
						contactId = cursor.getLong(contactIndex);
						final ContactRecord contact = (ContactRecord) contactsById
								.get(contactId);
						if (contact != null) {
							contact.email = email;
						}
					}
				}
				cursor.close();

				uri = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;
				cursor = cr.query(uri, null, null, null, null);
				contactIndex = cursor.getColumnIndex("contact_id");

				while (cursor.moveToNext()) {
					contactId = cursor.getLong(contactIndex);
					String add = cursor.getString(cursor
							.getColumnIndex("data4"));
				}
				cursor.close();

				// 3. raw contact versions
				uri = ContactsContract.RawContacts.CONTENT_URI;
				cursor = cr.query(uri, null, null, null, null);
				int versionIndex = cursor.getColumnIndex("version");
				contactIndex = cursor.getColumnIndex("contact_id");
				fieldCount = cursor.getCount();

				while (cursor.moveToNext()) {
					final long version = cursor.getLong(versionIndex);
					contactId = cursor.getLong(contactIndex);
					final ContactRecord contact = (ContactRecord) contactsById
							.get(contactId);
					// When one contact has several raw contacts, it keeps the version of the row
					// read last.
					if (contact != null)
						contact.rawVersion = version;
				}

				cursor.close();
			}

			// Customers are loaded only after the device data is complete, because matching needs
			// both sides.
			loadCrmCustomers();
			DbHelper dbhelper = new DbHelper(context);
			dbhelper.open();
			// nextId returns the last of the ids it reserves
			nextCustomerId = dbhelper.nextId("CRM_Customer", contacts.size()) - contacts.size() + 1;
			dbhelper.close();

			// Matching changes customers and their phone lists, and pushChanges then uses up those
			// lists, so this order is fixed.
			matchContacts();

			pushChanges();
			long timeEnd = System.currentTimeMillis();
		} catch (Exception e) {
			String message = e.getMessage();
		}
	}
}
