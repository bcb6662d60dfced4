/*
 * Plain holder for one call-log entry, tied to the call-record screen that owns it.
 */
package net.velmeto.CloudAst;

public final class CallRecord {

	final CallRecordAct owner;
	String tel;
	int type;
	String date;
	String time;
	String name;
	String duration;

	public CallRecord(CallRecordAct owner) {
		this.owner = owner;
	}

}
