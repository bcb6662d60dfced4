/*
 * Describes the reminder table and moves a reminder between public fields and a flat JSON object.
 * The seven column names in describeTable match the keys that toJson writes and fromJson reads.
 * Field dataType maps to datType and remindTime to RemindTime. Zero, empty and invalid-date values
 * are left out on write and come back as 0, "" or DateUtil.defaultDate() on read.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;
import cn.com.dalveria.browser.DateUtil;

// 提醒表
public final class RemindRecord implements JsonEntity {
	public long recordId;
	/**
	 * Written under the mixed-case key rs_ID, unlike rs_id in FileRecord.
	 */
	public long rsId;
	public int dataType;
	/**
	 * May be null; written only if DateUtil.isValidDate accepts it.
	 */
	public Date remindTime;
	public String datName = "";
	public String title = "";
	/**
	 * Key cusId here, while SendRecord stores its customer id as cus_id.
	 */
	public long cusId;

	// 表结构：列定义及表名
	public static TableSchema describeTable() {
		// Every ColumnInfo is filled attribute by attribute; long and datetime columns use length
		// 0.
		ColumnInfo id = new ColumnInfo();
		id.name = "ID0";
		id.type = "long";
		id.length = id.maxLength = 0;
		id.precision = 0;
		id.scale = 0;
		id.indexed = false;
		ColumnInfo rsId = new ColumnInfo();
		rsId.name = "rs_ID";
		rsId.type = "long";
		rsId.length = rsId.maxLength = 0;
		rsId.precision = 0;
		rsId.scale = 0;
		rsId.indexed = false;
		ColumnInfo cusId = new ColumnInfo();
		cusId.name = "cusId";
		cusId.type = "long";
		cusId.length = cusId.maxLength = 0;
		cusId.precision = 0;
		cusId.scale = 0;
		cusId.indexed = false;
		ColumnInfo remindTime = new ColumnInfo();
		remindTime.name = "RemindTime";
		remindTime.type = "datetime";
		remindTime.length = remindTime.maxLength = 0;
		remindTime.precision = 0;
		remindTime.scale = 0;
		remindTime.indexed = false;
		ColumnInfo datName = new ColumnInfo();
		datName.name = "datName";
		datName.type = "string";
		datName.length = datName.maxLength = 32;
		datName.precision = 0;
		datName.scale = 0;
		datName.indexed = false;
		ColumnInfo datType = new ColumnInfo();
		datType.name = "datType";
		datType.type = "int";
		datType.length = datType.maxLength = 32;
		datType.precision = 0;
		datType.scale = 0;
		datType.indexed = false;
		ColumnInfo title = new ColumnInfo();
		title.name = "title";
		title.type = "string";
		title.length = title.maxLength = 64;
		title.precision = 0;
		title.scale = 0;
		title.indexed = false;
		TableSchema mms = new TableSchema();
		mms.tableName = "SY_againRemind";
		// 0 refers to columns[0], the ID0 column, so id has to stay first when the columns are
		// reordered.
		mms.keyIndex = 0;
		mms.columns = new ColumnInfo[] { id, rsId, cusId, remindTime, datName,
				datType, title };
		return mms;
	}

	@Override
	public final JsonEntity newInstance() {
		// Used by generic JsonEntity code to get an empty reminder of this class.
		return new RemindRecord();
	}

	@Override
	public final JsonEntity[] newArray(int count) {
		return new RemindRecord[count];
	}

	@Override
	public final boolean toJson(JSONObject jo) {
		try {
			if (this.recordId != 0) {
				jo.put("ID0", "" + this.recordId);
			}
			if (this.rsId != 0) {
				jo.put("rs_ID", "" + this.rsId);
			}
			if (this.cusId != 0) {
				jo.put("cusId", "" + this.cusId);
			}
			// Goes out through DateUtil.formatDate and is read back from the same key through
			// DateUtil.parseDate.
			if (DateUtil.isValidDate(this.remindTime)) {
				jo.put("RemindTime", DateUtil.formatDate(this.remindTime));
			}
			if (this.datName != null && this.datName.length() > 0) {
				jo.put("datName", "" + this.datName);
			}
			// A dataType of 0 is not written, and a missing datType reads back as 0, so the two
			// cannot be told apart.
			if (this.dataType != 0) {
				jo.put("datType", "" + this.dataType);
			}
			if (this.title != null && this.title.length() > 0) {
				jo.put("title", "" + this.title);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public final void fromJson(JSONObject jo) {
		// Every field is assigned on each call; a key that is missing or fails to convert resets
		// its field instead of keeping the old value.
		try {
			this.recordId = jo.getLong("ID0");
		} catch (Exception e) {
			this.recordId = 0;
		}
		try {
			this.rsId = jo.getLong("rs_ID");
		} catch (Exception e) {
			this.rsId = 0;
		}
		try {
			this.cusId = jo.getLong("cusId");
		} catch (Exception e) {
			this.cusId = 0;
		}
		try {
			this.remindTime = DateUtil.parseDate(jo.getString("RemindTime"));
		} catch (Exception e) {
			this.remindTime = DateUtil.defaultDate();
		}
		try {
			this.datName = jo.getString("datName");
		} catch (Exception e) {
			this.datName = "";
		}
		try {
			this.dataType = jo.getInt("datType");
		} catch (Exception e) {
			this.dataType = 0;
		}
		try {
			this.title = jo.getString("title");
		} catch (Exception e) {
			this.title = "";
		}
	}
}
