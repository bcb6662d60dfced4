/*
 * Holds one record's display fields plus a shared StringHolder; checked starts false.
 */
package cn.com.dalveria.net;

public final class RecordItem {
	public String date;
	public String code;
	public String status;
	public String title;
	public String url;
	public String remark;
	public boolean checked;
	final StringHolder info;
	public RecordItem(StringHolder info){
		this.info=info;
		checked=false;
	}
}
