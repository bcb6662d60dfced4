/*
 * Converts a record of a title, three dates, content and five int fields between public fields and
 * a flat JSON object. toJson skips zero numbers, empty strings and dates that fail
 * DateUtil.isValidDate. fromJson reassigns all eleven fields, so absent keys reset them to 0, ""
 * or DateUtil.defaultDate().
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.browser.DateUtil;

public final class TermRecord implements JsonEntity {
	public long recordId;
	public String title = "";
	/**
	 * beginTime and endTime go under begin_time and end_time; nothing here checks that beginTime
	 * comes before endTime.
	 */
	public Date beginTime;
	public Date endTime;
	public String content = "";
	public Date editTime;
	/**
	 * JSON key note0; grade uses grade0 and type uses type0.
	 */
	public int note;
	public int grade;
	public int type;
	/**
	 * JSON key is_out; 0 is left out of the JSON and is also the value read back when the key is
	 * missing.
	 */
	public int isOut;
	public int editType;

	@Override
	public final JsonEntity newInstance() {
		return new TermRecord();
	}

	@Override
	public final JsonEntity[] newArray(int count) {
		return new TermRecord[count];
	}

	/**
	 * Only non-zero ints, non-empty strings and dates passing isValidDate are written. For example,
	 * isOut 1 is written as "1" and isOut 0 not at all.
	 */
	@Override
	public final boolean toJson(JSONObject jo) {
		try {
			if (this.recordId != 0) {
				jo.put("ID0", "" + this.recordId);
			}
			if (this.grade != 0) {
				jo.put("grade0", "" + this.grade);
			}
			if (this.title != null && this.title.length() > 0) {
				jo.put("title0", "" + this.title);
			}
			if (DateUtil.isValidDate(this.beginTime)) {
				jo.put("begin_time", DateUtil.formatDate(this.beginTime));
			}
			if (DateUtil.isValidDate(this.endTime)) {
				jo.put("end_time", DateUtil.formatDate(this.endTime));
			}
			if (this.type != 0) {
				jo.put("type0", "" + this.type);
			}
			if (this.content != null && this.content.length() > 0) {
				// Key content, without the 0 suffix that NoteRecord uses for its content key.
				jo.put("content", "" + this.content);
			}
			if (DateUtil.isValidDate(this.editTime)) {
				jo.put("edit_time", DateUtil.formatDate(this.editTime));
			}
			if (this.note != 0) {
				jo.put("note0", "" + this.note);
			}
			if (this.isOut != 0) {
				jo.put("is_out", "" + this.isOut);
			}
			if (this.editType != 0) {
				jo.put("edit_type", "" + this.editType);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public final void fromJson(JSONObject jo) {
		// A null jo makes every getter throw NullPointerException, which is caught here, so all
		// fields take their defaults.
		try {
			this.recordId = jo.getLong("ID0");
		} catch (Exception e) {
			this.recordId = 0;
		}
		try {
			this.grade = jo.getInt("grade0");
		} catch (Exception e) {
			this.grade = 0;
		}
		try {
			this.title = jo.getString("title0");
		} catch (Exception e) {
			this.title = "";
		}
		try {
			this.beginTime = DateUtil.parseDate(jo.getString("begin_time"));
		} catch (Exception e) {
			this.beginTime = DateUtil.defaultDate();
		}
		try {
			this.endTime = DateUtil.parseDate(jo.getString("end_time"));
		} catch (Exception e) {
			this.endTime = DateUtil.defaultDate();
		}
		try {
			this.type = jo.getInt("type0");
		} catch (Exception e) {
			this.type = 0;
		}
		try {
			this.content = jo.getString("content");
		} catch (Exception e) {
			this.content = "";
		}
		try {
			// Falls back to DateUtil.defaultDate() when edit_time is absent or DateUtil.parseDate
			// throws.
			this.editTime = DateUtil.parseDate(jo.getString("edit_time"));
		} catch (Exception e) {
			this.editTime = DateUtil.defaultDate();
		}
		try {
			this.note = jo.getInt("note0");
		} catch (Exception e) {
			this.note = 0;
		}
		try {
			this.isOut = jo.getInt("is_out");
		} catch (Exception e) {
			this.isOut = 0;
		}
		try {
			this.editType = jo.getInt("edit_type");
		} catch (Exception e) {
			this.editType = 0;
		}
	}
}
