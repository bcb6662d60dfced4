/*
 * Names the synced tables, each with an explicit numeric code running 1 to 14 in declaration
 * order, read through getCode rather than the ordinal.
 */
package cn.com.dalveria.browser;

/**
 * 同步的数据表；code 也是 SY_CusContact.type0 的取值（短信 2、拜访 6、通话 7）。
 */
public enum DictCodes {
	Customer(1), SMSList(2), WKCalendar(3), SMSTemple(4), MailTemple(5), CusVisit(6), CallLog(7),
	Insure(8), CustomerAT(9), DeleteDataNotTbl(10), SMSTemple_S(11), insPrd(12), insFee(13), insFeeTp(14);

	private final int code;

	DictCodes(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
