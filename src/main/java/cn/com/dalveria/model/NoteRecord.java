/*
 * Describes the note table and converts a note between public fields and a flat JSON object.
 * describeTable lists seven columns named exactly like the JSON keys used by toJson and fromJson,
 * with ID0 as the key column. Some keys differ from their field names: type maps to type0 and
 * content to content0. fromJson resets every field, so reading into a used instance never keeps
 * old values.
 */
package cn.com.dalveria.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.ColumnInfo;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.TableSchema;
import cn.com.dalveria.browser.DateUtil;

// 便签
public final class NoteRecord implements JsonEntity {
	public long recordId;
	public String filePath = "";
	/**
	 * Stored under key type0; 0 counts as unset and is left out of the JSON.
	 */
	public int type;
	public String content = "";
	public String title = "";
	public Date createTime;
	public int editType;

	// 表结构：列定义及表名
	public static TableSchema describeTable() {
		ColumnInfo id = new ColumnInfo();
		id.name = "ID0";
		id.type = "long";
		id.length = id.maxLength = 0;
		id.precision = 0;
		id.scale = 0;
		id.indexed = false;
		ColumnInfo type = new ColumnInfo();
		type.name = "type0";
		type.type = "int";
		type.length = type.maxLength = 0;
		type.precision = 0;
		type.scale = 0;
		type.indexed = false;
		ColumnInfo filePath = new ColumnInfo();
		filePath.name = "file_path";
		filePath.type = "string";
		filePath.length = filePath.maxLength = 128;
		filePath.precision = 0;
		filePath.scale = 0;
		filePath.indexed = false;
		ColumnInfo content = new ColumnInfo();
		content.name = "content0";
		content.type = "string";
		// content0 is the widest column here at 512; title0 allows 32 and file_path 128.
		content.length = content.maxLength = 512;
		content.precision = 0;
		content.scale = 0;
		content.indexed = false;
		ColumnInfo title = new ColumnInfo();
		title.name = "title0";
		title.type = "string";
		title.length = title.maxLength = 32;
		title.precision = 0;
		title.scale = 0;
		title.indexed = false;
		ColumnInfo createTime = new ColumnInfo();
		createTime.name = "create_time";
		createTime.type = "datetime";
		createTime.length = createTime.maxLength = 0;
		createTime.precision = 0;
		createTime.scale = 0;
		createTime.indexed = false;
		ColumnInfo editType = new ColumnInfo();
		editType.name = "edit_type";
		editType.type = "int";
		editType.length = editType.maxLength = 0;
		editType.precision = 0;
		editType.scale = 0;
		editType.indexed = false;

		TableSchema mms = new TableSchema();
		mms.tableName = "SY_NoteRecord";
		// 0 selects the first entry of columns, the ID0 column; reordering the array below changes
		// which column is the key.
		mms.keyIndex = 0;
		// Column order follows this array, not the field order: type comes before filePath.
		mms.columns = new ColumnInfo[] { id, type, filePath, content, title,
				createTime, editType };
		return mms;
	}

	@Override
	public final JsonEntity newInstance() {
		// Lets code typed only as JsonEntity create an empty note, e.g. to fill from a JSON row.
		return new NoteRecord();
	}

	@Override
	public final JsonEntity[] newArray(final int count) {
		// Returns NoteRecord[count] with null elements; a negative count throws
		// NegativeArraySizeException.
		return new NoteRecord[count];
	}

	/**
	 * Zero numbers, null or empty strings and dates failing isValidDate are left out, so a new record
	 * yields an empty object. Numbers go out as decimal strings, e.g. recordId 42 becomes "42".
	 */
	@Override
	public final boolean toJson(final JSONObject jo) {
		try {
			if (this.recordId != 0) {
				jo.put("ID0", "" + this.recordId);
			}
			if (this.type != 0) {
				jo.put("type0", "" + this.type);
			}
			if (this.filePath != null && this.filePath.length() > 0) {
				jo.put("file_path", "" + this.filePath);
			}
			if (this.content != null && this.content.length() > 0) {
				jo.put("content0", "" + this.content);
			}
			if (this.title != null && this.title.length() > 0) {
				jo.put("title0", "" + this.title);
			}
			if (DateUtil.isValidDate(this.createTime)) {
				jo.put("create_time", DateUtil.formatDate(this.createTime));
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
		// If jo is null, each getter throws NullPointerException, which these catches absorb,
		// leaving every field at its default.
		try {
			this.recordId = jo.getLong("ID0");
		} catch (final Exception e) {
			this.recordId = 0;
		}
		try {
			this.type = jo.getInt("type0");
		} catch (final Exception e) {
			this.type = 0;
		}
		try {
			this.filePath = jo.getString("file_path");
		} catch (final Exception e) {
			this.filePath = "";
		}
		try {
			this.content = jo.getString("content0");
		} catch (final Exception e) {
			this.content = "";
		}
		try {
			this.title = jo.getString("title0");
		} catch (final Exception e) {
			this.title = "";
		}
		try {
			// An exception from the lookup or from DateUtil.parseDate yields
			// DateUtil.defaultDate().
			this.createTime = DateUtil.parseDate(jo.getString("create_time"));
		} catch (final Exception e) {
			this.createTime = DateUtil.defaultDate();
		}
		try {
			this.editType = jo.getInt("edit_type");
		} catch (final Exception e) {
			this.editType = 0;
		}
	}
}
