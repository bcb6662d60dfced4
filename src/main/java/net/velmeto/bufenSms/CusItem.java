/*
 * Holds one customer row for CusAct: the text to show, the customer and insurance record ids, and
 * a selected flag.
 */
package net.velmeto.bufenSms;

/** 客户项包装 */
public final class CusItem{
	final CusAct activity;

	public CusItem(CusAct activity,String displayName,String detail,long insuranceId,long customerId){
		this.activity = activity;
		// New items start selected, so a customer is included until the user taps its row off.
		this.selected = true;
		this.detail = "";
		this.displayName = displayName;
		this.detail = detail;
		this.insuranceId = insuranceId;
		this.customerId = customerId;
	}
	/** 选中标志 */
	boolean selected;
	/** 显示名字 */
	String displayName;
	/** 详细信息 */
	String detail;
	/**客户编号*/
	Long customerId;
	/**保险记录编号 */
	Long insuranceId;
}
