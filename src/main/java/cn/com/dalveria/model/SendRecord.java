/*
 * Converts one outgoing message record between public fields and a flat JSON object with short
 * keys such as bSend, cont and tgName. toJson writes only non-zero numbers, non-empty strings and
 * valid dates, each as a string. fromJson reassigns all ten fields, giving a default to any that
 * is missing or unreadable.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.browser.DateUtil;

// 发送提醒表
public final class SendRecord implements JsonEntity {
	public long recordId;
	public int type;
	public String tels = ""; // 目标号码
	public String content = "";
	/**
	 * sendTime and createTime are each checked with DateUtil.isValidDate on their own, so one can
	 * be written without the other.
	 */
	public Date sendTime;
	public String tagName = "";
	public long cusId; // 关联客户id
	/**
	 * JSON key bSend; 0 is never written, so only a non-zero flag survives a write.
	 */
	public int sendFlag;
	public Date createTime;
	public int editType;

	@Override
	public final JsonEntity newInstance() {
		return new SendRecord();
	}

	@Override
	public final JsonEntity[] newArray(final int count) {
		return new SendRecord[count];
	}

	@Override
	public final boolean toJson(final JSONObject jo) {
		try {
			if (this.recordId != 0) {
				jo.put("ID0", "" + this.recordId);
			}
			if (this.sendFlag != 0) {
				jo.put("bSend", "" + this.sendFlag);
			}
			if (this.type != 0) {
				jo.put("type0", "" + this.type);
			}
			if (this.tels != null && this.tels.length() > 0) {
				jo.put("tels", "" + this.tels);
			}
			if (this.content != null && this.content.length() > 0) {
				jo.put("cont", "" + this.content);
			}
			if (DateUtil.isValidDate(this.sendTime)) {
				jo.put("sendTime", DateUtil.formatDate(this.sendTime));
			}
			if (DateUtil.isValidDate(this.createTime)) {
				jo.put("create_time", DateUtil.formatDate(this.createTime));
			}
			if (this.tagName != null && this.tagName.length() > 0) {
				jo.put("tgName", "" + this.tagName);
			}
			if (this.cusId != 0) {
				jo.put("cus_id", "" + this.cusId);
			}
			if (this.editType != 0) {
				jo.put("edit_type", "" + this.editType);
			}
			return true;
		} catch (final JSONException e) {
			return false;
		}
	}

	@Override
	public final void fromJson(final JSONObject jo) {
		try {
			// getLong also accepts the numeric strings toJson writes, so "42" reads back as 42.
			this.recordId = jo.getLong("ID0");
		} catch (final Exception e) {
			this.recordId = 0;
		}
		try {
			this.sendFlag = jo.getInt("bSend");
		} catch (final Exception e) {
			this.sendFlag = 0;
		}
		try {
			this.type = jo.getInt("type0");
		} catch (final Exception e) {
			this.type = 0;
		}
		try {
			this.tels = jo.getString("tels");
		} catch (final Exception e) {
			this.tels = "";
		}
		try {
			this.content = jo.getString("cont");
		} catch (final Exception e) {
			this.content = "";
		}
		try {
			// A missing sendTime, or an exception from DateUtil.parseDate, sets
			// DateUtil.defaultDate().
			this.sendTime = DateUtil.parseDate(jo.getString("sendTime"));
		} catch (final Exception e) {
			this.sendTime = DateUtil.defaultDate();
		}
		try {
			this.createTime = DateUtil.parseDate(jo.getString("create_time"));
		} catch (final Exception e) {
			this.createTime = DateUtil.defaultDate();
		}
		try {
			this.tagName = jo.getString("tgName");
		} catch (final Exception e) {
			this.tagName = "";
		}
		try {
			// Read from cus_id; a missing key leaves cusId at 0, the same value toJson omits.
			this.cusId = jo.getLong("cus_id");
		} catch (final Exception e) {
			this.cusId = 0;
		}
		try {
			this.editType = jo.getInt("edit_type");
		} catch (final Exception e) {
			this.editType = 0;
		}
	}
}
